package com.sap.mid.mxp;

import java.io.Serializable;

/**
 * A request to map a symbolic name to a physical file system path.
 */
public final class SymbolicPathRequest implements Serializable
{
  private final String symbolicName;
  
  SymbolicPathRequest(String symbolicName) {
    this.symbolicName = symbolicName;
  }
  
  public String getSymbolicName() {
    return symbolicName;
  }
}
