package com.sap.mid.mxp.demo;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * Runs the demo against the stand-in test environment that Surefire names in mxp.test.environment.
 * Each module's DemoTest runs it on that module's own Demo, the first on its class path.
 */
public abstract class DemoWalkThrough {

    @Test
    public void walksFromTheInstallationServiceToTheKernelFile() throws Throwable {
        // Two input lines: the service choice, then an empty line.
        String out = Console.run("KIT-INST-SERVICE-0001\n\n", () -> Demo.main(new String[0]));
        assertTrue(out, out.contains("KIT-INST-SERVICE-0001\tlogical item: namespace=mxp.test, name=INSTALLATION_SERVICE"));
        assertTrue(out, out.contains("Dear friend, I have no clue which data carrier comes next"));
        // The kernel file must really exist under the environment folder, not only be printed.
        File kernel = new File(System.getProperty("mxp.test.environment"), "kernel/KERNEL.TXT");
        assertTrue(out, out.endsWith("The kernel data unit is at " + kernel + System.lineSeparator()));
        assertTrue(kernel.isFile());
    }

    @Test
    public void endsInItsOwnErrorForAnUnknownChoice() {
        // Only the demo's own wrapping message is checked, not its cause.
        Exception e = assertThrows(Exception.class, () -> Console.run("NO-SUCH-SERVICE\n", () -> Demo.main(new String[0])));
        assertEquals("Something terrible went wrong during assembly and validation", e.getMessage());
    }
}
