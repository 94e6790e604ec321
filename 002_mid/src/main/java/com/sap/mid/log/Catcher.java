package com.sap.mid.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

/**
 * A utility for logging a throwable. Useful in catch clauses.
 */
public final class Catcher
{
	private Catcher()
	{
	}

	/**
	 * Writes the exception's stack trace to a logger.
	 * @param logger a logger
	 * @param t the throwable to be logged
	 */
	public static void catching(Logger logger, Throwable t)
	{
		final StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		logger.warning(sw.getBuffer().toString());
	}
}
