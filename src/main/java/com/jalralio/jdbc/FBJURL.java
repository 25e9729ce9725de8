/*
 * Parses a driver URL and optional Properties into one Properties table. The ;key=value tail is
 * applied first and the info entries after it; the address prefix then sets type 1, 2 or 3 with
 * its host, port, database or numbered cluster keys, and decides validity. getPropertyInfo reports
 * the known keys, with choices for three of them.
 */
package com.jalralio.jdbc;

import java.sql.DriverPropertyInfo;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A parsed connection URL:
 * jdbc:fbnet://HOST:PORT, jdbc:fblocal://HOST/DATABASE or jdbc:fbcluster://DB0@HOST0,DB1@HOST1,
 * each optionally followed by ;key=value pairs. Properties given to the constructor win over
 * the URL's. Values are returned interned, so they may be compared with ==.
 */
class FBJURL {

  /**
   * The order is fixed: getPropertyInfo reads indexes 5, 6 and 7 as isolation, locking and
   * readOnly.
   */
  private static final String[] keys = {"user", "password", "dbpasswd", "session", "system",
                                        "isolation", "locking", "readOnly"};

  private Properties properties = new Properties();
  private boolean valid;

  protected FBJURL(String url) {
    this(url, null);
  }

  protected FBJURL(String url, Properties info) {
    // A null URL leaves an empty table and an invalid URL.
    if (url == null)
      return;
    properties.put("url", url);

    int semicolon = url.indexOf(';');
    String address = semicolon == -1 ? url : url.substring(0, semicolon);

    if (semicolon != -1) {
      StringTokenizer st = new StringTokenizer(url.substring(semicolon + 1), ";");
      while (st.hasMoreTokens()) {
        String pair = st.nextToken();
        int i = pair.indexOf('=');
        // A pair without '=' is skipped; the key is trimmed but the value is kept as written.
        if (i != -1)
          setProperty(pair.substring(0, i).trim(), pair.substring(i + 1));
      }
    }
    if (info != null) {
      for (Enumeration e = info.propertyNames(); e.hasMoreElements(); ) {
        String key = (String) e.nextElement();
        setProperty(key, info.getProperty(key));
      }
    }

    if (address.startsWith("jdbc:fbnet://")) {
      String rest = address.substring(13);
      // lastIndexOf keeps any earlier ':' in the host, so "a:b:7" gives host "a:b" and port "7"; a
      // colon at 0 (no host) leaves the URL invalid.
      int colon = rest.lastIndexOf(':');
      if (colon > 0) {
        properties.put("type", "2");
        properties.put("host", rest.substring(0, colon));
        properties.put("port", rest.substring(colon + 1));
        try {
          // The port must parse as a positive int; "x" or "0" make the URL invalid though the keys
          // are already stored.
          valid = Integer.parseInt(rest.substring(colon + 1)) > 0;
        } catch (NumberFormatException e) {
          valid = false;
        }
      }
    } else if (address.startsWith("jdbc:fblocal://")) {
      String rest = address.substring(15);
      int slash = rest.indexOf('/');
      // Both parts must be non-empty, so "h/" and "/db" are rejected.
      if (slash > 0 && slash < rest.length() - 1) {
        properties.put("type", "1");
        properties.put("host", rest.substring(0, slash));
        properties.put("database", rest.substring(slash + 1));
        valid = true;
      }
    } else if (address.startsWith("jdbc:fbcluster://")) {
      StringTokenizer st = new StringTokenizer(address.substring(17), ",");
      int count = 0;
      // An empty list is invalid, and one bad entry makes the whole URL invalid while good entries
      // are still numbered: "A@h,bad,B@g" stores database0/host0 and database1/host1 with cluster
      // 2.
      valid = st.hasMoreTokens();
      while (st.hasMoreTokens()) {
        String entry = st.nextToken().trim();
        int at = entry.indexOf('@');
        if (at <= 0 || at == entry.length() - 1)
          valid = false;
        else {
          properties.put("database" + count, entry.substring(0, at));
          properties.put("host" + count, entry.substring(at + 1));
          ++count;
        }
      }
      properties.put("type", "3");
      properties.put("cluster", String.valueOf(count));
    }
  }

  private void setProperty(String key, String value) {
    if (value == null)
      return;
    if (key.equals("readOnly"))
      value = value.trim().equalsIgnoreCase("true") ? "read only" : "read write";
    properties.put(key, value);
  }

  protected boolean isValid() {
    return valid;
  }

  protected String getProperty(String key) {
    String value = properties.getProperty(key);
    return value == null ? null : value.intern();
  }

  protected String getProperty(String key, String defaultValue) {
    String value = getProperty(key);
    return value == null ? defaultValue : value;
  }

  protected DriverPropertyInfo[] getPropertyInfo() {
    DriverPropertyInfo[] info = new DriverPropertyInfo[keys.length];

    for (int i = 0; i < keys.length; ++i) {
      info[i] = new DriverPropertyInfo(keys[i], getProperty(keys[i]));
      info[i].required = false;
    }
    info[5].choices = new String[] {"read uncommitted", "read committed", "repeatable read", "serializable", "versioned"};
    info[6].choices = new String[] {"pessimistic", "deferred", "optimistic"};
    info[7].choices = new String[] {"true", "false"};
    if (info[7].value != null)
      info[7].value = String.valueOf(info[7].value == "read only");
    return info;
  }

  protected void close() {
    properties.clear();
    valid = false;
  }
}
