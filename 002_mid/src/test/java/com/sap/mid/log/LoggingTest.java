/*
 * Checks loggers made by LoggerFactory and the shared formatters, capturing their output in memory
 * through a StreamHandler.
 */
package com.sap.mid.log;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.Test;

public class LoggingTest {

    /**
     * The formatters end each record with the platform line separator, so the expected text is
     * built from it rather than from a bare newline.
     */
    private static final String LS = System.getProperty("line.separator");

    @Test
    public void createdLoggerWritesThroughItsHandlerInTheGivenFormat() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(out, Formatters.SIMPLE_FORMATTER);
        // The formatter passed here replaces the one the handler was built with, so each record
        // starts with class#method before the message and parameters.
        Logger logger = LoggerFactory.createLogger("test.logging", handler, Formatters.SIMPLE_SOURCE_FORMATTER);
        assertEquals("test.logging", logger.getName());
        assertFalse(logger.getUseParentHandlers());
        logger.log(Level.INFO, "hello", new Object[] {"a", 1});
        Catcher.catching(logger, new IllegalStateException("boom"));
        // StreamHandler buffers its output, so without flush the byte stream may not yet hold the
        // records.
        handler.flush();
        String text = out.toString();
        assertTrue(text, text.startsWith(LoggingTest.class.getName()
            + "#createdLoggerWritesThroughItsHandlerInTheGivenFormat: hello a 1" + LS));
        // The exception passed to Catcher.catching is logged as coming from Catcher#catching,
        // followed by stack trace lines that begin with a tab and "at".
        assertTrue(text, text.contains(Catcher.class.getName() + "#catching: java.lang.IllegalStateException: boom" + LS + "\tat "));
    }

    @Test
    public void simpleAndStandardFormattersShowMessageAndParameters() {
        LogRecord record = new LogRecord(Level.INFO, "msg");
        record.setParameters(new Object[] {"p"});
        assertEquals("msg p" + LS, Formatters.SIMPLE_FORMATTER.format(record));
        // Both formatters append the parameters after the message; the standard one puts its own
        // prefix before a tab.
        assertTrue(Formatters.STANDARD_FORMATTER.format(record).endsWith("\tmsg p" + LS));
    }
}
