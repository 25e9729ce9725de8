package com.jalralio.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A physical connection that hands out handles. Closing a handle tells the listeners
 * (connectionClosed) instead of closing the physical connection.
 */
public class FBJPooledConnection implements PooledConnection {

  private FBJConnection connection;
  private Vector listeners = new Vector();
  private Handle handle;
  private boolean occupied;
  // whom it was opened for, as FBJConnectionPoolModule asks the cache for it; null when opened directly
  Object owner;

  protected FBJPooledConnection(FBJConnection connection) {
    this.connection = connection;
  }

  /**
   * The handle given to the user: it passes every call on, but close.
   */
  private class Handle implements InvocationHandler {
    private boolean closed;

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      if (name.equals("close")) {
        if (!closed) {
          closed = true;
          occupied = false;
          fire(null);
        }
        return null;
      }
      if (name.equals("isClosed"))
        return Boolean.valueOf(closed);
      if (closed)
        throw new SQLException("Connection is closed");
      try {
        return method.invoke(connection, args);
      } catch (InvocationTargetException e) {
        if (e.getCause() instanceof SQLException && connection.isClosed())
          fire((SQLException) e.getCause());
        throw e.getCause();
      }
    }
  }

  /**
   * Hands out a new handle. A handle still out is closed, and reported while this pooled
   * connection stays occupied, so it is not taken back into a cache.
   */
  public synchronized Connection getConnection() throws SQLException {
    if (connection == null)
      throw new SQLException("PooledConnection is closed");
    occupied = true;
    if (handle != null && !handle.closed) {
      handle.closed = true;
      fire(null);
    }
    handle = new Handle();
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                                               new Class[] {Connection.class}, handle);
  }

  private void fire(SQLException e) {
    ConnectionEvent event = e == null ? new ConnectionEvent(this) : new ConnectionEvent(this, e);
    Vector targets = (Vector) listeners.clone();

    for (int i = 0; i < targets.size(); ++i) {
      ConnectionEventListener listener = (ConnectionEventListener) targets.elementAt(i);
      if (e == null)
        listener.connectionClosed(event);
      else
        listener.connectionErrorOccurred(event);
    }
  }

  protected boolean getOccupied() {
    return occupied;
  }

  /**
   * Undoes what the last user left: an open transaction, autocommit off and warnings.
   */
  protected void reset() {
    try {
      if (!connection.getAutoCommit()) {
        connection.rollback();
        connection.setAutoCommit(true);
      }
      connection.clearWarnings();
    } catch (SQLException e) {
      // a connection that cannot be reset fails on its next use
    }
  }

  public void close() throws SQLException {
    if (connection != null) {
      connection.close();
      connection = null;
    }
  }

  public void addConnectionEventListener(ConnectionEventListener listener) {
    if (!listeners.contains(listener))
      listeners.addElement(listener);
  }

  public void removeConnectionEventListener(ConnectionEventListener listener) {
    listeners.removeElement(listener);
  }

  public void addStatementEventListener(StatementEventListener listener) {
    // statement events are not sent
  }

  public void removeStatementEventListener(StatementEventListener listener) {
  }
}
