/*
 * A mutable parameter bean for one OAuth2 request, where every field starts null, false or zero
 * and is set through its own setter. Only the state, redirect URI and client id have getters, and
 * OAuth2RelayState.fromOAuth2Request reads exactly these three to build the state it carries.
 * isTokenResponseType is the one value derived from the fields.
 */
package com.esri.gw.oauth2;

import java.util.Date;

/**
 * The parameters of an OAuth2 request to the sign-in pages.
 */
public class OAuth2Request {

  private String accessToken;
  private String refreshToken;
  private String clientId;
  private String clientSecret;
  private String redirectUri;
  private String code;
  private String referer;
  /**
   * Only isTokenResponseType reads this field. Any value other than exactly token, for example
   * code, makes that method return false.
   */
  private String responseType;
  private String scope;
  /**
   * fromOAuth2Request copies this value unchanged into the relay state, together with clientId and
   * redirectUri.
   */
  private String state;
  private String grantType;
  private String display;
  private String parent;
  private String locale;
  private String join;
  private String deviceId;
  private String sessionName;
  private String style;
  private String prePopulatedUsername;
  private String activationCode;
  private boolean hideCancel;
  private boolean hideLinks;
  private boolean registerDevice;
  private boolean forceLogin;
  private boolean resetPassword;
  private boolean enableMfa;
  private boolean hideEnterpriseLogins;
  private boolean linkUserRequest;
  private boolean showSignupOption;
  private boolean persist;
  /**
   * A plain int whose unit is not stated here; it is zero until set.
   */
  private int expiration;
  /**
   * Stored by reference, and Date is mutable, so if a caller changes the object after setting it,
   * this request changes too.
   */
  private Date disconnectedUntil;
  private String tokenId;

  /**
   * Each setter stores its argument as given, without trimming or checks, so an empty string and
   * null stay distinct.
   */
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public void setClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
  }

  public void setRedirectUri(String redirectUri) {
    this.redirectUri = redirectUri;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setReferer(String referer) {
    this.referer = referer;
  }

  public void setResponseType(String responseType) {
    this.responseType = responseType;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setGrantType(String grantType) {
    this.grantType = grantType;
  }

  public void setDisplay(String display) {
    this.display = display;
  }

  public void setParent(String parent) {
    this.parent = parent;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setJoin(String join) {
    this.join = join;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setSessionName(String sessionName) {
    this.sessionName = sessionName;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public void setPrePopulatedUsername(String prePopulatedUsername) {
    this.prePopulatedUsername = prePopulatedUsername;
  }

  public void setActivationCode(String activationCode) {
    this.activationCode = activationCode;
  }

  public void setHideCancel(boolean hideCancel) {
    this.hideCancel = hideCancel;
  }

  public void setHideLinks(boolean hideLinks) {
    this.hideLinks = hideLinks;
  }

  public void setRegisterDevice(boolean registerDevice) {
    this.registerDevice = registerDevice;
  }

  public void setForceLogin(boolean forceLogin) {
    this.forceLogin = forceLogin;
  }

  public void setResetPassword(boolean resetPassword) {
    this.resetPassword = resetPassword;
  }

  public void setEnableMfa(boolean enableMfa) {
    this.enableMfa = enableMfa;
  }

  public void setHideEnterpriseLogins(boolean hideEnterpriseLogins) {
    this.hideEnterpriseLogins = hideEnterpriseLogins;
  }

  public void setLinkUserRequest(boolean linkUserRequest) {
    this.linkUserRequest = linkUserRequest;
  }

  public void setShowSignupOption(boolean showSignupOption) {
    this.showSignupOption = showSignupOption;
  }

  public void setPersist(boolean persist) {
    this.persist = persist;
  }

  public void setExpiration(int expiration) {
    this.expiration = expiration;
  }

  public void setDisconnectedUntil(Date disconnectedUntil) {
    this.disconnectedUntil = disconnectedUntil;
  }

  public void setTokenId(String tokenId) {
    this.tokenId = tokenId;
  }

  /**
   * These three getters are what OAuth2RelayState.fromOAuth2Request reads, so changing what they
   * return changes the relay state that is carried through the sign-in pages.
   */
  public String getState() {
    return state;
  }

  public String getRedirectUri() {
    return redirectUri;
  }

  public String getClientId() {
    return clientId;
  }

  /**
   * True for the implicit grant, which asks for the token itself (response type "token").
   */
  public boolean isTokenResponseType() {
    // The literal comes first, so a null responseType gives false instead of a
    // NullPointerException. The match is case-sensitive, so Token also gives false.
    return "token".equals(responseType);
  }
}
