/*
 * Tests FBJDriver and FBJConnection against databases that StandIn starts in this process. It
 * covers URL acceptance and property reporting, and connecting by fbnet, fblocal and fbcluster
 * URLs, including failover when a cluster member stops. It also covers session settings that must
 * reach the server and administration by the _system user. The remaining tests check how server
 * error text becomes SQLWarning and SQLException chains, and that a connection recovers when its
 * sessions are dropped mid-transaction. Each test asks StandIn for a database under a name of its
 * own.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class ConnectionTest {

  @Test
  void driverAcceptsItsUrlsAndReportsItsProperties() throws Exception {
    String url = StandIn.database("DRIVER");
    // DriverManager picks the driver from the fbnet URL alone, so the type check below also shows
    // that FBJDriver is registered.
    Driver driver = DriverManager.getDriver(url);

    assertTrue(driver instanceof FBJDriver);
    assertEquals("2.4.7", ((FBJDriver) driver).getDriverVersion());
    // fblocal and fbcluster URLs are accepted without a port, but an fbnet URL without one is
    // refused; the URLs from StandIn always carry a port.
    assertTrue(driver.acceptsURL("jdbc:fblocal://localhost/DRIVER"));
    assertTrue(driver.acceptsURL("jdbc:fbcluster://A@localhost,DRIVER@localhost"));
    assertFalse(driver.acceptsURL("jdbc:other://localhost:1"));
    assertFalse(driver.acceptsURL("jdbc:fbnet://localhost"));
    // For a URL that is not its own, connect returns null rather than throwing, as JDBC drivers
    // must so DriverManager can try others.
    assertNull(driver.connect("jdbc:other://localhost:1", new Properties()));

    Properties info = new Properties();
    info.put("user", "ann");
    // Settings are merged from the URL suffix and the info Properties. The expected string lists
    // eight properties in a fixed order, with null for any not given anywhere.
    DriverPropertyInfo[] properties = driver.getPropertyInfo(url + ";isolation=read committed;readOnly=true", info);
    assertEquals("user=ann password=null dbpasswd=null session=null system=null isolation=read committed "
        + "locking=null readOnly=true", describe(properties));
  }

  /**
   * Joins each property as name=value with single spaces; checking for an empty builder keeps a
   * leading space off.
   */
  private static String describe(DriverPropertyInfo[] properties) {
    StringBuilder s = new StringBuilder();
    for (DriverPropertyInfo p : properties)
      s.append(s.length() == 0 ? "" : " ").append(p.name).append('=').append(p.value);
    return s.toString();
  }

  @Test
  void connectsDirectlyByNameAndThroughACluster() throws Exception {
    String url = StandIn.database("CONNECT");
    // STOPPED is created only to be the first cluster member, running at first and stopped further
    // down.
    StandIn.database("STOPPED");

    // Reaches the same database three ways: fbnet by port, fblocal by name on the host, and
    // fbcluster with STOPPED listed first. Each must land in the PUBLIC catalog.
    for (String u : new String[] {url, "jdbc:fblocal://localhost/CONNECT", "jdbc:fbcluster://STOPPED@localhost,CONNECT@localhost"}) {
      try (Connection c = DriverManager.getConnection(u + ";user=ann")) {
        assertEquals("PUBLIC", c.getCatalog());
      }
    }
    // once the first database of the cluster is stopped, the next one serves
    ((FBJConnection) DriverManager.getConnection("jdbc:fblocal://localhost/STOPPED;user=_system")).stopDatabase();
    // With STOPPED down, the cluster URL falls through to CONNECT.
    try (Connection c = DriverManager.getConnection("jdbc:fbcluster://STOPPED@localhost,CONNECT@localhost")) {
      assertFalse(c.isClosed());
    }

    // A single name gives "Database - name - is", while a cluster with no running member lists
    // every member under "Databases ... are". An unknown host is reported by its host name.
    assertEquals("Database - NOPE - is unknown",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:fblocal://localhost/NOPE")).getMessage());
    assertEquals("Database - STOPPED - is not running",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:fblocal://localhost/STOPPED")).getMessage());
    assertEquals("Database - STOPPED@localhost - is not running",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:fbcluster://STOPPED@localhost")).getMessage());
    assertEquals("Databases - STOPPED@localhost, CONNECT@no-such-host.invalid - are not running",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:fbcluster://STOPPED@localhost,CONNECT@no-such-host.invalid")).getMessage());
    assertEquals("No such host: no-such-host.invalid",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:fblocal://no-such-host.invalid/CONNECT")).getMessage());
  }

  @Test
  void sessionSettingsReachTheServer() throws Exception {
    String url = StandIn.database("SETTINGS");
    // Isolation and locking given in the URL are in force as soon as the connection opens.
    try (Connection c = DriverManager.getConnection(url + ";user=ann;isolation=read committed;locking=optimistic")) {
      FBJConnection fc = (FBJConnection) c;
      assertEquals(Connection.TRANSACTION_READ_COMMITTED, c.getTransactionIsolation());
      assertEquals(FBJConnection.OPTIMISTIC, fc.getLockingDiscipline());

      c.createStatement().executeUpdate("create table t(id integer)");
      c.setAutoCommit(false);
      assertFalse(c.getAutoCommit());
      c.setAutoCommit(true);

      c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      assertEquals(Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
      c.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
      assertEquals(Connection.TRANSACTION_READ_COMMITTED, c.getTransactionIsolation());
      // TRANSACTION_VERSIONED is a driver-specific level. By this point the connection reports
      // read-only, and inserts fail until setReadOnly(false).
      c.setTransactionIsolation(FBJConnection.TRANSACTION_VERSIONED);
      assertEquals(FBJConnection.TRANSACTION_VERSIONED, c.getTransactionIsolation());
      assertTrue(c.isReadOnly());
      assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("insert into t values(1)"));
      // TRANSACTION_NONE is refused, matching the metadata test, where it is reported as
      // unsupported.
      assertThrows(SQLException.class, () -> c.setTransactionIsolation(Connection.TRANSACTION_NONE));
      c.setReadOnly(false);
      assertEquals(1, c.createStatement().executeUpdate("insert into t values(1)"));

      fc.setLockingDiscipline(FBJConnection.DEFERRED);
      assertEquals(FBJConnection.DEFERRED, fc.getLockingDiscipline());
      // 3 is not an accepted discipline, so it is refused with SQLException rather than stored.
      assertThrows(SQLException.class, () -> fc.setLockingDiscipline(3));

      // Catalog names are folded to upper case, so "public" reads back as PUBLIC.
      c.setCatalog("public");
      assertEquals("PUBLIC", c.getCatalog());
      // the catalog set last counts, not the first one: public is gone once renamed
      c.createStatement().execute("alter catalog public rename to other");
      c.setCatalog("other");
      assertThrows(SQLException.class, () -> c.setCatalog("public"));
      c.createStatement().execute("alter catalog other rename to public");

      // The zone is sent to the server, so current_time rendered as text ends in Tokyo's +9:00
      // offset.
      fc.setSessionTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
      assertEquals("Asia/Tokyo", fc.getSessionTimeZone().getID());
      java.sql.ResultSet rs = c.createStatement().executeQuery("values(cast(current_time as varchar(20)))");
      rs.next();
      assertTrue(rs.getString(1).endsWith("+9:00"), rs.getString(1));

      // Setting an identification must leave the session able to run further statements.
      fc.setIdentification("report job");
      assertEquals(1, c.createStatement().executeUpdate("insert into t values(2)"));
    }
  }

  @Test
  void administrationSetsPasswordsAndStopsTheDatabase() throws Exception {
    String url = StandIn.database("ADMIN");
    try (Connection c = DriverManager.getConnection(url + ";user=_system")) {
      FBJConnection fc = (FBJConnection) c;
      // After this, every connection needs dbpasswd in addition to the user's own password.
      fc.setDatabasePassword("secret");
      fc.setPasswordForUser("bob", null, "pw");
    }
    // Bob's correct password without dbpasswd is rejected with this message; the next line shows
    // that a correct dbpasswd with a wrong user password also fails.
    assertEquals("Incorrect database password",
        assertThrows(SQLException.class, () -> DriverManager.getConnection(url + ";user=bob;password=pw")).getMessage());
    assertThrows(SQLException.class, () -> DriverManager.getConnection(url + ";user=bob;dbpasswd=secret;password=wrong"));

    FBJConnection bob = (FBJConnection) DriverManager.getConnection(url + ";user=bob;dbpasswd=secret;password=pw");
    // Only _SYSTEM may stop the database, and the message shows the name upper-cased.
    assertEquals("Current user must be _SYSTEM", assertThrows(SQLException.class, bob::stopDatabase).getMessage());

    FBJConnection system = (FBJConnection) DriverManager.getConnection("jdbc:fblocal://localhost/ADMIN;user=_system;dbpasswd=secret");
    system.stopDatabase();
    // FBJExecHandler asks the host for the status by name, confirming the stop without opening a
    // connection.
    assertEquals(FBJConnection.FBStopped, new FBJExecHandler("localhost").statusForDatabaseNamed("ADMIN"));
    assertEquals("Database - ADMIN - is not running",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:fblocal://localhost/ADMIN")).getMessage());
  }

  @Test
  void serverErrorsBecomeExceptionsFromTheirTemplates() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("ERRORS"))) {
      // The server error is expanded through a template of kind, code, category text and server
      // detail; SQLState 3D000 and code 5 carry into the exception.
      SQLException e = assertThrows(SQLException.class, () -> c.setCatalog("nosuch"));
      assertEquals("E 5. Invalid catalog name: invalid catalog name: nosuch.", e.getMessage());
      assertEquals("3D000", e.getSQLState());
      assertEquals(5, e.getErrorCode());
    }
  }

  @Test
  void messageListsSplitIntoWarningsAndAnExceptionChain() {
    // The list holds (code, kind, "text") triples. W goes to the warnings and E to the exception
    // chain, in list order. Escaped quotes stay escaped in the message, and an empty text falls
    // back to "Error code 99."
    FBJErrorMetaData errors = new FBJErrorMetaData()
        .setErrorMessage("((4, W, \"first\"),(1, E, \"say \\\"hi\\\"\"),(99, E, \"\"))");
    java.sql.SQLWarning warning = errors.getWarnings();
    assertEquals("W 4. Warning: first.", warning.getMessage());
    assertNull(warning.getNextWarning());
    SQLException chain = errors.getExceptionChain();
    assertEquals("E 1. Syntax error or access rule violation: say \\\"hi\\\".", chain.getMessage());
    assertEquals("Error code 99.", chain.getNextException().getMessage());
    assertNull(chain.getNextException().getNextException());

    // Text outside the list form becomes one exception, with the emsg value as its message and
    // error code -1.
    SQLException plain = new FBJErrorMetaData().setErrorMessage("emsg=disk full").getExceptionChain();
    assertEquals("Error code disk full.", plain.getMessage());
    assertEquals(-1, plain.getErrorCode());
  }

  @Test
  void reconnectsOnceWhenTheSocketBreaks() throws Exception {
    try (Connection c = DriverManager.getConnection(StandIn.database("RECONNECT") + ";user=ann")) {
      c.createStatement().executeUpdate("create table t(id integer)");
      c.setAutoCommit(false);
      // After the server drops its sessions, the insert below must still succeed on the same
      // Connection object.
      StandIn.get("RECONNECT").dropSessions();

      assertEquals(1, c.createStatement().executeUpdate("insert into t values(1)"));
      // Auto-commit false survives the recovery, and rollback undoes the insert made after it, so
      // the count is 0.
      assertFalse(c.getAutoCommit());
      c.rollback();
      java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from t");
      rs.next();
      assertEquals(0, rs.getInt(1));
    }
  }
}
