package com.jalralio.jdbc;

import java.security.MessageDigest;

/**
 * One-way digest of a user name and password, so no password travels in clear text.
 */
class FBJPasswordDigest {

  /**
   * Gives '*' and the SHA-256 of "NAME:password" in hex; '*' marks a digested password.
   * A null password digests like "".
   */
  protected static String digest(String userName, String password) {
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      byte[] hash = md.digest((userName + ':' + (password == null ? "" : password)).getBytes("UTF8"));
      StringBuffer s = new StringBuffer(1 + hash.length * 2);

      s.append('*');
      for (int i = 0; i < hash.length; ++i) {
        s.append(FBJTypes.heximal[(hash[i] >> 4) & 0x0F]);
        s.append(FBJTypes.heximal[hash[i] & 0x0F]);
      }
      return s.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e.getMessage());
    }
  }
}
