package com.sap.mid.mxp;

import java.util.HashMap;
import java.util.Map;

/** 
 * Logical Data Unit.
 * Instances may act as map keys and set members.
 */

public final class LogicalDataUnit extends ConcreteLogicalItem {
  
  
  /**
   * Constructs a logical data unit with the given namespace, name, version, title, and
   * attributes map.
   */
  
  public LogicalDataUnit(String namespace,
                         String name,
                         int    version,
                         String title,
                                Map<String,String> attributes) {
    super (namespace, name, version, title, attributes);
  }
  
  
  /** Constructs a logical data unit with the given namespace, name, version, and title. */
  
  public LogicalDataUnit(String namespace,
                         String name,
                         int    version,
                         String title) {
    super (namespace, name, version, title, new HashMap<String, String>());
  }
  
  
  /** Returns true when the specified object matches this item primary and secondary. */
  
  boolean matches(LogicalItem item) {
    if (item instanceof LogicalItemStub) {
      return matchesQualifiedName(item);
    }
    else
    if (item instanceof LogicalDataUnit) {
      return matchesQualifiedName(item)
             && matchesSecondary((LogicalDataUnit)item);
    }
    else {
      return false;
    }
  }
  
  
}
