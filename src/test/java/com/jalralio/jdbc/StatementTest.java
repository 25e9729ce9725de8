/*
 * Tests Statement, PreparedStatement and ResultSet against databases from StandIn. It covers
 * batches, row caps and fetch sizes, and several results from one execute. It also covers reading
 * every column type, including nulls, and scrolling and result metadata. The remaining tests cover
 * binding parameters, batching bound rows, and commit versus rollback as seen from a second
 * connection.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class StatementTest {

  /**
   * Counts by advancing to the end, so rs is exhausted afterwards.
   */
  private static int count(ResultSet rs) throws SQLException {
    int n = 0;
    while (rs.next())
      ++n;
    return n;
  }

  @Test
  void statementsRunQueriesUpdatesBatchesAndSeveralResults() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("STATEMENTS") + ";user=ann")) {
      Statement s = c.createStatement();
      // DDL gives no result set, so execute returns false.
      assertFalse(s.execute("create table t(id integer primary key, name varchar(10))"));
      for (int i = 1; i <= 5; ++i)
        s.addBatch("insert into t values(" + i + ", 'n" + i + "')");
      assertArrayEquals(new int[] {1, 1, 1, 1, 1}, s.executeBatch());

      assertTrue(s.execute("select * from t order by id"));
      assertEquals(5, count(s.getResultSet()));
      // Only ids 4 and 5 are above 3, hence 2.
      assertEquals(2, s.executeUpdate("update t set name = 'x' where id > 3"));

      // The cap of 2 applies to the five rows, and raising it to 3 with a fetch size of 2 must
      // still stop at 3.
      s.setMaxRows(2);
      assertEquals(2, count(s.executeQuery("select * from t")));
      s.setFetchSize(2);
      s.setMaxRows(3);
      assertEquals(3, count(s.executeQuery("select * from t")));
      // maxRows 0 removes the cap; with fetch size 2, the loop checks that all five ids arrive in
      // order.
      s.setMaxRows(0);
      s.setFetchSize(2);
      ResultSet rs = s.executeQuery("select id from t order by id");
      for (int i = 1; i <= 5; ++i) {
        assertTrue(rs.next());
        assertEquals(i, rs.getInt(1));
      }
      assertFalse(rs.next());

      // Two statements joined by ';' give an update count first, so execute returns false.
      // getMoreResults then moves to the select's result set, and after the last result it returns
      // false with an update count of -1.
      assertFalse(s.execute("update t set name = 'y' where id = 1; select name from t where id = 1"));
      assertEquals(1, s.getUpdateCount());
      assertTrue(s.getMoreResults());
      rs = s.getResultSet();
      assertTrue(rs.next());
      assertEquals("y", rs.getString("NAME"));
      assertFalse(s.getMoreResults());
      assertEquals(-1, s.getUpdateCount());

      // executeQuery refuses a statement that gives no result set.
      assertThrows(SQLException.class, () -> s.executeQuery("update t set name = 'z'"));
      SQLException e = assertThrows(SQLException.class, () -> s.execute("select * from nowhere"));
      // An unknown table comes through the same template as other server errors: kind, code and
      // category, then the server's text.
      assertTrue(e.getMessage().startsWith("E 1. Syntax error or access rule violation: "), e.getMessage());

      s.executeQuery("values cast('abcdef' as varchar(2))");
      // Truncating six characters to varchar(2) leaves a warning on the statement instead of
      // throwing.
      assertEquals("W 4. Warning: warning: string data, right truncation.", s.getWarnings().getMessage());
    }
  }

  @Test
  void resultSetsReadEveryKindScrollAndDescribeTheirColumns() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("RESULTS"))) {
      // Scroll-insensitive, so the cursor moves further down can go backwards and jump.
      Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      s.executeUpdate("create table k(id integer primary key, bo boolean, i integer, si smallint, ti tinyint, "
          + "bi bigint, f float, r real, d double, n numeric(10,2), de decimal(8,3), c char(5), v varchar(20), "
          + "bt bit(8), bv bit varying(16), dt date, tm time, tmz time with time zone, ts timestamp, "
          + "tsz timestamp with time zone, iym interval year to month, ids interval day to second)");
      // Row 1 holds typical values, row 2 negatives, zeros and empty strings, and row 3 only its
      // key, so every other column is null.
      s.executeUpdate("insert into k values(1, true, 42, 7, 3, 9000000000, 1.5, 2.5, 3.25, 12.34, 5.125, 'ab', "
          + "'hello', B'10101010', B'1100', DATE '2024-02-29', TIME '13:14:15', TIME '13:14:15+02:00', "
          + "TIMESTAMP '2024-02-29 13:14:15.5', TIMESTAMP '2024-02-29 13:14:15+02:00', INTERVAL '2-3' YEAR TO MONTH, "
          + "INTERVAL '1 01:00:01.5' DAY TO SECOND)");
      s.executeUpdate("insert into k values(2, false, -1, -2, -3, -4, -0.5, 0, 1e10, -1.00, 0.001, 'x', '', "
          + "B'00000001', B'', DATE '1999-12-31', TIME '00:00:00', TIME '00:00:00-05:00', TIMESTAMP '1999-12-31 23:59:59', "
          + "TIMESTAMP '1999-12-31 23:59:59-05:00', INTERVAL '-1-0' YEAR TO MONTH, INTERVAL '-0 00:00:30' DAY TO SECOND)");
      s.executeUpdate("insert into k(id) values(3)");

      ResultSet rs = s.executeQuery("select * from k order by id");
      assertTrue(rs.next());
      // The same boolean reads as "1" through getString but as Boolean.TRUE through getObject.
      assertEquals("1", rs.getString("BO"));
      assertEquals(Boolean.TRUE, rs.getObject(2));
      assertEquals(42, rs.getInt(3));
      assertEquals(Integer.valueOf(42), rs.getObject(3));
      assertEquals(7, rs.getShort(4));
      assertEquals(3, rs.getByte(5));
      assertEquals(9000000000L, rs.getLong(6));
      assertEquals(Long.valueOf(9000000000L), rs.getObject(6));
      assertEquals(1.5, rs.getDouble(7));
      assertEquals(2.5f, rs.getFloat(8));
      assertEquals(3.25, rs.getDouble(9));
      assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(10));
      // getInt on 12.34 drops the fraction, giving 12.
      assertEquals(12, rs.getInt(10));
      assertEquals(new BigDecimal("5.125"), rs.getObject(11));
      // char(5) pads 'ab' with three spaces.
      assertEquals("ab   ", rs.getString(12));
      assertEquals("hello", rs.getString(13));
      assertEquals("10101010", rs.getString(14));
      // Bits 10101010 come back as the single byte 0xAA.
      assertArrayEquals(new byte[] {(byte) 0xAA}, rs.getBytes(14));
      assertEquals("1100", rs.getString(15));
      assertEquals(Date.valueOf("2024-02-29"), rs.getDate(16));
      Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      // With a UTC calendar the date is midnight UTC: local midnight's millis plus the default
      // zone's offset at that instant gives exactly that value.
      assertEquals(Timestamp.valueOf("2024-02-29 00:00:00").getTime() + TimeZone.getDefault().getOffset(
          Timestamp.valueOf("2024-02-29 00:00:00").getTime()), rs.getDate(16, utc).getTime());
      assertEquals("13:14:15", rs.getTime(17).toString());
      // 13:14:15+02:00 is 11:14:15 UTC, i.e. 11*3600000 + 14*60000 + 15000 = 40455000 ms.
      assertEquals(11 * 3600000L + 14 * 60000L + 15000L, rs.getTime(18).getTime());
      assertEquals(Timestamp.valueOf("2024-02-29 13:14:15.5"), rs.getTimestamp(19));
      // A timestamp without zone read with a UTC calendar is taken as UTC, giving 13:14:15.5Z.
      assertEquals(java.time.Instant.parse("2024-02-29T13:14:15.5Z"), rs.getTimestamp(19, utc).toInstant());
      // The +02:00 value is shifted to 11:14:15Z.
      assertEquals(java.time.Instant.parse("2024-02-29T11:14:15Z"), rs.getTimestamp(20).toInstant());
      // Two years three months reads as 27 months through getInt.
      assertEquals(27, rs.getInt(21));
      assertEquals("2-3", rs.getString(21));
      assertEquals("1 01:00:01.5", rs.getString(22));
      // One day plus 01:00:01.5 is 86400 + 3600 + 1.5 = 90001.5 seconds.
      assertEquals(90001.5, rs.getDouble(22));
      assertFalse(rs.wasNull());

      assertTrue(rs.next());
      assertEquals(false, rs.getBoolean(2));
      assertEquals(new BigDecimal("-1.00"), rs.getBigDecimal(10));
      assertEquals(1e10, rs.getDouble(9));
      assertEquals("-1-0", rs.getString(21));
      assertEquals("-0 00:00:30", rs.getString(22));

      assertTrue(rs.next());
      // In row 3, every column from 2 to 22 is null: getObject and getString give null, getInt
      // gives 0, and wasNull is true each time.
      for (int i = 2; i <= 22; ++i) {
        assertNull(rs.getObject(i));
        assertNull(rs.getString(i));
        assertEquals(0, rs.getInt(i));
        assertTrue(rs.wasNull(), "column " + i);
      }
      assertNull(rs.getBigDecimal(13));
      // findColumn ignores case, so "v" finds V at 13.
      assertEquals(13, rs.findColumn("v"));
      assertThrows(SQLException.class, () -> rs.findColumn("nope"));
      // The cursor is now after the last row, and the scrolling below starts from there.
      assertFalse(rs.next());

      // scrolling, from after the last row
      assertTrue(rs.last());
      assertEquals(3, rs.getRow());
      assertTrue(rs.isLast());
      assertTrue(rs.previous());
      assertEquals(2, rs.getInt(1));
      assertTrue(rs.first());
      assertTrue(rs.isFirst());
      // absolute(-1) is the last row. relative(-2) from row 3 reaches row 1, and relative(5) from
      // row 1 overshoots, returning false and leaving the cursor after the last row.
      assertTrue(rs.absolute(-1));
      assertEquals(3, rs.getInt(1));
      assertTrue(rs.relative(-2));
      assertEquals(1, rs.getInt(1));
      assertFalse(rs.relative(5));
      assertTrue(rs.isAfterLast());
      assertTrue(rs.absolute(2));
      assertEquals(2, rs.getInt(1));
      rs.beforeFirst();
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
      rs.afterLast();
      assertTrue(rs.previous());
      assertEquals(3, rs.getInt(1));

      ResultSetMetaData md = rs.getMetaData();
      assertEquals(22, md.getColumnCount());
      assertEquals("V", md.getColumnName(13));
      // With no alias in the query, the label equals the column name.
      assertEquals("V", md.getColumnLabel(13));
      assertEquals("K", md.getTableName(13));
      assertEquals(Types.VARCHAR, md.getColumnType(13));
      assertEquals(Types.BOOLEAN, md.getColumnType(2));
      assertEquals(Types.TIMESTAMP_WITH_TIMEZONE, md.getColumnType(20));
      assertEquals("INTERVAL YEAR TO MONTH", md.getColumnTypeName(21));
      // The primary key id is reported as not nullable.
      assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
      assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
      assertEquals(2, md.getScale(10));

      // A plain createStatement is forward-only, so previous throws.
      ResultSet forward = c.createStatement().executeQuery("select id from k");
      forward.next();
      assertThrows(SQLException.class, forward::previous);
    }
  }

  @Test
  void preparedStatementsBindEveryKindOfParameter() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("PREPARED"))) {
      c.createStatement().executeUpdate("create table p(id integer primary key, name varchar(20), "
          + "amount decimal(8,2), day date, stamp timestamp, flag boolean, note varchar(20))");
      PreparedStatement ps = c.prepareStatement("insert into p values(?, ?, ?, ?, ?, ?, ?)");
      // An insert has no result columns, so metadata is null before execution.
      assertNull(ps.getMetaData());
      ps.setInt(1, 1);
      ps.setString(2, "O'Brien");
      ps.setBigDecimal(3, new BigDecimal("12.50"));
      ps.setDate(4, Date.valueOf("2024-01-02"));
      ps.setTimestamp(5, Timestamp.valueOf("2024-01-02 03:04:05.6"));
      ps.setBoolean(6, true);
      // Typed null, read back as null for the first row further down.
      ps.setNull(7, Types.VARCHAR);
      assertEquals(1, ps.executeUpdate());
      ps.clearParameters();
      // clearParameters unsets all seven, and the error names the first missing one.
      assertEquals("Parameter 1 is not set", assertThrows(SQLException.class, ps::executeUpdate).getMessage());
      // Only seven placeholders exist, so index 8 is refused.
      assertThrows(SQLException.class, () -> ps.setInt(8, 1));

      for (int id = 2; id <= 3; ++id) {
        // setObject takes each type from the Java value; null goes to stamp, and "?" in note is
        // data, not a placeholder.
        Object[] values = {id, "n" + id, new BigDecimal(id), Date.valueOf("2024-01-0" + id), null, false, "?"};
        for (int i = 0; i < values.length; ++i)
          ps.setObject(i + 1, values[i]);
        ps.addBatch();
      }
      assertArrayEquals(new int[] {1, 1}, ps.executeBatch());

      // The quoted '?' is a literal, so there are two parameters, id and name. The query matches
      // id 1, rows 2 and 3 through note '?', and n3 by name.
      PreparedStatement q = c.prepareStatement("select name, amount, day, stamp, flag, note from p "
          + "where id = ? or note = '?' or name = ? order by id");
      // Result metadata is available from the prepared query before it runs.
      ResultSetMetaData md = q.getMetaData();
      assertEquals(6, md.getColumnCount());
      assertEquals("AMOUNT", md.getColumnName(2));
      q.setInt(1, 1);
      q.setString(2, "n3");
      ResultSet rs = q.executeQuery();
      assertTrue(rs.next());
      assertEquals("O'Brien", rs.getString(1));
      assertEquals(new BigDecimal("12.50"), rs.getBigDecimal(2));
      assertEquals(Date.valueOf("2024-01-02"), rs.getDate(3));
      assertEquals(Timestamp.valueOf("2024-01-02 03:04:05.6"), rs.getTimestamp(4));
      assertTrue(rs.getBoolean(5));
      assertNull(rs.getString(6));
      assertTrue(rs.wasNull());
      assertTrue(rs.next());
      assertEquals("n2", rs.getString(1));
      assertTrue(rs.next());
      assertEquals("n3", rs.getString(1));
      assertFalse(rs.next());
      // Running the same prepared query again through execute returns true, since it yields a
      // result set.
      assertTrue(q.execute());
    }
  }

  @Test
  void rollbackUndoesAndCommitKeeps() throws Exception {
    String url = StandIn.database("TRANSACTIONS");
    // A second connection to the same database sees only what c has committed.
    try (Connection c = DriverManager.getConnection(url); Connection other = DriverManager.getConnection(url)) {
      c.createStatement().executeUpdate("create table t(id integer)");
      c.setAutoCommit(false);
      c.createStatement().executeUpdate("insert into t values(1)");
      // The rollback discards 1 and the commit keeps 2, so other reads exactly one row.
      c.rollback();
      c.createStatement().executeUpdate("insert into t values(2)");
      c.commit();
      ResultSet rs = other.createStatement().executeQuery("select id from t");
      assertTrue(rs.next());
      assertEquals(2, rs.getInt(1));
      assertFalse(rs.next());
    }
  }
}
