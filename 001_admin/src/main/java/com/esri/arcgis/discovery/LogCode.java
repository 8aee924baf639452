package com.esri.arcgis.discovery;

/** A log or error message: the text that a log line or an exception carries. */
public interface LogCode {
	/**
	 * Being the only method, a lambda can serve as a code, as AdminLogCode.params does.
	 */
	String message();
}
