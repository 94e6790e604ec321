package com.sap.mid.log;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Several implementations of <code>Formatter</code>.
 * Consider taking one of them as an example, if you require a more sophisticated formatter.
 */
public final class Formatters
{
	/**
	 * Only the shared formatter constants are meant to be used, so instances are never created.
	 */
	private Formatters()
	{
	}

	
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");  //$NON-NLS-1$


	/**
	 * Each parameter is preceded by one space, and a null element prints as "null". A null array
	 * adds nothing. For the message "peeked" with the parameters {"dcId", 7} the text is "peeked
	 * dcId 7".
	 */
	private static void appendParameters(StringBuilder buf, Object[] parameters)
	{
		if(parameters != null) {
			for(int i=0; i < parameters.length; ++i) {
				buf.append(' ');
				buf.append(parameters[i]);
			}
		}
	}
	

	/**
	 * Formatter outputs only the log record's message and the parameters, nothing else.
	 */
	public static final Formatter SIMPLE_FORMATTER = new Formatter() {

		public String format(LogRecord record)
		{
			StringBuilder buf = new StringBuilder();
			// The raw message is used, so placeholders such as {0} are not filled in. Parameters
			// only follow the message.
			buf.append(record.getMessage());
			appendParameters(buf, record.getParameters());
			// Every record ends with the platform line separator, so each record gets its own
			// line.
			buf.append(LINE_SEPARATOR);
			return buf.toString();
		}
	};

    /**
     * One instance is shared by every thread that calls STANDARD_FORMATTER, so each use is
     * synchronized. It gives a short date and a medium time in the default locale.
     */
    private static final DateFormat DATE_FORMAT =
    	DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    
	/**
	 * Formatter outputs the log record's date, a tab, the message and the parameters.
	 */
	public static final Formatter STANDARD_FORMATTER = new Formatter()
	{
		public String format(LogRecord record)
		{
			StringBuilder buf = new StringBuilder();
	        synchronized(DATE_FORMAT) { // a DateFormat is not thread-safe
	        	buf.append(DATE_FORMAT.format(new Date(record.getMillis())));
	        }
			buf.append('\t');
			buf.append(record.getMessage());
			appendParameters(buf, record.getParameters());
			buf.append(LINE_SEPARATOR);
			return buf.toString();
		}
	};
	
	
	/**
	 * Formatter outputs the source class name and method followed by the message.
	 */
	public static final Formatter SIMPLE_SOURCE_FORMATTER = new Formatter()
	{
        public String format(final LogRecord record)
		{
    		StringBuilder buf = new StringBuilder();
	        // A record without source information may print "null#null: " before the message.
	        buf.append(record.getSourceClassName());
	        buf.append('#');
	        buf.append(record.getSourceMethodName());
	        buf.append(':');
	        buf.append(' ');
	        buf.append(record.getMessage());
	        appendParameters(buf, record.getParameters());
	        buf.append(LINE_SEPARATOR);
	        return buf.toString();
	    }
	};

}
