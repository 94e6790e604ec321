/*
 * Issue recording that one symbolic name received a second path. It keeps the name, the path held
 * before and the path that replaced it.
 */
package com.sap.mid.mxp;

public class DuplicateSymbolicPathIssue
  extends Issue
{
    private static final String TEXT = "duplicate symbolic path";
    
    private final String symbolicName;
    private final String oldSymbolicPath;
    private final String newSymbolicPath;
    
    DuplicateSymbolicPathIssue(String symbolicName,
                               String oldSymbolicPath,
                               String newSymbolicPath)
    {
        this.symbolicName = symbolicName;
        this.oldSymbolicPath = oldSymbolicPath;
        this.newSymbolicPath = newSymbolicPath;
    }
    
    String getNewSymbolicPath() { return newSymbolicPath; }
    String getOldSymbolicPath() { return oldSymbolicPath; }
    
    public String getSymbolicName() { return symbolicName; }
    
    /**
     * The message is the label, name, old path and new path, separated by spaces. DataCarrierInfo
     * passes the previously stored path as the old one.
     */
    public String getMessage(Scope scope) {
        return TEXT + " " + symbolicName + " " +
               oldSymbolicPath + " " + newSymbolicPath;
    }
    
    public String toString() { return TEXT; }
}
