/*
 * A mutable bean filled through setters and turned into the JSON body of the token answer by
 * toJson.
 */
package com.esri.gw.oauth2;

import com.esri.gw.security.AccessToken;
import org.json.JSONObject;

/**
 * The answer to an OAuth2 token request: the token, its lifetime in seconds and who it is for.
 */
public class OAuth2AccessTokenResponse {

  private String accessToken;
  private long expiresIn;
  private String username;
  private boolean ssl;
  private boolean persist;
  private String join;
  /**
   * The token object is kept beside the token string but is left out of toJson.
   */
  private AccessToken accessTokenObj;

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public long getExpiresIn() {
    return expiresIn;
  }

  public void setExpiresIn(long expiresIn) {
    this.expiresIn = expiresIn;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public boolean isSsl() {
    return ssl;
  }

  public void setSsl(boolean ssl) {
    this.ssl = ssl;
  }

  public boolean isPersist() {
    return persist;
  }

  public void setPersist(boolean persist) {
    this.persist = persist;
  }

  public String getJoin() {
    return join;
  }

  public void setJoin(String join) {
    this.join = join;
  }

  public AccessToken getAccessTokenObj() {
    return accessTokenObj;
  }

  public void setAccessTokenObj(AccessToken accessTokenObj) {
    this.accessTokenObj = accessTokenObj;
  }

  public JSONObject toJson() {
    // Builds the body with the keys access_token and expires_in, plus username, ssl, persist and
    // join. org.json's put removes a key whose value is null, so an unset username or join leaves
    // that key out. The long and the two booleans always appear, for example expires_in 0 when it
    // was never set.
    return new JSONObject().put("access_token", accessToken).put("expires_in", expiresIn).put("username", username)
        .put("ssl", ssl).put("persist", persist).put("join", join);
  }
}
