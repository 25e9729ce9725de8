package com.jalralio.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Reads a value held by the server in chunks, through FBJConnection.readChunk.
 */
class FBJInputStream extends InputStream {

  private static final int CHUNK_SIZE = 16384;

  private FBJConnection connection;
  private String handle;
  private long size;
  private long offset;
  private byte[] buffer = new byte[CHUNK_SIZE];
  private int bufferLength;
  private int bufferPos;

  protected FBJInputStream(FBJConnection connection, String handle, long size) {
    this.connection = connection;
    this.handle = handle;
    this.size = size;
  }

  public int read() throws IOException {
    if (!fill())
      return -1;
    return buffer[bufferPos++] & 0xFF;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if (len == 0)
      return 0;
    if (!fill())
      return -1;
    int n = Math.min(len, bufferLength - bufferPos);
    System.arraycopy(buffer, bufferPos, b, off, n);
    bufferPos += n;
    return n;
  }

  public int available() {
    return bufferLength - bufferPos;
  }

  /**
   * Reads the next chunk when the buffer is used up; false at the end of the value.
   */
  private boolean fill() throws IOException {
    if (bufferPos < bufferLength)
      return true;
    if (offset >= size || handle == null)
      return false;
    try {
      bufferLength = connection.readChunk(buffer, handle, (int) offset, (int) Math.min(CHUNK_SIZE, size - offset));
    } catch (SQLException e) {
      throw new IOException(e.getMessage());
    }
    bufferPos = 0;
    offset += bufferLength;
    return bufferLength > 0;
  }

  public void close() {
    handle = null;
    bufferLength = bufferPos = 0;
  }
}
