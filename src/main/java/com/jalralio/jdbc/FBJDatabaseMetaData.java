package com.jalralio.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * What the driver and its server offer, and the catalog of the database.
 */
public class FBJDatabaseMetaData implements DatabaseMetaData {

  private FBJConnection connection;

  protected FBJDatabaseMetaData(FBJConnection connection) {
    this.connection = connection;
  }

  public Connection getConnection() throws SQLException {
    return connection;
  }

  public boolean allProceduresAreCallable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean allTablesAreSelectable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getURL() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getUserName() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isReadOnly() throws SQLException {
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

  public String getDatabaseProductName() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getDatabaseProductVersion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getDriverName() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getDriverVersion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getDriverMajorVersion() {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  public int getDriverMinorVersion() {
    throw new UnsupportedOperationException("Not implemented yet");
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

  public String getIdentifierQuoteString() throws SQLException {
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

  public boolean supportsMultipleResultSets() throws SQLException {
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

  public String getSchemaTerm() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getProcedureTerm() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getCatalogTerm() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isCatalogAtStart() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getCatalogSeparator() throws SQLException {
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

  public boolean supportsPositionedDelete() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsPositionedUpdate() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsSelectForUpdate() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsStoredProcedures() throws SQLException {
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

  public int getDefaultTransactionIsolation() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsTransactions() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsTransactionIsolationLevel(int arg0) throws SQLException {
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

  public java.sql.ResultSet getProcedures(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getProcedureColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getTables(String arg0, String arg1, String arg2, String[] arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getSchemas() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getCatalogs() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getTableTypes() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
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

  public java.sql.ResultSet getPrimaryKeys(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getImportedKeys(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getExportedKeys(String arg0, String arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getCrossReference(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getTypeInfo() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getIndexInfo(String arg0, String arg1, String arg2, boolean arg3, boolean arg4) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsResultSetType(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean supportsResultSetConcurrency(int arg0, int arg1) throws SQLException {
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

  public boolean supportsBatchUpdates() throws SQLException {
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

  public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getSchemas(String arg0, String arg1) throws SQLException {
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
