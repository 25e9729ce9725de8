/*
 * Registers one instance of itself with DriverManager when the class is initialized, then hands
 * URL checks, property lists and connection opening to FBJURL. A connection is opened only for a
 * URL that FBJURL reports valid.
 */
package com.jalralio.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

public class FBJDriver implements Driver {

    // Register a driver instance with the DriverManager
    static {
		// A registration failure is only printed, so the class still loads but stays unregistered.
		try {
			DriverManager.registerDriver(new FBJDriver());
	
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    public int getMajorVersion() {
		return major_version;
    }

	public int getMinorVersion() {
		return minor_version;
	}
	
	public int getSubVersion() {
		return sub_version;
	}

    /**
     * Joins the three version constants with dots, giving "2.4.7".
     */
    public String getDriverVersion() {
		StringBuffer strBuff = new StringBuffer(8);
		strBuff.append(major_version);
		strBuff.append(".");
		strBuff.append(minor_version);
		strBuff.append(".");
		strBuff.append(sub_version);

		return strBuff.toString();
    }

    public boolean acceptsURL(String url) {
	
		// Any exception while parsing the URL counts as not accepted, so this never throws.
		try {
			return (new FBJURL(url)).isValid();

		} catch(Exception e) {
		  return false;
		}
    }

    public boolean jdbcCompliant() {
		return true;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {

        FBJURL _url  = new FBJURL(url, info);
		return _url.getPropertyInfo();
    }

    public Connection connect(String url, Properties info) throws SQLException {

		FBJURL _url = new FBJURL(url, info);
		// Returning null for an invalid URL follows the Driver contract, so DriverManager can try
		// other drivers.
		return _url.isValid()? new FBJConnection(_url): null;
    }

    protected static final int	major_version = 2;
    protected static final int	minor_version = 4;
    protected static final int	sub_version   = 7;

  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException("Not implemented yet");
  }
}
