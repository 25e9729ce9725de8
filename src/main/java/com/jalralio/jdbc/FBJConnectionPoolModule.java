package com.jalralio.jdbc;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

/**
 * Implements typical DataSource behaviour. Under the hood it is using a FB specific
 * PooledConnection obtained from a ConnectionPoolDataSource looked up through JNDI.
 * User can specify the DataSource from which he wants to obtain Connections through
 * a DataSourceName.
 */
public class FBJConnectionPoolModule implements DataSource, Referenceable, Serializable {

   public Connection getConnection() throws SQLException {
      // Delegates with an empty user name and an empty password.
      return this.getConnection("","");
   }

	public Connection getConnection (String user, String password) throws SQLException{
		// The shared cache is tried first for a connection opened for the same data source name, user
		// and password. A JNDI lookup happens only when it holds none.
		Object owner = Arrays.asList(getDataSourceName(), user, password);
		PooledConnection pc = cache.lookup(owner);
		if (pc == null) {
			try {
				// On NamingException the message is printed and cpds keeps its previous value. With
				// none, as before any lookup has succeeded, the failure is thrown.
				cpds = (FBJConnectionPoolDataSource) new InitialContext().
						lookup (getDataSourceName());
			} catch (NamingException e) {
				System.err.println (e.getMessage());
				if (cpds == null) throw new SQLException(e.getMessage());
			}
			pc = cpds.getPooledConnection (user, password);			
			((FBJPooledConnection) pc).owner = owner;
		}
	    // Add an event listener to the new connection
	    pc.addConnectionEventListener(cache);
	    return pc.getConnection();
	}
   
   /**
    * Only dataSourceName is stored in the reference. loginTimeout and logWriter are not restored
    * by the factory.
    */
   public Reference getReference() throws NamingException {
		Reference ref = new Reference (this.getClass().getName(), 
					"com.jalralio.jdbc.FBJObjectFactory", null);
		ref.add (new StringRefAddr ("dataSourceName", getDataSourceName()));
		return ref;
   }
    
   public void setLogWriter(PrintWriter out) throws SQLException {
      this.logWriter = out;
   }
    
    public PrintWriter getLogWriter() throws SQLException {
      return (this.logWriter);
    }
    
    public void setLoginTimeout(int seconds) throws SQLException {
        // The value is only stored; getConnection does not use it.
        this.loginTimeout = seconds;
    }
    
    public int getLoginTimeout() throws SQLException {
        return this.loginTimeout;
    }
    
   public void setDataSourceName (String dsName) {
		this.dataSourceName = dsName;
   }
    
   public String getDataSourceName () {
		return this.dataSourceName;
   }   
   
	//-----------------------------------------------------------------------------
	// Pooling Functionality
	//-----------------------------------------------------------------------------

    private static FBJConnectionCache cache = new FBJConnectionCache();
	// an instance of an FB specific connection pool data source
    private FBJConnectionPoolDataSource cpds;

   private String dataSourceName;
    
   private int loginTimeout;
    
   private transient PrintWriter logWriter;

  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException("Not implemented yet");
  }

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    throw new SQLException("Not implemented yet");
  }
}
