package com.esri.gw.oauth2;

import com.esri.arcgis.portal.util.Cryptographer;
import org.json.JSONObject;

/**
 * The state of an OAuth2 request carried through the sign-in pages: client id, redirect URI, state, and when it
 * was last refreshed.
 */
public class OAuth2RelayState {

  private String clientId;
  private String redirectUri;
  private String state;
  private long refreshed;

  public static OAuth2RelayState fromOAuth2Request(OAuth2Request oreq) {
    OAuth2RelayState relayState = new OAuth2RelayState();
    relayState.clientId = oreq.getClientId();
    relayState.redirectUri = oreq.getRedirectUri();
    relayState.state = oreq.getState();
    // Stamps the creation time so the encrypted text carries when the state was made.
    relayState.refresh();
    return relayState;
  }

  public void refresh() {
    // Milliseconds since the epoch from the system clock, so a clock change shifts it.
    refreshed = System.currentTimeMillis();
  }

  public String encrypt(Cryptographer cryptographer) {
    // org.json's put drops a key whose value is null, so a missing client id, redirect URI or
    // state is left out of the text.
    String text = new JSONObject().put("clientId", clientId).put("redirectUri", redirectUri).put("state", state)
        .put("refreshed", refreshed).toString();
    return cryptographer.encrypt(text);
  }
}
