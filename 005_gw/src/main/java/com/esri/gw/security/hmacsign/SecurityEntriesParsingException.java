package com.esri.gw.security.hmacsign;

/**
 * Security entries that cannot be read.
 */
public class SecurityEntriesParsingException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers of the SecurityEntries constructor must catch or declare it.
	 */
	public SecurityEntriesParsingException(String message)
	{
		super(message);
	}
}
