package com.esri.gw.tools.kml;

import com.esri.gw.content.objectstore.IObjectStore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of documents, images and answers by key, shared by the requests of a servlet: kept in memory and written
 * through to the object store when there is one. Entries older than the expiration time (hours) are dropped by
 * {@link #clearCache()}.
 */
public class Cache {

	private static final long HOUR = 3600000L;

	private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

	private IObjectStore objectStore;

	private boolean useCache;

	/** Whether the request being served refreshes; kept per thread, as the requests share the cache. */
	private final ThreadLocal<Boolean> refresh = ThreadLocal.withInitial(() -> false);

	private String servletUrl;

	private int expirationTime;

	private static class Entry {
		final Object value;
		final long time = System.currentTimeMillis();

		Entry(Object value) {
			this.value = value;
		}
	}

	public void setObjectStore(IObjectStore objectStore) {
		this.objectStore = objectStore;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setServletUrl(String servletUrl) {
		this.servletUrl = servletUrl;
	}

	public void setExpirationTime(int hours) {
		this.expirationTime = hours;
	}

	public void setRefresh(boolean refresh) {
		this.refresh.set(refresh);
	}

	/** Drops the entries in memory that are older than the expiration time. */
	public void clearCache() {
		long oldest = System.currentTimeMillis() - expirationTime * HOUR;
		entries.values().removeIf(e -> e.time < oldest);
	}

	/** The key of a text: its SHA-256 in hex. */
	public String createKey(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The object of the key, from memory, else from the object store; null when not cached, or refreshing. */
	public Object getObject(String key) {
		if (!useCache || refresh.get()) {
			return null;
		}
		Entry entry = entries.get(key);
		if (entry != null) {
			return entry.value;
		}
		try {
			return objectStore != null && objectStore.exists(key) ? objectStore.getAsObject(key) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Keeps the object in memory and in the object store; a store failure only loses the stored copy. */
	public void putObject(String key, Object value) {
		entries.put(key, new Entry(value));
		if (objectStore != null) {
			try {
				objectStore.put(key, value);
			} catch (Exception e) {
				// the copy in memory stays
			}
		}
	}
}
