/*
 * Stands in for a JDBC Array value that carries no data. Every value and result-set accessor,
 * including the overloads with an index, a count or a type map, and free as well, throws
 * SQLException with the same message before reading any argument. Callers must therefore treat any
 * use of an instance as a failed operation.
 */
package com.jalralio.jdbc;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * An implementation of a JDBC Array. None of the accessors are supported yet.
 */

class FBJArray implements Array {
  /**
   * Takes no arguments and sets no state, so all instances behave identically.
   */
  public FBJArray() {}

  public Object getArray() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  /**
   * The arguments are never read, so a range request fails the same way as the whole-array form.
   */
  public Object getArray(long index, int count) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public Object getArray(long index, int count, Map<String,Class<?>> map) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public Object getArray(Map<String,Class<?>> map) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getBaseType() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getBaseTypeName() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public ResultSet getResultSet() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public ResultSet getResultSet(long index, int count) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public ResultSet getResultSet(long index, int count, Map<String,Class<?>> map) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public ResultSet getResultSet(Map<String,Class<?>> map) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void free() throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
