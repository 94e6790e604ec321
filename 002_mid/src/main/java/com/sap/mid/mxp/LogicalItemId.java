package com.sap.mid.mxp;

/**
 * Logical Item Id.
 * A GUID assigned with a logical item. 
 */

public final class LogicalItemId extends Id {
  
  
  /**
   * Constructor, takes a GUID in its string representation.
   */
  
  public LogicalItemId(String guid) {
    super (guid);
  }
  
  
}
