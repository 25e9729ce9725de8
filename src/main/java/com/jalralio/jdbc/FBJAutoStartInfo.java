package com.jalralio.jdbc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Maps database names to their option strings.
 *
 * The entries are kept in an internal table and are managed through
 * {@link #addInfo(String key, String value) addInfo},
 * {@link #replaceOptions(String key, String value) replaceOptions} and
 * {@link #removeInfo(String key) removeInfo}.
 */

public class FBJAutoStartInfo extends Hashtable {
  /**
   * All entries live in this inner table, not in the inherited one, so size() and toString()
   * report only what was added through these methods.
   */
  private Hashtable info = new Hashtable();

  /**
   * An empty constructor.
   *
   * Add entries using the {@link #addInfo(String key, String value) addInfo}
   * method.
   */
  public FBJAutoStartInfo() {
    super();
  }

  /**
   * Constructor including one entry.
   *
   * Use the {@link #addInfo(String key, String value) addInfo} method to
   * include additional entries.
   *
   * @param key		the key
   * @param value	the value
   */
  public FBJAutoStartInfo(String key, String value) {
    super();
    // As with any Hashtable, a null key or value throws NullPointerException.
    this.info.put(key, value);
  }

  // Parses lines of the form KEY!VALUE; lines without '!' are skipped
  protected FBJAutoStartInfo(String options) {
    super();
    String k, v;

    StringTokenizer st = new StringTokenizer(options, "\n");
    while (st.hasMoreTokens()) {
      String e = st.nextToken();
      // Splits only at the first '!', so the value may hold further '!'; "db2!a!b" maps db2 to
      // "a!b". A later line with the same key replaces the earlier one.
      int i = e.indexOf('!');
      if (i != -1) {
        k = e.substring(0, i);
        v = e.substring(i+1);
        this.info.put(k, v);
      }
    }
  }

  /**
   * Add a key-value pair.
   */
  public void addInfo(String key, String value) {
    this.info.put(key, value);
  }

  /**
   * Get the options as a String for database key.
   *
   * @return  the key's options
   */
  public String getOptionsForDatabase(String key) {
    return (String) this.info.get(key);
  }

  /**
   * Remove a key-pair mapping.
   */
  public void removeInfo(String key) {
    this.info.remove(key);
  }

  /**
   * Replaces the options stored for the key.
   */
  public void replaceOptions(String key, String value) {
    // Same effect as addInfo: a put that replaces any existing value.
    this.info.put(key, value);
  }

  /**
   * Returns the number of bindings in this <code>AutoStartInfo</code>.
   *
   * @return  the count of key-value pairs.
   */
  public int size() {
    return this.info.size();
  }

  /**
   * Stringifies this <code>FBJAutoStartInfo</code> into a format suited for
   * communication with the FB server.
   *
   * @return  <code>"KEY!VALUE\nNEXTKEY!NEXTVALUE..."</code>
   */
  public String toString() {
    StringBuffer r = new StringBuffer();
    // Pairs keys with values by walking both enumerations in step, which relies on them following
    // the same order.
    Enumeration keys = this.info.keys();
    Enumeration values = this.info.elements();
    int count = 1;

    while (count <= this.info.size()) {
      r.append(keys.nextElement()).append('!')
            .append(values.nextElement());
      // A newline goes only between pairs, so there is no trailing newline and an empty table
      // gives "".
      if (count != this.info.size()) r.append("\n");
      count++;
    }

    return r.toString();
  }
}
