package com.sap.mid.mxp;

import java.io.Serializable;

/**
 * Path to a Data Unit.
 */

public interface Path extends Serializable {
  
  
}
