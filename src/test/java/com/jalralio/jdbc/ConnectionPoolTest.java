/*
 * Exercises connection pooling end to end: a FBJConnectionPoolDataSource is bound into an
 * in-memory JNDI context, and FBJConnectionPoolModule finds it by name to hand out logical
 * connections. The server's session_id() shows which physical connection a handle wraps, so the
 * test can tell a reused connection from a newly opened one. It also checks that
 * FBJConnectionCache takes a pooled connection back only when its current handle closes. Finally,
 * it checks that the module keeps its data source name through its Reference and FBJObjectFactory.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

class ConnectionPoolTest {

  /**
   * Returns the server session id behind c; two handles with the same id share one physical
   * connection. On a closed handle the query throws, which the check after the first close relies
   * on.
   */
  private static int session(Connection c) throws SQLException {
    ResultSet rs = c.createStatement().executeQuery("values(session_id())");
    rs.next();
    return rs.getInt(1);
  }

  @Test
  void poolHandsOutAndTakesBackConnectionsThroughJndi() throws Exception {
    // simple-jndi plays the application server's naming service
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
    // The shared flag lets InitialContext instances created later see the binding made here, so
    // the module's lookup by name can find it.
    System.setProperty("org.osjava.sj.jndi.shared", "true");
    FBJConnectionPoolDataSource dataSource = new FBJConnectionPoolDataSource();
    dataSource.setURL(StandIn.database("POOL") + ";user=ann");
    new InitialContext().bind("pooledDataSource", dataSource);

    FBJConnectionPoolModule unbound = new FBJConnectionPoolModule();
    unbound.setDataSourceName("notBound");
    // A name with nothing bound fails with SQLException when a connection is requested, not when
    // the name is set.
    assertThrows(SQLException.class, unbound::getConnection);

    FBJConnectionPoolModule module = new FBJConnectionPoolModule();
    module.setDataSourceName("pooledDataSource");
    Connection first = module.getConnection();
    int id = session(first);
    // Changes session state before the handle is returned, so the reused connection can show that
    // auto-commit was restored to true.
    first.setAutoCommit(false);
    first.close();
    assertTrue(first.isClosed());
    assertThrows(SQLException.class, () -> session(first));

    Connection again = module.getConnection();
    // The same session id means the physical connection behind the closed handle went back to the
    // pool and was handed out again.
    assertEquals(id, session(again));
    assertTrue(again.getAutoCommit());
    Connection other = module.getConnection();
    // While again is still open its connection cannot be reused, so this request gets a different
    // session.
    assertNotEquals(id, session(other));
    again.close();
    other.close();
    // a connection opened for another user is not handed out
    Connection bob = module.getConnection("bob", "");
    assertNotEquals(id, session(bob));
    bob.close();

    // a handle closed because a newer one was handed out is not taken into the cache
    FBJConnectionCache cache = new FBJConnectionCache();
    // Drives the pooled connection directly, with the cache as its only listener, so close events
    // can be watched without the module.
    FBJPooledConnection pooled = (FBJPooledConnection) dataSource.getPooledConnection("", "");
    pooled.addConnectionEventListener(cache);
    Connection older = pooled.getConnection();
    Connection newer = pooled.getConnection();
    assertTrue(older.isClosed());
    // The forced close of the older handle by the second getConnection did not put the pooled
    // connection into the cache.
    assertNull(cache.lookup(null));
    assertFalse(newer.isClosed());
    newer.close();
    // Only an explicit close of the current handle returns the pooled connection to the cache.
    assertSame(pooled, cache.lookup(null));
    pooled.close();

    // Rebuilds a module from the Reference of the original through the object factory; the data
    // source name must carry over.
    FBJConnectionPoolModule rebuilt = (FBJConnectionPoolModule) new FBJObjectFactory()
        .getObjectInstance(module.getReference(), null, null, null);
    assertEquals("pooledDataSource", rebuilt.getDataSourceName());
  }
}
