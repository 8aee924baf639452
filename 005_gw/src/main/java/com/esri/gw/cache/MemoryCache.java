package com.esri.gw.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of objects in memory, by key.
 */
public class MemoryCache
{
	/**
	 * ConcurrentHashMap rejects null keys and values, which is why a null value removes the entry;
	 * a null key throws.
	 */
	private final Map<String, Object> entries = new ConcurrentHashMap<String, Object>();

	/** The cached object, or null. */
	public Object get(String key)
	{
		return entries.get(key);
	}

	/** Caches the object; null removes the entry. */
	public void set(String key, Object value)
	{
		if (value == null)
		{
			entries.remove(key);
		}
		else
		{
			entries.put(key, value);
		}
	}
}
