/*
 * Static factory that returns a TwitterHttpRequestImpl as a signpost HttpRequest, passing along
 * the URI, POST flag, parameters and headers.
 */
package com.esri.gw.tools.twitter;

import java.util.Map;

import oauth.signpost.http.HttpRequest;

public class TwitterHttpRequest 
{
	public static HttpRequest createRequest(String uri, boolean post, Map<String, String> params, Map<String, String> headers)
	{
		return new TwitterHttpRequestImpl(uri, post, params, headers);
	}
}
