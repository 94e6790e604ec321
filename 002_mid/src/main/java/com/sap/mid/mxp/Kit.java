package com.sap.mid.mxp;

import java.util.Map;
import java.util.Set;

/**
 * Kit.
 * Instances may act as map keys and set members.
 */

public final class Kit extends ConcreteLogicalItem {
   
  
  private final Set<LogicalItemId> subitems;
  
  
  /**
   * Constructs a Kit instance as container of a list of Subitems
   * that represents the component parts that belong to the Kit. 
   */
  
  public Kit(String namespace,
             String name,
             int    version,
             String title,
                    Map<String,String> attributes,
                    Set<LogicalItemId> subitems) {
    super (namespace, name, version, title, attributes);
    this.subitems = subitems;
  }
  
  
  /**
   * Returns the set of logical item ids that are subitems of this kit.
   */
  
  public Set<LogicalItemId> getSubitems() {
    return subitems;
  }
  
 
  /** Returns true when the specified object matches this item primary and secondary. */
  
  boolean matches(LogicalItem item) {
    if (item instanceof LogicalItemStub) {
      return matchesQualifiedName(item);
    }
    else
    if (item instanceof Kit) {
      return matchesQualifiedName(item)
             && matchesSecondary((Kit)item)
             && subitems.equals(((Kit)item).subitems);
    }
    else {
      return false;
    }
  }
  
  
  
}
