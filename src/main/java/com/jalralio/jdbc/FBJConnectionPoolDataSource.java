/*
 * Hands out pooled connections by opening a new driver connection to the stored URL on each
 * request and wrapping it in an FBJPooledConnection. The login timeout and log writer are only
 * stored and read back here. The log writer is transient, so a serialized copy loses it while
 * keeping the URL and timeout.
 */
package com.jalralio.jdbc;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * A source of pooled connections, configured with the driver URL and bound in JNDI by the user.
 */
public class FBJConnectionPoolDataSource implements ConnectionPoolDataSource, Serializable {

  private String url;
  private int loginTimeout;
  private transient PrintWriter logWriter;

  public FBJConnectionPoolDataSource() {
  }

  public void setURL(String url) {
    this.url = url;
  }

  public String getURL() {
    return url;
  }

  public PooledConnection getPooledConnection() throws SQLException {
    return getPooledConnection(null, null);
  }

  /**
   * An empty user name or password leaves the one of the URL in force.
   */
  public PooledConnection getPooledConnection(String user, String password) throws SQLException {
    Properties info = new Properties();

    // Null and empty values both add no property, so the driver sees only what the URL itself
    // carries.
    if (user != null && user.length() > 0)
      info.put("user", user);
    if (password != null && password.length() > 0)
      info.put("password", password);
    FBJConnection connection = (FBJConnection) new FBJDriver().connect(url, info);
    // A null result means the driver did not accept the URL, so nothing is wrapped and the caller
    // gets an exception naming it.
    if (connection == null)
      throw new SQLException("Not a valid URL: " + url);
    return new FBJPooledConnection(connection);
  }

  public PrintWriter getLogWriter() throws SQLException {
    return logWriter;
  }

  public void setLogWriter(PrintWriter out) throws SQLException {
    logWriter = out;
  }

  public void setLoginTimeout(int seconds) throws SQLException {
    loginTimeout = seconds;
  }

  public int getLoginTimeout() throws SQLException {
    return loginTimeout;
  }

  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException("Not implemented yet");
  }
}
