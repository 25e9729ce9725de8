package com.jalralio.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class FBJConnection implements Connection {

  private String databaseName;
  private String hostName;
  private String identification;
  private String catalog;
  private String lockingDiscipline = "pessimistic";
  private String accessMode = "read write";
  private String isolationLevel = "serializable";
  private String serverVersion;
  private FBJErrorMetaData errorMetaData;
  private FBJMetaData metaData;
  private int port;
  private FBJSocket socket;
  private FBJURL url;
  private SQLWarning warnings;
  private TimeZone sessionTimeZone;
  private boolean autoCommit = true;
  private char[] defaultFetchHeader = { 'D', '0', '0', '0', '0', '0', '1', '0', '0', '0', '0'};

  public static final int FBUnknownStatus = -1;
  public static final int FBStopped = 0;
  public static final int FBStarting = 1;
  public static final int FBRunning = 2;
  public static final int FBStopping = 3;

  // FrontBase locking disciplines
  public static final int PESSIMISTIC = 0x1;
  public static final int DEFERRED    = 0x2;
  public static final int OPTIMISTIC  = 0x4;

  // FrontBase specific isolation level
  public static final int TRANSACTION_VERSIONED  = 0x10;

  /**
    * Instantiate a connection to a FBJDataServer and initialize the 
    * transaction state.
    *
    * @param url FBJURL containing a valid connection URL string and properties
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  protected FBJConnection(FBJURL url) throws SQLException {
    this.url = url;

    createConnection();

    isolationLevel = url.getProperty("isolation", isolationLevel);
    lockingDiscipline = url.getProperty("locking", lockingDiscipline);
    accessMode = url.getProperty("readOnly", accessMode);

    initTransaction();
  }

  private void createConnection() throws SQLException {
    String dbPassword;
    FBJExecHandler exec = null;

    hostName = null;
    socket = null;
    metaData = null;
    warnings = null;

    try {
      // The type property selects '1' local lookup through the exec handler, '2' a direct host and
      // port, or '3' a cluster list. Any failure is rethrown as an SQLException carrying only the
      // message.
      switch (url.getProperty("type").charAt(0)) {
        case '1':		// fblocal
            int dbStatus;

            databaseName = url.getProperty("database");

            try {
              exec = new FBJExecHandler((hostName = url.getProperty("host")));
            } catch (UnknownHostException uhe) {
              throw new SQLException("No such host: " + hostName);
            }

            dbStatus = exec.statusForDatabaseNamed(databaseName);
            if (dbStatus != FBRunning) exec.close();
            // Any status other than FBRunning or FBUnknownStatus means not running.
            if (dbStatus == FBRunning)
              port = exec.portNumberForDatabaseNamed(databaseName);
            else if (dbStatus == FBUnknownStatus)
              throw new SQLException("Database - " + databaseName + " - is unknown");
            else
              throw new SQLException("Database - " + databaseName + " - is not running");

            break;

        case '2':		// fbnet
            hostName = url.getProperty("host");
            port = Integer.parseInt(url.getProperty("port"));

            break;

        case '3':		// fbcluster
            // Entries are tried in order "database0@host0", "database1@host1", and so on. The
            // first running one is used, and a host whose handler cannot be created is skipped.
            for (int i = 0; i < Integer.parseInt(url.getProperty("cluster")); ++i) {
              databaseName = url.getProperty("database" + i);

              try {
                exec = new FBJExecHandler((hostName = url.getProperty("host" + i)));
              } catch (Exception e) {
                exec = null;
              }

              dbStatus = (exec == null) ? FBUnknownStatus : exec.statusForDatabaseNamed(databaseName);
              if (dbStatus == FBRunning)
                break;
              if (exec != null) exec.close();

              // Reached only on the last entry. It lists every entry in the error, such as
              // "Databases - a@h1, b@h2 - are not running".
              if ((dbStatus != FBRunning) && (i == (Integer.parseInt(url.getProperty("cluster")) - 1))) {
                StringBuffer dbs = new StringBuffer();
                int num = Integer.parseInt(url.getProperty("cluster"));

                for (int ii = 0; ii < num; ++ii) {
                  if (ii != 0)
                    dbs.append(", ");
                  dbs.append(url.getProperty("database" + ii));
                  dbs.append('@');
                  dbs.append(url.getProperty("host" + ii));
                }

                throw new SQLException("Database" + ((num == 1) ? "" : "s") + " - " + dbs.toString() + " - " + ((num == 1) ? "is" : "are") + " not running");
              }
            }

            port = exec.portNumberForDatabaseNamed(databaseName);
            break;
      }

      // create socket to database
      if (socket == null) {
        // The exec handler is only needed to find the port, so it is closed before the database
        // socket opens.
        if (exec != null) { exec.close(); exec = null; }

        socket = new FBJSocket(hostName, port);
        if (!socket.checkForSecureCommunication())
          throw new SQLException("Could not secure communication with server");
      }

      // supply database password
      dbPassword = url.getProperty("dbpasswd");
      // A value starting with '*' is sent unchanged as an already digested password. Anything
      // else, including null, is digested under the name "_SYSTEM".
      if (dbPassword == null || !dbPassword.startsWith("*"))
        dbPassword = FBJPasswordDigest.digest("_SYSTEM", dbPassword);

      // The database password reply must begin with the success class "00000" before a session may
      // be opened.
      if (!sendRequest('S' + dbPassword).startsWith("00000"))
        throw new SQLException("Incorrect database password");

      // open new session with Database
      createSession(url.getProperty("user"), url.getProperty("password"), url.getProperty("session", "JDBC"), url.getProperty("system", "AnyUser"));
    } catch (Exception e) {
      throw new SQLException(e.getMessage());
    }
  }

  private void createSession(String userName, String password, String sessionName, String systemName) throws Exception {
    if (socket == null)
      throw new Exception("Socket is not connected");

    // open new session with Database
    if (userName == null)
      userName = "";
    else
      userName = userName.toUpperCase();

    // Session request layout is "Z$session$USER$password$system", with the password digested
    // unless it starts with '*'.
    StringBuffer sql = new StringBuffer(30);
    sql.append('Z');
    sql.append('$');
    sql.append(sessionName);
    sql.append('$');
    sql.append(userName);
    sql.append('$');

    if (password != null && password.startsWith("*"))
      sql.append(password);
    else
      sql.append(FBJPasswordDigest.digest(userName, password));
    sql.append('$');
    sql.append(systemName);

    FBJMetaData meta = new FBJMetaData(sendRequest(sql.toString()));
    if (!meta.getErrorClass().equals("00000"))
      throw new FBJErrorMetaData(meta.getErrorCode()).getExceptionChain();
    serverVersion = meta.getVersion();

    // Set the session time zone when the server reports a version
    if (meta.getVersion() != null) {
      setSessionTimeZone(TimeZone.getDefault());
    }
  }

  public void setSessionTimeZone(TimeZone zone) throws SQLException {
    // The zone is stored before the server accepts it, so getSessionTimeZone returns it even if
    // the named form is rejected.
    sessionTimeZone = zone;

    String tzFail;

    try {
      if (zone == null) {
        tzFail = "Driver could not obtain valid time zone information.";
        throw new SQLException(tzFail);
      }

      StringBuffer sql = new StringBuffer(35);
      char[] intro = {'s','e','t',' ','t','i','m','e',' ','z','o','n','e',' ','\''};
      sql.append(intro);
      sql.append(zone.getID());
      sql.append('\'');
      sql.append(';');
      
      checkMetaData(execute(sql.toString()));
    } catch (SQLException se) {
      // fall back to a numeric offset
      if (zone == null) throw se;
      String tz = getTimezone(zone);
      execute("set time zone '" + tz + "'; commit;");
    }
  }

  public TimeZone getSessionTimeZone() throws SQLException {
    return sessionTimeZone;
  }

  /**
   * Builds a new socket and session, then reapplies only the transaction settings and a disabled
   * autocommit. Other session state set earlier on the old session is not reapplied here.
   */
  private void reconnect() throws SQLException {
    createConnection();
    initTransaction();
    // Only autocommit off is resent, because true is also the field's initial value.
    if (!autoCommit) setAutoCommit(autoCommit);
  }

  /**
   * A SET TRANSACTION is sent only when some setting differs from the server defaults held in the
   * field initializers.
   */
  private void initTransaction() throws SQLException {
    if ((isolationLevel != "serializable") || (accessMode != "read write") ||
            (lockingDiscipline != "pessimistic")) {
      StringBuffer sql = new StringBuffer(80);

      sql.append("set transaction isolation level ");
      sql.append(isolationLevel);
      sql.append(", locking ");
      sql.append(lockingDiscipline);
      sql.append(", ");
      sql.append(accessMode);

      checkMetaData(execute(sql.toString()));
    }
  }

  /**
    * Get the URL used to establish the connection.
    *
    * @return the connection URL
    */
  protected String getURL() {
    return url.getProperty("url");
  }

  /**
   * The server's version, as it reported it when the session opened.
   */
  protected String getServerVersion() {
    return serverVersion;
  }

  /**
   * The user of the session, upper-cased as the session was opened with it.
   */
  protected String getUserName() {
    String user = url.getProperty("user");
    return user == null ? "" : user.toUpperCase();
  }

  /*
    * Clears the warning chain for this connection.
    *
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void clearWarnings() throws SQLException {
    warnings = null;
  }

  /*
    * Closes the connection and releases its resources.
    *
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void close() throws SQLException {
    // The socket is closed first. isClosed reports closed exactly when socket is null.
    try {
      if (socket != null) {
        socket.close();
        socket = null;
      }
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
    if (metaData != null) {
      metaData.close();
      metaData = null;
    }
    if (url != null) {
      url.close();
      url = null;
    }
    warnings = null;
    hostName = null;
    databaseName = catalog = null;
    accessMode = isolationLevel = lockingDiscipline = null;
  }

  /**
    * Sets identification string to comment SQLs to identify connection 
    * at Execution Monitor
    *
    * @param identification String, free input string
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void setIdentification(String identification) throws SQLException {
    this.identification = identification;
  }

  /**
    * Commit the changes made to the database.
    *
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void commit() throws SQLException {
    checkMetaData(execute("commit;"));
  }

  /**
    * Create a statement, if the resultset is returned, it will be TYPE_FORWARD_ONLY
    * and CONCUR_READ_ONLY.
    *
    * @return a new Statement object
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public Statement createStatement() throws SQLException {
    return new FBJStatement(this, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  /**
    * Create a statement, it will be a ResultSet of the supplied type and
    * concurrency
    *
    * @param resultSetType 			the type of statement to create
    * @param resultSetConcurrency 	ResultSet Concurrency
    * @return a new Statement object
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    // Type and concurrency are checked here, before any statement object is built.
    if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
            && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE)
      throw new SQLException("Illegal value for resultSetType");
    if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
      throw new SQLException("Illegal value for resultSetConcurrency");

    return new FBJStatement(this, resultSetType, resultSetConcurrency);
  }

  /*
    * Get the the autocommit status of the connection
    *
    * @return the status of autocommit
    */
  public boolean getAutoCommit() {
    return autoCommit;
  }

  /**
    * Get the current catalog name.
    *
    * @return the catalog name
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public String getCatalog() throws SQLException {
    // The single value is read from the reply metadata, so the open fetch is cancelled without
    // reading rows.
    checkMetaData(execute("values(current_catalog);"));
    cancelFetch(metaData.getFetchHandle());

    return metaData.getCatalogName();
  }

  /**
    * Get information on the connection
    *
    * @return the DatabaseMetaData object
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public DatabaseMetaData getMetaData() throws SQLException {
    return new FBJDatabaseMetaData(this);
  }

  /**
    * Returns the transaction isolation level
    *
    * @return int level
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public int getTransactionIsolation() throws SQLException {
    // Any text not listed falls through to TRANSACTION_VERSIONED.
    if (isolationLevel == "read uncommitted")
      return TRANSACTION_READ_UNCOMMITTED;
    else
      if (isolationLevel == "read committed")
        return TRANSACTION_READ_COMMITTED;
    else
      if (isolationLevel == "repeatable read")
        return TRANSACTION_REPEATABLE_READ;
    else
      if (isolationLevel == "serializable")
        return TRANSACTION_SERIALIZABLE;
    else
      return TRANSACTION_VERSIONED;
  }

  /**
    * Returns the locking discipline
    *
    * @return int discipline
    */
  public int getLockingDiscipline() {
    // Any text other than pessimistic or deferred reports OPTIMISTIC.
    if (lockingDiscipline == "pessimistic")
      return PESSIMISTIC;
    else
      if (lockingDiscipline == "deferred")
        return DEFERRED;
    else
      return OPTIMISTIC;
  }

  /**
    * Type maps are not supported.
    *
    * @return always null
    */
  public Map getTypeMap() {
    return null;
  }

  /**
    * Get the first warning reported by calls on this Connection
    *
    * @return SQLWarning chain
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public SQLWarning getWarnings() throws SQLException {
    return warnings;
  }

  /**
    * Tells whether the connection has been closed.
    *
    * @return True if the connection is closed
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public boolean isClosed() throws SQLException {
    return socket == null;
  }

  public boolean isReadOnly() throws SQLException {
    return accessMode == "read only";
  }

  public String nativeSQL(String sql) throws SQLException {
    return sql;
  }

  /**
    * A SQL stored procedure call statement is handled by creating a CallableStatement
    * for it. CallableStatement provides methods for setting up its IN and OUT
    * parameters, and methods for executing it.
    *
    * @param sql description of parameter
    * @return a new CallableStatement object containing the SQL statement
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public CallableStatement prepareCall(String sql) throws SQLException {
    return new FBJCallableStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
            && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE)
      throw new SQLException("Illegal value for resultSetType");
    if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
      throw new SQLException("Illegal value for resultSetConcurrency");

    return new FBJCallableStatement(this, sql, resultSetType, resultSetConcurrency);
  }

  /**
    * A SQL statement with or without IN parameters can be pre-compiled and stored in a
    * PreparedStatement object. This object can then be used to 
    * efficiently execute this statement multiple times.
    *
    * Result sets created using the returned PreparedStatement will have
    * forward-only type and read-only concurrency, by default.
    *
    * @param sql a SQL statement that may contain one or more '?' IN
    * parameter placeholders
    * @return a new PreparedStatement object containing the pre-compiled statement.
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return new FBJPreparedStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
            && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE)
      throw new SQLException("Illegal value for resultSetType");
    if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
      throw new SQLException("Illegal value for resultSetConcurrency");

    return new FBJPreparedStatement(this, sql, resultSetType, resultSetConcurrency);
  }

  /**
    * The method rollback() drops all changes made since the 
    * previous commit/rollback and releases any database locks currently held
    * by the Connection.
    *
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void rollback() throws SQLException {
    checkMetaData(execute("rollback;"));
  }

  /**
    * If a connection is in autocommit mode, then all its SQL statements will be
    * executed and committed as individual transactions. Otherwise, its SQL statements are
    * grouped into transactions that are terminated either by a call to commit() or
    * a call to rollback().
    *
    * The default value is true.
    *
    * @param b true enables autocommit
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void setAutoCommit(boolean b) throws SQLException {
    // The field changes only after the server accepts the setting.
    if (b) checkMetaData(execute("set commit true;"));
    else checkMetaData(execute("set commit false;"));

    autoCommit = b;
  }

  /**
    * A sub-space of this Connection's database may be selected by setting a catalog name.
    *
    * @param catalog the name of a catalog (subspace in this Connection's database) to be used
    * @exception java.sql.SQLException Sets the message to the contents of the Exception and
    *		then rethrows it.
    */
  public void setCatalog(String catalog) throws SQLException {
    // The current catalog is fetched from the server only the first time and cached, then follows
    // each change. Names equal ignoring case send nothing.
    if (this.catalog == null) this.catalog = getCatalog();

    if (!this.catalog.equalsIgnoreCase(catalog))
      checkMetaData(execute("set catalog '" + String.valueOf(catalog).replace("'", "''") + "';"));
    this.catalog = catalog;
  }

  /**
   * Set locking discipline
   *
   * @param lockingDiscipline locking discipline
   * @exception java.sql.SQLException Sets the message to the contents of the Exception and
   * then rethrows it.
   */
  public void setLockingDiscipline(int lockingDiscipline) throws SQLException {
    switch (lockingDiscipline) {
      case PESSIMISTIC: 
        this.lockingDiscipline = "pessimistic";
        break;
      case DEFERRED: 
        this.lockingDiscipline = "deferred";
        break;
      case OPTIMISTIC: 
        this.lockingDiscipline = "optimistic";
        break;
      default:
        throw new SQLException("Unknown locking discipline: " + lockingDiscipline);
    }

    StringBuffer sql = new StringBuffer();

    sql.append("set transaction isolation level ");
    sql.append(isolationLevel);
    sql.append(", locking ");
    sql.append(this.lockingDiscipline);
    sql.append(", ");
    sql.append(accessMode);

    checkMetaData(execute(sql.toString()));
  }

  /**
   * You can put a connection in read-only mode as a hint to enable
   * database optimizations.
   *
   * Note: setReadOnly cannot be called while in the
   * middle of a transaction.
   *
   * @param readOnly value to signal readonly transactions
   * @exception java.sql.SQLException Sets the message to the contents of the Exception and
   * then rethrows it.
   */
  public void setReadOnly(boolean readOnly) throws SQLException {
    accessMode = readOnly ? "read only" : "read write";
      
    StringBuffer sql = new StringBuffer();

    sql.append("set transaction isolation level ");
    sql.append(isolationLevel);
    sql.append(", locking ");
    sql.append(lockingDiscipline);
    sql.append(", ");
    sql.append(accessMode);

    checkMetaData(execute(sql.toString()));
  }

  /**
   * You can call this method to try to change the transaction
   * isolation level using one of the TRANSACTION_* values.
   *
   * Note: setTransactionIsolation cannot be called while in the
   * middle of a transaction.
   *
   * @param level on of the TRANSACTION_* isolation values with
   * the exception of TRANSACTION_NONE
   * @exception java.sql.SQLException Sets the message to the contents of the Exception and
   * then rethrows it.
   */
  public void setTransactionIsolation(int level) throws SQLException {
    // Both READ_UNCOMMITTED and VERSIONED also switch the access mode to read only. Every value
    // other than the five listed throws before anything is sent.
    switch (level) {
      case TRANSACTION_READ_UNCOMMITTED: 
        isolationLevel = "repeatable read";
        accessMode = "read only";
        break;
      case TRANSACTION_READ_COMMITTED: 
        isolationLevel = "read committed";
        break;
      case TRANSACTION_REPEATABLE_READ: 
        isolationLevel = "repeatable read";
        break;
      case TRANSACTION_SERIALIZABLE: 
        isolationLevel = "serializable";
        break;
      case TRANSACTION_VERSIONED: 
        isolationLevel = "versioned";
        accessMode = "read only";
        break;
      default:
        throw new SQLException("Unknown isolation level: " + level);
    }

    StringBuffer sql = new StringBuffer();

    sql.append("set transaction isolation level ");
    sql.append(isolationLevel);
    sql.append(", locking ");
    sql.append(lockingDiscipline);
    sql.append(", ");
    sql.append(accessMode);

    checkMetaData(execute(sql.toString()));
  }

  /**
    * Not used
    */
  public void setTypeMap(Map map) { }

  /**
   * A reply starting with '~' holds several results, as "~2~first~second": the first token is the
   * count and each later token becomes one FBJMetaData. The first result becomes the current
   * metaData and carries the whole list. An empty reply fails at charAt(0).
   */
  private FBJMetaData reply2MetaData(String firstReply) {
    if (firstReply.charAt(0) == '~') {
      StringTokenizer st = new StringTokenizer(firstReply, "~");
      int numberToks = Integer.parseInt(st.nextToken());
      Vector metaV = new Vector(numberToks);

      while (st.hasMoreTokens())
        metaV.addElement(new FBJMetaData(st.nextToken()));
      metaData = (FBJMetaData)metaV.elementAt(0);
      metaData.setMetaDataArray(metaV);
    } else {
      metaData = new FBJMetaData(firstReply);
    }

    return metaData;
  }

  /**
   * Sends one request and reads its reply as a single step; being synchronized keeps two sendRequest
   * callers from interleaving on the socket. On any failure it reconnects once and resends the
   * same request on the new session; a second failure is thrown with that failure's message.
   */
  private synchronized String sendRequest(String sql) throws SQLException {
    String reply;
    int reconnected = 0;
    // debug output switch, never turned on
    int debug = 0;
    do {
      try {
        socket.writeStringWithProtocol(sql);
        if (debug != 0) {
          reply = socket.receiveStringWithProtocol();
          System.out.println("SQL: " + sql);
          System.out.println(reply);
          return reply;
        } else
          return socket.receiveStringWithProtocol();
      } catch (Exception e) {
        if (reconnected == 0) {
          reconnect();
          ++reconnected;
        } else
          throw new SQLException(e.getMessage());
      }
    } while (true);
  }

  /**
   * Same framing as execute, with "APREPARE " in place of 'A'. No identification comment is added.
   */
  protected FBJMetaData executePrepareSQL(String sql) throws SQLException {
    StringBuffer s = new StringBuffer(50);

    s.append("APREPARE ");
    s.append(sql);
    if (sql.charAt(sql.length() - 1) != ';')
      s.append(';');

    return reply2MetaData(sendRequest(s.toString()));
  }

  /**
   * Prefixes the statement with 'A' and appends ';' if missing. An empty string fails at charAt.
   */
  protected FBJMetaData execute(String sql) throws SQLException {
    StringBuffer s = new StringBuffer(50);

    s.append('A');

    // The identification is sent as an SQL comment on the next statement only, then cleared.
    if (identification != null) {
      s.append("-- ");
      s.append(identification);
      s.append("\n");
      identification = null;
    }

    s.append(sql);
    if (sql.charAt(sql.length() - 1) != ';')
      s.append(';');

    return reply2MetaData(sendRequest(s.toString()));
  }

  protected FBJMetaData execute(String sql, int fetchSize) throws SQLException {
    StringBuffer s = new StringBuffer(50);

    // The fetch header is 'D' plus the row count zero-padded to ten digits, 11 characters in all.
    // 10000 reuses the prebuilt "D0000010000"; 250 gives "D0000000" + "250" = "D0000000250".
    if(fetchSize == 10000) {
      s.append(defaultFetchHeader);
    } else {
      String front = "D0000000000";
      String insert = String.valueOf(fetchSize);

      s.append(front.substring(0, 11 - insert.length()) + insert);
    }

    if (identification != null) {
      s.append("-- ");
      s.append(identification);
      s.append("\n");
      identification = null;
    }

    s.append(sql);

    if (sql.charAt(sql.length() - 1) != ';')
      s.append(';');

    FBJMetaData meta = reply2MetaData(sendRequest(s.toString()));
    // Rows for this result come from the fetch variant that only reads from the socket, not from a
    // fetch handle.
    meta.setUseFetchHandle(false);
    return meta;
  }

  /**
   * Sends nothing and reads the next reply already on the socket. It pairs with execute(sql,
   * fetchSize). Row bytes are read only when both batch size and row count are non-zero; otherwise
   * raw data is cleared.
   */
  protected boolean fetch(FBJMetaData meta) throws SQLException {
    try {
      FBJMetaData meta2 = new FBJMetaData(socket.receiveStringWithProtocol());

      if (meta2.getBatchSize() != 0 && meta2.getRowCount() != 0) {
        meta.setRawData(socket.receiveBytes(meta2.getBatchSize()));
      } else
        meta.setRawData(null);

      return meta2.isFetchDone();
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

  /**
   * Requests up to count more rows as "B<handle>$<count>". Returns the server's fetch-done flag.
   */
  protected boolean fetch(FBJMetaData meta, int count) throws SQLException {
    try {
      socket.writeStringWithProtocol('B' + meta.getFetchHandle() +
                '$' + count);
      FBJMetaData meta2 = new FBJMetaData(socket.receiveStringWithProtocol());
      if(meta2.getBatchSize() != 0 && meta2.getRowCount() != 0) {
        meta.setRawData(socket.receiveBytes(meta2.getBatchSize()));
      } else
        meta.setRawData(null);

      return meta2.isFetchDone();
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

  /**
   * The server's reply to the cancel is read by sendRequest and discarded.
   */
  protected void cancelFetch(String handle) throws SQLException {
    // ignore return 
    sendRequest("C" + handle);
  }

  /**
   * Stops a running database -- NOTE: this message switch tears down the socket connection
   *
   * @return FBJMetaData the output from the server after stopping the database
   */
  public FBJMetaData stopDatabase() throws SQLException {
    FBJMetaData result = null;

    try {
      socket.writeStringWithProtocol("1");
      int length = socket.readInt();

      if (length != -1) {
        byte[] reply;

        socket.receiveBytes(reply = new byte[length]);
        result = new FBJMetaData(new String(reply, "UTF8"));
      }

      socket.close(); // on purpose!
    } catch (Exception e) {
      // A read failure with this prefix is expected once the server drops the socket, so it is
      // swallowed.
      if (!(e.getMessage().startsWith("Could not read from socket:")))
        throw new SQLException(e.getMessage());
    } finally {
      // Error code 355 is turned into a clearer message. A throw from finally replaces any
      // exception already in flight.
      if ((result != null) && (result.getErrorCode().equals("355")))
        throw new SQLException("Current user must be _SYSTEM");
    }

    return result;
  }

  /**
   * Header is 'H' plus the byte count padded to ten digits; 1234 bytes give "H0000001234". The
   * reply carries the handle under which the server stored the data.
   */
  public String writeBLOB(byte[] bytes) throws SQLException {
    String header = "H0000000000";
    String size;

    header = header.substring(0, 11 - (size = String.valueOf(bytes.length)).length()) + size;
    try {
      socket.writeStringWithProtocol(header);
      socket.writeBytes(bytes);
      FBJMetaData meta = new FBJMetaData(socket.receiveStringWithProtocol());
      if (meta.hasErrors())
        throw this.getErrorMetaData(meta).getExceptionChain();
      return meta.getBlobHandle();
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

public String writeBLOB(InputStream is, int length) throws SQLException {
  return writeFromInputStream(is, length, 'H');
}

  protected String writeBLOB(Reader r, int length) throws SQLException {
    return writeFromReader(r, length, 'H');
  }

  protected String writeCLOB(Reader r, int length) throws SQLException {
    return writeFromReader(r, length, 'I');
  }

  protected String writeCLOB(InputStream is, int length) throws SQLException {
    return writeFromInputStream(is, length, 'I');
  }

  public String writeCLOB(String s) throws SQLException {
    try {
      // The header counts UTF-8 bytes, not characters; "é" gives "I0000000002".
      String header = "I0000000000";
      byte[] chunk = s.getBytes("UTF8");
      String size;

      header = header.substring(0, 11 - (size = String.valueOf(chunk.length)).length()) + size;
      socket.writeStringWithProtocol(header);
      socket.writeBytes(chunk);
      FBJMetaData meta = new FBJMetaData(socket.receiveStringWithProtocol());
      if (meta.hasErrors())
        throw this.getErrorMetaData(meta).getExceptionChain();
      return meta.getBlobHandle();
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

  protected String writeCHARACTER(InputStream is, int length) throws SQLException {
    return writeFromInputStream(is, length, 'G');
  }

  protected String writeCHARACTER(Reader r, int length) throws SQLException {
    return writeFromReader(r, length, 'G');
  }

  /**
   * Reads the whole Reader into memory. length must equal the number of chars read, while the
   * header announces the UTF-8 byte count. The descriptor is 'G', 'H' or 'I' as chosen by the
   * callers.
   */
  protected String writeFromReader(Reader r, int length, char desc) throws SQLException {
    StringBuffer strBuf = new StringBuffer();
    int c;
    String temp;
    byte[] chunk;

    try {
      while ((c = r.read()) != -1)
        strBuf.append((char)c);
      if (strBuf.length() != length) 
        throw new SQLException("The specified length does not correspond with the " +
          "characters in the Reader: " + r);
      chunk = strBuf.toString().getBytes("UTF8");
      temp = String.valueOf(chunk.length);
      temp = desc + "0000000000".substring(0, 10 - temp.length()) + temp;
      socket.writeStringWithProtocol(temp);
      socket.writeBytes(chunk, chunk.length);
      FBJMetaData meta = new FBJMetaData(socket.receiveStringWithProtocol());
      if (meta.hasErrors())
        throw getErrorMetaData(meta).getExceptionChain();
      return meta.getBlobHandle();
    } catch (Exception e) {throw new SQLException(e.getMessage());}
  }

  /**
   * The header announces length before any data is read. A stream that ends early throws after the
   * header and part of the data have already been written.
   */
  protected String writeFromInputStream(InputStream is, int length, char desc) throws SQLException {
    FBJMetaData meta;
    String size;
    String header = desc + "0000000000";
    int length2 = length;

    header = header.substring(0, 11 - (size = String.valueOf(length2)).length()) + size;
    try {
      socket.writeStringWithProtocol(header);
      byte[] chunk = new byte[16384];
      // Copies in 16 KB chunks and never asks the stream for more than the bytes still owed.
      while (length > 0) {
        int lengthRead;
        if (length < chunk.length)
          lengthRead = is.read(chunk, 0, length);
        else
          lengthRead = is.read(chunk);
        if (lengthRead == -1)
          throw new SQLException("Could not read " + length2 + " bytes from " + is);
        socket.writeBytes(chunk, lengthRead);
        length -= lengthRead;
      }
      meta = new FBJMetaData(socket.receiveStringWithProtocol());
      if (meta.hasErrors())
        throw getErrorMetaData(meta).getExceptionChain();
      return meta.getBlobHandle();
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

  /**
   * The whole value arrives in one array sized by the reply's batch size. readCLOB uses the same
   * "J" request and decodes the bytes as UTF-8.
   */
  protected byte[] readBlob(String handle) throws SQLException {
    try {
      socket.writeStringWithProtocol("J" + handle);
      FBJMetaData meta = new FBJMetaData(socket.receiveStringWithProtocol());
      if (meta.hasErrors())
        throw getErrorMetaData(meta).getExceptionChain();
      byte[] chunk = new byte[meta.getBatchSize()];
      socket.receiveBytes(chunk);
      return chunk;
    } catch(Exception e) { throw new SQLException(e.getMessage()); }
  }

  /**
   * Requests a slice as "e<handle>$<offset>$<length>" and writes it at buffer index 0. The buffer
   * must hold the reply's batch size. A null handle or buffer returns 0 without contacting the
   * server.
   */
  protected int readChunk(byte[] buffer, String handle, int offset, int length) throws SQLException {
    if (handle == null || buffer == null) return 0;
    try {
      socket.writeStringWithProtocol("e" + handle + '$' +
                           offset + '$' + length);
      FBJMetaData meta = new FBJMetaData(socket.receiveStringWithProtocol());
      if (meta.hasErrors())
        throw getErrorMetaData(meta).getExceptionChain();
      return socket.receiveBytes(buffer, 0, meta.getBatchSize());
    } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

  protected String readCLOB(String handle) throws SQLException {
  try {
    socket.writeStringWithProtocol("J" + handle);
    FBJMetaData meta = new FBJMetaData(socket.receiveStringWithProtocol());
    if (meta.hasErrors())
      throw getErrorMetaData(meta).getExceptionChain();
    byte[] chunk = new byte[meta.getBatchSize()];
    socket.receiveBytes(chunk);
    return new String(chunk, "UTF8");
  } catch (Exception e) { throw new SQLException(e.getMessage()); }
  }

  /**
   * Every checked reply becomes the current metaData, which later calls such as getCatalog read.
   * Warnings replace the previous chain rather than extending it, and any error count throws the
   * chain.
   */
  protected void checkMetaData(FBJMetaData metaData) throws SQLException {
    this.metaData = metaData;
    if (this.metaData.hasWarnings()) {
      FBJErrorMetaData eMetaData = getErrorMetaData(this.metaData);
      warnings = eMetaData.getWarnings();
      if (eMetaData.errorCount() > 0)
        throw eMetaData.getExceptionChain();
    }
  }

  /**
   * Converts the zone's current offset to "+HH:MM" or "-HH:MM".
   * Daylight time adds exactly one hour, so a raw offset of -5h in summer gives -4h, "-04:00".
   */
  private String getTimezone(TimeZone tz) {
     int offset = tz.getRawOffset();
     char sign = '+';
     int hours, minutes;
     if (tz.useDaylightTime() && tz.inDaylightTime(new Date(System.currentTimeMillis())))
       offset += 1*60*60*1000;

     if (offset < 0) {
       offset = -offset;
       sign = '-';
     }
     hours = offset / (60*60*1000);
     minutes = (offset % (60*60*1000)) / (60*1000);

     String hs = String.valueOf(hours);
     String ms = String.valueOf(minutes);

     if (hs.length() < 2) hs = '0' + hs;
     if (ms.length() < 2) ms = '0' + ms;

     return "" + sign + hs + ':' + ms;
  }

  /**
   * Returns null when the reply reports no errors. One FBJErrorMetaData is reused for the life of
   * the connection. When the reply carries no message, it is fetched with a separate "9" request.
   */
  protected FBJErrorMetaData getErrorMetaData(FBJMetaData errMeta) throws SQLException {
    String eMetaString = null;
    
    if (errMeta.getErrorCount() == 0) return null;
    if (errorMetaData == null) errorMetaData = new FBJErrorMetaData();

    if (errMeta.getMessage() != null)
      return errorMetaData.setErrorMessage(errMeta.getMessage());
    else
      try {
        socket.writeStringWithProtocol("9");
        eMetaString = socket.receiveStringWithProtocol();
      } catch (Exception e) { throw new SQLException(e.getMessage()); }

    return errorMetaData.setErrorMessage((new FBJMetaData(eMetaString)).getMessage());
  }

  /**
   * Set the _SYSTEM database password
   */
  public void setDatabasePassword(String password) throws Exception {
    if (socket == null)
      throw new Exception("Socket is not connected");
    // The new _SYSTEM password is sent digested with the "T" request.
    checkMetaData(new FBJMetaData(sendRequest("T" + FBJPasswordDigest.digest("_SYSTEM", password))));
  }

  /**
   * Set a password for a user name
   *
   * @param userName - the USER which the password is to be set for
   * @param oldPassword - old password
   * @param newPassword - new password
   *
   * @exception java.lang.Exception if the socket is not connected or a database access error occurs.
   */
  public void setPasswordForUser(String userName, String oldPassword, String newPassword) throws Exception {
    if (socket == null)
      throw new Exception("Socket is not connected");
    // The name is upper-cased before both digests. The request layout is "5$USER$old$new".
    userName = userName.toUpperCase();
    checkMetaData(new FBJMetaData(sendRequest("5$" + userName + '$' + FBJPasswordDigest.digest(userName, oldPassword) + '$' + FBJPasswordDigest.digest(userName, newPassword))));
  }

  public void setHoldability(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getHoldability() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Savepoint setSavepoint() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Savepoint setSavepoint(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void rollback(java.sql.Savepoint arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void releaseSavepoint(java.sql.Savepoint arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Clob createClob() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Blob createBlob() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.NClob createNClob() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.SQLXML createSQLXML() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isValid(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setClientInfo(String arg0, String arg1) {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  public void setClientInfo(java.util.Properties arg0) {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  public String getClientInfo(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.util.Properties getClientInfo() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Struct createStruct(String arg0, Object[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setSchema(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getSchema() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void abort(java.util.concurrent.Executor arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getNetworkTimeout() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
