/*
 * Declares what one portal asks of a peer portal in a collaboration: reachability checks,
 * participant status, item lists, replication packages sent and fetched, item job polling,
 * multipart uploads, and the exchange of events and sync status. Every call apart from pingPortal
 * and healthCheck names the requester. All calls except those two and addMultipartItem also carry
 * a private key, and addMultipartItem takes a collaboration token instead.
 */
package com.esri.gw.collaboration;

import com.esri.gw.HttpException;
import com.esri.gw.data.GWAccount;
import com.esri.gw.util.HttpUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls one portal makes on a peer portal of a collaboration.
 */
public interface PeerClient {

  boolean pingPortal(boolean ignoreResult) throws HttpException;

  boolean healthCheck() throws HttpException;

  void updateParticipantStatus(String collaborationId, String portalId, String requesterId, CollaborationParticipantStatusType status, String privateKey) throws Exception;

  JSONObject getPeerPortalItemList(String collaborationId, String collaborationWorkspaceId, String collaborationToken, String requesterId, String privateKey) throws Exception;

  /**
   * Takes the sync status task of the run, as downloadCRPKFromPeer does on the download side.
   */
  JSONObject uploadAndImportCRPKToPeer(String collaborationId, String collaborationWorkspaceId, String accountId, ExportReplicationPackageResponse buildResponse, String requesterId,
      String privateKey, CollaborationSyncStatusTask syncStatusTask) throws Exception;

  JSONObject waitForItemJobToComplete(String itemId, String collaborationId, String collaborationWorkspaceId, String accountId, String requesterId, String collaborationParticipantPrivateKey,
      String operation) throws Exception;

  JSONObject addMultipartItem(String partNum, String itemId, String filePath, String collaborationId, String addItemCollaborationToken, String requesterId) throws Exception;

  HttpUtil.FileDownload downloadCRPKFromPeer(String collaborationId, String collaborationWorkspaceId, String accountId, String requesterId, JSONArray itemList,
      String privateKey, CollaborationSyncStatusTask downloadCRPKSyncStatusTask) throws Exception;

  /**
   * Its isPostET and isMyCollaboration flags are also parameters of
   * AbstractPeerClient.postReceiveCollaborationEvents, whose default returns the events unchanged.
   */
  JSONObject receiveCollaborationEvents(String collaborationId, GWAccount account, String requesterId, String peerPortalId, long startDatetime, boolean isPostET, boolean isMyCollaboration, String privateKey) throws Exception;

  void sendCollaborationEventsRequest(String collaborationId, String requesterId, JSONObject evtData, String privateKey) throws Exception;

  void pushSyncStatus(String collaborationId, String workspaceId, CollaborationSyncStatus syncStatus, String privateKey, String requesterId)
      throws Exception;
}
