/*
 * Lets a peer client act on its own portal. It can find an account by URL key and, with such an
 * account, update a participant's status, list workspace items, read collaboration events or apply
 * a config sync.
 */
package com.esri.gw.collaboration;

import com.esri.gw.data.GWAccount;
import org.json.JSONObject;

/**
 * The collaboration calls a peer client makes on its own portal.
 */
public interface CollaborationManager {

  void updateCollaborationParticipantStatus(GWAccount account, String collaborationId, String portalId, CollaborationParticipantStatusType status);

  JSONObject getItemList(GWAccount account, String collaborationWorkspaceId, String requesterId);

  JSONObject getAllCollaborationEvents(String collaborationId, GWAccount account, long startDatetime);

  void configSync(GWAccount account, String collaborationId, String requesterId, JSONObject evtData);

  GWAccount getAccountByUrlKey(String urlKey);
}
