/*
 * Sends SQL text through the connection and tracks the results of the last run. run() resets
 * state, wraps an updatable SELECT or VALUES in a DECLARE ... CURSOR with a process-wide unique
 * name, and treats the first reply as a query when it has no errors and carries a fetch handle. A
 * query's metadata waits in resultMeta until getResultSet builds the result set, which
 * executeQuery forces at once; getMoreResults walks the further replies of a multi-statement text.
 * closeResultSet runs before each new execution, cancelling an unread fetch, dropping its cursor
 * and closing any open result set.
 */
package com.jalralio.jdbc;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

/**
 * An implementation of a JDBC Statement. A text may hold several statements, each giving one
 * result. An updatable query runs as a named cursor, through which its result set changes rows.
 */
public class FBJStatement implements Statement {

  protected FBJConnection connection;
  protected FBJMetaData metaData;
  /**
   * Rows a fetch asks for; setFetchSize maps 0 back to this same 10000.
   */
  protected int fetchSize = 10000;
  protected int fetchDirection = ResultSet.FETCH_FORWARD;
  protected int type;
  protected int concurrency;

  /**
   * Shared by all statements so cursor names stay distinct across the process; changed only under
   * the class lock.
   */
  private static int cursorCount;

  private FBJResultSet resultSet;
  private FBJMetaData resultMeta;        // a query result whose result set is not built yet
  /**
   * Name of the cursor declared for the pending result, or null when it runs as a plain query.
   */
  private String resultCursorName;
  /**
   * Position of the current result in getMetaDataArray; 0 is the first reply.
   */
  private int resultIndex;
  /**
   * -1 whenever the current result is a query or there are no more results.
   */
  private int updateCount = -1;
  private int maxRows;
  private Vector batch = new Vector();
  /**
   * Warnings gathered from every reply of the last run; each new run clears them.
   */
  private SQLWarning warnings;

  protected FBJStatement(FBJConnection connection, int type, int concurrency) {
    this.connection = connection;
    this.type = type;
    this.concurrency = concurrency;
  }

  /**
   * Sends the statement without asking for rows; the result set is built when it is asked for.
   */
  public boolean execute(String sql) throws SQLException {
    return run(sql, false);
  }

  /**
   * Sends the statement with the fetch size, so the server pushes the first batch of rows, which
   * is read into the result set at once.
   */
  public ResultSet executeQuery(String sql) throws SQLException {
    // push makes run build the result set before returning, so resultSet is set whenever run
    // reports a query.
    if (!run(sql, true))
      throw new SQLException("Statement did not return a ResultSet");
    return resultSet;
  }

  public int executeUpdate(String sql) throws SQLException {
    if (run(sql, false)) {
      // Closing first cancels the query's fetch and drops any cursor before the error is raised.
      closeResultSet();
      throw new SQLException("Statement returned a ResultSet");
    }
    return updateCount;
  }

  private boolean run(String sql, boolean push) throws SQLException {
    String cursorName = null;

    // Whatever the last run left must be closed before new text goes out, or its fetch and cursor
    // stay open.
    closeResultSet();
    warnings = null;
    updateCount = -1;
    resultIndex = 0;

    // An updatable query runs as a cursor, which the result set uses to reach its rows
    String head = sql.trim().toUpperCase();
    if (concurrency == ResultSet.CONCUR_UPDATABLE && (head.startsWith("SELECT") || head.startsWith("VALUES"))) {
      cursorName = "FBJ_CURSOR_" + nextCursorNumber();
      sql = "DECLARE " + cursorName + " CURSOR FOR " + sql;
    }

    // With push the first batch is capped by batchSize, so a small maxRows asks for only that many
    // rows.
    metaData = push ? connection.execute(sql, batchSize()) : connection.execute(sql);

    // The rows the server pushed for the first result are read before anything else is sent
    boolean isQuery = !metaData.hasErrors() && metaData.getFetchHandle() != null;
    // The query result is parked and its pushed rows read before the error checks below, so the
    // catch can still close it and cancel its fetch.
    if (isQuery) {
      resultMeta = metaData;
      resultCursorName = cursorName;
      if (push)
        getResultSet();
    }

    try {
      Vector results = metaData.getMetaDataArray();
      checkMetaData(metaData);
      // Entry 0 stands for the first result, already checked as metaData, so the loop starts at 1;
      // warnings from earlier replies stay in the chain when a later one throws.
      for (int i = 1; results != null && i < results.size(); ++i)
        checkMetaData((FBJMetaData) results.elementAt(i));
    } catch (SQLException e) {
      closeResultSet();
      throw e;
    }
    // For any statement that is not a query, the reply's row count becomes the update count.
    if (!isQuery)
      updateCount = metaData.getRowCount();
    return isQuery;
  }

  /**
   * The rows a batch asks for: the fetch size, or max rows when that is smaller.
   */
  private int batchSize() {
    // maxRows 0 means no limit: with fetchSize 10000, maxRows 50 gives 50, and maxRows 0 or 20000
    // gives 10000.
    return (maxRows != 0 && maxRows < fetchSize) ? maxRows : fetchSize;
  }

  private static synchronized int nextCursorNumber() {
    return ++cursorCount;
  }

  public void addBatch(String sql) throws SQLException {
    batch.addElement(sql);
  }

  public void clearBatch() throws SQLException {
    batch.removeAllElements();
  }

  public int[] executeBatch() throws SQLException {
    int[] counts = new int[batch.size()];

    try {
      for (int i = 0; i < counts.length; ++i) {
        try {
          // A query in the batch fails inside executeUpdate and ends the batch at that entry.
          counts[i] = executeUpdate((String) batch.elementAt(i));
        } catch (SQLException e) {
          // Only counts of entries before the failure are reported: a failure at entry 2 carries
          // the counts of entries 0 and 1.
          int[] done = new int[i];
          System.arraycopy(counts, 0, done, 0, i);
          throw new BatchUpdateException(e.getMessage(), e.getSQLState(), e.getErrorCode(), done);
        }
      }
    } finally {
      // The batch is emptied whether every entry ran or one failed.
      batch.removeAllElements();
    }
    return counts;
  }

  public ResultSet getResultSet() throws SQLException {
    if (resultSet == null && resultMeta != null) {
      // the result set takes its batch size from fetchSize
      int size = fetchSize;
      // FBJResultSet reads its batch size from fetchSize, so the capped value is swapped in for
      // construction and restored in finally even if construction throws.
      fetchSize = batchSize();
      try {
        resultSet = new FBJResultSet(this, resultMeta, maxRows, resultCursorName);
      } finally {
        fetchSize = size;
        // Cleared even on failure, so a later call does not try to build the same result again.
        resultMeta = null;
      }
    }
    return resultSet;
  }

  public int getUpdateCount() throws SQLException {
    return updateCount;
  }

  /**
   * Moves to the next result of a text that held several statements.
   */
  public boolean getMoreResults() throws SQLException {
    // Closing the current result first cancels an unread query's fetch, so at most one result is
    // live at a time.
    closeResultSet();
    updateCount = -1;

    Vector results = metaData == null ? null : metaData.getMetaDataArray();
    // resultIndex starts at 0, so the first call moves to entry 1; once past the end every call
    // returns false with update count -1.
    if (results == null || ++resultIndex >= results.size())
      return false;

    FBJMetaData next = (FBJMetaData) results.elementAt(resultIndex);
    if (next.getFetchHandle() != null) {
      resultMeta = next;
      // Results after the first run without a declared cursor.
      resultCursorName = null;
      return true;
    }
    // An update result sets its count and still returns false; the end of results shows as
    // getUpdateCount() == -1.
    updateCount = next.getRowCount();
    return false;
  }

  public boolean getMoreResults(int current) throws SQLException {
    return getMoreResults();
  }

  private void closeResultSet() throws SQLException {
    // A parked result that was never built into a result set has its fetch cancelled and, when it
    // ran as a cursor, the cursor dropped.
    if (resultMeta != null) {
      connection.cancelFetch(resultMeta.getFetchHandle());
      if (resultCursorName != null)
        connection.execute("DROP " + resultCursorName + ';');
      resultMeta = null;
    }
    if (resultSet != null) {
      resultSet.close();
      resultSet = null;
    }
  }

  public void close() throws SQLException {
    closeResultSet();
    batch.removeAllElements();
    metaData = null;
    warnings = null;
  }

  public int getMaxRows() throws SQLException {
    return maxRows;
  }

  public void setMaxRows(int max) throws SQLException {
    if (max < 0)
      throw new SQLException("Illegal max rows: " + max);
    // 0 means no limit on rows.
    maxRows = max;
  }

  public int getFetchSize() throws SQLException {
    return fetchSize;
  }

  /**
   * A size of 0 selects 10000 rows.
   */
  public void setFetchSize(int size) throws SQLException {
    if (size < 0)
      throw new SQLException("Illegal fetch size: " + size);
    fetchSize = (size == 0) ? 10000 : size;
  }

  public int getFetchDirection() throws SQLException {
    return fetchDirection;
  }

  public void setFetchDirection(int direction) throws SQLException {
    if (direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_REVERSE
        && direction != ResultSet.FETCH_UNKNOWN)
      throw new SQLException("Illegal fetch direction");
    fetchDirection = direction;
  }

  public int getResultSetType() throws SQLException {
    return type;
  }

  public int getResultSetConcurrency() throws SQLException {
    return concurrency;
  }

  public Connection getConnection() throws SQLException {
    return connection;
  }

  public SQLWarning getWarnings() throws SQLException {
    return warnings;
  }

  public void clearWarnings() throws SQLException {
    warnings = null;
  }

  /**
   * Keeps the warnings of a reply and throws its errors.
   */
  private void checkMetaData(FBJMetaData meta) throws SQLException {
    // Only a reply flagged with warnings is examined; its error metadata yields both the warnings
    // to keep and any errors to throw.
    if (meta.hasWarnings()) {
      FBJErrorMetaData errorData = connection.getErrorMetaData(meta);
      SQLWarning warning = errorData.getWarnings();

      if (warning != null) {
        // setNextWarning appends at the end of the chain, so warnings keep the order of the
        // replies.
        if (warnings == null)
          warnings = warning;
        else
          warnings.setNextWarning(warning);
      }
      // Warnings are stored before errors are thrown, so getWarnings still returns them after the
      // exception.
      if (errorData.errorCount() > 0)
        throw errorData.getExceptionChain();
    }
  }

  public int getMaxFieldSize() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setMaxFieldSize(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setEscapeProcessing(boolean arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getQueryTimeout() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setQueryTimeout(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void cancel() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setCursorName(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.ResultSet getGeneratedKeys() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int executeUpdate(String arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int executeUpdate(String arg0, int[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int executeUpdate(String arg0, String[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean execute(String arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean execute(String arg0, int[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean execute(String arg0, String[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getResultSetHoldability() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isClosed() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setPoolable(boolean arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isPoolable() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void closeOnCompletion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isCloseOnCompletion() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
