package com.esri.arcgis.discovery.logging;

import com.esri.arcgis.discovery.LogCode;

/** Writes the log lines of a part. */
public interface Logger {
	/** Logs a debug text; a Throwable is logged with its stack trace. */
	void debug(Object message);

	/** Logs the code's text followed by the arguments. */
	void log(Level level, LogCode code, String... args);

	/** Logs the code's text with the stack trace of the cause. */
	void log(Level level, LogCode code, Throwable cause);
}
