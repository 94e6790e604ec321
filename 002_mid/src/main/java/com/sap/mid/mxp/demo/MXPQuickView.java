/*
 * Attaches each command-line path as a data carrier to one fresh scope, then prints the issues for
 * each carrier, the issues for the whole scope, every logical item with where each data unit
 * lives, and the symbolic path mappings. A directory counts only if it holds MID.XML, while a
 * plain file is used as the info file itself. Attach failures are printed and the loop goes on, so
 * later paths are still tried.
 */
package com.sap.mid.mxp.demo;

import com.sap.mid.mxp.DataCarrierId;
import com.sap.mid.mxp.Issue;
import com.sap.mid.mxp.LogicalDataUnit;
import com.sap.mid.mxp.LogicalItem;
import com.sap.mid.mxp.LogicalItemId;
import com.sap.mid.mxp.MXP;
import com.sap.mid.mxp.MXPException;
import com.sap.mid.mxp.Scope;
import com.sap.mid.mxp.SpecificDataCarrierRequest;
import com.sap.mid.mxp.UnspecificDataCarrierRequest;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MXPQuickView
{
  public static void main(String[] args)
  {
    Scope scope = null;
    try {
      scope = MXP.createInitialScope();
    }
    catch(MXPException e) {
      System.err.println("Failed to create scope:");
      e.printStackTrace(System.err);
      // The rest of the program needs a scope, so it stops here.
      System.exit(1);
    }
    
    // Turns off the MXP logger so only this tool's own output appears.
    Logger.getLogger("com.sap.mid.mxp").setLevel(Level.OFF);
    
    for(int i=0; i<args.length; i++)
    {
      File dataCarrier = new File(args[i]);
      File infoFile;
      if(dataCarrier.isDirectory()) {
        System.out.print("Data carrier "+dataCarrier+" found... ");
        infoFile = new File(dataCarrier, "MID.XML");
        // A directory without MID.XML is skipped and never attached.
        if(!infoFile.exists()) {
          System.out.println("not MID enabled");
          continue;
        }
      }
      else if(dataCarrier.isFile()) {
        System.out.print("Virtual data carrier "+dataCarrier+" found... ");
        infoFile = dataCarrier;
      }
      else {
        System.out.println("Found something weird");
        continue;
      }
      
      try {
        DataCarrierId dcId = scope.attach(infoFile);
        System.out.println("attached");
        // Prints only the issues found for this carrier; the scope-wide set is printed after the
        // loop.
        displayIssues(scope.getIssues(dcId));
      }
      catch(IOException e) {
        System.out.println("unreadable:"+e.getMessage());
      }
      catch(MXPException e) {
        System.out.println("unintelligible: "+e.getMessage());
      }
      
      System.out.println();
    }
    
    displayIssues(scope.getIssues());
    System.out.println();
    
    // The attribute map is empty, so the query sets no attribute constraints.
    for(LogicalItemId itemId : scope.getLogicalItems(Collections.<String,String>emptyMap()))
    {
      LogicalItem item = scope.getLogicalItem(itemId);
      System.out.println(item.getQualifiedName());
      if(item instanceof LogicalDataUnit) {
        System.out.print("\t");
        // A File is printed as its absolute path, and a data carrier request as the carrier to
        // insert; any other result leaves only the tab.
        Object o = scope.locateDataUnit(itemId);
        if(o instanceof File) {
          System.out.println(((File)o).getAbsolutePath());
        }
        else if(o instanceof SpecificDataCarrierRequest) {
          System.out.println("-> "+((SpecificDataCarrierRequest)o).getNamespace() + "::" + ((SpecificDataCarrierRequest)o).getName());
        }
        else if(o instanceof UnspecificDataCarrierRequest) {
          System.out.println("???");
        }
      }
    }
    
    displaySymbolicPaths(scope);
  }
  
  private static void displayIssues(Set<Issue> issues)
  {
    for(Iterator<Issue> i=issues.iterator(); i.hasNext();) {
      Issue issue = i.next();
      System.out.println(issue.toString());
    }
  } 
  
  private static void displaySymbolicPaths(Scope scope)
  {
    String symbolicName;
    File symbolicPath;
    for(Iterator<String> i=scope.getSymbolicPaths().iterator(); i.hasNext();) {
      symbolicName = i.next();
      symbolicPath = scope.getSymbolicPath(symbolicName);
      // A name with no path set prints as null through string concatenation.
      System.out.println(symbolicName+"->"+symbolicPath);
    }
  }
}
