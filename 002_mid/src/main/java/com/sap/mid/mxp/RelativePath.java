/*
 * Holds one path string as a Path and returns it unchanged.
 */
package com.sap.mid.mxp;

public final class RelativePath implements Path
{
  private final String path;
  
  public RelativePath(String path)
  {
    this.path = path;
  }
  
  public String getPath()
  {
    return path;
  }
}
