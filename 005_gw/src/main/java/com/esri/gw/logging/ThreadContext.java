package com.esri.gw.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the logging of the current thread.
 */
public class ThreadContext
{
	/**
	 * Each thread gets its own map on first use. On pooled threads, values stay until clearMap.
	 */
	private static final ThreadLocal<Map<String, String>> MAP = ThreadLocal.withInitial(HashMap::new);

	public static void put(String key, String value)
	{
		MAP.get().put(key, value);
	}

	public static void clearMap()
	{
		MAP.get().clear();
	}
}
