package com.esri.gw.oauth2;

/**
 * The OAuth2 sign-in cookie set for a user: the id of its token and how long it lasts.
 */
public class OAuth2Cookie {

  private final String tokenId;
  /**
   * In minutes, unlike the token response's expiresIn, which counts seconds.
   */
  private final int expirationMinutes;

  public OAuth2Cookie(String tokenId, int expirationMinutes) {
    this.tokenId = tokenId;
    this.expirationMinutes = expirationMinutes;
  }

  public String getTokenId() {
    return tokenId;
  }

  public int getExpirationMinutes() {
    return expirationMinutes;
  }
}
