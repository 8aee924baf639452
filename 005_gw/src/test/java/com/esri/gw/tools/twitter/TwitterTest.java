/*
 * Tests the Twitter token pair's encrypted round trip and the requests built by TwitterHttpRequest
 * for signing with Signpost.
 */
package com.esri.gw.tools.twitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.http.HttpRequest;

import org.junit.jupiter.api.Test;

class TwitterTest {
	@Test
	void tokenPairRoundTripsThroughTheCryptographer() throws Exception {
		// The encrypted form must differ from the plain "tok:sec" and must decrypt back to the
		// same token and secret.
		String encrypted = new AuthToken("tok", "sec", "u").getTokenSecretPair().toEncryptedString();
		assertNotEquals("tok:sec", encrypted);
		TokenSecretPair pair = TokenSecretPair.fromEncryptedString(encrypted);
		assertEquals("tok", pair.getToken());
		assertEquals("sec", pair.getSecret());
	}

	@Test
	void createdRequestIsSignedBySignpost() throws Exception {
		// A POST carries the parameters as a form body, where the space becomes '+', and copies
		// the given header onto the request.
		HttpRequest post = TwitterHttpRequest.createRequest("https://api.example.com/1/u.json", true,
				Map.of("status", "hi there"), Map.of("X-A", "1"));
		assertEquals("POST", post.getMethod());
		assertEquals("application/x-www-form-urlencoded", post.getContentType());
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		post.getMessagePayload().transferTo(payload);
		assertEquals("status=hi+there", payload.toString("UTF-8"));
		assertEquals("1", post.getHeader("X-A"));

		// Signing with a Signpost consumer must add an OAuth Authorization header that holds a
		// signature and the quoted token.
		DefaultOAuthConsumer consumer = new DefaultOAuthConsumer("ck", "cs");
		consumer.setTokenWithSecret("tok", "sec");
		consumer.sign(post);
		String auth = post.getHeader("Authorization");
		assertTrue(auth.startsWith("OAuth ") && auth.contains("oauth_signature=") && auth.contains("oauth_token=\"tok\""), auth);

		// A GET puts the same encoded parameters in the query string instead of a body.
		HttpRequest get = TwitterHttpRequest.createRequest("https://api.example.com/1/u.json", false, Map.of("status", "hi there"), Map.of());
		assertEquals("GET", get.getMethod());
		assertTrue(get.getRequestUrl().endsWith("?status=hi+there"), get.getRequestUrl());
	}
}
