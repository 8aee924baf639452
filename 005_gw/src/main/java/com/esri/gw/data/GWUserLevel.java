package com.esri.gw.data;

import java.io.Serializable;

/**
 * The license level of a user, known by its id ("1", "2", ...).
 */
public class GWUserLevel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String id;

	public GWUserLevel(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	/** True when the level is level 1; false for null. */
	public static boolean isOneOfLevel1(GWUserLevel level)
	{
		// Compares the id text exactly, so " 1" or "01" are not level 1.
		return level != null && "1".equals(level.id);
	}
}
