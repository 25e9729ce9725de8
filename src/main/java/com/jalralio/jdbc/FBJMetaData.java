package com.jalralio.jdbc;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The parsed text of one server reply: a five character class on the first line, then
 * key=value lines, one "col" line a column.
 */
class FBJMetaData {

  protected FBJMetaData(String reply) {
    values = new Hashtable();
    columns = new Vector();
    StringTokenizer lines = new StringTokenizer(reply, "\n");

    errorClass = lines.hasMoreTokens() ? lines.nextToken().trim() : "";
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken();
      int i = line.indexOf('=');

      if (i == -1)
        continue;
      String key = line.substring(0, i);
      String value = line.substring(i + 1);

      if (key.equals("col"))
        columns.addElement(new FBJColumnMetaData(value));
      else if (key.equals("pk")) {
        primaryKey = new Vector();
        StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens())
          primaryKey.addElement(st.nextToken().trim());
      } else
        values.put(key, value);
    }
  }

  /**
   * The names of the primary key columns of a single table result, or null.
   */
  protected Vector primaryKey;

  protected String getErrorClass() {
    return errorClass;
  }

  protected String getErrorCode() {
    return getValue("code", "");
  }

  protected int getErrorCount() {
    return getInt("errors");
  }

  protected String getMessage() {
    return getValue("msg", null);
  }

  protected boolean hasWarnings() {
    return getErrorCount() > 0;
  }

  protected boolean hasErrors() {
    return !errorClass.equals("00000") && !errorClass.equals("01000") && getErrorCount() > 0;
  }

  protected String getVersion() {
    return getValue("version", null);
  }

  protected String getStatementType() {
    return getValue("type", "");
  }

  protected String getFetchHandle() {
    return getValue("fh", null);
  }

  protected int getRowCount() {
    return getInt("rows");
  }

  protected int getBatchSize() {
    return getInt("batch");
  }

  protected boolean isFetchDone() {
    return getValue("done", "0").equals("1");
  }

  protected String getCatalogName() {
    return getValue("cat", null);
  }

  protected String getRowIndex() {
    return getValue("ri", null);
  }

  protected String getBlobHandle() {
    return getValue("bh", null);
  }

  protected int getColumnCount() {
    return columns.size();
  }

  /**
   * The column at a zero based index.
   */
  protected FBJColumnMetaData getColumn(int i) {
    return (FBJColumnMetaData) columns.elementAt(i);
  }

  /**
   * The one based index of the column with that label or name, case ignored, or -1.
   */
  protected int findColumn(String name) {
    for (int i = 0; i < columns.size(); ++i)
      if (getColumn(i).getLabelName().equalsIgnoreCase(name))
        return i + 1;
    for (int i = 0; i < columns.size(); ++i)
      if (getColumn(i).getColumnName().equalsIgnoreCase(name))
        return i + 1;
    return -1;
  }

  protected byte[] getRawData() {
    return rawData;
  }

  protected void setRawData(byte[] rawData) {
    this.rawData = rawData;
  }

  protected boolean useFetchHandle() {
    return useFetchHandle;
  }

  protected void setUseFetchHandle(boolean useFetchHandle) {
    this.useFetchHandle = useFetchHandle;
  }

  /**
   * The results of a reply that held several statements, this one first.
   */
  protected void setMetaDataArray(Vector metaDataArray) {
    this.metaDataArray = metaDataArray;
  }

  protected Vector getMetaDataArray() {
    return metaDataArray;
  }

  /**
   * Takes the last result off the list; a single reply gives itself.
   */
  protected FBJMetaData getAndRemoveLastMetaData() {
    if (metaDataArray == null || metaDataArray.isEmpty())
      return this;
    FBJMetaData last = (FBJMetaData) metaDataArray.lastElement();
    metaDataArray.removeElementAt(metaDataArray.size() - 1);
    return last;
  }

  protected int metaDataArrayCount() {
    return metaDataArray == null ? 0 : metaDataArray.size();
  }

  protected void close() {
    for (int i = 0; i < columns.size(); ++i)
      getColumn(i).close();
    columns.removeAllElements();
    values.clear();
    rawData = null;
    metaDataArray = null;
  }

  private String getValue(String key, String defaultValue) {
    String value = (String) values.get(key);
    return value == null ? defaultValue : value;
  }

  private int getInt(String key) {
    String value = (String) values.get(key);
    return value == null ? 0 : Integer.parseInt(value.trim());
  }

  private String errorClass;
  private Hashtable values;
  private Vector columns;
  private Vector metaDataArray;
  private byte[] rawData;
  private boolean useFetchHandle = true;
}
