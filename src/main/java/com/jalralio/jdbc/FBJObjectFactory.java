package com.jalralio.jdbc;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * Turns the Reference of an FBJConnectionPoolModule back into a module.
 */
public class FBJObjectFactory implements ObjectFactory {

  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception {
    if (!(obj instanceof Reference))
      return null;
    Reference ref = (Reference) obj;
    if (!ref.getClassName().equals(FBJConnectionPoolModule.class.getName()))
      return null;

    FBJConnectionPoolModule module = new FBJConnectionPoolModule();
    RefAddr addr = ref.get("dataSourceName");
    if (addr != null)
      module.setDataSourceName((String) addr.getContent());
    return module;
  }
}
