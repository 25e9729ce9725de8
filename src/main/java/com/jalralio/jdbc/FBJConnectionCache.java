package com.jalralio.jdbc;

import java.util.Objects;
import java.util.Stack;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

//-----------------------------------------------------------------------------
// Shared by all modules: each method is synchronized.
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
		// A connection that reported an error is not put back into the cache
		System.err.println(event.getSQLException());
		notifyAll();
    }

    public synchronized FBJPooledConnection lookup(Object owner) {

		// Returns null when no connection of this owner is held. Otherwise it returns the most
		// recently returned one first.
		for (int i = stack.size() - 1; i >= 0; --i) {
			if (Objects.equals(owner, ((FBJPooledConnection)stack.elementAt(i)).owner)) {
				return (FBJPooledConnection)stack.remove(i);
			}
		}
		return null;
    }	
	
    private Stack stack = new Stack();
}
