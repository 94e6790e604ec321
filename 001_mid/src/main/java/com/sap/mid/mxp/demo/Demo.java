package com.sap.mid.mxp.demo;

import com.sap.mid.mxp.DataCarrierId;
import com.sap.mid.mxp.DataCarrierRequest;
import com.sap.mid.mxp.Issue;
import com.sap.mid.mxp.LogicalItemId;
import com.sap.mid.mxp.MXP;
import com.sap.mid.mxp.MXPException;
import com.sap.mid.mxp.Scope;
import com.sap.mid.mxp.SpecificDataCarrierRequest;
import com.sap.mid.mxp.Util;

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
 * The Demo class demonstrates the logical steps required to assemble an
 * application. It contains further helper utilities just to make it work in
 * the MXP test environment.
 */
public final class Demo {

    private Demo() {
    }

    private static final boolean MULTIPLE_MOUNTPOINTS = false;

    /** The test environment; the system property mxp.test.environment points at a copy of it. */
    private static final String TEST_ENVIRONMENT = System.getProperty("mxp.test.environment", "//storage.example/mid/test/f1");

    /**
     * Resolved once when the class loads, so mxp.test.environment must be set before Demo is first
     * used.
     */
    private static final File MASTER = Util.getDefaultInfoFile(new File(TEST_ENVIRONMENT + "/master/"));
    private static final File KERNEL_DC = Util.getDefaultInfoFile(new File(TEST_ENVIRONMENT + "/kernel/"));
    private static final File EXPORT_DC_1 = Util.getDefaultInfoFile(new File(TEST_ENVIRONMENT + "/export1/"));
    private static final File EXPORT_DC_2 = Util.getDefaultInfoFile(new File(TEST_ENVIRONMENT + "/export2/"));

    private static final String CURRENT_OS = "";

    /** The one reader over standard input for all user interaction. */
    private static BufferedReader input;

    /**
     * Runs the assembly steps against the test environment.
     */
    public static void main(final String[] args) throws Exception {
        // All prompts read from this one reader. A second BufferedReader over System.in could hold
        // input that this one never sees.
        input = new BufferedReader(new InputStreamReader(System.in));
        Scope scope = MXP.createInitialScope();
        DataCarrierId currentDataCarrierId = scope.attach(MASTER);

        /*
         * We ignore the installation's installation DC and code DCs here, the
         * master DC is all we need and expect to find here.
         */

        System.out.println(scope);
        checkForProblems(scope);

        /*
         * List installation services for the current OS, display them with
         * further attributes to help user with choosing.
         */
        Map<String, String> attributesForInitialQuery = new HashMap<String, String>();
        attributesForInitialQuery.put("TYPE", "INST_SERVICES");
        attributesForInitialQuery.put("OS", CURRENT_OS);
        final List<LogicalItemId> installationServices = scope.getLogicalItems(attributesForInitialQuery);
        for (final LogicalItemId itemId : installationServices) {
            final Object item = scope.getLogicalItem(itemId);
            display(itemId, item);
        }

        /*
         * User chooses an installation service.
         */
        final LogicalItemId installationServiceId = requestUserChoice();

        /* traverse logical items of selected module */
        Map<String, String> attributesForKernelQuery = Collections.singletonMap("TYPE", "KERNEL");
        final List<Object> kernels = scope.getLogicalItems(installationServiceId, attributesForKernelQuery);
        // Exactly one kernel is expected under the chosen service. A null or a list of any other
        // size stops the assembly.
        if (kernels == null || kernels.size() != 1) {
            throw new Exception("Something terrible went wrong during assembly and validation");
        }
        // The list is typed as Object, so its single entry is cast to LogicalItemId.
        final LogicalItemId kernelItemId = (LogicalItemId) kernels.get(0);

        /* locate data unit */
        Object duAccess = scope.locateDataUnit(kernelItemId);
        // Loops until locateDataUnit yields a File. Each DataCarrierRequest triggers a carrier
        // swap and a fresh lookup. Any other result aborts, so the loop ends only with a File or
        // an exception.
        while (!(duAccess instanceof File)) {
            if (duAccess instanceof DataCarrierRequest) {
                currentDataCarrierId = requestScopeChange(scope, currentDataCarrierId, (DataCarrierRequest) duAccess);
                duAccess = scope.locateDataUnit(kernelItemId);
                // repeat loop
            } else {
                throw new Exception("Sorry, data unit cannot be located");
            }
        }

        final File path = (File) duAccess;
        display("The kernel data unit is at " + path);
    }

    private static DataCarrierId requestScopeChange(
        Scope scope,
        DataCarrierId currentDataCarrierId,
        final DataCarrierRequest dcRequest) throws IOException, MXPException {
        // The request only shapes the prompt. The carrier attached afterwards is KERNEL_DC either
        // way.
        if (dcRequest instanceof SpecificDataCarrierRequest) {
            display("Please insert "
                + ((SpecificDataCarrierRequest) dcRequest).getNamespace()
                + "::"
                + ((SpecificDataCarrierRequest) dcRequest).getName());
        } else {
            display("Dear friend, I have no clue which data carrier comes next, "
                + "but I am confident that you will pick and insert the "
                + "correct one anyway");
        }
        waitForConfirmation();
        // The previous carrier is detached before the next is attached. The returned id replaces
        // the caller's, so the following swap detaches the carrier that is actually attached.
        scope.detach(currentDataCarrierId);
        currentDataCarrierId = scope.attach(KERNEL_DC);

        /* check for problems */
        checkForProblems(scope);
        return currentDataCarrierId;
    }

    private static void checkForProblems(Scope scope) {
        if (scope.hasIssues()) {
            display("MXP encountered the following problems:");
            final Set<Issue> issues = scope.getIssues();
            for (final Issue issue : issues) {
                display(issue.toString());
            }
            // Issues are only reported. They never stop the run.
            display("We ignore them and try to continue anyway");
        }
    }

    private static void checkForUnresolvedSymbolicPaths(Scope scope) {
        for (final String symbolicName : scope.getSymbolicPaths()) {
            File symbolicPath = scope.getSymbolicPath(symbolicName);
            if (symbolicPath == null) {
                display("Please enter path for symbol " + symbolicName);
                scope.setSymbolicPath(symbolicName, requestPath());
            }
        }
    }

    /**
     * The content of this method is not important for demonstration.
     */
    private static void display(LogicalItemId itemId, Object item) {
        System.out.println(itemId + "\t" + item);
    }

    private static LogicalItemId requestUserChoice() throws IOException {
        display("Please enter the id of an installation service:");
        final String line = input.readLine();
        // End of input yields null instead of an id. Otherwise surrounding whitespace is stripped
        // before the id is built.
        return line == null ? null : new LogicalItemId(line.trim());
    }

    private static File requestPath() {
        return null;
    }

    private static void waitForConfirmation() throws IOException {
        display("Press Enter when it is inserted.");
        // Blocks until a line arrives. The line's content is discarded.
        input.readLine();
    }

    private static void display(String text) {
        System.out.println(text);
    }

}
