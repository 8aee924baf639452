package com.esri.gw.tools.twitter;

import com.esri.arcgis.portal.util.Cryptographer;

/**
 * What the Twitter proxy needs at run time: the cryptographer of its stored tokens.
 */
public class TwitterProxyContext
{
	private final Cryptographer crypto;

	private TwitterProxyContext(Cryptographer crypto)
	{
		this.crypto = crypto;
	}

	/**
	 * Builds a new context, with its own new Cryptographer, on every call.
	 */
	public static TwitterProxyContext newTwitterServletContext()
	{
		return new TwitterProxyContext(new Cryptographer());
	}

	public Cryptographer getCrypto()
	{
		return crypto;
	}
}
