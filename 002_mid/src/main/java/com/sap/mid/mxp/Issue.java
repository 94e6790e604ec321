package com.sap.mid.mxp;

import java.io.Serializable;

/** 
 * Issue class representing common properties of an issue.
 * Subclasses add specific details depending on issue kind.
 */

public abstract class Issue implements Serializable {
  
  
  /** Returns a message dependent of the passed scope. */
  
  public abstract String getMessage(Scope scope);
  
  
  static String getQualifiedName(Object item) {
    if (item instanceof ConcreteLogicalItem) {
      return ((ConcreteLogicalItem)item).getQualifiedName();
    }
    else
    if (item instanceof LogicalItemStub) {
      return ((LogicalItemStub)item).getQualifiedName();
    }
    else {
      return "<unknown logical item>";
    }
  }
  
  
}
