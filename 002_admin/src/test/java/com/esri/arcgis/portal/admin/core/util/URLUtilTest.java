/*
 * Checks URLUtil's helpers for scheme, port, same URL and trailing slash on small sample URLs.
 */
package com.esri.arcgis.portal.admin.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.MalformedURLException;

import org.junit.jupiter.api.Test;

class URLUtilTest {
	@Test
	void urlFunctions() throws Exception {
		assertTrue(URLUtil.isHttps("HTTPS://h/x"));
		// Text that is no URL throws MalformedURLException rather than giving false.
		assertThrows(MalformedURLException.class, () -> URLUtil.isHttps("nourl"));
		assertTrue(URLUtil.isPort("http://h:8443/a", 8443));
		// Only a port written in the URL counts; the port 443 that https implies does not.
		assertFalse(URLUtil.isPort("https://h/a", 443));
		assertEquals("https://h:443/s?a=1", URLUtil.replacePort("https://h:7443/s?a=1", 443));
		// An explicit port 80 and no port at all give the same URL for http.
		assertTrue(URLUtil.isSameUrl("http://127.0.0.1:80/a", "http://127.0.0.1/a"));
		assertEquals("a/", URLUtil.addTrailingSlash("a"));
		assertEquals("b/", URLUtil.addTrailingSlash("b/"));
	}
}
