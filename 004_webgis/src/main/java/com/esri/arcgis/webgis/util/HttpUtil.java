/*
 * Makes the tool's plain HTTP calls: a reachability probe that is retried until a deadline, and a
 * form POST whose reply is parsed as JSON. Both open their connections through open, which sets
 * 10-second connect and read limits. Both report I/O failures as false or null rather than
 * throwing.
 */
package com.esri.arcgis.webgis.util;

import com.esri.arcgis.discovery.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP calls of the tool, over {@link HttpURLConnection}.
 */
public final class HttpUtil {

	private static final int TIMEOUT_MILLIS = 10000;
	private static final long RETRY_MILLIS = 1000L;

	private HttpUtil() {
	}

	/**
	 * True as soon as the URL answers with any status; tried again until the deadline (milliseconds
	 * since the epoch) has passed.
	 */
	public static boolean isURLAvailable(String url, long deadlineMillis) {
		URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException e) {
			// An unparsable URL counts as unavailable at once, with no retries.
			return false;
		}
		while (true) {
			try {
				HttpURLConnection connection = open(target);
				// Any status, even 404 or 500, counts as an answer; only an IOException leads to a
				// retry.
				connection.getResponseCode();
				connection.disconnect();
				return true;
			} catch (IOException e) {
				long left = deadlineMillis - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				try {
					// Sleeps no longer than the time left. With 2500 ms left, tries start near 0,
					// 1000, 2000 and 2500 ms, and one more failure returns false.
					Thread.sleep(Math.min(RETRY_MILLIS, left));
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
	}

	/**
	 * Posts the parameters as a form with the headers and returns the JSON reply, or null when there
	 * is no reply.
	 */
	public static JSONObject httpPost(String url, Map<String, String> params, Map<String, String> headers) {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent empty, in the map's order, so {f=json, token=null} gives
			// f=json&token=.
			String value = param.getValue() == null ? "" : param.getValue();
			form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
		String reply;
		try {
			HttpURLConnection connection = open(new URL(url));
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Statuses of 400 and above are read from the error stream, so a JSON error body still
			// reaches the caller.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return null;
			}
			try (InputStream body = in) {
				reply = StreamUtil.readStringFromStream(body);
			}
		} catch (IOException e) {
			return null;
		}
		// A non-blank body that is not a JSON object makes the JSONObject constructor throw.
		return reply.isBlank() ? null : new JSONObject(reply);
	}

	private static HttpURLConnection open(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		return connection;
	}
}
