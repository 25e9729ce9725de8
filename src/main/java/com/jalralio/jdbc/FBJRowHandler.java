/*
 * Decodes a reply's row buffer into a list of rows once, in the constructor, then acts as a cursor
 * over that list. The move methods only set an index and never check bounds; every field read goes
 * through field(), which rejects an index outside the list and records NULL-ness for wasNull().
 * Text fields stay as UTF-8 bytes and are parsed on each read into numbers, bits, dates, times or
 * intervals, while handle fields are passed to the connection or to the Blob and Clob classes.
 * append, deleteRow and deleteSplitAndInsert edit the kept list in place, and each row carries an
 * inserted flag.
 */
package com.jalralio.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.Calendar;
import java.util.Vector;

/**
 * Decodes the row data of a reply and keeps the rows. A row is one field a column: a 4-byte
 * big-endian length L and L bytes of UTF-8 text; L = -1 is SQL NULL, and for BLOB and CLOB
 * columns L = -2 is followed by a 24 character handle of a value held by the server.
 */
class FBJRowHandler {

  private FBJConnection connection;
  private FBJMetaData metaData;
  /**
   * Each element is a Row; filled by the constructor and then changed only by the row-editing
   * methods.
   */
  private Vector rows = new Vector();
  /**
   * Index of the current row, -1 before the first move. Moves may leave it outside 0..size-1,
   * which field() reports as no current row.
   */
  private int current = -1;
  /**
   * Set by every field() call, so wasNull() speaks of the most recent field read.
   */
  private boolean wasNull;

  /**
   * A decoded row: its fields (null, byte[] or a String handle) and whether it was inserted.
   */
  private static class Row {
    Object[] fields;
    boolean inserted;
  }

  protected FBJRowHandler(FBJConnection connection, FBJMetaData metaData, int firstRowIndex, int type) throws SQLException {
    this.connection = connection;
    this.metaData = metaData;

    byte[] data = metaData.getRawData();
    int columns = metaData.getColumnCount();
    int pos = 0;

    // A null buffer leaves no rows. Each field moves pos by 4 plus its body, so two one-column
    // rows holding '7' and NULL take 9 bytes: 00 00 00 01 '7' then FF FF FF FF.
    while (data != null && pos < data.length) {
      Row row = new Row();
      row.fields = new Object[columns];
      for (int i = 0; i < columns; ++i) {
        int length = readLength(data, pos);
        pos += 4;
        if (length == -2) {
          // The handle has no length prefix of its own; its fixed byte count is decoded with the
          // platform default charset.
          row.fields[i] = new String(data, pos, FBJBlob.FBBlobHandleByteSize);
          pos += FBJBlob.FBBlobHandleByteSize;
        } else if (length >= 0) {
          byte[] field = new byte[length];
          System.arraycopy(data, pos, field, 0, length);
          row.fields[i] = field;
          pos += length;
        }
      }
      rows.addElement(row);
    }
  }

  private static int readLength(byte[] b, int pos) {
    // Masking each byte stops sign extension: 00 00 01 02 gives 258, and FF FF FF FE gives -2
    // because the top byte fills the sign bit.
    return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
  }

  protected int getRowCount() {
    return rows.size();
  }

  protected void close() {
    rows.removeAllElements();
    connection = null;
    metaData = null;
  }

  // Moving between rows

  protected FBJRowHandler append(FBJRowHandler other) {
    // The other handler's Row objects are shared by reference, so a later change to an inserted
    // flag is seen through both handlers.
    rows.addAll(other.rows);
    return this;
  }

  protected FBJRowHandler moveToFirstRow() {
    current = 0;
    return this;
  }

  protected FBJRowHandler moveToLastRow() {
    // With no rows this yields -1, the same state as before the first row.
    current = rows.size() - 1;
    return this;
  }

  protected FBJRowHandler moveToNextRow() {
    ++current;
    return this;
  }

  protected FBJRowHandler moveToPreviousRow() {
    --current;
    return this;
  }

  protected FBJRowHandler moveToAbsoluteRow(int index) {
    current = index;
    return this;
  }

  /**
   * Removes the current row; the previous row becomes the current one.
   */
  protected FBJRowHandler deleteRow() {
    // Post-decrement removes the element at current and then steps back, so a following
    // moveToNextRow lands on the row after the deleted one.
    rows.removeElementAt(current--);
    return this;
  }

  /**
   * Replaces the current row with the first row of the other handler.
   */
  protected FBJRowHandler deleteSplitAndInsert(FBJRowHandler other) {
    // An empty other handler leaves the current row as it was.
    if (other.rows.size() > 0) {
      Row row = (Row) other.rows.elementAt(0);
      // The incoming row keeps the replaced row's inserted flag, so the mark survives the swap.
      row.inserted = ((Row) rows.elementAt(current)).inserted;
      rows.setElementAt(row, current);
    }
    return this;
  }

  protected void setWasInserted(boolean inserted) {
    for (int i = 0; i < rows.size(); ++i)
      ((Row) rows.elementAt(i)).inserted = inserted;
  }

  protected boolean wasInserted() {
    return ((Row) rows.elementAt(current)).inserted;
  }

  protected boolean wasNull() {
    return wasNull;
  }

  // Reading the fields of the current row

  private Object field(int column) throws SQLException {
    // The index is checked here rather than in the moves, so a cursor past either end fails only
    // when a field is read.
    if (current < 0 || current >= rows.size())
      throw new SQLException("No current row");
    Object field = ((Row) rows.elementAt(current)).fields[column];
    wasNull = field == null;
    return field;
  }

  private String text(int column) throws SQLException {
    Object field = field(column);
    // A handle is handed to connection.readCLOB on every call; inline bytes decode as UTF-8 and
    // NULL stays null.
    if (field instanceof String)
      return connection.readCLOB((String) field);
    return field == null ? null : new String((byte[]) field, java.nio.charset.StandardCharsets.UTF_8);
  }

  protected boolean decimalIsInt(int column) throws SQLException {
    String s = text(column);
    // NULL counts as integral. Any '.', 'E' or 'e' counts as non-integral, so '12.0' gives false
    // although its value is whole.
    return s == null || (s.indexOf('.') == -1 && s.indexOf('E') == -1 && s.indexOf('e') == -1);
  }

  protected int unpackInteger(int column) throws SQLException {
    String s = text(column);
    // Going through BigDecimal accepts '12.9' and '1E3'; intValue truncates toward zero, so
    // '-12.9' gives -12, and on overflow keeps only the low 32 bits. NULL gives 0, which wasNull
    // tells apart.
    return s == null ? 0 : new BigDecimal(s.trim()).intValue();
  }

  protected long unpackLong(int column) throws SQLException {
    String s = text(column);
    return s == null ? 0 : new BigDecimal(s.trim()).longValue();
  }

  protected double unpackDouble(int column) throws SQLException {
    String s = text(column);
    return s == null ? 0.0 : Double.parseDouble(s.trim());
  }

  protected BigDecimal unpackBigDecimal(int column) throws SQLException {
    String s = text(column);
    return s == null ? null : new BigDecimal(s.trim());
  }

  protected String unpackString(int column) throws SQLException {
    return text(column);
  }

  protected String unpackAndFormatBitsAsString(int column) throws SQLException {
    return text(column);
  }

  /**
   * The bits packed into bytes, the first bit the highest of the first byte.
   */
  protected byte[] unpackBits(int column) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    // (n + 7) / 8 rounds up, and any character but '1' is a 0 bit. '1010000001' gives A0 40: bits
    // 0 and 2 set 0x80 and 0x20 of byte 0, bit 9 sets 0x80 >> 1 = 0x40 of byte 1.
    byte[] b = new byte[(s.length() + 7) / 8];
    for (int i = 0; i < s.length(); ++i)
      if (s.charAt(i) == '1')
        b[i / 8] |= 0x80 >> (i % 8);
    return b;
  }

  protected Date unpackDate(int column, Calendar cal) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    // Without a calendar the date is read in the JVM default zone; with one, midnight of that date
    // is taken in the calendar's zone.
    if (cal == null)
      return Date.valueOf(s);
    return new Date(inCalendar(Timestamp.valueOf(s + " 00:00:00"), cal));
  }

  protected Time unpackTime(int column, Calendar cal) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    // Pinning the time to the epoch day lets Timestamp.valueOf parse it, and any fraction of a
    // second is kept in the millis.
    Timestamp ts = Timestamp.valueOf("1970-01-01 " + s);
    return new Time(cal == null ? ts.getTime() : inCalendar(ts, cal));
  }

  protected Time unpackTimeTZ(int column, Calendar cal) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    // The offset in the text alone fixes the instant: 10:00+02:00 becomes 08:00 UTC on the epoch
    // day, 28800000 ms.
    return new Time(OffsetTime.parse(s).atDate(java.time.LocalDate.of(1970, 1, 1)).toInstant().toEpochMilli());
  }

  protected Timestamp unpackTimestamp(int column, Calendar cal) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    Timestamp ts = Timestamp.valueOf(s);
    if (cal == null)
      return ts;
    // inCalendar works in epoch millis, so the parsed nanoseconds are copied back; without this,
    // digits past the millisecond would be lost.
    Timestamp result = new Timestamp(inCalendar(ts, cal));
    result.setNanos(ts.getNanos());
    return result;
  }

  protected Timestamp unpackTimestampTZ(int column, Calendar cal) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    // The space between date and time becomes 'T' to give the ISO form that OffsetDateTime.parse
    // needs.
    return Timestamp.from(OffsetDateTime.parse(s.replace(' ', 'T')).toInstant());
  }

  /**
   * The local date and time of ts taken in the time zone of cal.
   */
  private static long inCalendar(Timestamp ts, Calendar cal) {
    // The wall-clock fields are taken from ts and placed in cal's zone, so 10:00 read from the
    // text means 10:00 there, whatever the JVM zone is.
    java.time.LocalDateTime local = ts.toLocalDateTime();
    return local.atZone(cal.getTimeZone().toZoneId()).toInstant().toEpochMilli();
  }

  /**
   * The total months as "years-months".
   */
  protected String unpackYearMonthInterval(int column) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    long months = Long.parseLong(s.trim());
    // The sign is split off so both parts are non-negative: -14 months gives "-1-2", and 27 gives
    // "2-3".
    return (months < 0 ? "-" : "") + Math.abs(months) / 12 + "-" + Math.abs(months) % 12;
  }

  /**
   * The total seconds as "days hours:minutes:seconds".
   */
  protected String unpackDayTimeInterval(int column) throws SQLException {
    String s = text(column);
    if (s == null)
      return null;
    BigDecimal seconds = new BigDecimal(s.trim());
    String sign = seconds.signum() < 0 ? "-" : "";
    seconds = seconds.abs();
    long whole = seconds.longValue();
    // The whole seconds are subtracted and "0" cut from the plain text, so 0.5 leaves ".5" and a
    // whole value leaves "". 90061.5 seconds gives "1 01:01:01.5".
    String fraction = seconds.subtract(BigDecimal.valueOf(whole)).toPlainString().substring(1);
    return String.format("%s%d %02d:%02d:%02d%s", sign, whole / 86400, whole / 3600 % 24, whole / 60 % 60,
                         whole % 60, fraction);
  }

  // Large values

  protected Blob unpackBlob(int column) throws SQLException {
    Object field = field(column);
    if (field == null)
      return null;
    // A handle gives a Blob over the server's value; inline bytes give a Blob over those bytes.
    if (field instanceof String)
      return new FBJBlob(connection, (String) field);
    return new FBJBlob(connection, (byte[]) field);
  }

  protected Clob unpackClob(int column) throws SQLException {
    Object field = field(column);
    if (field == null)
      return null;
    if (field instanceof String)
      return new FBJClob(connection, (String) field);
    return new FBJClob(connection, (byte[]) field);
  }

  protected byte[] getBytes(int column) throws SQLException {
    int dataType = metaData.getColumn(column).getDataType();
    // For data types 11 and 12 the bytes come from unpackBits, which packs the field's text of '0'
    // and '1' characters.
    if (dataType == 11 || dataType == 12)
      return unpackBits(column);
    Object field = field(column);
    if (field instanceof String)
      return connection.readBlob((String) field);
    return (byte[]) field;
  }

  protected InputStream getBinaryStream(int column) throws SQLException {
    Object field = field(column);
    if (field instanceof String) {
      FBJBlob blob = new FBJBlob(connection, (String) field);
      // The stream is given the value's length, taken from a Blob over the same handle.
      return new FBJInputStream(connection, (String) field, blob.length());
    }
    byte[] b = getBytes(column);
    return b == null ? null : new ByteArrayInputStream(b);
  }

  /**
   * A stream over a pending update value: a value held by the server ("@'handle'") or its text.
   */
  protected InputStream getBinaryStream(String value) throws SQLException {
    if (value.startsWith("@'")) {
      // Dropping the leading "@'" and the closing quote leaves the handle; any other text is
      // streamed as its bytes in the platform default charset.
      String handle = value.substring(2, value.length() - 1);
      return new FBJInputStream(connection, handle, new FBJBlob(connection, handle).length());
    }
    return new ByteArrayInputStream(value.getBytes());
  }

  protected Reader getCharacterStream(int column, int dataType) throws SQLException {
    String s = text(column);
    return s == null ? null : new StringReader(s);
  }

  protected Reader getCharacterStream(String value) throws SQLException {
    return new StringReader(value);
  }
}
