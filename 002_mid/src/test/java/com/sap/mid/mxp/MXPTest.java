/*
 * Checks that createInitialScope returns a BasicScope. After two calls, the logger registered
 * under MXP.LOGGER_NAME must have exactly one ConsoleHandler using
 * Formatters.SIMPLE_SOURCE_FORMATTER, and it must not pass records on to parent handlers.
 */
package com.sap.mid.mxp;

import static org.junit.Assert.*;

import com.sap.mid.log.Formatters;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.junit.Test;

public class MXPTest {

    @Test
    public void createsABasicScopeAndRegistersTheConsoleLoggerOnce() throws Exception {
        Scope scope = MXP.createInitialScope();
        // The second call must not add a second handler.
        MXP.createInitialScope();
        assertTrue(scope instanceof BasicScope);
        Logger logger = LogManager.getLogManager().getLogger(MXP.LOGGER_NAME);
        Handler[] handlers = logger.getHandlers();
        assertEquals(1, handlers.length);
        assertTrue(handlers[0] instanceof ConsoleHandler);
        assertSame(Formatters.SIMPLE_SOURCE_FORMATTER, handlers[0].getFormatter());
        assertFalse(logger.getUseParentHandlers());
    }
}
