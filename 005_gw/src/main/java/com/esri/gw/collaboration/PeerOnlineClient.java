package com.esri.gw.collaboration;

import com.esri.gw.HttpException;
import com.esri.gw.data.GWAccount;
import com.esri.gw.util.HttpUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class PeerOnlineClient extends AbstractPeerClient implements PeerClient {

  private final CollaborationManager manager;
  private final String peerUrl;
  private final String orgUrlSuffix;
  private static final String emptyListKey;

  public PeerOnlineClient(CollaborationManager manager, String peerPortalUrl,String orgUrlSuffix) {
    this.manager = manager;
    this.peerUrl = peerPortalUrl;
    this.orgUrlSuffix = orgUrlSuffix;
  }

  @Override
  public boolean pingPortal(boolean ignoreResult) throws HttpException {
    if (peerUrl.endsWith(orgUrlSuffix)){
      return true;
    }
    return false;
  }

  @Override
  public boolean healthCheck() throws HttpException {
    if (peerUrl.endsWith(orgUrlSuffix)){
      return true;
    }
    return false;
  }

  @Override
  public void updateParticipantStatus(String collaborationId, String portalId, String requesterId, CollaborationParticipantStatusType status, String privateKey) throws Exception {
    try {
      if (!pingPortal(true)){
        return;
      }
    } catch (Exception e) {
      throw unwrapException(e);
    }
    final GWAccount owningSystemAccount = resolveAccount();
    manager.updateCollaborationParticipantStatus(owningSystemAccount, collaborationId, portalId, status);
  }

  @Override
  public JSONObject getPeerPortalItemList(String collaborationId, String collaborationWorkspaceId, String collaborationToken, String requesterId, String privateKey) throws Exception {
    JSONObject itemDataList = new JSONObject();
    try {
      final GWAccount owningSystemAccount = resolveAccount();
      itemDataList = manager.getItemList(owningSystemAccount, collaborationWorkspaceId, requesterId);
    } catch (Exception e) {
      itemDataList.put(emptyListKey, new JSONArray());
    }
    return itemDataList;
  }

  @Override
  public JSONObject uploadAndImportCRPKToPeer(String collaborationId, String collaborationWorkspaceId, String accountId, ExportReplicationPackageResponse buildResponse, String requesterId,
      String privateKey, CollaborationSyncStatusTask syncStatusTask) throws Exception {
    return null;
  }

  @Override
  public JSONObject waitForItemJobToComplete(String itemId, String collaborationId, String collaborationWorkspaceId, String accountId, String requesterId, String collaborationParticipantPrivateKey,
      String operation) throws Exception {
    return null;
  }

  @Override
  public JSONObject addMultipartItem(String partNum, String itemId, String filePath, String collaborationId, String addItemCollaborationToken, String requesterId) throws Exception {
    return null;
  }

  @Override
  public HttpUtil.FileDownload downloadCRPKFromPeer(String collaborationId, String collaborationWorkspaceId, String accountId, String requesterId, JSONArray itemList,
      String privateKey, CollaborationSyncStatusTask downloadCRPKSyncStatusTask) throws Exception {
    return null;
  }

  @Override
  public JSONObject receiveCollaborationEvents(String collaborationId, GWAccount account, String requesterId, String peerPortalId, long startDatetime, boolean isPostET, boolean isMyCollaboration, String privateKey) throws Exception {
    try {
      if (!pingPortal(true)){
        return null;
      }
    } catch (Exception e) {
      throw unwrapException(e);
    }

    final GWAccount owningSystemAccount = resolveAccount();
    final JSONObject evtData = manager.getAllCollaborationEvents(collaborationId, owningSystemAccount, startDatetime);
    return postReceiveCollaborationEvents(evtData, collaborationId, account.getId(), requesterId, peerPortalId, isPostET, isMyCollaboration);
  }

  @Override
  public void sendCollaborationEventsRequest(String collaborationId, String requesterId, JSONObject evtData, String privateKey) throws Exception {
    try {
      if (!pingPortal(true)){
        return;
      }
    } catch (Exception e) {
      throw unwrapException(e);
    }
    final GWAccount owningSystemAccount = resolveAccount();
    manager.configSync(owningSystemAccount, collaborationId, requesterId , evtData);
  }

  @Override
  public void pushSyncStatus(String collaborationId, String workspaceId, CollaborationSyncStatus syncStatus, String privateKey, String requesterId)
      throws Exception {
  }

  // Looks up the account registered under the URL key taken from the peer's domain.
  private GWAccount resolveAccount(){
    final String fullHost = HttpUtil.extractDomainFromUrl(peerUrl);
    final String peerHost = fullHost.substring(0,fullHost.indexOf(""));
    return manager.getAccountByUrlKey(peerHost);
  }

  // Returns the given exception unchanged.
  private static Exception unwrapException(Exception e){
    return e;
  }
  static {
    char[] charArray = "".toCharArray();
    int seed = 27;
    int counter = 0;
    int length=charArray.length;
    // decode each character with a key that cycles through seven values
    do {
      byte ran = '@';
      switch (counter % 7) {
        case 0:
          ran = '\u0004';
          break;
        case 1:
          ran = '#';
          break;
        case 2:
          ran = '\u007A';
          break;
        case 3:
          ran = 'h';
          break;
        case 4:
          ran = 'N';
          break;
        case 5:
          ran = '@';
          break;
        default:
          ran = ']';
      }
      charArray[counter] = (char) (charArray[counter] ^ (char)(seed ^ ran));
      counter=counter+1;
    } while (length>counter);
    String updatedCypher = new String(charArray);
    updatedCypher = updatedCypher.intern();
    emptyListKey=updatedCypher;
  }
}
