/*
 * Stores a token and secret and converts them to and from a single encrypted string. Both
 * directions use one Cryptographer shared by the whole class.
 */
package com.esri.gw.tools.twitter;

import com.esri.arcgis.portal.util.Cryptographer;

import java.io.UnsupportedEncodingException;

final class TokenSecretPair 
{
	/**
	 * Obtained once, during class initialization, from a newly created servlet context.
	 */
	private static Cryptographer crypto = TwitterProxyContext.newTwitterServletContext().getCrypto();
	private String token;
	private String secret;
	
	TokenSecretPair(String token, String secret) 
	{
		this.token = token;
		this.secret = secret;
	}
	
	// Encrypts the pair as "token:secret".
	String toEncryptedString() throws SecurityException, UnsupportedEncodingException
	{
		return crypto.encrypt(token + ":" + secret);
	}
	
	/**
	 * Reverses toEncryptedString by decrypting and then splitting the text on ':'.
	 */
	static TokenSecretPair fromEncryptedString(String encryptedString) throws SecurityException, UnsupportedEncodingException 
	{
		String val = crypto.decrypt(encryptedString);
		String[] parts = val.split(":");
		// The first piece becomes the token and the second becomes the secret.
		return new TokenSecretPair(parts[0], parts[1]);
	}
	
	String getToken() 
	{
		return token;
	}
	
	String getSecret() 
	{
		return secret;
	}
}
