/*
 * Defines the operations the sign-in flow calls on its OAuth2 provider. Each issuing method takes
 * the parsed OAuth2Request. setOAuth2Cookie also needs the servlet request and response and may
 * fail with servlet or IO errors, and canRedirectOnSignout may fail with IO errors.
 */
package com.esri.gw.oauth2;

import com.esri.gw.data.GWUser;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Issues the OAuth2 codes, tokens and cookies of the sign-in pages.
 */
public interface OAuth2Provider {

  String encryptRelayState(OAuth2RelayState relayState);

  boolean shouldSetOAuth2Cookie(OAuth2Request oreq, GWUser user);

  OAuth2Cookie setOAuth2Cookie(GWUser user, OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res)
      throws ServletException, IOException;

  OAuth2AccessTokenResponse generateAccessToken(OAuth2Request oreq);

  String generateAuthorizationCode(OAuth2Request oreq);

  boolean canRedirectOnSignout(String redirectUri, String clientId, HttpServletRequest req) throws IOException;
}
