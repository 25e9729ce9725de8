package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class UpdatableResultSetTest {

  private static String table(Connection c) throws SQLException {
    StringBuilder s = new StringBuilder();
    ResultSet rs = c.createStatement().executeQuery("select id, name, qty from u order by id");
    while (rs.next())
      s.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getInt(3)).append(';');
    return s.toString();
  }

  @Test
  void updatesInsertsDeletesAndRefreshesRows() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("UPDATABLE"))) {
      c.createStatement().executeUpdate("create table u(id integer primary key, name varchar(20), qty integer)");
      c.createStatement().executeUpdate("insert into u values(1, 'a', 10), (2, 'b', 20), (3, 'c', 30), (5, 'e', 50)");

      Statement s = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
      ResultSet rs = s.executeQuery("select id, name, qty from u order by id");
      assertTrue(rs.next());
      rs.updateString("NAME", "alpha");
      rs.updateInt(3, 11);
      rs.updateRow();
      assertEquals("1 alpha 11;2 b 20;3 c 30;5 e 50;", table(c));

      rs.deleteRow();
      assertTrue(rs.absolute(2));
      assertEquals(3, rs.getInt(1));
      rs.deleteRow();
      assertEquals("2 b 20;5 e 50;", table(c));

      rs.updateString(2, "dropped");
      rs.moveToInsertRow();
      rs.updateInt(1, 4);
      rs.updateString(2, "d");
      rs.updateInt(3, 40);
      rs.insertRow();
      assertEquals("2 b 20;4 d 40;5 e 50;", table(c));
      assertTrue(rs.last());
      assertTrue(rs.rowInserted());
      assertEquals("d", rs.getString(2));
      assertTrue(rs.first());
      assertFalse(rs.rowInserted());

      c.createStatement().executeUpdate("update u set qty = 21 where id = 2");
      rs.refreshRow();
      assertEquals(21, rs.getInt(3));
      rs.updateString(2, "pending");
      assertEquals(21, rs.getInt(3));
      rs.cancelRowUpdates();
      assertEquals("b", rs.getString(2));
      rs.updateRow();
      rs.updateCharacterStream(3, new StringReader("22"), 2);
      rs.updateRow();
      assertEquals("2 b 22;4 d 40;5 e 50;", table(c));

      String cursor = rs.getCursorName();
      rs.close();
      assertThrows(SQLException.class,
          () -> c.createStatement().executeUpdate("delete from u where current of " + cursor + "(0)"));

      // text for an interval column goes in as a literal
      c.createStatement().executeUpdate("create table w(id integer primary key, due interval day to second)");
      c.createStatement().executeUpdate("insert into w values(1, null)");
      ResultSet ws = s.executeQuery("select id, due from w");
      assertTrue(ws.next());
      ws.updateString(2, "1 02:00:00");
      ws.updateRow();
      ResultSet due = c.createStatement().executeQuery("select due from w");
      assertTrue(due.next());
      assertEquals("1 02:00:00", due.getString(1));

      ResultSet readOnly = c.createStatement().executeQuery("select id from u");
      readOnly.next();
      assertThrows(SQLException.class, () -> readOnly.updateInt(1, 9));
    }
  }
}
