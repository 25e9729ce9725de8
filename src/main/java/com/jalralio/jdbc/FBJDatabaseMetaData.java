/*
 * Answers JDBC metadata calls either with fixed values, with facts read from the wrapped
 * connection, or by building SQL over INFORMATION_SCHEMA views and running it on that connection.
 * Every catalog method funnels through query, which binds the caller's names and patterns as LIKE
 * parameters on a scroll-insensitive, read-only prepared statement. The static TYPES table feeds
 * two places: the CASE expression that getColumns uses to turn type names into java.sql.Types
 * codes, and the inline VALUES table that getTypeInfo returns. Imported and exported keys share
 * one join, KEYS, and its rule mapping, RULE. They differ only in which side's table is filtered
 * and in the sort order.
 */
package com.jalralio.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;

/**
 * What the driver and its server offer, and the catalog of the database, read from its
 * INFORMATION_SCHEMA. The caller's names and patterns travel as statement parameters; a null one
 * matches everything.
 */
public class FBJDatabaseMetaData implements DatabaseMetaData {

  /**
   * The datatypes of the server, indexed by their code: name, java.sql.Types value, precision,
   * literal prefix and suffix.
   */
  private static final Object[][] TYPES = {
    {"BOOLEAN", Types.BOOLEAN, 1, null, null},
    {"INTEGER", Types.INTEGER, 10, null, null},
    {"SMALLINT", Types.SMALLINT, 5, null, null},
    {"FLOAT", Types.FLOAT, 15, null, null},
    {"REAL", Types.REAL, 7, null, null},
    {"DOUBLE PRECISION", Types.DOUBLE, 15, null, null},
    {"NUMERIC", Types.NUMERIC, 38, null, null},
    {"DECIMAL", Types.DECIMAL, 38, null, null},
    {"CHARACTER", Types.CHAR, 2147483647, "'", "'"},
    {"CHARACTER VARYING", Types.VARCHAR, 2147483647, "'", "'"},
    {"BIT", Types.BINARY, 2147483647, "B'", "'"},
    {"BIT VARYING", Types.VARBINARY, 2147483647, "B'", "'"},
    {"DATE", Types.DATE, 10, "DATE '", "'"},
    {"TIME", Types.TIME, 8, "TIME '", "'"},
    {"TIME WITH TIME ZONE", Types.TIME_WITH_TIMEZONE, 14, "TIME '", "'"},
    {"TIMESTAMP", Types.TIMESTAMP, 29, "TIMESTAMP '", "'"},
    {"TIMESTAMP WITH TIME ZONE", Types.TIMESTAMP_WITH_TIMEZONE, 35, "TIMESTAMP '", "'"},
    {"INTERVAL YEAR TO MONTH", Types.OTHER, 9, "INTERVAL '", "' YEAR TO MONTH"},
    {"INTERVAL DAY TO SECOND", Types.OTHER, 9, "INTERVAL '", "' DAY TO SECOND"},
    {"CLOB", Types.CLOB, 2147483647, null, null},
    {"BLOB", Types.BLOB, 2147483647, null, null},
    {"TINYINT", Types.TINYINT, 3, null, null},
    {"LONGINT", Types.BIGINT, 19, null, null},
  };

  /**
   * The connection that every catalog query runs on and every user or server fact is read from.
   * getConnection hands this same object back, and nothing in this class closes it.
   */
  private FBJConnection connection;

  protected FBJDatabaseMetaData(FBJConnection connection) {
    this.connection = connection;
  }

  /**
   * Runs a catalog query with its parameters, a null one standing for "%".
   */
  private ResultSet query(String sql, String... params) throws SQLException {
    // A fresh statement is made per call with a scroll-insensitive, read-only result, so callers
    // can move freely through the rows. It is left open because the returned result set still
    // depends on it.
    FBJPreparedStatement ps = new FBJPreparedStatement(connection, sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
    // JDBC parameter indexes start at 1, so params[i] binds the (i+1)th question mark. For
    // example, getSchemas(null, "APP%") binds "%" to the first and "APP%" to the second. Under SQL
    // LIKE rules, "%" still does not match a column that is itself NULL.
    for (int i = 0; i < params.length; ++i)
      ps.setString(i + 1, params[i] == null ? "%" : params[i]);
    return ps.executeQuery();
  }

  /**
   * The java.sql.Types value of an INFORMATION_SCHEMA data type, as SQL.
   */
  private static String dataTypeCase(String column) {
    // Builds one CASE over the given column, for example starting "CASE DATA_TYPE WHEN 'BOOLEAN'
    // THEN 16 WHEN 'INTEGER' THEN 4". The names in TYPES are concatenated unescaped, which holds
    // only while none contains a quote.
    StringBuffer s = new StringBuffer("CASE " + column);
    // One WHEN per TYPES row in table order. All names there are distinct, so the order does not
    // change which branch matches.
    for (int i = 0; i < TYPES.length; ++i)
      s.append(" WHEN '").append(TYPES[i][0]).append("' THEN ").append(TYPES[i][1]);
    // These extra spellings, absent from TYPES, map to the same codes as its CLOB, BLOB and
    // LONGINT rows.
    s.append(" WHEN 'CHARACTER LARGE OBJECT' THEN ").append(Types.CLOB);
    s.append(" WHEN 'BINARY LARGE OBJECT' THEN ").append(Types.BLOB);
    s.append(" WHEN 'BIGINT' THEN ").append(Types.BIGINT);
    // Any other name becomes Types.OTHER. This includes a bare 'INTERVAL', since TYPES only lists
    // the full interval names.
    return s.append(" ELSE ").append(Types.OTHER).append(" END").toString();
  }

  /**
   * Renames 'BASE TABLE' to 'TABLE' and passes every other type through. The same expression is
   * used in getTableTypes, in the getTables select list and in its IN filter, so the names a
   * caller reads back are the names it can pass in.
   */
  private static final String TABLE_TYPE = "CASE TABLE_TYPE WHEN 'BASE TABLE' THEN 'TABLE' ELSE TABLE_TYPE END";

  /**
   * Tail of a CASE that turns a referential action into the DatabaseMetaData constants, for
   * example " WHEN 'CASCADE' THEN 0". Anything not listed, including 'NO ACTION', falls to
   * importedKeyNoAction. KEYS prefixes it with "CASE R.UPDATE_RULE" and "CASE R.DELETE_RULE".
   */
  private static final String RULE = " WHEN 'CASCADE' THEN " + importedKeyCascade + " WHEN 'SET NULL' THEN "
      + importedKeySetNull + " WHEN 'SET DEFAULT' THEN " + importedKeySetDefault + " WHEN 'RESTRICT' THEN "
      + importedKeyRestrict + " ELSE " + importedKeyNoAction + " END";

  /**
   * Joins each referential constraint to its own key columns (FK) and to the columns of the key it
   * references (PK). Pairing PK.ORDINAL_POSITION with FK.POSITION_IN_UNIQUE_CONSTRAINT makes a
   * two-column key yield two rows, each column with its partner, instead of four. DEFERRABILITY is
   * fixed at importedKeyNotDeferrable. The string ends with a space and has no WHERE, so callers
   * append their own filter and ORDER BY.
   */
  private static final String KEYS = "SELECT PK.TABLE_CATALOG AS PKTABLE_CAT, PK.TABLE_SCHEMA AS PKTABLE_SCHEM, "
      + "PK.TABLE_NAME AS PKTABLE_NAME, PK.COLUMN_NAME AS PKCOLUMN_NAME, FK.TABLE_CATALOG AS FKTABLE_CAT, "
      + "FK.TABLE_SCHEMA AS FKTABLE_SCHEM, FK.TABLE_NAME AS FKTABLE_NAME, FK.COLUMN_NAME AS FKCOLUMN_NAME, "
      + "FK.ORDINAL_POSITION AS KEY_SEQ, CASE R.UPDATE_RULE" + RULE + " AS UPDATE_RULE, CASE R.DELETE_RULE" + RULE
      + " AS DELETE_RULE, R.CONSTRAINT_NAME AS FK_NAME, R.UNIQUE_CONSTRAINT_NAME AS PK_NAME, "
      + importedKeyNotDeferrable + " AS DEFERRABILITY FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R "
      + "JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE FK ON FK.CONSTRAINT_SCHEMA = R.CONSTRAINT_SCHEMA "
      + "AND FK.CONSTRAINT_NAME = R.CONSTRAINT_NAME JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE PK "
      + "ON PK.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA AND PK.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME "
      + "AND PK.ORDINAL_POSITION = FK.POSITION_IN_UNIQUE_CONSTRAINT ";

  // The catalog

  public ResultSet getCatalogs() throws SQLException {
    // Takes no parameters, so every catalog row is returned.
    return query("SELECT CATALOG_NAME AS TABLE_CAT FROM INFORMATION_SCHEMA.INFORMATION_SCHEMA_CATALOG_NAME");
  }

  public ResultSet getSchemas() throws SQLException {
    // Two nulls become two "%" patterns, so every schema of every catalog is listed.
    return getSchemas(null, null);
  }

  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // The catalog is matched with LIKE just as the pattern is, so any % or _ in a catalog name
    // acts as a wildcard.
    return query("SELECT SCHEMA_NAME AS TABLE_SCHEM, CATALOG_NAME AS TABLE_CATALOG FROM INFORMATION_SCHEMA.SCHEMATA "
        + "WHERE CATALOG_NAME LIKE ? AND SCHEMA_NAME LIKE ? ORDER BY TABLE_CATALOG, TABLE_SCHEM", catalog, schemaPattern);
  }

  public ResultSet getTableTypes() throws SQLException {
    // DISTINCT over the mapped type gives one row per type name, with 'BASE TABLE' already shown
    // as 'TABLE'.
    return query("SELECT DISTINCT " + TABLE_TYPE + " AS TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES ORDER BY TABLE_TYPE");
  }

  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
      throws SQLException {
    // The NULL columns cast to VARCHAR(1) fill the positions the JDBC layout expects but this
    // catalog has no source for. The cast gives each one a definite type.
    StringBuffer sql = new StringBuffer("SELECT TABLE_CATALOG AS TABLE_CAT, TABLE_SCHEMA AS TABLE_SCHEM, TABLE_NAME, "
        + TABLE_TYPE + " AS TABLE_TYPE, CAST(NULL AS VARCHAR(1)) AS REMARKS, CAST(NULL AS VARCHAR(1)) AS TYPE_CAT, "
        + "CAST(NULL AS VARCHAR(1)) AS TYPE_SCHEM, CAST(NULL AS VARCHAR(1)) AS TYPE_NAME, "
        + "CAST(NULL AS VARCHAR(1)) AS SELF_REFERENCING_COL_NAME, CAST(NULL AS VARCHAR(1)) AS REF_GENERATION "
        + "FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_CATALOG LIKE ? AND TABLE_SCHEMA LIKE ? AND TABLE_NAME LIKE ?");
    // Three fixed parameters plus one per requested type. For example, types {"TABLE", "VIEW"}
    // gives five parameters and the text " IN (?, ?)".
    String[] params = new String[3 + (types == null ? 0 : types.length)];
    params[0] = catalog;
    params[1] = schemaPattern;
    params[2] = tableNamePattern;
    // A null types array adds no filter, so tables of every type are returned.
    if (types != null) {
      sql.append(" AND " + TABLE_TYPE + " IN (");
      for (int i = 0; i < types.length; ++i) {
        sql.append(i == 0 ? "?" : ", ?");
        // Parameters are filled in step with the placeholders just appended, so index 3+i always
        // matches the (4+i)th question mark.
        params[3 + i] = types[i];
      }
      sql.append(')');
    }
    // The sort keys are the output aliases, so TABLE_TYPE sorts on the renamed value.
    sql.append(" ORDER BY TABLE_TYPE, TABLE_SCHEM, TABLE_NAME");
    return query(sql.toString(), params);
  }

  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
      throws SQLException {
    // DATA_TYPE comes from dataTypeCase, and TYPE_NAME joins an interval's qualifier to its name.
    // For example, 'INTERVAL' with INTERVAL_TYPE 'DAY TO SECOND' reads 'INTERVAL DAY TO SECOND',
    // which is a TYPES name. COLUMN_SIZE takes the first non-null of character length, numeric
    // precision and datetime precision. NULLABLE is columnNullable only for 'YES' and
    // columnNoNulls otherwise, so it is never columnNullableUnknown.
    return query("SELECT TABLE_CATALOG AS TABLE_CAT, TABLE_SCHEMA AS TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, "
        + dataTypeCase("DATA_TYPE") + " AS DATA_TYPE, CASE WHEN DATA_TYPE = 'INTERVAL' THEN 'INTERVAL ' || INTERVAL_TYPE "
        + "ELSE DATA_TYPE END AS TYPE_NAME, COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, DATETIME_PRECISION) "
        + "AS COLUMN_SIZE, CAST(NULL AS INTEGER) AS BUFFER_LENGTH, NUMERIC_SCALE AS DECIMAL_DIGITS, "
        + "NUMERIC_PRECISION_RADIX AS NUM_PREC_RADIX, CASE IS_NULLABLE WHEN 'YES' THEN " + columnNullable + " ELSE "
        + columnNoNulls + " END AS NULLABLE, CAST(NULL AS VARCHAR(1)) AS REMARKS, COLUMN_DEFAULT AS COLUMN_DEF, "
        + "CAST(NULL AS INTEGER) AS SQL_DATA_TYPE, CAST(NULL AS INTEGER) AS SQL_DATETIME_SUB, "
        + "CHARACTER_OCTET_LENGTH AS CHAR_OCTET_LENGTH, ORDINAL_POSITION, IS_NULLABLE, "
        + "CAST(NULL AS VARCHAR(1)) AS SCOPE_CATALOG, CAST(NULL AS VARCHAR(1)) AS SCOPE_SCHEMA, "
        + "CAST(NULL AS VARCHAR(1)) AS SCOPE_TABLE, CAST(NULL AS SMALLINT) AS SOURCE_DATA_TYPE, "
        + "IS_IDENTITY AS IS_AUTOINCREMENT, IS_GENERATED AS IS_GENERATEDCOLUMN FROM INFORMATION_SCHEMA.COLUMNS "
        + "WHERE TABLE_CATALOG LIKE ? AND TABLE_SCHEMA LIKE ? AND TABLE_NAME LIKE ? AND COLUMN_NAME LIKE ? "
        + "ORDER BY TABLE_SCHEM, TABLE_NAME, ORDINAL_POSITION", catalog, schemaPattern, tableNamePattern, columnNamePattern);
  }

  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    // Keeps only PRIMARY KEY constraints, joined to their columns. The table argument is matched
    // with LIKE, so null returns the keys of every table, and rows are sorted by column name.
    return query("SELECT K.TABLE_CATALOG AS TABLE_CAT, K.TABLE_SCHEMA AS TABLE_SCHEM, K.TABLE_NAME, K.COLUMN_NAME, "
        + "K.ORDINAL_POSITION AS KEY_SEQ, K.CONSTRAINT_NAME AS PK_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS T "
        + "JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON T.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA "
        + "AND T.CONSTRAINT_NAME = K.CONSTRAINT_NAME WHERE T.CONSTRAINT_TYPE = 'PRIMARY KEY' "
        + "AND K.TABLE_CATALOG LIKE ? AND K.TABLE_SCHEMA LIKE ? AND K.TABLE_NAME LIKE ? ORDER BY COLUMN_NAME",
        catalog, schema, table);
  }

  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    // Filtering the FK side returns the keys that point out of the given table. Rows are ordered
    // by the referenced table, then by position in the key.
    return query(KEYS + "WHERE FK.TABLE_CATALOG LIKE ? AND FK.TABLE_SCHEMA LIKE ? AND FK.TABLE_NAME LIKE ? "
        + "ORDER BY PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, KEY_SEQ", catalog, schema, table);
  }

  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    // Filtering the PK side returns the foreign keys in other tables that reference the given
    // table. Rows are ordered by the referencing table.
    return query(KEYS + "WHERE PK.TABLE_CATALOG LIKE ? AND PK.TABLE_SCHEMA LIKE ? AND PK.TABLE_NAME LIKE ? "
        + "ORDER BY FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, KEY_SEQ", catalog, schema, table);
  }

  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
      throws SQLException {
    // Functions are reported as procedureReturnsResult and every other routine type as
    // procedureNoResult. SPECIFIC_NAME keeps overloaded names apart in the sort.
    return query("SELECT ROUTINE_CATALOG AS PROCEDURE_CAT, ROUTINE_SCHEMA AS PROCEDURE_SCHEM, "
        + "ROUTINE_NAME AS PROCEDURE_NAME, CAST(NULL AS INTEGER) AS RESERVED1, CAST(NULL AS INTEGER) AS RESERVED2, "
        + "CAST(NULL AS INTEGER) AS RESERVED3, CAST(NULL AS VARCHAR(1)) AS REMARKS, CASE ROUTINE_TYPE WHEN 'FUNCTION' "
        + "THEN " + procedureReturnsResult + " ELSE " + procedureNoResult + " END AS PROCEDURE_TYPE, SPECIFIC_NAME "
        + "FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_CATALOG LIKE ? AND ROUTINE_SCHEMA LIKE ? "
        + "AND ROUTINE_NAME LIKE ? ORDER BY PROCEDURE_SCHEM, PROCEDURE_NAME, SPECIFIC_NAME",
        catalog, schemaPattern, procedureNamePattern);
  }

  public ResultSet getTypeInfo() throws SQLException {
    // Writes TYPES out as an inline VALUES table, one row per entry. Each row's values must follow
    // the column names given after the loop.
    StringBuffer sql = new StringBuffer("SELECT * FROM (VALUES ");
    for (int i = 0; i < TYPES.length; ++i) {
      // The table stores the code boxed as an Integer, so it is unboxed once and reused for every
      // test below.
      int type = ((Integer) TYPES[i][1]).intValue();
      // Character types are marked case-sensitive. Numeric types get PRECISION,SCALE as create
      // parameters and a maximum scale of 38.
      boolean text = type == Types.CHAR || type == Types.VARCHAR || type == Types.CLOB;
      boolean numeric = type == Types.NUMERIC || type == Types.DECIMAL;
      // Worked row for DECIMAL: name, 3, 38, NULL, NULL, 'PRECISION,SCALE', 1, false, 3, false,
      // FALSE, FALSE, 'DECIMAL', 0, 38, NULL, NULL, 10. The bit-type test uses == on strings; it
      // holds because both operands are the same interned literal. BLOB and CLOB get typePredNone,
      // while every other type gets typeSearchable. NUM_PREC_RADIX is 10 for numeric types and for
      // types without a literal prefix, and NULL otherwise.
      sql.append(i == 0 ? "(" : ", (").append(literal(TYPES[i][0])).append(", ").append(type).append(", ")
         .append(TYPES[i][2]).append(", ").append(literal(TYPES[i][3])).append(", ").append(literal(TYPES[i][4]))
         .append(", ").append(literal(numeric ? "PRECISION,SCALE" : text || TYPES[i][3] == "B'" ? "LENGTH" : null))
         .append(", ").append(typeNullable).append(", ").append(text).append(", ")
         .append(type == Types.BLOB || type == Types.CLOB ? typePredNone : typeSearchable)
         .append(", ").append(!numeric && TYPES[i][3] != null).append(", FALSE, FALSE, ")
         .append(literal(TYPES[i][0])).append(", 0, ").append(numeric ? 38 : 0).append(", ")
         .append("CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), ").append(numeric || TYPES[i][3] == null ? "10" : "CAST(NULL AS INTEGER)")
         .append(')');
    }
    // The alias list fixes the column names and their order for every row. Adding a value above
    // without a name here, or the reverse, shifts every later column.
    sql.append(") AS T(TYPE_NAME, DATA_TYPE, PRECISION, LITERAL_PREFIX, LITERAL_SUFFIX, CREATE_PARAMS, NULLABLE, "
        + "CASE_SENSITIVE, SEARCHABLE, UNSIGNED_ATTRIBUTE, FIXED_PREC_SCALE, AUTO_INCREMENT, LOCAL_TYPE_NAME, "
        + "MINIMUM_SCALE, MAXIMUM_SCALE, SQL_DATA_TYPE, SQL_DATETIME_SUB, NUM_PREC_RADIX) ORDER BY DATA_TYPE");
    // The statement has no placeholders, so no parameters are passed.
    return query(sql.toString());
  }

  /**
   * Produces a typed VARCHAR(32) value so that a column has one type across all rows even where
   * some are NULL. Single quotes are doubled, so "B'" becomes CAST('B''' AS VARCHAR(32)). The
   * longest string given, "TIMESTAMP WITH TIME ZONE", is 24 characters.
   */
  private static String literal(Object s) {
    return "CAST(" + (s == null ? "NULL" : "'" + ((String) s).replace("'", "''") + "'") + " AS VARCHAR(32))";
  }

  // The driver and the server

  public Connection getConnection() throws SQLException {
    // Returns the connection this object was made with, not a new one.
    return connection;
  }

  public String getURL() throws SQLException {
    return connection.getURL();
  }

  public String getUserName() throws SQLException {
    return connection.getUserName();
  }

  public boolean isReadOnly() throws SQLException {
    return connection.isReadOnly();
  }

  /**
   * The first word of the version the server reported.
   */
  public String getDatabaseProductName() throws SQLException {
    // Splits on a single space and keeps the first piece, so "Name 1.2 build" gives "Name". A
    // version with no space is returned whole, and a null version gives null.
    String version = connection.getServerVersion();
    return version == null ? null : version.split(" ")[0];
  }

  public String getDatabaseProductVersion() throws SQLException {
    return connection.getServerVersion();
  }

  public String getDriverName() throws SQLException {
    // The fully qualified class name of the driver, not a display name.
    return FBJDriver.class.getName();
  }

  public String getDriverVersion() throws SQLException {
    // A new driver instance is made just to ask it for its version string.
    return new FBJDriver().getDriverVersion();
  }

  public int getDriverMajorVersion() {
    return FBJDriver.major_version;
  }

  public int getDriverMinorVersion() {
    return FBJDriver.minor_version;
  }

  /**
   * A double quote, as standard SQL uses for delimited identifiers.
   */
  public String getIdentifierQuoteString() throws SQLException {
    return "\"";
  }

  public String getCatalogSeparator() throws SQLException {
    return ".";
  }

  public String getCatalogTerm() throws SQLException {
    return "catalog";
  }

  public String getSchemaTerm() throws SQLException {
    return "schema";
  }

  public String getProcedureTerm() throws SQLException {
    return "procedure";
  }

  public boolean supportsTransactions() throws SQLException {
    return true;
  }

  public int getDefaultTransactionIsolation() throws SQLException {
    // Serializable is the level reported as the default.
    return Connection.TRANSACTION_SERIALIZABLE;
  }

  /**
   * The levels FBJConnection.setTransactionIsolation accepts.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    // Besides the four standard levels, the driver's own TRANSACTION_VERSIONED is accepted.
    // TRANSACTION_NONE is not.
    return level == Connection.TRANSACTION_READ_UNCOMMITTED || level == Connection.TRANSACTION_READ_COMMITTED
        || level == Connection.TRANSACTION_REPEATABLE_READ || level == Connection.TRANSACTION_SERIALIZABLE
        || level == FBJConnection.TRANSACTION_VERSIONED;
  }

  /**
   * The types and concurrencies FBJConnection.createStatement accepts.
   */
  public boolean supportsResultSetType(int type) throws SQLException {
    // All three standard result set types are accepted.
    return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE
        || type == ResultSet.TYPE_SCROLL_SENSITIVE;
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    // The concurrency counts only when the type is accepted, so an unknown type gives false with
    // either concurrency.
    return supportsResultSetType(type)
        && (concurrency == ResultSet.CONCUR_READ_ONLY || concurrency == ResultSet.CONCUR_UPDATABLE);
  }

  public boolean supportsBatchUpdates() throws SQLException {
    return true;
  }

  public boolean supportsStoredProcedures() throws SQLException {
    return true;
  }

  public boolean supportsMultipleResultSets() throws SQLException {
    return true;
  }

  public boolean supportsPositionedDelete() throws SQLException {
    return true;
  }

  public boolean allProceduresAreCallable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean allTablesAreSelectable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean nullsAreSortedHigh() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean nullsAreSortedLow() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean nullsAreSortedAtStart() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean nullsAreSortedAtEnd() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean usesLocalFiles() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean usesLocalFilePerTable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getSQLKeywords() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getNumericFunctions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getStringFunctions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getSystemFunctions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getTimeDateFunctions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getSearchStringEscape() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getExtraNameCharacters() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsColumnAliasing() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean nullPlusNonNullIsNull() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsConvert() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsConvert(int arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsTableCorrelationNames() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsExpressionsInOrderBy() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsOrderByUnrelated() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsGroupBy() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsGroupByUnrelated() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsLikeEscapeClause() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsMultipleTransactions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsNonNullableColumns() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCoreSQLGrammar() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsANSI92FullSQL() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsOuterJoins() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsFullOuterJoins() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsLimitedOuterJoins() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isCatalogAtStart() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsPositionedUpdate() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSelectForUpdate() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSubqueriesInExists() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSubqueriesInIns() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsUnion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsUnionAll() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxBinaryLiteralLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxCharLiteralLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxColumnNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxColumnsInGroupBy() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxColumnsInIndex() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxColumnsInOrderBy() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxColumnsInSelect() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxColumnsInTable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxConnections() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxCursorNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxIndexLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxSchemaNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxProcedureNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxCatalogNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxRowSize() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxStatementLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxStatements() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxTableNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxTablesInSelect() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getMaxUserNameLength() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getProcedureColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getColumnPrivileges(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getTablePrivileges(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getBestRowIdentifier(String arg0, String arg1, String arg2, int arg3, boolean arg4) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getVersionColumns(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getCrossReference(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getIndexInfo(String arg0, String arg1, String arg2, boolean arg3, boolean arg4) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean ownUpdatesAreVisible(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean ownDeletesAreVisible(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean ownInsertsAreVisible(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean othersUpdatesAreVisible(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean othersDeletesAreVisible(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean othersInsertsAreVisible(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean updatesAreDetected(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean deletesAreDetected(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean insertsAreDetected(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getUDTs(String arg0, String arg1, String arg2, int[] arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSavepoints() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsNamedParameters() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsMultipleOpenResults() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsGetGeneratedKeys() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getSuperTypes(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getSuperTables(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getAttributes(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsResultSetHoldability(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getResultSetHoldability() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getDatabaseMajorVersion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getDatabaseMinorVersion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getJDBCMajorVersion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getJDBCMinorVersion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getSQLStateType() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean locatorsUpdateCopy() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsStatementPooling() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public RowIdLifetime getRowIdLifetime() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getClientInfoProperties() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getFunctions(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getFunctionColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getPseudoColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean generatedKeyAlwaysReturned() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
