package com.jalralio.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * <P>
 * An FBJResultSet object maintains a cursor pointing to its current row of data. Initially the cursor is positioned
 * before the first row. The 'next' method moves the cursor to the next row, and because it returns 'false' when there
 * are no more rows in the ResultSet object, it can be used in a while loop to iterate through the ResultSet.
 * </P>
 * <P>
 * The getXXX methods retrieve column values for the current row. In order to retrieve column values, we pass either the
 * column name or the column number to the getXXX method. The first column is 1, the second is 2, ...
 * </P>
 * <P>
 * Scrolling is only available for TYPE_SCROLL_INSENSITIVE and TYPE_SCROLL_SENSITIVE result sets, and the updateXXX,
 * insertRow, updateRow and deleteRow methods are only available for CONCUR_UPDATABLE result sets.
 * </P>
 */
public class FBJResultSet extends FBJTypes implements ResultSet {

  /**
   * The connection to be used by this object to retrieve it's data.
   */
  private FBJConnection connection;

  /**
   * The meta data for the data in this object.
   */
  private FBJMetaData metaData;

  /**
   * The Statement from which this ResultSet was generated.
   */
  private FBJStatement stmt;

  /**
   * This row handler that knows how to get the data out of the underlying meta data.
   */
  private FBJRowHandler rowHdlr;

  /**
   * This vector keeps the values updated on a per column bases.
   */
  private Vector updateVector;

  /**
   * The variable references returned by the connection for character values written to the server.
   */
  private Vector characterReferences = new Vector();

  /**
   * The warning that are thrown by this object.
   */
  private SQLWarning warnings;

  /**
   * The cursor name for this ResultSet, or null if no cursor has been created.
   */
  private String cursorName;

  /**
   * The current number of rows in the underlying rowHandler. This is used for quick access.
   */
  private int rowCount;

  /**
   * This is the current row index that the user is pointing at.
   */
  private int currentRowIndex;

  /**
   * This is the fetch size that has been adopted by this object.
   */
  private int fetchSize;

  /**
   * This is the fetch direction for this object.
   */
  private int fetchDirection;

  /**
   * The type of ResultSet for this object. This will either be TYPE_FORWARD_ONLY, TYPE_SCROLL_SENSITIVE, or
   * TYPE_SCROLL_INSENSITIVE.
   */
  private int type;

  /**
   * The concurrency type for this object. This will either be CONCUR_READ_ONLY, or CONCUR_UPDATABLE.
   */
  private int concurrency;

  /**
   * The max number of rows that this object supports, 0 means no limit
   */
  private int maxRows;

  /**
   * Unused.
   */
  private int batchRowCountOffset;

  /**
   * If this ResultSet is updatable and it is on insert row.
   */
  private boolean onInsertRow;

  /**
   * If we are before the first row in the ResultSet.
   */
  private boolean beforeFirstRow;

  /**
   * If we are after the last row in the ResultSet.
   */
  private boolean afterLastRow;

  /**
   * If we are currently on a row of data.
   */
  private boolean onRow;

  /**
   * If we have fetched all of the data.
   */
  private boolean allRowsFetched;

  /**
   * Constructor that is to be used by FBJStatement to create a ResultSet object. Unless the statement is an EXTRACT,
   * the first batch of rows is fetched right away.
   * 
   * @param stmt
   *          This the Statement to be used by this object.
   * @param metaData
   *          The MetaData that we are to be built off of.
   * @param maxRows
   *          The maximum number of rows that this ResultSet may support. 0 means no max.
   * @param cursorName
   *          The name of the cursor used if this ResultSet is to be updatable. null otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  protected FBJResultSet(FBJStatement stmt, FBJMetaData metaData, int maxRows, String cursorName) throws SQLException {
    this.stmt = stmt;
    this.metaData = metaData;
    this.maxRows = maxRows;
    this.cursorName = cursorName;
    warnings = null;
    beforeFirstRow = true;
    onInsertRow = false;
    afterLastRow = false;
    onRow = false;
    allRowsFetched = false;
    updateVector = null;
    rowHdlr = null;
    currentRowIndex = -1;
    rowCount = 0;

    connection = stmt.connection;
    fetchSize = stmt.fetchSize;
    fetchDirection = stmt.fetchDirection;
    concurrency = stmt.concurrency;
    type = stmt.type;

    if (!metaData.getStatementType().equals("EXTRACT"))
      fetchBatch();
  }

  /**
   * Sets the maxRows supported by this ResultSet.
   * 
   * @param maxRows
   *          The maximum number of rows that this ResultSet may support. 0 means no max.
   */
  protected void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }

  /**
   * For internal access only.
   */
  protected FBJMetaData getFBJMetaData() throws SQLException {
    return metaData;
  }

  /**
   * Drops the cursor, cancels any pending fetch and releases the row data held by this ResultSet.
   */
  public void close() throws SQLException {
    // close the cursor that was created
    if (cursorName != null) {
      connection.execute("DROP " + cursorName + ';');
      cursorName = null;
    }
    // release the vector of updates
    if (updateVector != null) {
      updateVector.removeAllElements();
      updateVector = null;
    }
    characterReferences.removeAllElements();
    if (connection != null && metaData != null) {
      if (!allRowsFetched) {
        connection.cancelFetch(metaData.getFetchHandle());
        allRowsFetched = true;
      }
    }
    // close the row handler
    if (rowHdlr != null) {
      rowHdlr.close();
      rowHdlr = null;
    }
    // release all references
    stmt = null;
    metaData = null;
    connection = null;
    warnings = null;
  }

  /**
   * Reports whether the last column read had a value of SQL NULL. Note that you must first call 'getXXX' on a column
   * to try to read its value and then call the method 'wasNull' to see if the value read was SQL NULL.
   * 
   * @return true if the last column value read was SQL NULL and false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean wasNull() throws SQLException {
    if (onInsertRow)
      throw new SQLException("Method cannot be called while on insert row");
    if (rowHdlr == null)
      return true;
    return rowHdlr.wasNull();
  }

  /**
   * Gets the value of a column in the current row as a Java String.
   * 
   * @param columnName
   *          The name of the column from which to get the string.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getString(int)
   */
  public String getString(String columnName) throws SQLException {
    return getString(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java String
   * 
   * @param columnIndex
   *          The column number of which to retrieve the string.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public String getString(int columnIndex) throws SQLException {
    String temp;
    BigDecimal bigDec;
    Time tempTime;
    java.util.Date tempDate;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return temp;
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 22:
        temp = String.valueOf(rowHdlr.unpackInteger(columnIndex));
        return rowHdlr.wasNull() ? null : temp;

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 23:
        bigDec = rowHdlr.unpackBigDecimal(columnIndex);
        temp = bigDec == null ? null : bigDec.toString();
        return temp;

      case 9:
      case 10:
        return rowHdlr.unpackString(columnIndex);

      case 11:
      case 12:
        return rowHdlr.unpackAndFormatBitsAsString(columnIndex);

      case 13:
        tempDate = rowHdlr.unpackDate(columnIndex, null);
        temp = tempDate == null ? null : tempDate.toString();
        return temp;

      case 14:
        tempTime = rowHdlr.unpackTime(columnIndex, null);
        temp = tempTime == null ? null : tempTime.toString();
        return temp;

      case 15:
        tempTime = rowHdlr.unpackTimeTZ(columnIndex, null);
        temp = tempTime == null ? null : tempTime.toString();
        return temp;

      case 16:
        tempDate = rowHdlr.unpackTimestamp(columnIndex, null);
        temp = tempDate == null ? null : tempDate.toString();
        return temp;

      case 17:
        tempDate = rowHdlr.unpackTimestampTZ(columnIndex, null);
        temp = tempDate == null ? null : tempDate.toString();
        return temp;

      case 18:
        return rowHdlr.unpackYearMonthInterval(columnIndex);

      case 19:
        return rowHdlr.unpackDayTimeInterval(columnIndex);

      case 20:
        FBJClob clob = (FBJClob) getClob(columnIndex + 1);
        return clob != null ? clob.getString() : null;
    }
    return null;
  }

  /**
   * Gets the value of a column in the current row as a Java boolean.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is false.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getBoolean(int)
   */
  public boolean getBoolean(String columnName) throws SQLException {
    return getBoolean(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java boolean.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the boolean.
   * @return The column value; if the value is a SQL NULL, the result is false.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean getBoolean(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int datatype = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return false;
      if (temp.equals("TRUE"))
        return true;
      return false;
    }
    switch (datatype) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 22:
        return rowHdlr.unpackInteger(columnIndex) == 1;

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 23:
        return rowHdlr.unpackDouble(columnIndex) == 1;

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp != null && Integer.parseInt(temp) == 1;

      case 11:
      case 12:
        temp = rowHdlr.unpackAndFormatBitsAsString(columnIndex);
        return temp.equals("1");

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java byte.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getByte(int)
   */
  public byte getByte(String columnName) throws SQLException {
    return getByte(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java byte.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the byte.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   */
  public byte getByte(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return 0;
      return Byte.parseByte(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return (byte) rowHdlr.unpackInteger(columnIndex);

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
      case 23:
        if (rowHdlr.decimalIsInt(columnIndex))
          return (byte) rowHdlr.unpackInteger(columnIndex);
        return (byte) rowHdlr.unpackDouble(columnIndex);

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? 0 : (byte) Integer.parseInt(temp);

      case 11:
      case 12:
        return (byte) bytesToLong(rowHdlr.unpackBits(columnIndex));

      case 13:
        java.util.Date date = rowHdlr.unpackDate(columnIndex, null);
        return date == null ? 0 : (byte) date.getTime();

      case 14:
        date = rowHdlr.unpackTime(columnIndex, null);
        return date == null ? 0 : (byte) date.getTime();

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, null);
        return date == null ? 0 : (byte) date.getTime();

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, null);
        return date == null ? 0 : (byte) date.getTime();

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, null);
        return date == null ? 0 : (byte) date.getTime();

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java short.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getShort(int)
   */
  public short getShort(String columnName) throws SQLException {
    return getShort(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java short.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the short.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   */
  public short getShort(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return 0;
      return Short.parseShort(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return (short) rowHdlr.unpackInteger(columnIndex);

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
      case 23:
        if (rowHdlr.decimalIsInt(columnIndex))
          return (short) rowHdlr.unpackInteger(columnIndex);
        return (short) rowHdlr.unpackDouble(columnIndex);

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? 0 : Short.parseShort(temp);

      case 11:
      case 12:
        return (short) bytesToLong(rowHdlr.unpackBits(columnIndex));

      case 13:
        java.util.Date date = rowHdlr.unpackDate(columnIndex, null);
        return date == null ? 0 : (short) date.getTime();

      case 14:
        date = rowHdlr.unpackTime(columnIndex, null);
        return date == null ? 0 : (short) date.getTime();

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, null);
        return date == null ? 0 : (short) date.getTime();

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, null);
        return date == null ? 0 : (short) date.getTime();

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, null);
        return date == null ? 0 : (short) date.getTime();

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java int.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getInt(int)
   */
  public int getInt(String columnName) throws SQLException {
    return getInt(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java int.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the int.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int getInt(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return 0;
      return Integer.parseInt(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return rowHdlr.unpackInteger(columnIndex);

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
      case 23:
        if (rowHdlr.decimalIsInt(columnIndex))
          return rowHdlr.unpackInteger(columnIndex);
        return (int) rowHdlr.unpackDouble(columnIndex);

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? 0 : Integer.parseInt(temp);

      case 11:
      case 12:
        return (int) bytesToLong(rowHdlr.unpackBits(columnIndex));

      case 13:
        java.util.Date date = rowHdlr.unpackDate(columnIndex, null);
        return date == null ? 0 : (int) date.getTime();

      case 14:
        date = rowHdlr.unpackTime(columnIndex, null);
        return date == null ? 0 : (int) date.getTime();

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, null);
        return date == null ? 0 : (int) date.getTime();

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, null);
        return date == null ? 0 : (int) date.getTime();

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, null);
        return date == null ? 0 : (int) date.getTime();

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java long.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getLong(int)
   */
  public long getLong(String columnName) throws SQLException {
    return getLong(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java long.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the long.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   */
  public long getLong(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return 0;
      return Long.parseLong(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return rowHdlr.unpackInteger(columnIndex);

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
        if (rowHdlr.decimalIsInt(columnIndex))
          return rowHdlr.unpackInteger(columnIndex);
        return (long) rowHdlr.unpackDouble(columnIndex);

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? 0 : Long.parseLong(temp);

      case 11:
      case 12:
        return bytesToLong(rowHdlr.unpackBits(columnIndex));

      case 13:
        java.util.Date date = rowHdlr.unpackDate(columnIndex, null);
        return date == null ? 0 : date.getTime();

      case 14:
        date = rowHdlr.unpackTime(columnIndex, null);
        return date == null ? 0 : date.getTime();

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, null);
        return date == null ? 0 : date.getTime();

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, null);
        return date == null ? 0 : date.getTime();

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, null);
        return date == null ? 0 : date.getTime();

      case 23:
        return rowHdlr.unpackLong(columnIndex);

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java float.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getFloat(int)
   */
  public float getFloat(String columnName) throws SQLException {
    return getFloat(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java float.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the float.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   */
  public float getFloat(int columnIndex) throws SQLException {
    return (float) getDouble(columnIndex);
  }

  /**
   * Gets the value of a column in the current row as a Java double.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getDouble(int)
   */
  public double getDouble(String columnName) throws SQLException {
    return getDouble(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java double.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the double.
   * @return The column value; if the value is a SQL NULL, the result is 0.
   * @exception throws
   *              an SQLExcpetion.
   */
  public double getDouble(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return 0.0;
      return Double.parseDouble(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return rowHdlr.unpackInteger(columnIndex);

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
      case 23:
        return rowHdlr.unpackDouble(columnIndex);

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? 0.0 : Double.parseDouble(temp);

      case 11:
      case 12:
        return bytesToLong(rowHdlr.unpackBits(columnIndex));

      case 13:
        java.util.Date date = rowHdlr.unpackDate(columnIndex, null);
        return date == null ? 0.0 : date.getTime();

      case 14:
        date = rowHdlr.unpackTime(columnIndex, null);
        return date == null ? 0.0 : date.getTime();

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, null);
        return date == null ? 0.0 : date.getTime();

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, null);
        return date == null ? 0.0 : date.getTime();

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, null);
        return date == null ? 0.0 : date.getTime();

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a java.math.BigDecimal object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getBigDecimal(int)
   */
  public BigDecimal getBigDecimal(String columnName) throws SQLException {
    return getBigDecimal(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a java.math.BigDecimal object. The scale is ignored.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @param scale
   *          Ignored.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getBigDecimal(int, int)
   */
  public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    return getBigDecimal(findColumn(columnName), scale);
  }

  /**
   * Gets the value of a column in the current row as a java.math.BigDecimal object. The scale is ignored.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the value.
   * @param scale
   *          Ignored.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getBigDecimal(int)
   */
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    return getBigDecimal(columnIndex);
  }

  /**
   * Gets the value of a column in the current row as a java.math.BigDecimal object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the value.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    String temp;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return new BigDecimal(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        temp = String.valueOf(rowHdlr.unpackInteger(columnIndex));
        return rowHdlr.wasNull() ? null : new BigDecimal(temp);

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
        return rowHdlr.unpackBigDecimal(columnIndex);

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? null : new BigDecimal(temp);

      case 11:
      case 12:
        return new BigDecimal((double) bytesToLong(rowHdlr.unpackBits(columnIndex)));

      case 13:
        java.util.Date date = rowHdlr.unpackDate(columnIndex, null);
        return new BigDecimal(date == null ? 0.0 : date.getTime());

      case 14:
        date = rowHdlr.unpackTime(columnIndex, null);
        return new BigDecimal(date == null ? 0.0 : date.getTime());

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, null);
        return new BigDecimal(date == null ? 0.0 : date.getTime());

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, null);
        return new BigDecimal(date == null ? 0.0 : date.getTime());

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, null);
        return new BigDecimal(date == null ? 0.0 : date.getTime());

      case 23:
        long tempLong = rowHdlr.unpackLong(columnIndex);
        return rowHdlr.wasNull() ? null : new BigDecimal((double) tempLong);

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java byte array.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getBytes(int)
   */
  public byte[] getBytes(String columnName) throws SQLException {
    return getBytes(findColumn(columnName));
  }

  /**
   * Gets the value of the designated column in the current row as a Java byte array.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the byte array.
   * @return The column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public byte[] getBytes(int columnIndex) throws SQLException {
    // check for index out of bounds and change index to zero based
    getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      String temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return temp.getBytes();
    }

    return rowHdlr.getBytes(columnIndex);
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Date object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getDate(int)
   */
  public Date getDate(String columnName) throws SQLException {
    return getDate(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Date object, using a Calendar object to calculate the
   * Date object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @param cal
   *          The Calendar object used to calculate the date.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getDate(int, Calendar)
   */
  public Date getDate(String columnName, Calendar cal) throws SQLException {
    return getDate(findColumn(columnName), cal);
  }

  /**
   * Gets the value of the designated column in the current row as a java.sql.Date object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the date.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Date getDate(int columnIndex) throws SQLException {
    return getDate(columnIndex, null);
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Date object, using a Calendar object to calculate the
   * Date object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the date.
   * @param cal
   *          The Calendar object used to calculate the date.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    String temp;
    java.util.Date date;

    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return Date.valueOf(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return new Date(rowHdlr.unpackInteger(columnIndex));

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
        return new Date((long) rowHdlr.unpackDouble(columnIndex));

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? null : Date.valueOf(temp);

      case 13:
        return rowHdlr.unpackDate(columnIndex, cal);

      case 14:
        date = rowHdlr.unpackTime(columnIndex, cal);
        return date == null ? null : new Date(date.getTime());

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, cal);
        return date == null ? null : new Date(date.getTime());

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, cal);
        return date == null ? null : new Date(date.getTime());

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, cal);
        return date == null ? null : new Date(date.getTime());

      case 23:
        return new Date(rowHdlr.unpackLong(columnIndex));

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Time object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getTime(int)
   */
  public Time getTime(String columnName) throws SQLException {
    return getTime(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Time object, using a Calendar object to calculate the
   * Time object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @param cal
   *          The Calendar object used to calculate the time.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getTime(int, Calendar)
   */
  public Time getTime(String columnName, Calendar cal) throws SQLException {
    return getTime(findColumn(columnName), cal);
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Time object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the time.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Time getTime(int columnIndex) throws SQLException {
    return getTime(columnIndex, null);
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Time object, using a Calendar object to calculate the
   * Time object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the Time.
   * @param cal
   *          The Calendar object used to calculate the time.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    java.util.Date date;
    String temp;

    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return Time.valueOf(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return new Time(rowHdlr.unpackInteger(columnIndex));

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
        return new Time((long) rowHdlr.unpackDouble(columnIndex));

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? null : Time.valueOf(temp);

      case 13:
        date = rowHdlr.unpackDate(columnIndex, null);
        return date == null ? null : new Time(date.getTime());

      case 14:
        return rowHdlr.unpackTime(columnIndex, cal);

      case 15:
        return rowHdlr.unpackTimeTZ(columnIndex, cal);

      case 16:
        date = rowHdlr.unpackTimestamp(columnIndex, cal);
        return date == null ? null : new Time(date.getTime());

      case 17:
        date = rowHdlr.unpackTimestampTZ(columnIndex, cal);
        return date == null ? null : new Time(date.getTime());

      case 23:
        return new Time(rowHdlr.unpackLong(columnIndex));

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Timestamp object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getTimestamp(int)
   */
  public Timestamp getTimestamp(String columnName) throws SQLException {
    return getTimestamp(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Timestamp object, using a Calendar object to calculate
   * the Timestamp object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @param cal
   *          The Calendar object used to calculate the timestamp.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getTimestamp(int, Calendar)
   */
  public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
    return getTimestamp(findColumn(columnName), cal);
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Timestamp object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the Timestamp.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    return getTimestamp(columnIndex, null);
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Timestamp object, using a Calendar object to calculate
   * the Timestamp object.
   * 
   * @param columnIndex
   *          The column number of which to retrieve the Timestamp.
   * @param cal
   *          The Calendar object used to calculate the timestamp.
   * @return The column value. If the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    java.util.Date date;
    String temp;

    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return Timestamp.valueOf(temp);
    }

    switch (dataType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 18:
      case 22:
        return new Timestamp(rowHdlr.unpackInteger(columnIndex));

      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 19:
        return new Timestamp((long) rowHdlr.unpackDouble(columnIndex));

      case 9:
      case 10:
        temp = rowHdlr.unpackString(columnIndex);
        return temp == null ? null : Timestamp.valueOf(temp);

      case 13:
        date = rowHdlr.unpackDate(columnIndex, cal);
        return date == null ? null : new Timestamp(date.getTime());

      case 14:
        date = rowHdlr.unpackTime(columnIndex, cal);
        return date == null ? null : new Timestamp(date.getTime());

      case 15:
        date = rowHdlr.unpackTimeTZ(columnIndex, cal);
        return date == null ? null : new Timestamp(date.getTime());

      case 16:
        return rowHdlr.unpackTimestamp(columnIndex, cal);

      case 17:
        return rowHdlr.unpackTimestampTZ(columnIndex, cal);

      case 23:
        return new Timestamp(rowHdlr.unpackLong(columnIndex));

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a stream of one-byte ASCII characters. Not supported.
   * 
   * @param columnName
   *          The name of the column to get the stream from.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getAsciiStream(int)
   */
  public InputStream getAsciiStream(String columnName) throws SQLException {
    return getAsciiStream(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a stream of one-byte ASCII characters. Not supported; always
   * throws an SQLException.
   * 
   * @param columnIndex
   *          The column number to get the stream from.
   * @exception throws
   *              an SQLExcpetion.
   */
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    throw new SQLException("Currently not supported");
  }

  /**
   * Deprecated - Instead use getCharacterStream(String columnName). Always throws an SQLException.
   * 
   * @param columnName
   *          Ignored.
   * @exception throws
   *              an SQLExcpetion.
   */
  public InputStream getUnicodeStream(String columnName) throws SQLException {
    throw new SQLException("Deprecated method, use getCharacterStream(String columnName) instead");
  }

  /**
   * Deprecated - Instead use getCharacterStream(int columnIndex). Always throws an SQLException.
   * 
   * @param columnIndex
   *          Ignored.
   * @exception throws
   *              an SQLExcpetion.
   */
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    throw new SQLException("Deprecated method, use getCharacterStream(int columnIndex) instead");
  }

  /**
   * Gets the value of a column in the current row as a stream of uninterpreted bytes.
   * 
   * @param columnName
   *          The name of the column to get the stream from.
   * @return A Java InputStream from which we will read the value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public InputStream getBinaryStream(String columnName) throws SQLException {
    return getBinaryStream(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a stream of uninterpreted bytes.
   * 
   * @param columnIndex
   *          The column number to get the stream from.
   * @return A Java InputStream from which we will read the value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    // check for index out of bounds and change index to zero based
    getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      String temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return rowHdlr.getBinaryStream(temp);
    }

    return rowHdlr.getBinaryStream(columnIndex);
  }

  /**
   * Gets the value of a column in the current row as a Reader.
   * 
   * @param columnName
   *          The name of the column to get the Reader off of.
   * @return A Java Reader from which we will read the values; if the value is a SQL NULL the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getCharacterStream(int)
   */
  public Reader getCharacterStream(String columnName) throws SQLException {
    return getCharacterStream(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a Reader. Only character and bit columns can be read this way.
   * 
   * @param columnIndex
   *          The column number to have the stream read from.
   * @return A Java Reader from which we will read the values; if the value is a SQL NULL the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Reader getCharacterStream(int columnIndex) throws SQLException {
    // check for index out of bounds and change index to zero based
    int dataType = getDatatype(--columnIndex);

    if (updateVector != null && (onInsertRow || updateVector.elementAt(columnIndex) != null)) {
      String temp = (String) updateVector.elementAt(columnIndex);
      if (temp == null || temp.equals("NULL"))
        return null;
      return rowHdlr.getCharacterStream(temp);
    }

    switch (dataType) {
      case 9:
      case 10:
      case 11:
      case 12:
        return rowHdlr.getCharacterStream(columnIndex, dataType);

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  /**
   * Gets the value of a column in the current row as a Java Object.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return A Java Object holding the column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getObject(int)
   */
  public Object getObject(String columnName) throws SQLException {
    return getObject(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a Java Object. The map is ignored.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @param map
   *          Ignored.
   * @return A Java Object holding the column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getObject(int, Map)
   */
  public Object getObject(String columnName, Map map) throws SQLException {
    return getObject(findColumn(columnName), map);
  }

  /**
   * Gets the value of a column in the current row as a Java Object. The map is ignored.
   * 
   * @param columnIndex
   *          The column number to get the object from.
   * @param map
   *          Ignored.
   * @return A Java Object holding the column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Object getObject(int columnIndex, Map map) throws SQLException {
    return getObject(columnIndex);
  }

  /**
   * Gets the value of a column in the current row as a Java Object.
   * 
   * @param columnIndex
   *          The column number to get the object from.
   * @return A Java Object holding the column value; if the value is a SQL NULL, the result is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Object getObject(int columnIndex) throws SQLException {
    int result;

    // check for index out of bounds and change index to zero based
    --columnIndex;
    switch (getDatatype(columnIndex)) {
      case 0:
      case 2:
      case 3:
      case 18:
      case 22:
        result = rowHdlr.unpackInteger(columnIndex);
        return rowHdlr.wasNull() ? null : new Integer(result);

      case 1:
        boolean tempBool = rowHdlr.unpackInteger(columnIndex) == 1;
        return rowHdlr.wasNull() ? null : new Boolean(tempBool);

      case 4:
      case 6:
      case 19:
        double tempDouble = rowHdlr.unpackDouble(columnIndex);
        return rowHdlr.wasNull() ? null : new Double(tempDouble);

      case 5:
        double tempFloat = rowHdlr.unpackDouble(columnIndex);
        return rowHdlr.wasNull() ? null : new Float(tempFloat);

      case 7:
      case 8:
        return getBigDecimal(columnIndex + 1);

      case 9:
      case 10:
        return rowHdlr.unpackString(columnIndex);

      case 11:
      case 12:
        return rowHdlr.unpackBits(columnIndex);

      case 13:
        return rowHdlr.unpackDate(columnIndex, null);

      case 14:
        return rowHdlr.unpackTime(columnIndex, null);

      case 15:
        return rowHdlr.unpackTimeTZ(columnIndex, null);

      case 16:
        return rowHdlr.unpackTimestamp(columnIndex, null);

      case 17:
        return rowHdlr.unpackTimestampTZ(columnIndex, null);

      case 20:
        return getClob(columnIndex + 1);

      case 21:
        return getBlob(columnIndex + 1);

      case 23:
        long tempLong = rowHdlr.unpackLong(columnIndex);
        return rowHdlr.wasNull() ? null : new Long(tempLong);

      default:
        throw new SQLException("Cannot perform requested coersion.");
    }
  }

  // Array related methods
  /**
   * Arrays are not supported.
   * 
   * @param columnName
   *          The name of the column to retrieve from.
   * @return Always null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Array getArray(String columnName) throws SQLException {
    return getArray(findColumn(columnName));
  }

  /**
   * Arrays are not supported.
   * 
   * @param i
   *          The column number.
   * @return Always null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Array getArray(int i) throws SQLException {
    return null;
  }

  // BLOB related methods

  /**
   * Gets the value of a column in the current row as a java.sql.Blob object.
   * 
   * @param columnName
   *          The name of the column from which to retrieve the value.
   * @return The column value as a Blob object in the Java programming language. If the value was a SQL NULL, the value
   *         returned is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getBlob(int)
   */
  public Blob getBlob(String columnName) throws SQLException {
    return getBlob(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Blob object.
   * 
   * @param columnIndex
   *          The index of the column from which to retrieve the value.
   * @return The column value as a Blob object in the Java programming language. If the value was a SQL NULL, the value
   *         returned is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Blob getBlob(int columnIndex) throws SQLException {
    // check for index out of bounds and change index to zero based
    --columnIndex;

    if (getDatatype(columnIndex) != 21)
      throw new SQLException("Cannot perform requested coersion.");

    return rowHdlr.unpackBlob(columnIndex);
  }

  // CLOB related methods
  /**
   * Gets the value of a column in the current row as a java.sql.Clob object.
   * 
   * @param columnName
   *          The name of the column from which to retrieve the value.
   * @return The column value as a Clob object in the Java programming language. If the value was a SQL NULL, the value
   *         returned is null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getClob(int)
   */
  public Clob getClob(String columnName) throws SQLException {
    return getClob(findColumn(columnName));
  }

  /**
   * Gets the value of a column in the current row as a java.sql.Clob object.
   * 
   * @param columnIndex
   *          The index of the column from which to retrieve the value.
   * @return The column value as a Clob object in the Java programming language. If the value was a SQL NULL, the value
   *         returned is null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Clob getClob(int columnIndex) throws SQLException {
    // check for index out of bounds and change index to zero based
    --columnIndex;

    if (getDatatype(columnIndex) != 20)
      throw new SQLException("Cannot perform requested coersion.");

    return rowHdlr.unpackClob(columnIndex);
  }

  // Ref related methods
  /**
   * Refs are not supported.
   * 
   * @param colName
   *          The name of the column to fetch the REF from.
   * @return Always null.
   * @exception throws
   *              an SQLExcpetion.
   * @see #getRef(int)
   */
  public Ref getRef(String colName) throws SQLException {
    return getRef(findColumn(colName));
  }

  /**
   * Refs are not supported.
   * 
   * @param i
   *          The index of the column to fetch the REF from.
   * @return Always null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Ref getRef(int i) throws SQLException {
    return null;
  }

  /**
   * Moves the cursor down one row from its current position, fetching the next batch of rows from the server when
   * needed. A ResultSet cursor is initially positioned before the first row; the first call to next makes the first
   * row the current row.
   * 
   * @return true if the new current row is valid; false if there are no more rows.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean next() throws SQLException {
    if (beforeFirstRow) {
      beforeFirstRow = false;
      currentRowIndex = 0;
      if (rowCount > 0)
        rowHdlr = rowHdlr.moveToFirstRow();
    } else if (afterLastRow)
      return false;
    else {
      if (currentRowIndex >= rowCount - 1)
        fetchBatch();

      rowHdlr = rowHdlr.moveToNextRow();
      ++currentRowIndex;
    }

    if (currentRowIndex >= rowCount && allRowsFetched)
      afterLastRow = true;
    onRow = !beforeFirstRow && !afterLastRow;
    return onRow;
  }

  /**
   * This is a check to see if we can scroll. If this ResultSet is of type TYPE_FORWARD_ONLY, then an SQLException is
   * thrown rather than return false.
   * 
   * @return true if this ResultSet is isScrollable() and false otherwise.
   */
  private boolean checkResultSetForScroll() throws SQLException {
    if (type == ResultSet.TYPE_FORWARD_ONLY)
      throw new SQLException("ResultSet is of type TYPE_FORWARD_ONLY");

    return isScrollable();
  }

  /**
   * Moves the cursor to the previous row in this ResultSet object.
   * 
   * @return true if the cursor is on the valid row; false if it is off the result set.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean previous() throws SQLException {
    if (!checkResultSetForScroll() || beforeFirstRow || rowCount == 0)
      return false;

    if (afterLastRow) {
      rowHdlr = rowHdlr.moveToLastRow();

      afterLastRow = false;
      currentRowIndex = rowCount - 1;
    } else {
      rowHdlr = rowHdlr.moveToPreviousRow();
      --currentRowIndex;
      if (currentRowIndex < 0)
        beforeFirstRow = true;
    }
    onRow = !beforeFirstRow && !afterLastRow;
    return onRow;
  }

  /**
   * Moves the cursor to the first row in this ResultSet object.
   * 
   * @return true if the cursor is on a valid row; false if there are no rows in the result set.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean first() throws SQLException {
    if (!checkResultSetForScroll())
      return false;
    if (beforeFirstRow)
      fetchBatch();
    if (rowCount == 0)
      return false;

    rowHdlr = rowHdlr.moveToFirstRow();
    beforeFirstRow = false;
    afterLastRow = false;
    onRow = true;
    currentRowIndex = 0;
    return onRow;
  }

  /**
   * Moves the cursor to the last row in this ResultSet object, fetching all remaining rows first.
   * 
   * @return true if the cursor is on a valid row; false if there are no rows in the result set.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean last() throws SQLException {
    if (!checkResultSetForScroll())
      return false;

    if (!allRowsFetched)
      fetchBatchesUpToRow(Integer.MAX_VALUE);

    if (rowCount == 0) {
      afterLastRow = true;
    } else {
      rowHdlr = rowHdlr.moveToLastRow();
      beforeFirstRow = false;
      afterLastRow = false;
      currentRowIndex = rowCount - 1;
    }

    onRow = !beforeFirstRow && !afterLastRow;
    return onRow;
  }

  /**
   * <p>
   * Moves the cursor to the given row number in this ResultSet object.
   * </p>
   * <p>
   * If the row number is positive, the cursor moves to the given row number with respect to the beginning of the result
   * set. The first row is row 1, the second is row 2, ...
   * </p>
   * <p>
   * If the given row number is negative, the cursor moves to an absolute row position with respect to the end of the
   * result set. For example, calling absolute(-1) positions the cursor on the last row; calling absolute(-2) moves the
   * cursor to the next-to-last row, and so on.
   * </p>
   * <p>
   * An attempt to position the cursor beyond the first/last row in the result set, leaves the cursor before the
   * first/after the last row.
   * </p>
   * 
   * @param row
   *          The row number to move to.
   * @return true if the cursor is on the result set; false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean absolute(int row) throws SQLException {
    if (!checkResultSetForScroll())
      return false;
    if (row == 0)
      throw new SQLException("absolute(0) is not legal");

    beforeFirstRow = false;
    afterLastRow = false;
    if (row < 0) {
      fetchBatchesUpToRow(Integer.MAX_VALUE);
      currentRowIndex = rowCount + row;
      if (currentRowIndex < 0) {
        beforeFirstRow = true;
        afterLastRow = false;
      }
    } else {
      fetchBatchesUpToRow(row);
      currentRowIndex = row - 1;
      if (currentRowIndex >= rowCount) {
        beforeFirstRow = false;
        afterLastRow = true;
      }
    }
    onRow = !beforeFirstRow && !afterLastRow;
    if (onRow)
      rowHdlr = rowHdlr.moveToAbsoluteRow(currentRowIndex);

    return onRow;
  }

  /**
   * Moves the cursor a relative number of rows, either positive or negative. Attempting to move beyond the first/last
   * row in the result set positions the cursor before/after the the first/last row. The cursor must be on a row when
   * this method is called.
   * 
   * @param rows
   *          The number of rows to move, where negative values indicate moving backwards and positive values indicating
   *          moving forwards.
   * @return true if the cursor if on a valid row; false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean relative(int rows) throws SQLException {
    if (!checkResultSetForScroll())
      return false;
    if (!onRow)
      throw new SQLException("No current row");

    currentRowIndex += rows;
    if (currentRowIndex < 0) {
      beforeFirstRow = true;
      afterLastRow = false;
    } else if (currentRowIndex >= rowCount) {
      // It is most likely that  we will have to fetch in this case
      if (!allRowsFetched)
        fetchBatchesUpToRow(currentRowIndex + 1);
      if (currentRowIndex >= rowCount) {
        afterLastRow = true;
        beforeFirstRow = false;
      }
    }
    if (beforeFirstRow || afterLastRow)
      onRow = false;
    else
      rowHdlr = rowHdlr.moveToAbsoluteRow(currentRowIndex);
    return onRow;
  }

  /**
   * Moves the cursor to the end of this ResultSet object, just after the last row. This method has no effect if the
   * result set contains no rows.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void afterLast() throws SQLException {
    if (!checkResultSetForScroll())
      return;
    if (afterLastRow)
      return;

    if (!allRowsFetched)
      fetchBatchesUpToRow(Integer.MAX_VALUE);

    if (rowCount > 0) {
      last();
      next();
    }
  }

  /**
   * Moves the cursor to the front of this ResultSet object, just before the first row. This method has no effect if the
   * result set contains no rows.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void beforeFirst() throws SQLException {
    if (!checkResultSetForScroll() || beforeFirstRow)
      return;

    if (rowCount > 0) {
      first();
      previous();
    }
  }

  /**
   * Moves the cursor back from the insert row, discarding the pending column updates. This method has no effect if
   * the cursor is not on the insert row.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void moveToCurrentRow() throws SQLException {
    if (concurrency != ResultSet.CONCUR_UPDATABLE)
      throw new SQLException("ResultSet is not updatable");

    if (!onInsertRow)
      return;

    if (updateVector != null)
      updateVector.removeAllElements();
    updateVector = null;
    onInsertRow = false;
  }

  /**
   * Moves the cursor to the insert row. Invoking insertRow or moveToCurrentRow will bring the cursor back to the
   * current row.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void moveToInsertRow() throws SQLException {
    if (onInsertRow)
      return;

    if (concurrency != ResultSet.CONCUR_UPDATABLE)
      throw new SQLException("ResultSet is not updatable");

    if (updateVector != null && !onInsertRow) {
      updateVector.removeAllElements();
      updateVector = null;
    }
    onInsertRow = true;
  }

  /**
   * Retrieves whether the cursor is on the first row of this ResultSet object.
   * 
   * @return true if the cursor is on the first row; false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean isFirst() throws SQLException {
    if (!checkResultSetForScroll() || beforeFirstRow)
      return false;

    return currentRowIndex == 0;
  }

  /**
   * Retrieves whether the cursor is before the first row in this ResultSet object.
   * 
   * @return true if the cursor is before the first row; false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean isBeforeFirst() throws SQLException {
    if (!checkResultSetForScroll())
      return false;

    // An empty result set has no position before the first row
    if (rowCount == 0)
      return false;

    return beforeFirstRow;
  }

  /**
   * Retrieves whether the cursor is on the last row of this ResultSet object. All rows are fetched for this method to
   * work, so use this method with care since it may force all rows to be fetched from the server.
   * 
   * @return true if the cursor is on the last row; false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean isLast() throws SQLException {
    if (!checkResultSetForScroll() || afterLastRow)
      return false;

    fetchBatchesUpToRow(Integer.MAX_VALUE);

    return currentRowIndex == rowCount - 1;
  }

  /**
   * Retrieves whether the cursor is after the last row in this ResultSet object.
   * 
   * @return true if the cursor is after the last row; false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean isAfterLast() throws SQLException {
    // If we are not a scrollable ResultSet, then false
    if (!checkResultSetForScroll())
      return false;

    // Fetch everything so the row count is known
    if (!allRowsFetched)
      fetchBatchesUpToRow(Integer.MAX_VALUE);

    if (rowCount == 0)
      return false;

    return afterLastRow;
  }

  /**
   * Retrieves the current row number. The first row is number 1, the second number 2, and so on.
   * 
   * @return The current row number; 0 if the cursor is before the first row.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int getRow() throws SQLException {
    if (onInsertRow)
      throw new SQLException("getRow cannot be called while on insert row");

    if (beforeFirstRow)
      return 0;

    return currentRowIndex + 1;
  }

  // Updating methods, not a normative implementation from the JDBC folks
  /**
   * Given a String, updates the designated column with a String value. This will update the column in the current row of
   * the ResultSet but will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateString(int columnIndex, String value) throws SQLException {
    if (value == null)
      // We are trying to update a column to NULL
      insertIntoUpdateVector(--columnIndex, "NULL");
    else
      insertIntoUpdateVector(--columnIndex, value);
  }

  /**
   * Given a boolean, updates the designated column. This will update the column in the current row of the ResultSet
   * but will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateBoolean(int columnIndex, boolean value) throws SQLException {
    // Booleans are stored as the TRUE/FALSE keywords
    if (value)
      insertIntoUpdateVector(--columnIndex, "TRUE");
    else
      insertIntoUpdateVector(--columnIndex, "FALSE");
  }

  /**
   * Given a byte, updates the designated column. This will update the column in the current row of the ResultSet but
   * will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateByte(int columnIndex, byte value) throws SQLException {
    insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a short, updates the designated column. This will update the column in the current row of the ResultSet but
   * will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateShort(int columnIndex, short value) throws SQLException {
    insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a int, updates the designated column. This will update the column in the current row of the ResultSet but
   * will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateInt(int columnIndex, int value) throws SQLException {
    insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a long, updates the designated column. This will update the column in the current row of the ResultSet but
   * will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateLong(int columnIndex, long value) throws SQLException {
    insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a float, updates the designated column. This will update the column in the current row of the ResultSet, but
   * will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateFloat(int columnIndex, float value) throws SQLException {
    insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a double, updates the designated column. This will update the column in the current row of the ResultSet but
   * will not update the database until the updateRow or insertRow method is called.
   * 
   * @param columnIndex
   *          The column number which to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateDouble(int columnIndex, double value) throws SQLException {
    insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a BigDecimal value, updates the designated column with a java.math.BigDecimal value. The updateXXX methods
   * do not update the underlying database, instead the updateRow or insertRow methods are called to update the
   * database.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateBigDecimal(int columnIndex, BigDecimal value) throws SQLException {
    if (value == null)
      // we are trying to update a column to NULL
      insertIntoUpdateVector(--columnIndex, "NULL");
    else
      insertIntoUpdateVector(--columnIndex, String.valueOf(value));
  }

  /**
   * Given a byte[] value, updates the designated column. BLOB columns are written to the server right away, other
   * columns store the bytes as a hex string. A null or empty array sets the column to NULL.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateBytes(int columnIndex, byte[] value) throws SQLException {
    int dataType = getDatatype(--columnIndex);

    if (value == null || value.length == 0)
      insertIntoUpdateVector(columnIndex, "NULL");
    else {
      if (dataType == 21)
        insertIntoUpdateVector(columnIndex, connection.writeBLOB(value));
      else
        insertIntoUpdateVector(columnIndex, formatBytesAsHexString(value));
    }
  }

  /**
   * Given a java.sql.Date value, updates the designated column with a java.sql.Date value. The updateXXX methods do
   * not update the underlying database, instead the updateRow or insertRow methods are called to update the database.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateDate(int columnIndex, Date value) throws SQLException {
    if (value == null)
      // We are trying to update a column to NULL
      insertIntoUpdateVector(--columnIndex, "NULL");
    else
      insertIntoUpdateVector(--columnIndex, value.toString());
  }

  /**
   * Given a java.sql.Time value, updates the designated column with a java.sql.Time value. The updateXXX methods do
   * not update the underlying database, instead the updateRow or insertRow methods are called to update the database.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateTime(int columnIndex, Time value) throws SQLException {
    if (value == null)
      insertIntoUpdateVector(--columnIndex, "NULL");
    else
      insertIntoUpdateVector(--columnIndex, value.toString());
  }

  /**
   * Given a java.sql.Timestamp value, updates the designated column with a java.sql.Timestamp value. The updateXXX
   * methods do not update the underlying database, instead the updateRow or insertRow methods are called to update the
   * database.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateTimestamp(int columnIndex, Timestamp value) throws SQLException {
    if (value == null)
      // We are trying to update a column to NULL
      insertIntoUpdateVector(--columnIndex, "NULL");
    else
      insertIntoUpdateVector(--columnIndex, value.toString());
  }

  /**
   * Given a Java Reader and length, updates the designated column. BLOB, CLOB and character columns are written to the
   * server right away. A null reader or a zero length sets the column to NULL.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @param length
   *          The length of the stream to read.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateCharacterStream(int columnIndex, Reader value, int length) throws SQLException {
    int dataType = getDatatype(--columnIndex);

    if (value == null || length == 0)
      insertIntoUpdateVector(columnIndex, "NULL");
    else if (dataType == 21)
      insertIntoUpdateVector(columnIndex, connection.writeBLOB(value, length));
    else if (dataType == 20)
      insertIntoUpdateVector(columnIndex, connection.writeCLOB(value, length));
    else if (dataType == 9 || dataType == 10) {
      String reference = connection.writeCHARACTER(value, length);
      characterReferences.addElement(reference);
      insertIntoUpdateVector(columnIndex, reference);
    } else {
      StringBuffer text = new StringBuffer(length);
      try {
        for (int c; text.length() < length && (c = value.read()) != -1; )
          text.append((char) c);
      } catch (java.io.IOException e) { throw new SQLException(e.getMessage()); }
      insertIntoUpdateVector(columnIndex, text.toString());
    }
  }

  /**
   * Given a Java InputStream and length, updates the designated column. Same as updateAsciiStream.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @param length
   *          The length of the stream to read.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateAsciiStream(int, InputStream, int)
   */
  public void updateBinaryStream(int columnIndex, InputStream value, int length) throws SQLException {
    updateAsciiStream(columnIndex, value, length);
  }

  /**
   * Updates the designated column with a SQL NULL value.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateNull(int columnIndex) throws SQLException {
    insertIntoUpdateVector(--columnIndex, "NULL");
  }

  /**
   * <b>This is not supported by FBSQL at the moment; the call does nothing.</b>
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @param scale
   *          Ignored.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateObject(int columnIndex, Object value, int scale) throws SQLException {
  }

  /**
   * Updates the designated column with the string form of the given Object. A null value sets the column to NULL.
   * 
   * @param columnIndex
   *          The new column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateObject(int columnIndex, Object value) throws SQLException {
    if (value == null)
      insertIntoUpdateVector(--columnIndex, "NULL");
    else
      insertIntoUpdateVector(--columnIndex, value.toString());
  }

  /**
   * Given a String, updates the designated column with a String value.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateString(int, String)
   */
  public void updateString(String columnName, String value) throws SQLException {
    updateString(findColumn(columnName), value);
  }

  /**
   * Given a boolean, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateBoolean(int, boolean)
   */
  public void updateBoolean(String columnName, boolean value) throws SQLException {
    updateBoolean(findColumn(columnName), value);
  }

  /**
   * Given a byte, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateByte(int, byte)
   */
  public void updateByte(String columnName, byte value) throws SQLException {
    updateByte(findColumn(columnName), value);
  }

  /**
   * Given a short, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateShort(int, short)
   */
  public void updateShort(String columnName, short value) throws SQLException {
    updateShort(findColumn(columnName), value);
  }

  /**
   * Given a int, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateInt(int, int)
   */
  public void updateInt(String columnName, int value) throws SQLException {
    updateInt(findColumn(columnName), value);
  }

  /**
   * Given a long, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateLong(int, long)
   */
  public void updateLong(String columnName, long value) throws SQLException {
    updateLong(findColumn(columnName), value);
  }

  /**
   * Given a float, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateFloat(int, float)
   */
  public void updateFloat(String columnName, float value) throws SQLException {
    updateFloat(findColumn(columnName), value);
  }

  /**
   * Given a double, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateDouble(int, double)
   */
  public void updateDouble(String columnName, double value) throws SQLException {
    updateDouble(findColumn(columnName), value);
  }

  /**
   * Given a BigDecimal value, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateBigDecimal(int, BigDecimal)
   */
  public void updateBigDecimal(String columnName, BigDecimal value) throws SQLException {
    updateBigDecimal(findColumn(columnName), value);
  }

  /**
   * Given a byte[] value, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateBytes(int, byte[])
   */
  public void updateBytes(String columnName, byte[] value) throws SQLException {
    updateBytes(findColumn(columnName), value);
  }

  /**
   * Given a java.sql.Date value, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateDate(int, Date)
   */
  public void updateDate(String columnName, Date value) throws SQLException {
    updateDate(findColumn(columnName), value);
  }

  /**
   * Given a java.sql.Time value, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateTime(int, Time)
   */
  public void updateTime(String columnName, Time value) throws SQLException {
    updateTime(findColumn(columnName), value);
  }

  /**
   * Given a java.sql.Timestamp value, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateTimestamp(int, Timestamp)
   */
  public void updateTimestamp(String columnName, Timestamp value) throws SQLException {
    updateTimestamp(findColumn(columnName), value);
  }

  /**
   * Given an InputStream and length, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @param length
   *          The length of the stream to read.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateAsciiStream(int, InputStream, int)
   */
  public void updateAsciiStream(String columnName, InputStream value, int length) throws SQLException {
    updateAsciiStream(findColumn(columnName), value, length);
  }

  /**
   * Given an InputStream and length, updates the designated column. BLOB, CLOB and character columns are written to
   * the server right away. A null stream or a zero length sets the column to NULL.
   * 
   * @param columnIndex
   *          The column index where to insert the new value.
   * @param value
   *          The new value in the column.
   * @param length
   *          The length of the stream to read.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void updateAsciiStream(int columnIndex, InputStream value, int length) throws SQLException {
    int dataType = getDatatype(--columnIndex);

    if (value == null || length == 0)
      insertIntoUpdateVector(columnIndex, "NULL");
    else if (dataType == 21)
      insertIntoUpdateVector(columnIndex, connection.writeBLOB(value, length));
    else if (dataType == 20)
      insertIntoUpdateVector(columnIndex, connection.writeCLOB(value, length));
    else if (dataType == 9 || dataType == 10) {
      String reference = connection.writeCHARACTER(value, length);
      characterReferences.addElement(reference);
      insertIntoUpdateVector(columnIndex, reference);
    } else
      try {
        insertIntoUpdateVector(columnIndex, new String(value.readNBytes(length), "UTF8"));
      } catch (java.io.IOException e) { throw new SQLException(e.getMessage()); }
  }

  /**
   * Given a Reader and length, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @param length
   *          The length of the stream to read.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateCharacterStream(int, Reader, int)
   */
  public void updateCharacterStream(String columnName, Reader value, int length) throws SQLException {
    updateCharacterStream(findColumn(columnName), value, length);
  }

  /**
   * Given an InputStream and length, updates the designated column.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The new value in the column.
   * @param length
   *          The length of the stream to read.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateBinaryStream(int, InputStream, int)
   */
  public void updateBinaryStream(String columnName, InputStream value, int length) throws SQLException {
    updateBinaryStream(findColumn(columnName), value, length);
  }

  /**
   * Updates the designated column with a SQL NULL value.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateNull(int)
   */
  public void updateNull(String columnName) throws SQLException {
    updateNull(findColumn(columnName));
  }

  /**
   * Updates the designated column with an Object value.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The Object value in the column.
   * @param scale
   *          The scale of the column.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateObject(int, Object, int)
   */
  public void updateObject(String columnName, Object value, int scale) throws SQLException {
    updateObject(findColumn(columnName), value, scale);
  }

  /**
   * Updates the designated column with an Object value.
   * 
   * @param columnName
   *          The column name for the column to be updated.
   * @param value
   *          The object which will be updated.
   * @exception throws
   *              an SQLExcpetion.
   * @see #updateObject(int, Object)
   */
  public void updateObject(String columnName, Object value) throws SQLException {
    updateObject(findColumn(columnName), value);
  }

  /**
   * Append the entire Primary Key Matching statement to the given StringBuffer. The primary key is gotten from the
   * MetaData vector primaryKey.
   * 
   * @param buf
   *          The StringBuffer to have the data added to.
   */
  private void appendPrimaryKeyMatch(StringBuffer buf) throws SQLException {
    boolean firstTimeThrough = true;

    for (int i = 0; i < metaData.primaryKey.size(); ++i) {
      // Get the name of the primary key
      String columnName = (String) metaData.primaryKey.elementAt(i);

      // Get the index of the primaryKey and then retrieve the String that corresponds
      // to this index. This will be the String that we have to compare to.
      int index = findColumn(columnName);
      String s = getString(index);

      // Get the column in the MetaData data that corresponds to this primary key
      FBJColumnMetaData column = metaData.getColumn(index - 1);

      // if this is not the first passed through, then let's append an "AND".
      if (!firstTimeThrough)
        buf.append(" AND ");
      firstTimeThrough = false;

      // Append the character and the name of the current primary key.
      buf.append("\"" + columnName + (s == null ? "\" IS NULL" : "\" = "));

      // Do any needed formatting and then append the data
      appendAsSQLValue(column, s, buf);
    }
  }

  /**
   * Append a SELECT of all columns. The schema and table name are taken from the last column in the metaData.
   */
  private void appendSELECT(StringBuffer buf) {
    boolean firstTimeThrough = true;
    FBJColumnMetaData column = null;

    // Append a SELECT on all the column names that make up this statement.
    buf.append("SELECT ");
    for (int i = 0; i < metaData.getColumnCount(); ++i) {
      column = metaData.getColumn(i);
      if (!firstTimeThrough)
        buf.append(", ");
      buf.append('"' + column.getColumnName() + '"');
      firstTimeThrough = false;
    }

    // We have to append the FROM and then the original schema and tablename
    buf.append(" FROM \"" + column.getSchemaName() + "\".\"" + column.getTableName() + '"');
  }

  /**
   * Writes the pending column updates of the current row to the database. The UPDATE is only issued when the table has
   * a primary key, which is used to locate the row.
   * 
   * @exception throws
   *              an SQLExcpetion.
   * @see #cancelRowUpdates()
   */
  public void updateRow() throws SQLException {
    // We cannot update a ResultSet that is ReadOnly
    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");

    if (onInsertRow)
      throw new SQLException("updateRow cannot be called while on insert row");

    // The row can only be located through its primary key; with no column updated there is nothing to write
    if (metaData.primaryKey != null && updateVector != null) {
      FBJColumnMetaData column = metaData.getColumn(0);
      boolean firstTimeThrough = true;

      // We need to build up a SQL statement
      StringBuffer buf = new StringBuffer();
      buf.append("UPDATE \"" + column.getSchemaName() + "\".\"" + column.getTableName() + "\" SET ");

      for (int i = 0; i < metaData.getColumnCount(); ++i) {
        String s = (updateVector == null) ? "NULL" : (String) updateVector.elementAt(i);

        column = metaData.getColumn(i);

        // If we have an updated column, then we will have to do a little formatting
        // to the column and data so that we can append it to the StringBuffer.
        if (s != null) {
          if (!firstTimeThrough)
            buf.append(", ");
          firstTimeThrough = false;
          buf.append('"' + column.getColumnName() + "\" = ");
          appendAsSQLValue(column, s, buf);
        }
      }

      updateVector = null;
      characterReferences.removeAllElements();
      buf.append(" WHERE ");
      appendPrimaryKeyMatch(buf);
      buf.append(';');

      // Execute the Update statement
      checkMetaData(connection.execute(buf.toString()));
    }
  }

  /**
   * Inserts the contents of the insert row into the database, then selects the new row back by its row index and
   * appends it to this ResultSet.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void insertRow() throws SQLException {
    boolean firstTimeThrough = true;

    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");

    // The user must move to the insert before calling this method
    if (!onInsertRow)
      throw new SQLException("ResultSet is not on insert row");

    // Fetch all remaining rows so the inserted row can be appended at the end.
    fetchBatchesUpToRow(Integer.MAX_VALUE);

    FBJColumnMetaData column = metaData.getColumn(0);

    // Create the preamble of the INSERT statement
    StringBuffer buf = new StringBuffer();
    buf.append("INSERT INTO \"" + column.getSchemaName() + "\".\"" + column.getTableName() + "\"(");

    // For every column name, append that to the buffer
    for (int i = 0; i < metaData.getColumnCount(); ++i) {
      String s = (updateVector == null) ? "NULL" : (String) updateVector.elementAt(i);
      column = metaData.getColumn(i);

      if (s != null) {
        if (!firstTimeThrough)
          buf.append(", ");
        firstTimeThrough = false;
        buf.append('"' + column.getColumnName() + '"');
      }
    }
    buf.append(") VALUES(");
    firstTimeThrough = true;

    // For every value, append that to the buffer
    for (int i = 0; i < metaData.getColumnCount(); ++i) {
      String s = (updateVector == null) ? "NULL" : (String) updateVector.elementAt(i);
      column = metaData.getColumn(i);

      if (s != null) {
        if (!firstTimeThrough)
          buf.append(", ");
        firstTimeThrough = false;
        appendAsSQLValue(column, s, buf);
      }
    }
    buf.append(");");

    // Get rid of the update buffer
    if (updateVector != null)
      updateVector.removeAllElements();
    updateVector = null;
    characterReferences.removeAllElements();
    onInsertRow = false;

    // Do the insert
    FBJMetaData metaData2 = connection.execute(buf.toString());

    checkMetaData(metaData2);

    // Select the inserted row back by its row index
    StringBuffer bufTemp = new StringBuffer();
    appendSELECT(bufTemp);
    bufTemp.append(" WHERE INDEX = " + metaData2.getRowIndex() + ';');

    FBJMetaData metaData3 = connection.execute(bufTemp.toString(), fetchSize);
    checkMetaData(metaData3);

    // Fetch all of the data
    if (!connection.fetch(metaData3))
      connection.cancelFetch(metaData3.getFetchHandle());

    ++rowCount;

    FBJRowHandler insertedRowHdlr = new FBJRowHandler(connection, metaData3, rowCount - 1, type);

    insertedRowHdlr.setWasInserted(true);
    if (rowHdlr == null)
      rowHdlr = insertedRowHdlr;
    else
      rowHdlr.append(insertedRowHdlr);
  }

  /**
   * Deletes the current row from this ResultSet object and from the database, using a positioned DELETE on the cursor.
   * The cursor cannot be located on the insert row when this method is called.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void deleteRow() throws SQLException {
    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");

    if (onInsertRow)
      throw new SQLException("deleteRow cannot be called while on insert row");

    if (!onRow)
      throw new SQLException("No current row");

    if (updateVector != null)
      updateVector.removeAllElements();
    updateVector = null;

    // Map the metaData to get at a few values.
    FBJColumnMetaData column = metaData.getColumn(0);

    // DELETE FROM ... statement
    StringBuffer buf = new StringBuffer();
    buf.append("DELETE FROM \"" + column.getSchemaName() + "\".\"" + column.getTableName() + "\" WHERE ");
    buf.append("CURRENT OF " + cursorName + '(' + currentRowIndex + ')');
    buf.append(';');

    // Do the delete
    checkMetaData(connection.execute(buf.toString()));

    // Finally delete the row and decrement the row count.
    rowHdlr = rowHdlr.deleteRow();
    --rowCount;
    --currentRowIndex;
    afterLastRow = false;
    if (currentRowIndex < 0)
      beforeFirstRow = true;

    onRow = false;
  }

  /**
   * Cancels the updates made to a row. This method is called after calling updateXXX methods and before calling
   * updateRow; otherwise it has no effect.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void cancelRowUpdates() throws SQLException {
    // The user cannot cancel the row updates while they are on the insert row
    if (onInsertRow)
      throw new SQLException("cancelRowUpdates cannot be called while on insert row");

    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is read only");

    if (updateVector != null) {
      updateVector.removeAllElements();
      updateVector = null;
    }
  }

  /**
   * Refreshes the values in the current row with the most recent values in the database. Only has an effect for
   * TYPE_SCROLL_SENSITIVE result sets that are on a row.
   * 
   * @exception throws
   *              an SQLExcpetion.
   * @see #cancelRowUpdates()
   */
  public void refreshRow() throws SQLException {
    // Can't do this if in insert row
    if (onInsertRow)
      throw new SQLException("refreshRow cannot be called while on insert row");

    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");
    if (type == ResultSet.TYPE_SCROLL_INSENSITIVE || type == ResultSet.TYPE_FORWARD_ONLY)
      return;
    if (!onRow)
      return;

    if (updateVector != null) {
      updateVector.removeAllElements();
      updateVector = null;
    }

    // We are going to refresh the row, so execute the appropriate statement.
    StringBuffer buf = new StringBuffer();

    // Locate the row by its primary key if there is one, otherwise through the cursor
    if (metaData.primaryKey != null) {
      appendSELECT(buf);
      buf.append(" WHERE ");
      appendPrimaryKeyMatch(buf);
    } else {
      buf.append("FETCH ABSOLUTE(" + (currentRowIndex + 1) + ") FROM " + cursorName);
    }
    buf.append(';');

    FBJMetaData metaData2 = connection.execute(buf.toString(), fetchSize);

    checkMetaData(metaData2);

    // Fetch all of the data
    if (!connection.fetch(metaData2))
      connection.cancelFetch(metaData2.getFetchHandle());

    FBJRowHandler refreshedRowHdlr = new FBJRowHandler(connection, metaData2, currentRowIndex, type);

    rowHdlr = rowHdlr.deleteSplitAndInsert(refreshedRowHdlr);
  }

  /**
   * Retrieves whether the current row has been updated. Not supported.
   * 
   * @return Always false.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean rowUpdated() throws SQLException {
    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");

    return false;
  }

  /**
   * Retrieves whether the current row was inserted through this ResultSet.
   * 
   * @return true if a row has been inserted and false otherwise.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean rowInserted() throws SQLException {
    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");
    if (rowCount == 0 || !onRow)
      return false;

    return rowHdlr.wasInserted();
  }

  /**
   * Retrieves whether a row has been deleted. Not supported.
   * 
   * @return Always false.
   * @exception throws
   *              an SQLExcpetion.
   */
  public boolean rowDeleted() throws SQLException {
    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is CONCUR_READ_ONLY");

    return false;
  }

  /**
   * Retrieves the type of this ResultSet object. The type is determined by the Statement object that created the result
   * set.
   * 
   * @return One of the types TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int getType() throws SQLException {
    return type;
  }

  /**
   * Retrieves the concurrency mode of this ResultSet object. The concurrency used is determined by the Statement object
   * that created the result set.
   * 
   * @return One of the type CONCUR_READ_ONLY or CONCUR_UPDATABLE.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int getConcurrency() throws SQLException {
    return concurrency;
  }

  /**
   * Retrieves the Statement object that produced this ResultSet object.
   * 
   * @return The Statement object that produced this ResultSet object, or null once closed.
   * @exception throws
   *              an SQLExcpetion.
   */
  public Statement getStatement() throws SQLException {
    return stmt;
  }

  /**
   * Retrieves the cursor name used by this ResultSet object.
   * 
   * @return The ResultSet object's cursor name, or null if there is none.
   * @exception throws
   *              an SQLExcpetion.
   */
  public String getCursorName() throws SQLException {
    return cursorName;
  }

  /**
   * Retrieves the fetch direction for this ResultSet object.
   * 
   * @return The current fetch direction for this ResultSet object.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int getFetchDirection() throws SQLException {
    return fetchDirection;
  }

  /**
   * Gives a hint as to the direction in which the rows in this ResultSet object will be processed. Any legal direction
   * is accepted, but the fetch direction is always set to FETCH_FORWARD.
   * 
   * @param direction
   *          An int specifying the suggested fetch direction; one of FETCH_FORWARD, FETCH_REVERSE, or FETCH_UNKNOWN.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void setFetchDirection(int direction) throws SQLException {
    if (!checkResultSetForScroll()) // If we are not a scroll type, then do no harm
      return;

    if (direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_REVERSE
        && direction != ResultSet.FETCH_UNKNOWN)
      throw new SQLException("Illegal fetch direction");

    fetchDirection = ResultSet.FETCH_FORWARD;
  }

  /**
   * Retrieves the fetch size for this ResultSet object.
   * 
   * @return The current fetch size for this ResultSet object.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int getFetchSize() throws SQLException {
    return fetchSize;
  }

  /**
   * Gives a hint as to the number of rows that should be fetched from the server the next time additional rows are
   * needed. A size of 0 selects 10000 rows.
   * 
   * @param size
   *          The number of rows to fetch.
   * @exception throws
   *              an SQLExcpetion.
   */
  public void setFetchSize(int size) throws SQLException {
    if (size < 0)
      throw new SQLException("Illegal fetch size: " + size);

    fetchSize = (size == 0) ? 10000 : size;
  }

  /**
   * The number, types and properties of a ResultSet object's columns are provided by the ResultSetMetaData object
   * returned by this method.
   * 
   * @return The description of this ResultSet object's columns.
   * @exception throws
   *              an SQLExcpetion.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    return new FBJResultSetMetaData(metaData);
  }

  /**
   * Returns the warnings reported by the last statement executed by this ResultSet object.
   * 
   * @return The first SQLWarning or null.
   * @exception throws
   *              an SQLExcpetion.
   */
  public SQLWarning getWarnings() throws SQLException {
    return warnings;
  }

  /**
   * Clears all warnings reported on this ResultSet object. After this method is called, the method getWarnings returns
   * null until a new warning is reported for this ResultSet object.
   * 
   * @exception throws
   *              an SQLExcpetion.
   */
  public void clearWarnings() throws SQLException {
    warnings = null;
  }

  /**
   * Whether this ResultSet is of a scrollable type.
   * 
   * @return true if this ResultSet is TYPE_SCROLL_SENSITIVE or TYPE_SCROLL_INSENSITIVE and false otherwise.
   */
  private boolean isScrollable() throws SQLException {
    return type == ResultSet.TYPE_SCROLL_INSENSITIVE || type == ResultSet.TYPE_SCROLL_SENSITIVE;
  }

  /**
   * Appends the given value to the buffer as a SQL literal, formatted for the column's data type.
   * 
   * @param column
   *          The column for which we are trying to generate a SQL statement.
   * @param s
   *          The value to be appended to the SQL statement.
   * @param buf
   *          The StringBuffer to which we will append the data.
   */
  private void appendAsSQLValue(FBJColumnMetaData column, String s, StringBuffer buf) {
    if (s == null || s.equals("NULL")) {
      buf.append("NULL");
      return;
    }

    switch (column.getDataType()) {
      case 9:
      case 10:
        // A variable reference returned by the connection is appended as is
        if (s.length() > 0 && s.charAt(0) == '@' && characterReferences.contains(s))
          buf.append(s);
        else {
          buf.append('\'');
          buf.append(s.replace("'", "''"));
          buf.append('\'');
        }
        break;

      case 11:
      case 12:
        // Use a bit literal if the value only holds 0 and 1, a hex literal otherwise
        int i;
        for (i = s.length() - 1; i >= 0; i--) {
          if (s.charAt(i) != '0' && s.charAt(i) != '1') {
            buf.append("X'");
            break;
          }
        }
        if (i < 0)
          buf.append("B'");
        buf.append(s.replace("'", "''"));
        buf.append('\'');
        break;

      case 13:
        buf.append("DATE '");
        buf.append(s.replace("'", "''"));
        buf.append('\'');
        break;

      case 14:
        buf.append("TIME '");
        buf.append(s.replace("'", "''"));
        buf.append('\'');
        break;

      case 16:
        buf.append("TIMESTAMP '");
        buf.append(s.replace("'", "''"));
        buf.append('\'');
        break;

      default:
        // A number, TRUE, FALSE or a stored value's handle (@'...') is appended as is, any other text as a literal
        if (s.matches("[-+]?[0-9.]+([eE][-+]?[0-9]+)?|TRUE|FALSE|@'[^']*'"))
          buf.append(s);
        else {
          buf.append('\'');
          buf.append(s.replace("'", "''"));
          buf.append('\'');
        }
        break;
    }
  }

  /**
   * Map a ResultSet column name to a ResultSet column index.
   * 
   * @param columnName
   *          The column name to look up in the meta data.
   * @return The column index of the given parameter name.
   * @exception throws
   *              an SQLExcpetion.
   */
  public int findColumn(String columnName) throws SQLException {
    int columnIndex = metaData.findColumn(columnName);
    if (columnIndex == -1)
      throw new SQLException("No such column name in ResultSet: " + columnName);
    return columnIndex;
  }

  /**
   * Check the given column index to make sure it is legal. Then return the data type for the given column that we are
   * looking for.
   * 
   * @param columnIndex
   *          The zero based column index to look for.
   * @return The data type of the give column index.
   * @exception throws
   *              SQLException if it fails.
   */
  private int getDatatype(int columnIndex) throws SQLException {
    if (columnIndex >= metaData.getColumnCount() || columnIndex < 0)
      throw new SQLException("Illegal column index: " + (columnIndex + 1));
    if (!onInsertRow && !onRow)
      throw new SQLException("No current row");

    return metaData.getColumn(columnIndex).getDataType();
  }

  private String formatBytesAsHexString(byte data[]) {
    StringBuffer tempBuf = new StringBuffer(data.length * 2);
    int d;

    for (int i = 0; i < data.length; ++i) {
      // treat the byte as unsigned
      d = data[i] & 0x00FF;

      tempBuf.append(heximal[d >> 4]);
      tempBuf.append(heximal[d & 0x0000000F]);
    }
    return tempBuf.toString();
  }

  /**
   * For internal access only.
   */
  protected void fetchAllBatchesFromServer() throws SQLException {
    while (!allRowsFetched)
      fetchBatch();
  }

  /**
   * This will fetch the next batch of rows from the server and append them to the row handler.
   */
  private void fetchBatch() throws SQLException {
    if (allRowsFetched)
      return;

    // If a row limit is set and we already have that many rows,
    // cancel the fetch and make a quick exit.
    if (maxRows != 0 && rowCount >= maxRows) {
      connection.cancelFetch(metaData.getFetchHandle());
      allRowsFetched = true;
      return;
    }

    // The first fetch uses the meta data directly, later ones go through the fetch handle.
    if (metaData.useFetchHandle())
      allRowsFetched = connection.fetch(metaData, maxRows == 0 ? fetchSize : Math.min(fetchSize, maxRows - rowCount));
    else {
      allRowsFetched = connection.fetch(metaData);
      metaData.setUseFetchHandle(true);
    }

    // Without any data there is nothing more to fetch, otherwise append the new rows.
    if (!allRowsFetched && metaData.getRawData() == null) {
      connection.cancelFetch(metaData.getFetchHandle());
      allRowsFetched = true;
    } else if (metaData.getRawData() != null) {
      FBJRowHandler rowDataTemp = new FBJRowHandler(connection, metaData, rowCount, type);
      rowCount += rowDataTemp.getRowCount();
      if (rowHdlr == null)
        rowHdlr = rowDataTemp;
      else
        rowHdlr = rowHdlr.append(rowDataTemp);
    }
  }

  /**
   * Fetches batches of rows until the given number of rows is available or all rows are fetched.
   *
   * @param desiredRowIndex The row number of the highest row that we want.
   */
  private void fetchBatchesUpToRow(int desiredRowIndex) throws SQLException {
    while (true) {
      if (allRowsFetched)
        break;
      if (desiredRowIndex <= rowCount)
        break;

      fetchBatch();
    }
  }

  private long bytesToLong(byte b[]) {
    long result = 0;

    if (b == null)
      return result;
    for (int i = 0; i < b.length; i++)
      result = (result << 8) + (b[i] & 0xffL);

    return result;
  }

  /**
   * Stores the given element in the update vector at the given index, creating the vector filled with nulls if needed.
   * 
   * @param columnIndex
   *          The index to add the element at.
   * @param element
   *          The element to add to the vector.
   * @exception throws
   *              an SQLExcpetion.
   */
  private void insertIntoUpdateVector(int columnIndex, String element) throws SQLException {
    // Check for read only first
    if (concurrency == ResultSet.CONCUR_READ_ONLY)
      throw new SQLException("ResultSet is not updatable");

    if (columnIndex >= metaData.getColumnCount() || columnIndex < 0)
      throw new SQLException("Illegal column index: " + (columnIndex + 1));

    if (updateVector == null) {
      updateVector = new Vector(metaData.getColumnCount());
      for (int i = 0; i < metaData.getColumnCount(); ++i) {
        updateVector.addElement(null);
      }
    }

    updateVector.setElementAt(element, columnIndex);
  }

  /**
   * If the given meta data reports warnings, store them and throw the error chain if there are any errors.
   *
   * @param metaData
   *          The meta data object that we are to check.
   * @exception throws
   *              an SQLExcpetion.
   */
  private void checkMetaData(FBJMetaData metaData) throws SQLException {
    if (metaData.hasWarnings()) {
      FBJErrorMetaData errorData = connection.getErrorMetaData(metaData);
      warnings = errorData.getWarnings();

      // Do we have a fatal error, if so, then throw it
      if (errorData.errorCount() > 0)
        throw errorData.getExceptionChain();
    }
  }

  public java.net.URL getURL(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.net.URL getURL(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateRef(int arg0, java.sql.Ref arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateRef(String arg0, java.sql.Ref arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBlob(int arg0, java.sql.Blob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBlob(String arg0, java.sql.Blob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateClob(int arg0, java.sql.Clob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateClob(String arg0, java.sql.Clob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateArray(int arg0, java.sql.Array arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateArray(String arg0, java.sql.Array arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.RowId getRowId(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.RowId getRowId(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateRowId(int arg0, java.sql.RowId arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateRowId(String arg0, java.sql.RowId arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getHoldability() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isClosed() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNString(int arg0, String arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNString(String arg0, String arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNClob(int arg0, java.sql.NClob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNClob(String arg0, java.sql.NClob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.NClob getNClob(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.NClob getNClob(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.SQLXML getSQLXML(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.SQLXML getSQLXML(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateSQLXML(int arg0, java.sql.SQLXML arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateSQLXML(String arg0, java.sql.SQLXML arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getNString(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getNString(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getNCharacterStream(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getNCharacterStream(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBlob(int arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateBlob(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateClob(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateClob(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNClob(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void updateNClob(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
