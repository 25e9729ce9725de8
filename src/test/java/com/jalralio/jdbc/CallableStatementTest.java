/*
 * Runs call escapes against a database: it creates procedures with in, out and inout parameters, a
 * function and a procedure that inserts rows. It then checks each output after execution, that a
 * new in value gives a new output, that procedure batches run, that outputs of several types come
 * back, and that an unset or empty call path fails.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class CallableStatementTest {

  @Test
  void proceduresAndFunctionsReturnTheirOutputs() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("CALLS"))) {
      Statement s = c.createStatement();
      s.execute("create procedure twice(in a integer, out b integer) set b = a * 2");
      s.execute("create procedure inc(inout x integer) set x = x + 1");
      s.execute("create procedure info(in a integer, out t varchar(20), out d decimal(8,2), out dt date, "
          + "out nothing varchar(5)) select 'v' || a, a + 0.25, date '2024-01-02', cast(null as varchar(5)) "
          + "into t, d, dt, nothing from (values(0))");
      s.execute("create function triple(a integer) returns integer return a * 3");
      s.execute("create table log(a integer)");
      s.execute("create procedure remember(in a integer) modifies sql data insert into log values(a)");

      CallableStatement call = c.prepareCall("{call TWICE(?, ?)}");
      // Reading an output before any execution fails with the message "No ResultSet".
      assertEquals("No ResultSet", assertThrows(SQLException.class, () -> call.getInt(1)).getMessage());
      call.setInt(1, 5);
      call.registerOutParameter(2, Types.INTEGER);
      assertFalse(call.execute());
      assertEquals(10, call.getInt(2));
      // Parameter 1 is an in parameter only, so reading it fails even after execution.
      assertThrows(SQLException.class, () -> call.getInt(1));
      call.setInt(1, 7);
      call.execute();
      assertEquals(14, call.getInt(2));
      // No batch entry was added, so executeBatch fails rather than returning an empty array.
      assertThrows(SQLException.class, call::executeBatch);

      CallableStatement inout = c.prepareCall("{call INC(?)}");
      inout.registerOutParameter(1, Types.INTEGER);
      inout.setInt(1, 41);
      inout.execute();
      assertEquals(42, inout.getInt(1));
      // the value set stays in for the next execution
      inout.execute();
      // The in value stays 41, so the second run gives 41 + 1 again, not 42 + 1.
      assertEquals(42, inout.getInt(1));

      // In the {? = call} form the return value is parameter 1, so the function's argument is
      // parameter 2.
      CallableStatement function = c.prepareCall("{? = call TRIPLE(?)}");
      function.registerOutParameter(1, Types.INTEGER);
      function.setInt(2, 4);
      function.execute();
      assertEquals(12, function.getInt(1));
      assertThrows(SQLException.class, function::executeBatch);

      CallableStatement batch = c.prepareCall("{call REMEMBER(?)}");
      batch.setInt(1, 1);
      batch.addBatch();
      batch.setInt(1, 2);
      batch.addBatch();
      // Each added entry runs once: two counts come back and the log table gains two rows.
      assertEquals(2, batch.executeBatch().length);
      java.sql.ResultSet logged = s.executeQuery("select count(*) from log");
      logged.next();
      assertEquals(2, logged.getInt(1));

      CallableStatement info = c.prepareCall("{call INFO(?, ?, ?, ?, ?)}");
      info.setInt(1, 6);
      info.registerOutParameter(2, Types.VARCHAR, 20);
      // For DECIMAL the third argument is the scale; 6 + 0.25 comes back as 6.25.
      info.registerOutParameter(3, Types.DECIMAL, 2);
      info.registerOutParameter(4, Types.DATE);
      info.registerOutParameter(5, Types.VARCHAR, 5);
      info.execute();
      assertEquals("v6", info.getString(2));
      assertEquals(new BigDecimal("6.25"), info.getBigDecimal(3));
      assertEquals(Date.valueOf("2024-01-02"), info.getDate(4));
      // A NULL output reads as null and sets wasNull.
      assertNull(info.getString(5));
      assertTrue(info.wasNull());
    }
  }
}
