/*
 * Entry point that returns a BasicScope after making sure a console logger named LOGGER_NAME is
 * registered.
 */
package com.sap.mid.mxp;

import com.sap.mid.log.Formatters;
import com.sap.mid.log.LoggerFactory;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/** 
 * Model Exchange Protocol class allowing to create a basic scope.
 */

public final class MXP {
  
  
  public static final String LOGGER_NAME = "com.sap.mid.mxp";
  
  
  private MXP() {
  }
  
  
  /** Creates a Basic scope. */
  
  public static Scope createInitialScope() throws MXPException {
    // A logger is created only when none is registered under this name. It gets a console handler
    // passing every level and is registered, so later calls reuse it. Each call still returns a
    // new BasicScope.
    Logger logger = LogManager.getLogManager().getLogger(MXP.LOGGER_NAME);
    if (logger == null) {
      Handler handler = new ConsoleHandler();
      handler.setLevel(Level.ALL);
      logger = LoggerFactory.createLogger(MXP.LOGGER_NAME, handler, Formatters.SIMPLE_SOURCE_FORMATTER);
      LogManager.getLogManager().addLogger(logger);
    }
    return new BasicScope();
  }
  
  
}
