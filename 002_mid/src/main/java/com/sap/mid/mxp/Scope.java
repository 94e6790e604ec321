package com.sap.mid.mxp;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A scope is a set of logical items to which data carriers are attached and
 * in which issues found among the attached data carriers are collected.
 */
public interface Scope extends Serializable
{
  public DataCarrierId attach(File dataCarrierDir) 
  throws IOException, MXPException;
  
  public boolean detach(DataCarrierId dcId);
  
  public boolean dispose(DataCarrierId dcId);
  
  /**
   * @return the logical item that is refered to by the given LogicalItemId, 
   * or <code>null</code> if there is no such LogicalItem.
   */
  public LogicalItem getLogicalItem(LogicalItemId id);
  
  public List<LogicalItemId> getLogicalItems(Map<String, String> attributes);
  
  public List<Object> getLogicalItems(LogicalItemId startItemId, Map<String, String> attributes);
  
  public Object locateDataUnit(LogicalItemId duId);
  
  public boolean hasIssues();
  
  public Set<Issue> getIssues();
  
  public Set<Issue> getIssues(DataCarrierId dcId);
  
  public void setSymbolicPath(String symbolicName, File path);
  
  public Set<String> getSymbolicPaths();
  
  public File getSymbolicPath(String symbolicName);
}
