package com.esri.gw.security;

import java.net.URL;

/**
 * Decides which URLs the sharing web application may fetch.
 */
public interface GWTrustManager {

	/**
	 * Takes a parsed URL, so callers must turn text into a URL first.
	 */
	boolean isTrustedUrl(URL url);
}
