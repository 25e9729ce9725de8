package com.jalralio.jdbc;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Asks a host's exec service for the status and port of a database by its name.
 */
class FBJExecHandler {

  /**
   * The port the exec service listens on.
   */
  protected static final int EXEC_PORT = 20020;

  private FBJSocket socket;

  /**
   * @exception java.net.UnknownHostException for an unknown host
   */
  protected FBJExecHandler(String host) throws IOException {
    socket = new FBJSocket(InetAddress.getByName(host).getHostAddress(), EXEC_PORT);
  }

  /**
   * One of FBJConnection.FBStopped .. FBStopping, or -1 for an unknown database.
   */
  protected int statusForDatabaseNamed(String name) throws IOException {
    return ask('s', name);
  }

  protected int portNumberForDatabaseNamed(String name) throws IOException {
    return ask('p', name);
  }

  private int ask(char request, String name) throws IOException {
    socket.writeStringWithProtocol(request + name);
    return Integer.parseInt(socket.receiveStringWithProtocol().trim());
  }

  protected void close() throws IOException {
    socket.close();
  }
}
