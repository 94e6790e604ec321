package com.sap.mid.mxp;

/** 
 * Issue on multiple references of external data carrier item. 
 */

public final class MultipleReferencesIssue extends Issue {
  
  private static final String TEXT = "multiple references";
  
  
  private final LogicalItemId itemId;
  
  
  MultipleReferencesIssue(LogicalItemId itemId) {
    this.itemId = itemId;
  }
  
  
  /** Returns the external logical item id. */
  
  public LogicalItemId getItemId() {
    return itemId;
  }
  
  
  /** Returns the description of the multiply referenced external logical item. */
  
  public String getMessage(Scope scope) {
    Object item = scope.getLogicalItem(itemId);
    return TEXT + " " + getQualifiedName(item) + " id=" + itemId;
  }
  

  public String toString() {
    return TEXT;
  }
  
  
}
