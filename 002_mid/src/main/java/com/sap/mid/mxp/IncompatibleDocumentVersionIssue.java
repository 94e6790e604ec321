package com.sap.mid.mxp;

/** 
 * Issue on incompatible model exchange document format version.
 */

public final class IncompatibleDocumentVersionIssue extends Issue {
  
  private static final String TEXT = "incompatible document version";
  
  
  private final String version;
  
  
  /** Constructs an object holding the given model exchange document format version. */
  
  public IncompatibleDocumentVersionIssue(String version) {
    this.version = version;
  }
  
  
  /** Returns the incompatible model exchange document format version. */
  
  public String getVersion() {
    return version;
  }
  
  
  /** Returns the description of the model exchange document format error. */
  
  public String getMessage(Scope scope) {
    return TEXT + " " + version;
  }
  
  
  public String toString() {
    return TEXT;
  }
  
  
}
