/*
 * Holds a request in the form the signpost OAuth library reads and rewrites when it signs. The
 * constructor encodes the parameters once, into the URL query for GET or into a UTF-8 payload for
 * POST, and keeps the headers in insertion order.
 */
package com.esri.gw.tools.twitter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import oauth.signpost.http.HttpRequest;

/**
 * A request for the signpost library to sign. GET carries the parameters URL-encoded in the query of its URL;
 * POST carries them as a form-encoded payload.
 */
class TwitterHttpRequestImpl implements HttpRequest
{
	private static final String FORM_ENCODED = "application/x-www-form-urlencoded";

	private String url;
	private final boolean post;
	private final String payload;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	TwitterHttpRequestImpl(String uri, boolean post, Map<String, String> params, Map<String, String> headers)
	{
		this.post = post;
		String form = encode(params);
		this.payload = post ? form : null;
		// For GET to /search?a=1 with q = x y, the URL becomes /search?a=1&q=x+y; with no
		// parameters the URI is kept as given.
		this.url = post || form.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + form;
		if (headers != null)
		{
			this.headers.putAll(headers);
		}
		// Set after the caller's headers are copied, so it replaces any Content-Type they passed.
		if (post)
		{
			this.headers.put("Content-Type", FORM_ENCODED);
		}
	}

	private static String encode(Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		if (params != null)
		{
			try
			{
				for (Map.Entry<String, String> e : params.entrySet())
				{
					if (sb.length() > 0)
					{
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			catch (UnsupportedEncodingException e)
			{
				// UTF-8 is a charset every Java runtime must support, so this is not reached.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	public String getMethod()
	{
		return post ? "POST" : "GET";
	}

	public String getRequestUrl()
	{
		return url;
	}

	public void setRequestUrl(String url)
	{
		this.url = url;
	}

	public void setHeader(String name, String value)
	{
		headers.put(name, value);
	}

	public String getHeader(String name)
	{
		return headers.get(name);
	}

	public Map<String, String> getAllHeaders()
	{
		return headers;
	}

	public InputStream getMessagePayload()
	{
		// A new stream on each call, so the payload can be read again; null for GET.
		return payload == null ? null : new ByteArrayInputStream(payload.getBytes(StandardCharsets.UTF_8));
	}

	public String getContentType()
	{
		return headers.get("Content-Type");
	}

	public Object unwrap()
	{
		return this;
	}
}
