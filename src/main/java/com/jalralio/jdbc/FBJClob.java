package com.jalralio.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * An implementation of <code>Clob</code> for FrontBase. The value is held
 * in memory as a string, read either through a handle or from a byte array.
 */


class FBJClob implements Clob {
  protected static int FBClobHandleByteSize = 24;
  protected static int FBClobThresholdSize = 512;

  private String str;
  private String handle;
  private FBJConnection connection;


 /**
  * Constructor for a <code >FBJClob</code > object given the <code
  * >FBJConnection</code >, and the clob handle.
  *
  * @param connection the connection
  * @param handle the handle.
  * @exception SQLException if an error occurs.
  */
  protected FBJClob(FBJConnection connection, String handle)
      throws SQLException {
    this.handle = handle;
    this.connection = connection;
    // The whole CLOB text is read from the server at construction. All later reads work on that
    // string.
    this.str = connection.readCLOB(handle);
   }

  protected FBJClob(FBJConnection connection, byte[] bBuf)
      throws SQLException {
    this.handle = null;
    this.connection = connection;
    try {
      // The bytes are decoded as UTF-8. A decoding failure is rethrown as SQLException with the
      // same message.
      this.str = new String(bBuf, "UTF8");
    } catch (Exception e) {
      throw new SQLException(e.getMessage());
    }
  }

  protected void close() {
    this.str = null;
    this.handle = null;
    this.connection = null;
  }

/**
 * Returns the number of characters contained in this <code >Clob</code > object.
 *
 * @return number of characters of this SQL CLOB value.
 */
  public long length() throws SQLException {
    // Counts UTF-16 chars of the decoded string, not bytes.
    return this.str.length();
  }

/**
 * Converts the CLOB into an ASCII stream as a <code >InputStream</code >
 * object.
 *
 * @return the <code >InputStream</code > object.
 */
  public InputStream getAsciiStream() throws SQLException {
    // Encodes with the platform default charset, so the stream's length may differ from length().
    byte[] bytePtr = this.str.getBytes();
    return new ByteArrayInputStream(bytePtr, 0, bytePtr.length);
  }

/**
 * Converts the CLOB into a <code >Reader</code > object.
 *
 * @return the <code >Reader</code > object.
 */
  public Reader getCharacterStream() throws SQLException {
    return new StringReader(this.str);
  }

  protected String getString() throws SQLException {
    return this.getSubString(1, (int) this.length());
  }

/**
 * Converts the CLOB into a string. The target string is a substring of the
 * original.
 *
 * @param pos the starting position, beginning at 1.
 * @param length the number of characters.
 * @return the resulting string.
 * @exception SQLException if an error occurs.
 */
  public String getSubString(long pos, int length)
      throws SQLException {
    int index;

    // pos is 1-based. A count running past the end of the value gives null, not an exception.
    if ((pos < 1)  ||  (pos - 1 + length > this.length())) return null;

    index = (int) (pos - 1);
    // Requesting the full range returns the held string itself.
    if ((index == 0)  &&  (length == this.length())) return this.str;

    // For example, "abcdef" with pos 2 and length 3 gives "bcd".
    return this.str.substring(index, index + length);
  }

/**
 * Gets the position of the first string match.
 *
 * @param s the string to search for.
 * @param ofs where to begin to search.
 * @return the position of the first string match, or -1 if the match is not
 * found.
 * @exception SQLException if an error occurs.
 */
  public long position(String s, long ofs) throws SQLException {
    if ((s == null)  ||  (s.length() == 0)) return -1;
    // ofs and the result are 1-based, one more than String.indexOf's. A missing match gives -1.
    int found = this.str.indexOf(s, (int) ofs - 1);
    return found == -1 ? -1 : found + 1;
  }

/**
 * Gets the position of the first <code >Clob</code > object match.
 *
 * @param searchstr the <code >Clob</code > object to search for.
 * @param ofs where to begin to search.
 * @return the position of the first string match, or -1 if the match is not
 * found.
 * @exception SQLException if an error occurs.
 */
  public long position(Clob searchstr, long ofs) throws SQLException {
    if (searchstr == null) return -1;
    // The other Clob is read in full before searching.
    return position(searchstr.getSubString(1, (int) searchstr.length()),
        ofs);
  }

  protected String getHandle() throws SQLException {
    // Text built from bytes has no handle until first needed. It is then written to the server
    // once and the handle is kept.
    if (this.handle == null) this.handle = this.connection.writeCLOB(this.str);
    return this.handle;
  }

  public int setString(long arg0, String arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int setString(long arg0, String arg1, int arg2, int arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.OutputStream setAsciiStream(long arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Writer setCharacterStream(long arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void truncate(long arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void free() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.Reader getCharacterStream(long arg0, long arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
