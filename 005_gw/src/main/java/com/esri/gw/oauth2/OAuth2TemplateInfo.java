/*
 * Holds the four values a sign-in page template is filled with and turns them into one JSON
 * object. The setters fill the object one by one, and toJson reads all four at once.
 */
package com.esri.gw.oauth2;

import org.json.JSONObject;

/**
 * What a sign-in page template is filled with: context path, target density, display and relay state.
 */
public class OAuth2TemplateInfo {

  private String contextPath;
  private String targetDensity;
  private String display;
  private String relayState;

  public String getContextPath() {
    return contextPath;
  }

  public void setContextPath(String contextPath) {
    this.contextPath = contextPath;
  }

  public String getTargetDensity() {
    return targetDensity;
  }

  public void setTargetDensity(String targetDensity) {
    this.targetDensity = targetDensity;
  }

  public String getDisplay() {
    return display;
  }

  public void setDisplay(String display) {
    this.display = display;
  }

  /**
   * There is no getter for relay state, so toJson is the only way it leaves the object.
   */
  public void setRelayState(String relayState) {
    this.relayState = relayState;
  }

  /**
   * In org.json, put with a null value removes the key. So a field never set is left out of the
   * JSON, not written as null.
   */
  public JSONObject toJson() {
    return new JSONObject().put("contextPath", contextPath).put("targetDensity", targetDensity).put("display", display)
        .put("relayState", relayState);
  }
}
