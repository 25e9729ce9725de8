/*
 * Represents a FrontBase binary large object that starts either as a server handle, whose hex tail
 * gives the length, or as bytes held in memory. Reading part of the value or searching it pulls
 * the whole content from the server through the connection once and keeps it in bytePtr.
 * getBinaryStream streams from the server without caching. getHandle goes the other way: it writes
 * in-memory bytes to the server when first needed and keeps the handle it gets back. close drops
 * every reference, after which the object must not be used.
 */
package com.jalralio.jdbc;

import java.io.ByteArrayInputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class FBJBlob implements Blob {
  // Length of a blob handle string
  protected static int FBBlobHandleByteSize = 24;
  protected static int FBBlobThresholdSize = 512;

  /**
   * Cached content; for a handle-built blob it stays null until getBytes or position fetches it.
   */
  private byte[] bytePtr;
  /**
   * Null for a byte-built blob until getHandle stores the value on the server.
   */
  private String handle;
  private FBJConnection connection;
  private FBJInputStream inputStream;
  private long size;

  protected FBJBlob(FBJConnection connection, String handle)
      throws SQLException {
    this.connection = connection;
    this.handle = handle;
    setSize();
  }

  public FBJBlob(FBJConnection connection, byte[] data) {
    this.connection = connection;
    this.handle = null;
    this.bytePtr = data;
    this.size = data.length;
  }

  // Size is the hex number following the first 16 characters of the handle
  private void setSize() {
    int i;
    // Relies on size starting at zero, since each digit is added into it; it runs only from the
    // handle constructor. For example, a tail of 00000200 gives 2 << 8 = 512.
    byte[] hbytes = this.handle.substring(16).getBytes();
    int l = hbytes.length;
    for (i = 0; i < l; i++) {
      this.size += hexDigitValue(hbytes[i]) << (l - 1 - i)*4;
    }
  }

  protected void close() {
    this.bytePtr = null;
    this.handle = null;
    this.connection = null;
    this.inputStream = null;
  }

  public long length() throws SQLException {
    return this.size;
  }

  public java.io.InputStream getBinaryStream() throws SQLException {
    if (this.bytePtr != null) {
      // Exposes only the first size bytes, which is the whole array for the byte constructor.
      return new ByteArrayInputStream(this.bytePtr, 0, (int) this.size);
    } else {
      return new FBJInputStream(this.connection, this.handle, this.size);
    }
  }

  public byte[] getBytes(long pos, int length) throws SQLException {
    int index;
    byte[] aBytes = null;

    // pos is 1-based. A request longer than the blob gives null, not an exception.
    if ( (pos < 1)  ||  (length > this.size) ) return null;

    // Fetch the whole blob from the server on first access
    if (this.bytePtr == null) this.bytePtr = this.connection.readBlob(this.handle);

    index = (int) (pos - 1);
    // Returns the cached array itself, not a copy, so writes by the caller change what later reads
    // see.
    if ((index == 0) && (length == this.size)) return bytePtr;
    // Needed because the first check compared length alone; pos 3 with a length equal to the size
    // would run past the end.
    if (index + length > this.size) return null;

    // For example, pos = 3 and length = 4 copy bytePtr[2..5].
    aBytes = new byte[length];
    for (int i = 0; i < length; i++) aBytes[i] = this.bytePtr[index + i];

    return aBytes;
  }

  // Returns the 1-based position of the first match at or after the 1-based offset, or -1
  public long position(byte[] s, long ofs) throws SQLException {
    if ((s == null)  ||  (s.length == 0)) return -1;
    if (this.bytePtr == null) this.bytePtr = this.connection.readBlob(this.handle);

    int i;

    // The upper bound keeps i + j inside the array, and an offset of 1 or less starts at index 0.
    // For example, searching ab in abcab from offset 2 fails at indexes 1 and 2 and returns 4.
    for ( i = (int) Math.max(ofs - 1, 0) ; i <= this.size-s.length ; i++ ) {
      if ( this.bytePtr[i] == s[0] ) {
        int j = 1;
        while ((j < s.length) && (this.bytePtr[i + j] == s[j])) j++ ;
        if ( j == s.length ) return i + 1;
      }
    }
    return -1;
  }

  public long position(Blob b, long ofs) throws SQLException {
    if ( b == null ) return -1;
    return position(b.getBytes(1, (int) b.length()), ofs);
  }

  public String getHandle() throws SQLException {
    if ((this.handle == null) && (bytePtr != null)) {
      this.handle = this.connection.writeBLOB(this.bytePtr);
    }
    // A handle that already starts with @ is passed through; any other is quoted, so ABC becomes
    // @'ABC'.
    if (this.handle.charAt(0) == '@') return this.handle;
    else return "@'" + this.handle + '\'';
  }

  private int hexDigitValue(byte val) {
    switch ((char) val) {
      case '0' : return 0x00;
      case '1' : return 0x01;
      case '2' : return 0x02;
      case '3' : return 0x03;
      case '4' : return 0x04;
      case '5' : return 0x05;
      case '6' : return 0x06;
      case '7' : return 0x07;
      case '8' : return 0x08;
      case '9' : return 0x09;
      case 'A' : case 'a' : return 0x0A;
      case 'B' : case 'b' : return 0x0B;
      case 'C' : case 'c' : return 0x0C;
      case 'D' : case 'd' : return 0x0D;
      case 'E' : case 'e' : return 0x0E;
      case 'F' : case 'f' : return 0x0F;
      default  : return -1;
    }
  }

  public int setBytes(long arg0, byte[] arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public int setBytes(long arg0, byte[] arg1, int arg2, int arg3) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.OutputStream setBinaryStream(long arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void truncate(long arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public void free() throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public java.io.InputStream getBinaryStream(long arg0, long arg1) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
