/*
 * Tests LegendCache's expiry and its size limit. Entries are found by URL, and a read of an
 * expired entry returns null and removes it.
 */
package com.esri.gw.tools.legend.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class LegendCacheTest {
	private static final String URL = "http://h/svc";

	@Test
	void keepsLegendByUrlUntilExpired() {
		LegendCache cache = new LegendCache();
		JSONObject legend = new JSONObject("{\"layers\":[]}");
		assertNull(cache.get(URL));
		assertEquals(LegendCache.DEFAULT_LEGEND_CACHE_EXPIRATION_TIME, cache.getLegendCacheExpirationTime());

		cache.add(URL, legend);
		assertSame(legend, cache.get(URL));

		// A negative expiration time makes the stored entry count as expired at once.
		cache.setLegendCacheExpirationTime(-1);
		assertNull(cache.get(URL));
		cache.setLegendCacheExpirationTime(LegendCache.DEFAULT_LEGEND_CACHE_EXPIRATION_TIME);
		// Restoring the default does not bring the entry back, so the expired read removed it.
		assertNull(cache.get(URL), "an expired entry is removed");
	}

	@Test
	void keepsTheNinetyNineFirstAddedOfTheNewest() {
		LegendCache cache = new LegendCache();
		// These asserts only hold if MAX_ENTRIES is 100 and the cache keeps 99 entries: u0 to u99
		// go in, and only the first added, u0, is dropped.
		for (int i = 0; i < LegendCache.MAX_ENTRIES; i++) {
			cache.add("u" + i, new JSONObject());
		}
		assertNull(cache.get("u0"));
		assertNotNull(cache.get("u1"));
		assertNotNull(cache.get("u99"));

		LegendCache read = new LegendCache();
		for (int i = 0; i < 99; i++) {
			read.add("u" + i, new JSONObject());
		}
		assertNotNull(read.get("u0"));
		// The 100th add drops u0 even though u0 was just read, so eviction follows insertion
		// order, not use.
		read.add("u99", new JSONObject());
		assertNull(read.get("u0"), "a read does not keep an entry longer");
	}
}
