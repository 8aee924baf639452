package com.esri.gw.security;

/**
 * An access token, with the message and message code that come with it.
 */
public class AccessToken {

  /**
   * Both fields stay null until their setters are called.
   */
  private String message;
  private String messageCode;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMessageCode() {
    return messageCode;
  }

  public void setMessageCode(String messageCode) {
    this.messageCode = messageCode;
  }
}
