package com.jalralio.jdbc;

import java.util.Stack;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

//-----------------------------------------------------------------------------
// ATTENTIONS! This class isn't thread safe!
//-----------------------------------------------------------------------------

class FBJConnectionCache implements ConnectionEventListener {
   
    public FBJConnectionCache()
    {
    }

    public synchronized void connectionClosed(ConnectionEvent event)
    {
		FBJPooledConnection pc = (FBJPooledConnection)event.getSource();

		// An occupied connection is not put back on the stack.
		if (pc.getOccupied()) {
			return;
		}
		
		// Reset before pushing, so lookup only hands out connections that have been reset.
		pc.reset();
		stack.push(pc);	    
		notifyAll();
    }
    
    public synchronized void connectionErrorOccurred(ConnectionEvent event)
    {
		FBJPooledConnection pc = (FBJPooledConnection)event.getSource();
		
		// A connection that reported an error is not put back into the cache
		System.err.println(event.getSQLException());
		notifyAll();
    }

    public FBJPooledConnection lookup() {

		// Returns null when empty. Otherwise it returns the most recently returned connection
		// first.
		if (stack.empty()) {
			return null;
		}
		
		return (FBJPooledConnection)stack.pop();	    
    }	
	
    private Stack stack = new Stack();
}
