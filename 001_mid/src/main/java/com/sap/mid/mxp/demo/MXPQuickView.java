/*
 * Builds one MXP scope and tries to attach each command-line argument as a data carrier: a
 * directory counts when it holds MID.XML, and a plain file is used as the info file itself. The
 * issues raised by each attach are printed right after it. Once every argument has been tried, it
 * prints the attached carriers, the scope-wide issues, every logical item with where its data unit
 * lies, and the symbolic paths. Only a failure to create the scope goes to standard error, and it
 * ends the process with status 1.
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The MXPQuickView class allows to examine data carriers for their MXP
 * compatibility and more or less displays all MXP internal knowledge.
 * <p>
 * Each argument identifies either the root directory of a data carrier or the
 * info file of a virtual data carrier.
 */
public final class MXPQuickView {

    public static void main(final String[] args) {

        // create initial scope
        Scope scope = null;
        // The scope stays null only when creation fails, and System.exit then stops the run, so
        // the code below can use it.
        try {
            scope = MXP.createInitialScope();
        } catch (final MXPException me) {
            System.err.println("Failed to create scope:");
            me.printStackTrace(System.err);
            System.exit(1);
        }

        // Turns off the com.sap.mid.mxp logger so its messages do not mix with this report.
        Logger.getLogger("com.sap.mid.mxp").setLevel(Level.OFF);

        // attach the data carriers, if valid.
        for (int i = 0; i < args.length; i++) {
            final File dataCarrier = new File(args[i]);
            File infoFile;
            // For an argument such as "/cd", the carrier is attached through "/cd/MID.XML", and
            // the argument is skipped when that file is absent.
            if (dataCarrier.isDirectory()) {
                System.out.print("Data carrier " + dataCarrier + " found... ");
                infoFile = new File(dataCarrier, "MID.XML");
                if (!infoFile.exists()) {
                    System.out.println("not MID enabled");
                    continue;
                }
            } else {
                if (dataCarrier.isFile()) {
                    System.out.print("Virtual data carrier " + dataCarrier + " found... ");
                    infoFile = dataCarrier;
                } else {
                    // Paths that are neither a directory nor a file, such as ones that do not
                    // exist, are skipped without an attach attempt.
                    System.out.println("Found something weird");
                    continue; // loop
                }
            }

            // A failed attach prints its reason and the loop goes on, so one bad carrier does not
            // stop the others. The blank line after it separates the output of each argument.
            try {
                final DataCarrierId dcId = scope.attach(infoFile);
                System.out.println("attached");
                // Shows only the issues of this carrier; the issues of the whole scope are printed
                // later.
                displayIssues(scope.getIssues(dcId));
            } catch (final IOException ioe) {
                System.out.println("unreadable:" + ioe.getMessage());
            } catch (final MXPException mxpe) {
                System.out.println("unintelligible: " + mxpe.getMessage());
            }
            System.out.println();
        }

        // display internal model
        displayDataCarriers(scope);
        // - Consistency
        System.out.println();
        displayIssues(scope.getIssues());
        // - Logical Items
        System.out.println();
        // The empty attribute map sets no attribute filter for the query.
        for (LogicalItemId itemId : scope.getLogicalItems(Collections.<String, String>emptyMap())) {
            LogicalItem item = scope.getLogicalItem(itemId);
            System.out.println(item.getQualifiedName());
            if (item instanceof LogicalDataUnit) {
                System.out.print("\t");
                // The result is a File when the unit is reachable, or a request naming the carrier
                // that holds it, printed as namespace::name. An unspecific request is printed as
                // "???", and any other result leaves the line empty after the tab.
                Object o = scope.locateDataUnit(itemId);
                if (o instanceof File) {
                    System.out.println(((File) o).getAbsolutePath());
                } else if (o instanceof SpecificDataCarrierRequest) {
                    System.out.println(
                        "-> " 
                        + ((SpecificDataCarrierRequest) o).getNamespace()
                        + "::"
                        + ((SpecificDataCarrierRequest) o).getName());
                } else if (o instanceof UnspecificDataCarrierRequest) {
                    System.out.println("???");
                }
            }
        }
        // - Symbolic paths
        displaySymbolicPaths(scope);
    }

    private static void displayIssues(Set<Issue> issues) {
        for (Issue issue : issues) {
            System.out.println(issue.toString());
        }
    }

    private static void displaySymbolicPaths(Scope scope) {
        for (String symbolicName : scope.getSymbolicPaths()) {
            File symbolicPath = scope.getSymbolicPath(symbolicName);
            System.out.println(symbolicName + "->" + symbolicPath);
        }
    }

    private static void displayDataCarriers(Scope scope) {
        for (DataCarrierId dcId : scope.getDataCarriers()) {
            String text = scope.getDataCarrierText(dcId);
            File path = scope.getDataCarrierPath(dcId);
            // A carrier with no path is shown as "[semiavailable]" in place of a path.
            System.out.println(text + " (" + dcId + ")" + "   " + (path==null?" [semiavailable]":path));
        }
    }
}
