/*
 * Small checks and edits on URL strings, built on java.net.URL and JAX-RS UriBuilder. Malformed
 * input throws.
 */
package com.esri.arcgis.portal.admin.core.util;

import java.net.URL;

import javax.ws.rs.core.UriBuilder;

/**
 * This class is responsible for manipulation with URL Strings.
 *
 */
public class URLUtil {
	public static boolean isHttps(String url) throws Exception{
		URL _url = new URL(url);
		if(_url.getProtocol().equalsIgnoreCase("https")) {
			return true;
		}
		return false;
	}

	public static boolean isPort(String value, int port) throws Exception{
		if(new URL(value).getPort() == port){
			return true;
		}
		return false;
	}

	public static String replacePort(String origUrl, int port) throws Exception{
		return UriBuilder.fromUri(origUrl).port(port).build().toString();
	}

	public static boolean isSameUrl(String url1, String url2) throws Exception{
		// java.net.URL.equals may resolve host names, so this can block on DNS.
		return new URL(url1).equals(new URL(url2));
	}

	public static String addTrailingSlash(String value) {
		// "a" gives "a/" and "a/" is unchanged.
		return value + (value.endsWith("/") ? "" : "/");
	}
}
