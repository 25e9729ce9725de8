/*
 * Turns a JDBC call escape into a FrontBase script and reads the returned values back as OUT
 * parameters. The constructor parses the escape into a procedure name and one placeholder slot per
 * question mark in the argument list. The inherited setters fill paramValues through
 * parameterSlot, and registerOutParameter records a FrontBase type per slot in outParamTypes. Each
 * execute, executeQuery or executeUpdate builds the script with buildSQLString and runs it; when
 * there is a function result or an OUT slot, it wraps the last result as callResultSet on its one
 * row. Parameters must be set and registered before executing, and the positional getters work
 * only afterwards, through outColumn.
 */
package com.jalralio.jdbc;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * An implementation of a JDBC CallableStatement for Frontbase.
 */

public class FBJCallableStatement extends FBJPreparedStatement
    implements CallableStatement {

  private FBJResultSet callResultSet; // Result set when call with out params
  private Vector specValues = null; // the placeholders found in the call
  private Vector outParamTypes = null;  // null = in, otherwise are out + type
  private String name;  // the name of the procedure
  /**
   * True when the text starts with ?, as in ? = call f(?). JDBC index 1 is then the function
   * result, and every later index n refers to slot n - 2.
   */
  private boolean isFunction;
  /**
   * Starts equal to isFunction and is set by the first registerOutParameter; it decides whether
   * executing builds callResultSet.
   */
  private boolean isCallWithOutParams;

/**
 * Constructor for a <code >FBJCallableStatement</code >.
 *
 * @param connection the <code >FBJConnection</code > for this statement.
 * @param sql the statement
 * @param resultSetType the resultset type.
 * @param resultSetConcurrency how the concurrency is managed.
 * @exception SQLException if an error occurs.
 */
  protected FBJCallableStatement(FBJConnection connection,
              String sql,
              int resultSetType,
              int resultSetConcurrency)
      throws SQLException  {
    // No SQL text goes to the parent, because the script is rebuilt from the current parameter
    // values at each execution.
    super(connection, null, resultSetType, resultSetConcurrency);
    // Drops the first and last characters, the braces of an escape, so {call p(?)} is parsed as
    // call p(?).
    parseSQL(sql.substring(1, sql.length()-1));
  }

  public void close() throws SQLException {
    // The out-values result set is closed before the parsed state is cleared and the parent
    // statement closes.
    if (this.callResultSet != null) {
      this.callResultSet.close();
      this.callResultSet = null;
    }
    this.metaData = null;
    this.name = null;
    this.specValues = null;
    this.outParamTypes = null;
    super.close();
  }

  // handling of sql string
  private void parseSQL(String sql) {
    int i;

    // Only a leading ? marks a function. Its result always comes back in the output row, so it
    // counts as a call with out values from the start.
    this.isFunction = this.isCallWithOutParams = sql.charAt(0) == '?';

    // Only question marks from the opening parenthesis on become slots, so the ? of a function
    // result is not one. specValues stays null when there are none, and every later parameter
    // access then throws.
    if ((i=sql.indexOf('(')) != -1) {
      String s = sql.substring(i);
      for (int j = 0; j < s.length(); j++) {
        if (s.charAt(j) == '?') {
          if (this.specValues == null) this.specValues = new Vector();
          this.specValues.addElement("?");
        }
      }
      // The name starts five characters after call, skipping the word and one space. In ? = call
      // f(?, ?), call is at 4, so the name is the text from 9 up to the parenthesis at 10, which
      // is f.
      this.name = sql.substring(sql.indexOf("call")+5, i);
    } else {
      // Without a parenthesis the name runs to the end, so call p gives p.
      this.name = sql.substring(sql.indexOf("call")+5);
    }
  }

  public void registerOutParameter(int param, int type)
      throws SQLException {
    // Passes -1 so the type mapping below picks its defaults.
    registerOutParameter(param, type, -1);
  }

  /**
   * Maps a JDBC type to the FrontBase type used to declare the variable that receives the value.
   * For sized types, scale acts as the length and defaults to 1000000 when it is -1, so VARCHAR
   * with 40 gives VARCHAR(40). For NUMERIC and DECIMAL it is the scale and defaults to 0, so
   * DECIMAL with 2 gives DECIMAL(38,2).
   */
  public void registerOutParameter(int param, int type, int scale)
      throws SQLException {
    String frontbaseType;
    switch (type) {
      case Types.BIT:
      case Types.LONGVARBINARY:
      case Types.VARBINARY: frontbaseType = "BIT VARYING(" +
            (scale == -1 ? 1000000 : scale) + ')';
        break;
      case Types.TINYINT: frontbaseType = "TINYINT"; break;
      case Types.BIGINT: frontbaseType = "LONGINT"; break;
      case Types.BINARY: frontbaseType = "BIT(" +
            (scale == -1 ? 1000000 : scale) + ')';
        break;
      case Types.LONGVARCHAR:
      case Types.VARCHAR: frontbaseType = "VARCHAR(" +
          (scale == -1 ? 1000000 : scale) + ')';
        break;
      case Types.CHAR: frontbaseType = "CHAR(" +
          (scale == -1 ? 1000000 : scale) + ')';
        break;
      case Types.NUMERIC: frontbaseType = "NUMERIC(19," +
          (scale == -1 ? 0 : scale) + ')';
        break;
      case Types.DECIMAL: frontbaseType = "DECIMAL(38," +
          (scale == -1 ? 0 : scale) + ')';
        break;
      case Types.INTEGER: frontbaseType = "INTEGER"; break;
      case Types.SMALLINT: frontbaseType = "SMALLINT"; break;
      case Types.FLOAT: frontbaseType = "FLOAT"; break;
      case Types.REAL: frontbaseType = "REAL"; break;
      case Types.DOUBLE: frontbaseType = "DOUBLE PRECISION"; break;
      case Types.DATE: frontbaseType = "DATE"; break;
      case Types.TIME: frontbaseType = "TIME"; break;
      case Types.TIMESTAMP: frontbaseType = "TIMESTAMP"; break;
      case Types.OTHER: frontbaseType = "BLOB"; break;
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.REF: throw new SQLException("Not implemented yet");
      case Types.BLOB: frontbaseType = "BLOB"; break;
      case Types.CLOB: frontbaseType = "CLOB"; break;
      default: frontbaseType = "?";	// unmapped type
        break;
    }
    // The function result (param 1) always comes back. One entry per placeholder slot; null marks a
    // slot as IN only.
    if (this.isFunction && param == 1) return;
    // Converts the 1-based index to a slot and throws when none exists. It also fills paramValues,
    // which buildSQLString then reads for every OUT slot.
    int slot = getPlaceHolderIndex(param-1);
    // Created at the size of specValues, which cannot be null here because the slot lookup above
    // would have thrown.
    if (this.outParamTypes == null) {
      int i;
      this.outParamTypes = new Vector(specValues.size());
      for (i=0; i < specValues.size(); i++) {
        this.outParamTypes.addElement(null);
      }
    }
    this.isCallWithOutParams = true;
    // Registering the same index again replaces the recorded type.
    this.outParamTypes.setElementAt(frontbaseType, slot);
  }

  public void registerOutParameter(int param, int type, String name)
      throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  /**
   * Builds the script each execution runs. Take a procedure p with two slots, the first set to the
   * text v and the second registered as INTEGER: it gives DECLARE "_V1" INTEGER; CALL "p"(v,
   * :"_V1"); VALUES(:"_V1");. A function f with one set slot and no OUT gives VALUES("f"(v));.
   */
  private String buildSQLString() {
    int i;
    String reference;
    String result = "";

    // Each OUT or INOUT slot gets a variable "_V<slot>" declared ahead of the call. Its entry in a
    // copy of paramValues is replaced with a reference to that variable, so the values set stay for
    // the next execution.
    Vector values = this.paramValues == null ? null : (Vector) this.paramValues.clone();
    if (this.outParamTypes != null) {
      for (i=0; i < this.outParamTypes.size(); i++) {
        String outType = (String) outParamTypes.elementAt(i);

        if (outType != null) {
          String var = "\"_V" + i + "\"";
          // paramValues is not null here, because registering an OUT slot went through
          // getPlaceHolderIndex, which creates it. A slot still holding ? was never set and is a
          // pure OUT parameter.
          String value = (String) this.paramValues.elementAt(i);
          result = result + "DECLARE " + var + " " + outType + "; ";
          if ((value != null)  &&  (!value.equals("?"))) {
						// INout parameter

          reference = ":" + var;
          // A NULL input is cast to the declared type, so the variable gets a typed null.
          result = result + "SET " + reference + " = " +
              (value.equals("NULL") ? "CAST(NULL AS " + outType + ")" : value)
              + "; ";
          values.setElementAt(reference, i);
          } else {
						// OUT parameter
          reference = ":" + var;
          values.setElementAt(reference, i);
          }
        }
      }
    }

    String call = "\"" + this.name + "\"(";
    // paramValues stays null when no setter or registration touched a slot, and the call is then
    // written with no arguments.
    if (this.paramValues != null) {
      boolean firstParam = true;
      for (i=0; i < this.paramValues.size(); i++) {
        // values is not null here, because it is a copy of paramValues, which was checked above.
        String actSpec = (String) values.elementAt(i);
        if (!firstParam) call = call + ", ";
        firstParam = false;
        // A null entry is written as the SQL literal NULL.
        call = call + (actSpec == null ? "NULL" : actSpec);
      }
    }
    call = call + ")";
    // A function's value comes first in the VALUES row, ahead of the OUT variables, which is the
    // column order outColumn assumes.
    if (this.isFunction) {
      result = result + "VALUES(" + call;
      // The comma joins the function call to the OUT variables that follow.
      if (this.outParamTypes != null) result = result + ", ";
    } else if (this.outParamTypes != null) {
      // A procedure with OUT slots is called first, and then its variables are selected as one
      // row.
      result = result + "CALL " + call + "; " + "VALUES(";
    } else result = result + "CALL " + call;

    // Lists only the OUT and INOUT variables, in slot order.
    if (outParamTypes != null) {
      boolean firstOut = true;
      for (i=0; i < this.outParamTypes.size(); i++) {
        if (this.outParamTypes.elementAt(i) != null) {
          if (!firstOut) result = result + ", ";
          firstOut = false;
          result = result + values.elementAt(i);
        }
      }
      result = result + ")";
    } else if (this.isFunction) {
      result = result + ")";
    }

    result = result + ";";

    return result;
  }

  public boolean wasNull() throws SQLException {
    // Reports on the last value a getter read from callResultSet.
    checkForCallResultSet();

    return this.callResultSet.wasNull();
  }

  public int[] executeBatch() throws java.sql.SQLException,
      java.sql.BatchUpdateException {
    // A batch yields only update counts, so statements that must return values are rejected before
    // anything is sent.
    if (this.outParamTypes != null) {
      throw new SQLException("CallableStatement.executeBatch does not allow OUT or INOUT parameters");
    } else if (isFunction) {
      throw new SQLException("CallableStatement.executeBatch does not allow stored functions");
    } else {
      return super.executeBatch();
    }
  }

  public void addBatch() throws SQLException {
    // Queues the script for the current values. Because buildSQLString works on a copy, the values
    // set stay in place for the next addBatch.
    addBatch(buildSQLString());
  }

  public boolean execute() throws SQLException {
    // The parent runs the whole script built above, with its declarations, call and VALUES
    // together.
    boolean result = super.execute(buildSQLString());

    // The VALUES row is the script's last result. getAndRemoveLastMetaData supplies the columns
    // for callResultSet, and next() moves it onto that single row, which the getters read.
    if (isCallWithOutParams) {
			// Build ResultSet for the out values
    this.callResultSet = new FBJResultSet(this,
        this.metaData.getAndRemoveLastMetaData(),
        0,
        null);
    this.callResultSet.next();
    }

    // Returns false when metaDataArrayCount is zero after the output row was taken, so the output
    // row alone does not count as a result set.
    return this.metaData.metaDataArrayCount() == 0 ? false : result;
  }

  public ResultSet executeQuery() throws SQLException {
    // The output row is handled the same way as in execute.
    ResultSet result = super.executeQuery(buildSQLString());

    if (isCallWithOutParams) {
        // Build ResultSet for the out values
    this.callResultSet = new FBJResultSet(this,
        this.metaData.getAndRemoveLastMetaData(),
        0,
        null);
    this.callResultSet.next();
    }

    return result;
  }

  public int executeUpdate() throws SQLException {

    // The update count comes from running the script, and the output row is handled as in execute.
    int result = super.executeUpdate(buildSQLString());

    if (isCallWithOutParams) {

        // Build ResultSet for the out values

    this.callResultSet = new FBJResultSet(this,
        this.metaData.getAndRemoveLastMetaData(),
        0,
        null);
    this.callResultSet.next();
    }
    return result;
  }

  private void checkForCallResultSet() throws SQLException {
    // A getter called before any execution, or after close, fails here rather than with a null
    // pointer.
    if (this.callResultSet == null) throw new SQLException("No ResultSet");
  }

  /**
   * The column of the outputs row that holds parameter seq: the function result first, then the
   * OUT and INOUT parameters in order.
   */
  private int outColumn(int seq) throws SQLException {
    // Example: for ? = call f(?, ?, ?) with the last two registered as OUT, index 3 maps to slot
    // 1. The count starts at 1 for the function value and adds one OUT slot, giving column 2;
    // index 4 gives column 3.
    if (this.isFunction && seq == 1) return 1;
    int slot = getPlaceHolderIndex(seq - 1);
    // Asking for an IN-only index throws instead of returning a wrong column.
    if (this.outParamTypes == null || this.outParamTypes.elementAt(slot) == null)
      throw new SQLException("Parameter " + seq + " is not an OUT parameter");
    int column = this.isFunction ? 1 : 0;
    for (int i = 0; i <= slot; i++)
      if (this.outParamTypes.elementAt(i) != null) column++;
    return column;
  }

  /**
   * The positional getters below check for callResultSet first and then read the column that
   * outColumn picks for seq.
   */
  public String getString(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getString(outColumn(seq));
  }

  public boolean getBoolean(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getBoolean(outColumn(seq));
  }

  public byte getByte(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getByte(outColumn(seq));
  }

  public short getShort(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getShort(outColumn(seq));
  }

  public int getInt(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getInt(outColumn(seq));
  }

  public long getLong(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getLong(outColumn(seq));
  }

  public float getFloat(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getFloat(outColumn(seq));
  }

  public double getDouble(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getDouble(outColumn(seq));
  }

  public BigDecimal getBigDecimal(int seq, int scale) throws SQLException {
    // Delegates to the single-argument form, which makes the result-set check.
    return this.getBigDecimal(seq);
  }

  public byte[] getBytes(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getBytes(outColumn(seq));
  }

  public Date getDate(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getDate(outColumn(seq));
  }

  public Time getTime(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getTime(outColumn(seq));
  }

  public Timestamp getTimestamp(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getTimestamp(outColumn(seq));
  }

  public Object getObject(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getObject(outColumn(seq));
  }

  public Array getArray(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getArray(outColumn(seq));
  }

  public Blob getBlob(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getBlob(outColumn(seq));
  }

  public Clob getClob(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getClob(outColumn(seq));
  }

  public Ref getRef(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getRef(outColumn(seq));
  }

  public BigDecimal getBigDecimal(int seq) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getBigDecimal(outColumn(seq));
  }

  public Date getDate(int seq, Calendar cal) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getDate(outColumn(seq), cal);
  }

  public Time getTime(int seq, Calendar cal) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getTime(outColumn(seq), cal);
  }

  public Timestamp getTimestamp(int seq, Calendar cal) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getTimestamp(outColumn(seq), cal);
  }

  public Object getObject(int seq, Map<String,Class<?>> map) throws SQLException {
    checkForCallResultSet();
    return this.callResultSet.getObject(outColumn(seq), map);
  }

  /**
   * The setters of FBJPreparedStatement fill the placeholder slot of a JDBC index.
   */
  protected int parameterSlot(int parameterIndex) throws SQLException {
    // Example: for ? = call f(?, ?), setInt(2, x) lands in slot 0, and setInt(1, x) throws because
    // index 1 is the function result.
    return getPlaceHolderIndex(parameterIndex - 1);
  }

  /**
   * Takes a 0-based JDBC index. specValues only ever holds ?, so the countdown returns the
   * adjusted index itself when it is in range and throws past the last slot.
   */
  private int getPlaceHolderIndex(int index) throws SQLException {
    if (this.isFunction) {
      if (index == 0) throw new SQLException("Cannot access place holder for function result");
      else index--;
    }
    if (this.specValues == null) throw new SQLException("No place holder for actual value");
    if (this.paramValues == null) {
      int i;
      // Seeds every slot with ?, which buildSQLString reads as not set.
      this.paramValues = new Vector(specValues.size());
      for (i=0; i < specValues.size(); i++) {
        this.paramValues.addElement(this.specValues.elementAt(i));
      }
    }
    for (int i = 0; i < this.specValues.size(); i++) {
      if (((String)this.specValues.elementAt(i)).equals("?") &&
          (--index < 0)) return i;
    }
    throw new SQLException("No place holder for actual value");
  }

  public void registerOutParameter(String arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void registerOutParameter(String arg0, int arg1, int arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void registerOutParameter(String arg0, int arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.net.URL getURL(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setURL(String arg0, java.net.URL arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNull(String arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBoolean(String arg0, boolean arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setByte(String arg0, byte arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setShort(String arg0, short arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setInt(String arg0, int arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setLong(String arg0, long arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setFloat(String arg0, float arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setDouble(String arg0, double arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBigDecimal(String arg0, java.math.BigDecimal arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setString(String arg0, String arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBytes(String arg0, byte[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setDate(String arg0, java.sql.Date arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setTime(String arg0, java.sql.Time arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setTimestamp(String arg0, java.sql.Timestamp arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setAsciiStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBinaryStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setObject(String arg0, Object arg1, int arg2, int arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setObject(String arg0, Object arg1, int arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setObject(String arg0, Object arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setCharacterStream(String arg0, java.io.Reader arg1, int arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setDate(String arg0, java.sql.Date arg1, java.util.Calendar arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setTime(String arg0, java.sql.Time arg1, java.util.Calendar arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setTimestamp(String arg0, java.sql.Timestamp arg1, java.util.Calendar arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNull(String arg0, int arg1, String arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getString(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean getBoolean(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public byte getByte(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public short getShort(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int getInt(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public long getLong(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public float getFloat(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public double getDouble(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public byte[] getBytes(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Date getDate(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Time getTime(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Timestamp getTimestamp(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public Object getObject(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.math.BigDecimal getBigDecimal(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public Object getObject(String arg0, java.util.Map<String, Class<?>> arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Ref getRef(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Blob getBlob(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Clob getClob(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Array getArray(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Date getDate(String arg0, java.util.Calendar arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Time getTime(String arg0, java.util.Calendar arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.Timestamp getTimestamp(String arg0, java.util.Calendar arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.net.URL getURL(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.RowId getRowId(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.RowId getRowId(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setRowId(String arg0, java.sql.RowId arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNString(String arg0, String arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNClob(String arg0, java.sql.NClob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.NClob getNClob(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.NClob getNClob(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setSQLXML(String arg0, java.sql.SQLXML arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.SQLXML getSQLXML(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.sql.SQLXML getSQLXML(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getNString(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public String getNString(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getNCharacterStream(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getNCharacterStream(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getCharacterStream(int arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getCharacterStream(String arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBlob(String arg0, java.sql.Blob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setClob(String arg0, java.sql.Clob arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setClob(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setBlob(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void setNClob(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
