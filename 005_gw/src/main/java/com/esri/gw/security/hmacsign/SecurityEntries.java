package com.esri.gw.security.hmacsign;

/**
 * The secret that signatures are keyed with, as text.
 */
public class SecurityEntries
{
	private final String text;

	public SecurityEntries(String text) throws SecurityEntriesParsingException
	{
		// Null and empty are both rejected, so getText never returns either.
		if (text == null || text.isEmpty())
		{
			throw new SecurityEntriesParsingException("no security entries");
		}
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
