package com.esri.gw.index.config;

/**
 * An index schema or analyzer that cannot be read.
 */
public class IndexConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes a message only; no constructor keeps a cause.
	 */
	public IndexConfigurationException(final String message) {
		super(message);
	}
}
