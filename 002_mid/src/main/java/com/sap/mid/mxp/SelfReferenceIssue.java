package com.sap.mid.mxp;

public final class SelfReferenceIssue extends Issue
{
  private final static String TEXT = "self-reference";
  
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
    return TEXT;
  }
}
