/*
 * Builds a small schema of owner, pet with a foreign key to owner, and a procedure, then checks
 * what DatabaseMetaData reports about the driver, product, catalogs, schemas, tables, columns,
 * keys, procedures and types. Result sets are flattened to text by rows, so each check is a single
 * string comparison.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class DatabaseMetaDataTest {

  /**
   * Writes the named columns of each row separated by spaces, then turns the row's trailing space
   * into ';', e.g. "PET ID 1;". An empty result gives "" and a null value prints as "null". At
   * least one column is needed: with none, the first row would index before the start of the
   * builder.
   */
  private static String rows(ResultSet rs, String... columns) throws SQLException {
    StringBuilder s = new StringBuilder();
    while (rs.next()) {
      for (String column : columns)
        s.append(rs.getString(column)).append(' ');
      s.setCharAt(s.length() - 1, ';');
    }
    return s.toString();
  }

  @Test
  void describesTheDriverAndTheCatalog() throws Exception {
    String url = StandIn.database("METADATA") + ";user=ann";
    try (Connection c = DriverManager.getConnection(url)) {
      c.createStatement().executeUpdate("create table owner(id integer primary key, name varchar(20) not null)");
      c.createStatement().executeUpdate("create table pet(id integer primary key, owner_id integer "
          + "references owner(id), born date)");
      c.createStatement().executeUpdate("create procedure noop(out a integer) set a = 1");
      DatabaseMetaData md = c.getMetaData();

      assertEquals("2.4.7", md.getDriverVersion());
      assertEquals("StandIn", md.getDatabaseProductName());
      // getURL returns the URL exactly as given, user suffix included, while getUserName reports
      // the user upper-cased.
      assertEquals(url, md.getURL());
      assertEquals("ANN", md.getUserName());
      assertFalse(md.isReadOnly());
      assertEquals("\"", md.getIdentifierQuoteString());
      assertTrue(md.supportsTransactionIsolationLevel(FBJConnection.TRANSACTION_VERSIONED));
      assertFalse(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE));
      assertTrue(md.supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE));

      assertEquals("PUBLIC;", rows(md.getCatalogs(), "TABLE_CAT"));
      assertTrue(rows(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC;"));
      assertTrue(rows(md.getTableTypes(), "TABLE_TYPE").contains("TABLE;"));
      // P% matches PET but not OWNER, and filtering the same pattern by VIEW yields nothing.
      assertEquals("PUBLIC PET TABLE;", rows(md.getTables(null, "PUBLIC", "P%", new String[] {"TABLE"}),
          "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE"));
      assertEquals("", rows(md.getTables(null, "PUBLIC", "P%", new String[] {"VIEW"}), "TABLE_NAME"));

      ResultSet columns = md.getColumns(null, "PUBLIC", "PET", null);
      // Columns come in ordinal order, each with its java.sql.Types code and SQL type name.
      assertEquals("ID " + Types.INTEGER + " INTEGER 1;OWNER_ID " + Types.INTEGER + " INTEGER 2;BORN "
          + Types.DATE + " DATE 3;", rows(columns, "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "ORDINAL_POSITION"));
      // The NOT NULL column shows as NULLABLE 0 (columnNoNulls) and IS_NULLABLE NO.
      assertEquals("NAME 0 NO;", rows(md.getColumns(null, "PUBLIC", "OWNER", "NAME"),
          "COLUMN_NAME", "NULLABLE", "IS_NULLABLE"));

      assertEquals("PET ID 1;", rows(md.getPrimaryKeys(null, "PUBLIC", "PET"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ"));
      // The one foreign key yields the same row seen from either side: imported by PET and
      // exported by OWNER. OWNER imports nothing.
      String key = "OWNER ID PET OWNER_ID 1;";
      assertEquals(key, rows(md.getImportedKeys(null, "PUBLIC", "PET"),
          "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ"));
      assertEquals(key, rows(md.getExportedKeys(null, "PUBLIC", "OWNER"),
          "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ"));
      assertEquals("", rows(md.getImportedKeys(null, "PUBLIC", "OWNER"), "FKTABLE_NAME"));
      // A procedure with only an OUT parameter still reports procedureNoResult.
      assertEquals("NOOP " + DatabaseMetaData.procedureNoResult + ";",
          rows(md.getProcedures(null, "PUBLIC", "NO%"), "PROCEDURE_NAME", "PROCEDURE_TYPE"));

      // contains is used because the type list holds more rows; multi-word names such as CHARACTER
      // VARYING stay whole, since rows separates columns, not words.
      String types = rows(md.getTypeInfo(), "TYPE_NAME", "DATA_TYPE");
      assertTrue(types.contains("INTEGER " + Types.INTEGER + ";"), types);
      assertTrue(types.contains("CHARACTER VARYING " + Types.VARCHAR + ";"), types);
    }
  }
}
