package com.esri.gw.sociallogins;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SocialLoginProvider {

	/**
	 * Sends off the oauth request.
	 */
	void sendClientAuthorizeRequest(HttpServletRequest request,
			HttpServletResponse response, String relayState) throws IOException,
			ServletException;

	/**
	 * This method is used to fetch the user information provided by OAuth
	 * provider ex: Facebook, Google.
	 */
	String fetchUserProfile(HttpServletRequest request,
			HttpServletResponse response, String... specialScope)
			throws Exception;

	/**
	 * Returns an integer indicating what oauth version the provider uses.
	 */
	int getSocialLoginProviderOAuthVersion();

	/**
	 * Returns the social login provider name
	 */
	SocialLoginProviderName getProviderName();

}
