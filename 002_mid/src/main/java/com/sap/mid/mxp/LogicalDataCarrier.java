package com.sap.mid.mxp;

import java.util.Map;

/** 
 * Logical Data Carrier.
 * Instances may act as map keys and set members.
 */

public final class LogicalDataCarrier extends ConcreteLogicalItem {
  
  
  /**
   * Constructs a logical data carrier with the given namespace, name, version, title,
   * and attributes.
   */
  
  public LogicalDataCarrier(String namespace,
                            String name,
                            int    version,
                            String title,
                                   Map<String,String> attributes) {
    super (namespace, name, version, title, attributes);
  }
  
  
  /** Returns true when the specified object matches this item primary and secondary. */
  
  boolean matches(LogicalItem item) {
    if (item instanceof LogicalItemStub) {
      return matchesQualifiedName(item);
    }
    else
    if (item instanceof LogicalDataCarrier) {
      return matchesQualifiedName(item)
             && matchesSecondary((LogicalDataCarrier)item);
    }
    else {
      return false;
    }
  } 
  
  
}
