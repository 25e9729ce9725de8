package com.jalralio.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The description of a result's columns, read from the column meta data of the reply.
 */
public class FBJResultSetMetaData implements ResultSetMetaData {

  private FBJMetaData metaData;

  protected FBJResultSetMetaData(FBJMetaData metaData) {
    this.metaData = metaData;
  }

  private FBJColumnMetaData column(int column) throws SQLException {
    if (column < 1 || column > metaData.getColumnCount())
      throw new SQLException("Illegal column index: " + column);
    return metaData.getColumn(column - 1);
  }

  public int getColumnCount() throws SQLException {
    return metaData.getColumnCount();
  }

  public boolean isAutoIncrement(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isCaseSensitive(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isSearchable(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isCurrency(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int isNullable(int column) throws SQLException {
    return column(column).getNullable() ? columnNullable : columnNoNulls;
  }

  public boolean isSigned(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getColumnDisplaySize(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getColumnLabel(int column) throws SQLException {
    String label = column(column).getLabelName();
    return label.length() == 0 ? getColumnName(column) : label;
  }

  public String getColumnName(int column) throws SQLException {
    return column(column).getColumnName();
  }

  public String getSchemaName(int column) throws SQLException {
    return column(column).getSchemaName();
  }

  public int getPrecision(int column) throws SQLException {
    FBJColumnMetaData c = column(column);
    switch (c.getDataType()) {
      case 1: case 13: case 20: case 21: return 0;
      case 9: case 10: case 11: case 12: return c.getLength();
    }
    return c.getPrecision();
  }

  public int getScale(int column) throws SQLException {
    FBJColumnMetaData c = column(column);
    int type = c.getDataType();
    return (type == 7 || type == 8 || type == 19) ? c.getScale() : 0;
  }

  public String getTableName(int column) throws SQLException {
    return column(column).getTableName();
  }

  public String getCatalogName(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  /**
   * The java.sql.Types value of a datatype code of the server.
   */
  protected static int sqlType(int dataType) {
    switch (dataType) {
      case 1: return Types.BOOLEAN;
      case 2: return Types.INTEGER;
      case 3: return Types.SMALLINT;
      case 4: return Types.FLOAT;
      case 5: return Types.REAL;
      case 6: return Types.DOUBLE;
      case 7: return Types.NUMERIC;
      case 8: return Types.DECIMAL;
      case 9: return Types.CHAR;
      case 10: return Types.VARCHAR;
      case 11: return Types.BINARY;
      case 12: return Types.VARBINARY;
      case 13: return Types.DATE;
      case 14: return Types.TIME;
      case 15: return Types.TIME_WITH_TIMEZONE;
      case 16: return Types.TIMESTAMP;
      case 17: return Types.TIMESTAMP_WITH_TIMEZONE;
      case 20: return Types.CLOB;
      case 21: return Types.BLOB;
      case 22: return Types.TINYINT;
      case 23: return Types.BIGINT;
    }
    return Types.OTHER;
  }

  public int getColumnType(int column) throws SQLException {
    return sqlType(column(column).getDataType());
  }

  public String getColumnTypeName(int column) throws SQLException {
    return column(column).getDataTypeName();
  }

  public boolean isReadOnly(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWritable(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isDefinitelyWritable(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getColumnClassName(int column) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
