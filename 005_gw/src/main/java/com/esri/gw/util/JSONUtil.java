package com.esri.gw.util;

import org.json.JSONArray;

/**
 * JSON helpers.
 */
public class JSONUtil
{
	/** A JSON array of the strings; an empty array for null. */
	public static JSONArray toStringJsonArray(String[] values)
	{
		JSONArray array = new JSONArray();
		if (values != null)
		{
			for (String v : values)
			{
				// Keeps the order of the array.
				array.put(v);
			}
		}
		return array;
	}
}
