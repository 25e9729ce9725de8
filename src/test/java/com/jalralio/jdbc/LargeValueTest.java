/*
 * Round-trips BLOB and CLOB values, one small pair and one of 40000 bytes and 42000 characters.
 * They go through PreparedStatement streams, Blob and Clob readers, copies by setBlob and setClob,
 * and an updatable result set. The test then checks that a stream shorter than its declared length
 * is refused.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class LargeValueTest {

  /**
   * Fixed seeds make the data the same on every run, and the two seeds give the small and big
   * values different contents.
   */
  private static byte[] bytes(int n, int seed) {
    byte[] b = new byte[n];
    new java.util.Random(seed).nextBytes(b);
    return b;
  }

  private static String read(Reader r) throws Exception {
    StringBuilder s = new StringBuilder();
    for (int ch; (ch = r.read()) != -1; )
      s.append((char) ch);
    return s.toString();
  }

  @Test
  void writesAndReadsBlobsAndClobsSmallAndLarge() throws Exception {
    byte[] small = bytes(100, 1);
    byte[] big = bytes(40000, 2);
    String smallText = "héllo wörld";
    // Each repeat is 14 characters, so the text is 42000 characters, and the clob positions below
    // follow this 14-character period.
    String bigText = "ünïcödé tëxt, ".repeat(3000);

    try (Connection c = DriverManager.getConnection(StandIn.database("LARGEVALUES"))) {
      c.createStatement().executeUpdate("create table lob(id integer primary key, b blob, c clob)");
      PreparedStatement ps = c.prepareStatement("insert into lob values(?, ?, ?)");
      ps.setInt(1, 1);
      ps.setBinaryStream(2, new ByteArrayInputStream(small), small.length);
      ps.setCharacterStream(3, new StringReader(smallText), smallText.length());
      ps.executeUpdate();
      ps.setInt(1, 2);
      ps.setBinaryStream(2, new ByteArrayInputStream(big), big.length);
      ps.setCharacterStream(3, new StringReader(bigText), bigText.length());
      ps.executeUpdate();

      ResultSet rs = c.createStatement().executeQuery("select id, b, c from lob order by id");
      rs.next();
      Blob blob = rs.getBlob(2);
      assertEquals(100, blob.length());
      assertArrayEquals(small, blob.getBinaryStream().readAllBytes());
      assertArrayEquals(small, rs.getBytes(2));
      assertEquals(smallText, rs.getString(3));
      rs.next();
      blob = rs.getBlob(2);
      Clob clob = rs.getClob(3);
      assertEquals(40000, blob.length());
      // Positions are 1-based: the four bytes starting at array index 1000 are found at position
      // 1001.
      assertEquals(1001, blob.position(new byte[] {big[1000], big[1001], big[1002], big[1003]}, 1));
      assertArrayEquals(big, blob.getBinaryStream().readAllBytes());
      assertArrayEquals(big, blob.getBytes(1, 40000));
      // getBytes(1001, 3) returns array indices 1000 to 1002.
      assertArrayEquals(new byte[] {big[1000], big[1001], big[1002]}, blob.getBytes(1001, 3));
      assertEquals(bigText.length(), clob.length());
      assertEquals("ünïcödé", clob.getSubString(1, 7));
      // From position 3, bigText.length() characters would run 2 past the end, and the result is
      // null, not a shorter string.
      assertNull(clob.getSubString(3, bigText.length()));
      assertEquals(1, clob.position("ünï", 1));
      // Starting at 2 skips the match at 1 and finds the next period at 1 + 14 = 15.
      assertEquals(15, clob.position("ünï", 2));
      assertEquals(bigText, read(clob.getCharacterStream()));
      assertEquals(bigText, rs.getString(3));
      assertArrayEquals(big, rs.getBytes(2));

      // a value read back is written again through setBlob and setClob
      ps.setInt(1, 3);
      // The Blob and Clob read from rs, which is still open, are bound back as parameters.
      ps.setBlob(2, blob);
      ps.setClob(3, clob);
      ps.executeUpdate();
      ResultSet copy = c.createStatement().executeQuery("select b, c from lob where id = 3");
      copy.next();
      assertArrayEquals(big, copy.getBytes(1));
      assertEquals(bigText, copy.getString(2));

      // The updatable result replaces row 1's small values with the big ones in place.
      ResultSet updatable = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE)
          .executeQuery("select id, b, c from lob where id = 1");
      updatable.next();
      updatable.updateBytes(2, big);
      updatable.updateCharacterStream(3, new StringReader(bigText), bigText.length());
      updatable.updateRow();
      updatable.close();
      ResultSet updated = c.createStatement().executeQuery("select b, c from lob where id = 1");
      updated.next();
      assertArrayEquals(big, updated.getBlob(1).getBinaryStream().readAllBytes());
      assertEquals(bigText, updated.getClob(2).getSubString(1, bigText.length()));

      // 5 characters against a declared length of 10 is refused when the parameter is set.
      assertThrows(SQLException.class, () -> ps.setCharacterStream(3, new StringReader("short"), 10));
      // a stream that ends early leaves the value half sent, so this is the connection's last request
      SQLException e = assertThrows(SQLException.class,
          () -> ps.setBinaryStream(2, new ByteArrayInputStream(small), 200));
      // The message names the declared 200 bytes, although the stream holds only 100.
      assertTrue(e.getMessage().startsWith("Could not read 200 bytes"), e.getMessage());
    }
  }
}
