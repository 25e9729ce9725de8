/*
 * Wraps one TCP socket in data streams and frames the exchange with the server. Each write flushes
 * at once, and each read blocks until the whole count has arrived or fails. Nagle's algorithm is
 * turned off so small framed requests go out without delay.
 */
package com.jalralio.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The socket to the server. A string travels as a 4-byte big-endian length and that many bytes
 * of UTF-8; raw bytes travel bare, their count announced before.
 */
class FBJSocket {

  private Socket socket;
  private DataInputStream in;
  private DataOutputStream out;

  protected FBJSocket(String host, int port) throws IOException {
    socket = new Socket(host, port);
    socket.setTcpNoDelay(true);
    in = new DataInputStream(socket.getInputStream());
    out = new DataOutputStream(socket.getOutputStream());
  }

  /**
   * The first exchange after connecting; true when the server answers it with 00000.
   */
  protected boolean checkForSecureCommunication() throws IOException {
    writeStringWithProtocol("X");
    // Sends "X" and reads one framed reply; only its first five characters are checked.
    return receiveStringWithProtocol().startsWith("00000");
  }

  protected void writeStringWithProtocol(String s) throws IOException {
    byte[] bytes = s.getBytes("UTF8");

    // The prefix counts UTF-8 bytes, not chars: "é" goes as 00 00 00 02 and then two bytes.
    out.writeInt(bytes.length);
    out.write(bytes);
    out.flush();
  }

  protected String receiveStringWithProtocol() throws IOException {
    return new String(receiveBytes(readInt()), "UTF8");
  }

  protected int readInt() throws IOException {
    try {
      return in.readInt();
    } catch (IOException e) {
      // The rethrown IOException carries only the message, not the original exception as its
      // cause.
      throw new IOException("Could not read from socket: " + e.getMessage());
    }
  }

  protected void writeBytes(byte[] b) throws IOException {
    writeBytes(b, b.length);
  }

  protected void writeBytes(byte[] b, int length) throws IOException {
    out.write(b, 0, length);
    out.flush();
  }

  protected byte[] receiveBytes(int n) throws IOException {
    byte[] b = new byte[n];

    receiveBytes(b, 0, n);
    return b;
  }

  protected void receiveBytes(byte[] b) throws IOException {
    receiveBytes(b, 0, b.length);
  }

  protected int receiveBytes(byte[] b, int offset, int length) throws IOException {
    try {
      // readFully either fills all length bytes or throws, so the returned count always equals
      // length; end of stream arrives as an IOException here.
      in.readFully(b, offset, length);
      return length;
    } catch (IOException e) {
      throw new IOException("Could not read from socket: " + e.getMessage());
    }
  }

  protected void close() throws IOException {
    socket.close();
  }
}
