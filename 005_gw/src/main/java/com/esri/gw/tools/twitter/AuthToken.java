/*
 * Holds a token and secret, combined into one TokenSecretPair at construction, together with a URL
 * string, for callers to read back.
 */
package com.esri.gw.tools.twitter;

final class AuthToken 
{
	private TokenSecretPair tokenSecretPair;
	private String authUrl;
	
	public AuthToken(String token, String secret, String authUrl) 
	{
		this.tokenSecretPair = new TokenSecretPair(token, secret);
		this.authUrl = authUrl;
	}
	
	public TokenSecretPair getTokenSecretPair() 
	{
		return this.tokenSecretPair;
	}

	public String getAuthUrl() 
	{
		return this.authUrl;
	}
}
