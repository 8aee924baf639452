/*
 * Returns wrappers around the java.util.logging logger named portal.admin. Every call wraps that
 * same named logger, so a level or handler set on it applies to all of them. The wrapper joins a
 * code's text and its arguments into one line, and maps this package's levels onto JDK levels.
 */
package com.esri.arcgis.discovery.logging;

import com.esri.arcgis.discovery.LogCode;

/** Hands out the loggers of the parts, written over java.util.logging. */
public class LoggerFactory {
	private static final String PORTAL_ADMIN_LOGGER = "portal.admin";

	/** The admin logger; the folders name where a file logger would write and are not used by this one. */
	public static Logger getPortalAdminLogger(String logHomeDir, String etcDir, String statsDir) {
		return new JdkLogger(java.util.logging.Logger.getLogger(PORTAL_ADMIN_LOGGER));
	}

	private static final class JdkLogger implements Logger {
		private final java.util.logging.Logger delegate;

		JdkLogger(java.util.logging.Logger delegate) {
			this.delegate = delegate;
		}

		@Override
		public void debug(Object message) {
			if (message instanceof Throwable) {
				// debug logs at FINE, the same level VERBOSE maps to, not FINEST. A Throwable's
				// own message becomes the text, and that message may be null.
				delegate.log(java.util.logging.Level.FINE, ((Throwable) message).getMessage(), (Throwable) message);
			} else {
				delegate.log(java.util.logging.Level.FINE, String.valueOf(message));
			}
		}

		@Override
		public void log(Level level, LogCode code, String... args) {
			StringBuilder line = new StringBuilder(code.message());
			for (String arg : args) {
				// The space is skipped while the line is still empty. So NO_CODE with "a", "b"
				// gives "a b", and a code "Done." with "x" gives "Done. x".
				line.append(line.length() == 0 ? "" : " ").append(arg);
			}
			delegate.log(toJdk(level), line.toString());
		}

		@Override
		public void log(Level level, LogCode code, Throwable cause) {
			delegate.log(toJdk(level), code.message(), cause);
		}

		private static java.util.logging.Level toJdk(Level level) {
			switch (level) {
			case SEVERE:
				return java.util.logging.Level.SEVERE;
			case WARNING:
				return java.util.logging.Level.WARNING;
			case INFO:
				return java.util.logging.Level.INFO;
			case VERBOSE:
				return java.util.logging.Level.FINE;
			default:
				// DEBUG ends up here, as FINEST. The JDK's default configuration shows only INFO
				// and above, so VERBOSE and DEBUG lines stay hidden unless the logger's level is
				// lowered.
				return java.util.logging.Level.FINEST;
			}
		}
	}
}
