package com.sap.mid.mxp;

import com.sap.mid.log.LoggerFactory;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * An MXP utility class, containing factory methods, constants, etc. 
 */
public final class MXP {
    
    /** Creates a new scope, registering a console logger first if none exists yet. */
    public static synchronized Scope createInitialScope() throws MXPException {
        Logger logger = LogManager.getLogManager().getLogger( LOGGER_NAME );
        
        if ( logger == null ) {
            Handler handler = new ConsoleHandler();
            handler.setLevel( Level.ALL );
            logger = LoggerFactory.createLogger( LOGGER_NAME, handler, new SimpleFormatter() );
            LogManager.getLogManager().addLogger( logger );
        }
        logger.log( Level.CONFIG, "MXP version {0} - new scope created", MXP_VERSION );
        
        return new BasicScope();
    }

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------
    
    /** Name of the logger */
    public static final String LOGGER_NAME     = "com.sap.mid.mxp";
    
    /** MXP version */
    public static final String MXP_VERSION     = "1.1";
    
    // -----------------------------------------------------------------------
    // Not instantiable
    // -----------------------------------------------------------------------
    
    private MXP() {}

}
