package com.sap.mid.mxp;

/** 
 * Reference to a Logical Item.
 */

public class LogicalItemStub extends LogicalItem {
  
  
  LogicalItemStub(String namespace, String name) {
    super (namespace, name);
  }
  
  
  /** Returns true when the specified object matches this item primary and secondary. */
  
  boolean matches(LogicalItem item) {
    return matchesQualifiedName(item);
  }
  
  
}
