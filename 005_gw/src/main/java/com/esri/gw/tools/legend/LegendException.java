package com.esri.gw.tools.legend;

/**
 * A legend cannot be made or stored.
 */
public class LegendException extends Exception {

	/**
	 * Fixed serialization version. Change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

	public LegendException(String message) {
		super(message);
	}
}
