package com.sap.mid.mxp;

import java.io.Serializable;
import java.util.Objects;

/** 
 * Logical Item, named by namespace and name.
 * Base of concrete logical items and of stubs that only refer to one.
 */

public abstract class LogicalItem implements Serializable {
  
  private final String namespace;
  private final String name;
  
  
  LogicalItem(String namespace, String name) {
    this.namespace = namespace;
    this.name = name;
  }
  
  
  public String getNamespace() {
    return namespace;
  }
  
  
  public String getName() {
    return name;
  }
  
  
  /** Returns the qualified name, <code>namespace::name</code>. */
  
  public String getQualifiedName() {
    return namespace + "::" + name;
  }
  
  
  /** Returns true when the specified object matches this item primary and secondary. */
  
  abstract boolean matches(LogicalItem item);
  
  
  /** Returns true when the specified item has the same namespace and name. */
  
  boolean matchesQualifiedName(LogicalItem item) {
    return matchesQualifiedName(item.getNamespace(), item.getName());
  }
  
  
  boolean matchesQualifiedName(String namespace, String name) {
    return Objects.equals(this.namespace, namespace) && Objects.equals(this.name, name);
  }
  
  
}
