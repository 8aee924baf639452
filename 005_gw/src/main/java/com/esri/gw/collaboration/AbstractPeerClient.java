package com.esri.gw.collaboration;

import org.json.JSONObject;

/**
 * Base of the peer clients: what is done with the events received from a peer.
 */
public abstract class AbstractPeerClient {

  /**
   * Hands on the events received from a peer; passes them on unchanged.
   */
  public JSONObject postReceiveCollaborationEvents(JSONObject evtData, String collaborationId, String accountId, String requesterId,
      String peerPortalId, boolean isPostET, boolean isMyCollaboration) {
    // Subclasses may override this to filter or change the events before they are used.
    return evtData;
  }
}
