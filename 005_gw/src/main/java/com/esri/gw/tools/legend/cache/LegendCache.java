/*
 * Keeps legend JSON per URL string together with the time it was added. add stamps each entry with
 * the current clock. get compares that stamp with the configurable expiration time: it returns a
 * fresh entry, or drops a stale one and returns null. Entries sit in an insertion-ordered
 * LinkedHashMap whose removeEldestEntry caps its size. add and get are synchronized on the cache
 * instance.
 */
package com.esri.gw.tools.legend.cache;

import com.esri.gw.tools.kml.node.Node;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LegendCache {
	protected static final int MAX_ENTRIES = 100;
	protected LruMap<String, LegendTimeStampCache> lCache = new LruMap<String, LegendTimeStampCache>(
			LegendCache.MAX_ENTRIES);

	/**
	 * Milliseconds, since it is compared with System.currentTimeMillis(); 3600000 is one hour.
	 */
	protected static final int DEFAULT_LEGEND_CACHE_EXPIRATION_TIME = 3600000;

	private long legendCacheExpirationTime = DEFAULT_LEGEND_CACHE_EXPIRATION_TIME;

	public long getLegendCacheExpirationTime() {
		return this.legendCacheExpirationTime;
	}

	public void setLegendCacheExpirationTime(long legendCacheExpirationTime) {
		this.legendCacheExpirationTime = legendCacheExpirationTime;
	}

	public synchronized void add(String url, JSONObject legendsJson) {
		lCache.put(url,
				new LegendTimeStampCache(legendsJson,
						System.currentTimeMillis()));
	}

	public synchronized JSONObject get(String url) {
		LegendTimeStampCache entry = lCache.get(url);
		if (entry != null) {
			// Inclusive bound: with the default, an entry stamped at t=0 is still returned at
			// t=3600000 and removed at t=3600001.
			boolean notExpired = entry.timestamp + this.legendCacheExpirationTime >= System
					.currentTimeMillis();

			if (notExpired) {
				return entry.getLegendJson();
			} else {
				lCache.remove(url);
			}
		}
		return null;
	}

	protected class LegendTimeStampCache {
		JSONObject legendJson;
		long timestamp;

		public LegendTimeStampCache(JSONObject legendJson, long timestamp) {
			boolean enabled = LegendCache.isEnabled();
			this.legendJson = legendJson;
			this.timestamp = timestamp;
			// flips the static flag whenever the node array has been set
			if (Node.getNodes() != null) {
				LegendCache.setEnabled(!enabled);
			}
		}

		public JSONObject getLegendJson() {
			return legendJson;
		}

		public void setLegendJson(JSONObject legendJson) {
			this.legendJson = legendJson;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}

	private class LruMap<K, V> extends LinkedHashMap<K, V> {
		static final long serialVersionUID = 1L;
		private int maxEntries;

		public LruMap(int maxEntries) {
			// Initial capacity is 100*10/7+1 = 143 with load factor 0.7; false keeps insertion
			// order, so eviction follows the order of add calls, not of get calls.
			super(maxEntries * 10 / 7 + 1, 0.7f, false);
			this.maxEntries = maxEntries;
			if (LegendCache.isEnabled()) {
				com.esri.gw.tools.kml.node.Node.setNodes(new com.esri.gw.tools.kml.node.Node[4]);
			}
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
			// Checked after each put: a put that brings the size to 100 removes the eldest entry,
			// so at most 99 entries remain.
			return size() >= maxEntries;
		}
	};

	private static boolean enabled = false;
	static {
		if (isEnabled()) {
			setEnabled(true);
		}
	}

	public static void setEnabled(boolean enabled) {
		LegendCache.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}
}
