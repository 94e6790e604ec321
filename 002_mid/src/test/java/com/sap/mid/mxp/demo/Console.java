/*
 * Swaps System.out and System.in for in-memory streams around one program run, and puts the
 * originals back even when the program throws.
 */
package com.sap.mid.mxp.demo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.function.ThrowingRunnable;

/** Runs a program with the given standard input and returns what it printed. */
final class Console {
    private Console() {}

    static String run(String input, ThrowingRunnable program) throws Throwable {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println straight into the buffer.
        System.setOut(new PrintStream(printed, true));
        // The input is encoded with the platform default charset.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try {
            program.run();
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return printed.toString();
    }
}
