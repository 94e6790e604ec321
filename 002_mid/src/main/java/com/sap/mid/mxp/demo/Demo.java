package com.sap.mid.mxp.demo;

import com.sap.mid.mxp.DataCarrierId;
import com.sap.mid.mxp.DataCarrierRequest;
import com.sap.mid.mxp.Issue;
import com.sap.mid.mxp.LogicalItemId;
import com.sap.mid.mxp.MXP;
import com.sap.mid.mxp.MXPException;
import com.sap.mid.mxp.Scope;
import com.sap.mid.mxp.SpecificDataCarrierRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This demo program attaches a master data carrier to a scope, queries the 
 * installation services and the kernel of the chosen service, and locates the 
 * kernel data unit, asking for another data carrier whenever MXP requests one.
 */
public final class Demo
{
  /**
   * In case <code>MULTIPLE_MOUNTPOINTS</code> is set to <code>false</code>, 
   * then you should have a look at the <code>MASTER</code>, 
   * <code>KERNEL_DC</code>, <code>EXPORT_DC_1</code> and <code>EXPORT_DC_2</code> 
   * fields, which define the paths of the four data carriers.
   */
  private final static boolean MULTIPLE_MOUNTPOINTS = false;
  
  private final static String DEFAULT_INFO_FILE_NAME = "MID.XML";
  
  /*
   * Debugging references into the virtual file system; the system property
   * mxp.test.environment points them at a copy of the test environment.
   */
  private final static String TEST_ENVIRONMENT = System.getProperty("mxp.test.environment", "//dcserver.example/mid/test/f1");
  /**
   * All four carrier paths hang off TEST_ENVIRONMENT; with mxp.test.environment set to /tmp/env,
   * MASTER becomes /tmp/env/master/MID.XML.
   */
  private final static File MASTER = new File(TEST_ENVIRONMENT + "/master/MID.XML");
  private final static File KERNEL_DC = new File(TEST_ENVIRONMENT + "/kernel/MID.XML");
  private final static File EXPORT_DC_1 = new File(TEST_ENVIRONMENT + "/export1/MID.XML");
  private final static File EXPORT_DC_2 = new File(TEST_ENVIRONMENT + "/export2/MID.XML");
  
  /**
   * The OS that we assume for this demo.
   */
  private final static String CURRENT_OS = "";
  
  /**
   * The one reader over standard input for all user interaction.
   */
  private static BufferedReader input;
  
  private Demo()
  {
  }
  
  public static void main(String args[]) throws Exception
  {
    // The one shared reader must exist before requestUserChoice or waitForConfirmation reads from
    // it.
    input = new BufferedReader(new InputStreamReader(System.in));
    Scope scope = MXP.createInitialScope();
    
    // Attach master
    DataCarrierId currentDataCarrierId = scope.attach(MASTER);
    
    // Display all data carrier
    System.out.println(scope);
    
    // Report problems that have appeared while attaching the data carrier.
    checkForProblems(scope);
    
    // Retrieve list of product catalogs (installation services).
    Map<String, String> attributesForInitialQuery = new HashMap<String, String>();
    attributesForInitialQuery.put("TYPE", "INST_SERVICES");
    attributesForInitialQuery.put("OS", CURRENT_OS);
    List<LogicalItemId> installationServices = scope.getLogicalItems(attributesForInitialQuery);
    for(LogicalItemId itemId : installationServices) {
      Object item = scope.getLogicalItem(itemId);
      display(itemId, item);
    }
    
    // Retrieve the installation service that the user has chosen from the catalog.
    LogicalItemId installationServiceId = requestUserChoice();
    Map<String, String> attributesForKernelQuery = Collections.singletonMap("TYPE", "KERNEL");
    List<Object> kernels = scope.getLogicalItems(installationServiceId, attributesForKernelQuery);
    // Exactly one kernel is expected under the chosen service; none or several stop the demo.
    if(kernels.size() != 1) {
      throw new Exception("Something terrible went wrong during assembly and validation");
    }
    // The list is typed as Object, so the single entry is cast to an item id.
    LogicalItemId kernelItemId = (LogicalItemId)kernels.get(0);
    
    // Locate the physical file; as long as MXP answers with a data carrier 
    // request, another data carrier is attached and the lookup is repeated.
    Object duAccess = scope.locateDataUnit(kernelItemId);
    // MXP answers either with the file or with a data carrier request; any other answer stops the
    // demo. The loop has no retry limit and ends only when a file comes back.
    while(!(duAccess instanceof File)) {
      if(!(duAccess instanceof DataCarrierRequest)) {
        throw new Exception("Sorry, data unti can not be located");
      }
      // The returned id replaces the old one, which has been detached by then.
      currentDataCarrierId = requestScopeChange(scope, currentDataCarrierId, (DataCarrierRequest)duAccess);
      duAccess = scope.locateDataUnit(kernelItemId);
    }
    File path = (File)duAccess;
    display("The kernel data unit is at " + path);
  }
  
  /***************************************************************************
   * The following methods are placeholders for user interaction.
   */
  
  /**
   * Retrieves the info file of a data carrier from the file system.
   */
  private File findInfoFile(File dataCarrier) throws IOException
  {
    if(dataCarrier.isDirectory()) {
      File infoFile = new File(dataCarrier, DEFAULT_INFO_FILE_NAME);
      return infoFile.exists()?infoFile:null;
    }
    else if(dataCarrier.isFile()) {
      return dataCarrier;
    }
    else {
      // Neither a file nor a directory - this is most probably not a data carrier.
      return null;
    }
  }
  
  private static void checkForProblems(Scope scope)
  {
    if(scope.hasIssues()) {
      display("MXP encountered the following problems:");
      Set<Issue> issues = scope.getIssues();
      for(Issue issue : issues) {
        display(issue.toString());
      }
      // Issues are only shown; they never stop the run.
      display("We ignore them and try to continue anyway");
    }
  }
  
  private static DataCarrierId requestScopeChange(Scope scope, DataCarrierId dcId, DataCarrierRequest dcRequest)
  throws IOException, MXPException
  {
    // A specific request names the carrier as namespace::name; an unspecific one gives the user
    // nothing to go by.
    if(dcRequest instanceof SpecificDataCarrierRequest) {
      display("Please insert "+((SpecificDataCarrierRequest)dcRequest).getNamespace()+"::"+((SpecificDataCarrierRequest)dcRequest).getName());
    }
    else {
      display("Dear friend, I have no clue which data carrier comes next, but I am confident that you will pick and insert the correct one anyway");  
    }
    waitForConfirmation();
    // The current carrier is detached before the next one is attached. Whatever the request says,
    // the carrier attached is always KERNEL_DC.
    scope.detach(dcId);
    dcId = scope.attach(KERNEL_DC);
    checkForProblems(scope);
    return dcId;
  }
  
  private static void checkForUnresolvedSymbolicPaths(Scope scope)
  {
    for(String symbolicName : scope.getSymbolicPaths()) {
      File symbolicPath = scope.getSymbolicPath(symbolicName);
      if(symbolicPath == null) {
        display("Please enter path for symbol "+symbolicName);
        scope.setSymbolicPath(symbolicName, requestPath());
      }
    }
  }
  
  
  
  private static void display(LogicalItemId itemId, Object item) {
    System.out.println(itemId + "\t" + item);
  }
  
  private static LogicalItemId requestUserChoice() throws IOException {
    display("Please enter the id of an installation service:");
    String line = input.readLine();
    // Surrounding blanks are trimmed from the entered id.
    return line == null ? null : new LogicalItemId(line.trim());
  }
  
  private static File requestPath() {
    return null;
  }
  
  private static void display(String text) {
    System.out.println(text);
  }
  
  private static void waitForConfirmation() throws IOException {
    display("Press Enter when it is inserted.");
    // The entered text is discarded; the call only blocks until Enter is pressed or input ends.
    input.readLine();
  }
}
