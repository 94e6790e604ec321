/*
 * Checks that MXP.createInitialScope returns an empty BasicScope. Even though it is called twice,
 * it must leave exactly one handler on the logger registered under MXP.LOGGER_NAME, formatted by
 * SimpleFormatter and not passing records to parent handlers.
 */
package com.sap.mid.mxp;

import static org.junit.Assert.*;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class MXPTest {

    @Test
    public void createsABasicScopeAndRegistersTheConsoleLoggerOnce() throws Exception {
        Scope scope = MXP.createInitialScope();
        MXP.createInitialScope();
        assertTrue(scope instanceof BasicScope);
        assertTrue(scope.getDataCarriers().isEmpty());
        Logger logger = LogManager.getLogManager().getLogger(MXP.LOGGER_NAME);
        Handler[] handlers = logger.getHandlers();
        assertEquals(1, handlers.length);
        assertTrue(handlers[0].getFormatter() instanceof SimpleFormatter);
        assertFalse(logger.getUseParentHandlers());
    }
}
