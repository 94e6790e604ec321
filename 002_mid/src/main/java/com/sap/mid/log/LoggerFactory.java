package com.sap.mid.log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * Creates loggers that write through a handler of their own.
 */
public final class LoggerFactory
{
	private LoggerFactory()
	{
	}

	/**
	 * Creates a logger that is not yet registered with the <code>LogManager</code>.
	 * It writes through the given handler in the given format, and not through the root logger's handlers.
	 * @param name the logger's name
	 * @param handler the handler to write through
	 * @param formatter the format of the records
	 * @return a new logger
	 */
	public static Logger createLogger(String name, Handler handler, Formatter formatter)
	{
		final Logger logger = new Logger(name, null) {};
		handler.setFormatter(formatter);
		logger.addHandler(handler);
		logger.setUseParentHandlers(false);
		return logger;
	}
}
