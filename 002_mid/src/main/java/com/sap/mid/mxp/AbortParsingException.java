/*
 * Supplies one shared unchecked exception instance through its static field.
 */
package com.sap.mid.mxp;

final class AbortParsingException extends RuntimeException
{
	static final AbortParsingException ABORT_PARSING_EXCEPTION = new AbortParsingException();
	
	/**
	 * Private, so the static field holds the only instance.
	 */
	private AbortParsingException()
	{
	}
}
