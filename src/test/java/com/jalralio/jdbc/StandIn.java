package com.jalralio.jdbc;

import fbserver.StandInServer;

/**
 * Starts the stand-in database server in this process and gives each test its own database.
 */
class StandIn {
  private static int nextPort = 20100;

  /** A new running database; its fbnet URL. */
  static synchronized String database(String name) throws Exception {
    int port = nextPort++;
    StandInServer.start().addDatabase(name, port);
    return "jdbc:fbnet://localhost:" + port;
  }

  static StandInServer.Database get(String name) throws Exception {
    return StandInServer.start().addDatabase(name, 0);
  }
}
