package com.sap.mid.mxp;

public final class UnnecessaryReferenceIssue extends Issue
{
  private final static String TEXT = "unnecessary reference";
  
  private final LogicalItemId itemId;
  private final LogicalItemId ldcId;
  
  UnnecessaryReferenceIssue(LogicalItemId itemId, LogicalItemId ldcId)
  {
    this.itemId = itemId;
    this.ldcId = ldcId;
  }
  
  public LogicalItemId getItemId() {
    return itemId;
  }
  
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
