package com.esri.gw.util;

/**
 * Thrown when a download holds more bytes than allowed.
 */
public class BytesExceededException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * A checked exception; callers must catch it or declare it.
	 */
	public BytesExceededException(String message)
	{
		super(message);
	}
}
