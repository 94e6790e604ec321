package com.sap.mid.mxp;

public final class UnusedReferenceIssue extends Issue
{
  private final static String TEXT = "unused reference";
  
  private final LogicalItemId itemId;
  private final LogicalItemId ldcId;
  
  UnusedReferenceIssue(LogicalItemId itemId, LogicalItemId ldcId)
  {
    this.itemId = itemId;
    this.ldcId = ldcId;
  }
  
  public LogicalItemId getItemId() {
    return itemId;
  }
  
  /**
   * The unused logical data carrier.
   */
  public LogicalItemId getLdcId() {
    return ldcId;
  }
  
  /**
   * @return a description of the issue that is raw and more suited as a message 
   * to the programmer than as a meaningful message to the installation engineer.
   */
  public String toString() {
    return TEXT;
  }
  
  /**
   * @return a raw but full info about <code>this</code> issue.
   */
  public String getMessage(Scope scopeInWhichIssueOccured) {
    LogicalItem item = scopeInWhichIssueOccured.getLogicalItem(itemId);
    LogicalItem ldc = scopeInWhichIssueOccured.getLogicalItem(ldcId);
    return TEXT + " " + getQualifiedName(item) + " id="+itemId 
                + " -> " + getQualifiedName(ldc) + " ldc="+ldcId;
  }
}
