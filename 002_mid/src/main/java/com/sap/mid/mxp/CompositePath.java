/*
 * Holds a symbolic part and a relative part as an immutable Path, storing both strings exactly as
 * the constructor receives them.
 */
package com.sap.mid.mxp;

public final class CompositePath
  implements Path
{
    private final String symbolicPart;
    private final String relativePart;
    
    public CompositePath(String symbolicPart, String path) {
        this.symbolicPart = symbolicPart;
        this.relativePart = path;
    }
    
    public String getRelativePart() { return relativePart; }
    public String getSymbolicPart() { return symbolicPart; }
}
