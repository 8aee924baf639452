package com.esri.gw.oauth2;

import com.esri.gw.HttpException;

/**
 * An OAuth2 error: its error type, HTTP status, message code and message.
 */
public class OAuth2Exception extends HttpException {

  private static final long serialVersionUID = 1L;

  /**
   * These type names are never assigned to errorType here, so getErrorType still returns
   * invalid_request.
   */
  public static final String INVALID_REDIRECT_URI_ERROR_TYPE = "invalid_redirect_uri";
  public static final String INVALID_CLIENT_ID_ERROR_TYPE = "invalid_client_id";

  /** None of these constructors names a type, so each error is the generic OAuth2 one. */
  private final String errorType = "invalid_request";

  /**
   * Suppresses deprecation warnings from the superclass constructor called here.
   */
  @SuppressWarnings("deprecation")
  public OAuth2Exception(String message) {
    super(message);
  }

  @SuppressWarnings("deprecation")
  public OAuth2Exception(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * errorCode is the HTTP status; messageCode is passed on unchanged.
   */
  public OAuth2Exception(int errorCode, String messageCode, String message, Throwable cause) {
    super(errorCode, messageCode, message, cause);
  }

  public String getErrorType() {
    return errorType;
  }
}
