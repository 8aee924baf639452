/*
 * Static wrappers that forward to one commons-logging Log at debug level. The Throwable-only form
 * uses the exception's own message as the log text.
 */
package com.esri.gw.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static debug logging of the sharing web application.
 */
public class PortalLogger
{
	private static final Log LOG = LogFactory.getLog(PortalLogger.class);

	public static void debug(String message)
	{
		LOG.debug(message);
	}

	public static void debug(Throwable t)
	{
		LOG.debug(t.getMessage(), t);
	}

	public static void debug(String message, Throwable t)
	{
		LOG.debug(message, t);
	}
}
