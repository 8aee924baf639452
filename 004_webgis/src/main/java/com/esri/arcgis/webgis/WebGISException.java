package com.esri.arcgis.webgis;

/**
 * The Class WebGISException.
 */
public class WebGISException extends RuntimeException {
	/**
	 * Fixed so that serialized instances stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A static counter shared across the JVM. It is not final, starts at 0, and the constructors
	 * here never change it.
	 */
	public static int errorCount = 0;

	/**
	 * Instantiates a new WebGIS exception.
	 */
	public WebGISException() {

	}

	/**
	 * Instantiates a new WebGIS exception.
	 *
	 * @param message
	 *            the message
	 */
	public WebGISException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new WebGIS exception.
	 *
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public WebGISException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Instantiates a new WebGIS exception.
	 *
	 * @param cause
	 *            the cause
	 */
	public WebGISException(Throwable cause) {
		super(cause);
	}

	/**
	 * Instantiates a new WebGIS exception.
	 *
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 * @param enableSuppression
	 *            the enable suppression
	 * @param writableStackTrace
	 *            the writable stack trace
	 */
	public WebGISException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		// Passing false for writableStackTrace skips filling in the stack trace.
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
