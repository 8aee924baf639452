package com.esri.gw.collaboration;

import com.esri.gw.util.http.WebAuthConfiguration;

import java.util.Date;
import java.util.List;

/**
 * This interface defines methods that can get, add, modify and delete collaboration objects.
 */
public interface CollaborationConfigStore {

  /**
   * Gets a participant info.
   * 
   * @param id the id of the participant
   * 
   * @return ParticipantInfo the participant info object (or null if not found)
   */
  public ParticipantInfo getParticipantInfo(String id);

  /**
   * Gets the web authentication configuration for a participant.
   * 
   * @param id the id of the participant
   * 
   * @return WebAuthConfiguration the web authentication configuration (or null if not found)
   */
  public WebAuthConfiguration getParticipantInfoWebAuthConfiguration(String id);

  /**
   * Gets a participant info that has a specified URL.
   * 
   * @param url the URL of the participant
   * 
   * @return ParticipantInfo the participant info object (or null if not found)
   */
  public ParticipantInfo getParticipantInfoByUrl(String url);

  /**
   * Adds a new participant info to the configuration store.
   * 
   * @param participant the participant info object to add. This object should have the id,
   *          accountId, name and url properties set.
   * 
   * @return ParticipantInfo the participant info object after it's added to the store. The returned
   *         participant info will have the various properties populated based on the parsed
   *         participant object.
   */
  public ParticipantInfo addParticipantInfo(ParticipantInfo participant);

  /**
   * Updates the url of a participant info.
   * 
   * @param id the id of the participant
   * @param url the new url
   * 
   * @return indicates whether the participant's url was updated
   */
  public boolean updateParticipantInfoUrl(String id, String url);

  /**
   * Updates the name of a participant info.
   * 
   * @param id the id of the participant
   * @param name the new participant name
   * 
   * @return indicates whether the participant's name was updated
   */
  public boolean updateParticipantInfoName(String id, String name);

  /**
   * Updates the description of a participant info.
   * 
   * @param id the id of the participant
   * @param description the new participant description
   * 
   * @return indicates whether the participant's description was updated
   */
  public boolean updateParticipantInfoDescription(String id, String description);

  /**
   * Updates the web auth configuration of a participant.
   * 
   * @param id the id of the participant
   * @param webAuthConfig the new web auth configuration
   * 
   * @return indicates whether the participant's web auth configuration was updated
   */
  public boolean updateParticipantInfoWebAuthConfiguration(String id, WebAuthConfiguration webAuthConfig);

  /**
   * Updates the web auth credentials or PKI key/cert file information of a participant.
   * 
   * @param id the id of the participant
   * @param webAuthConfig the web auth configuration holding the credentials or PKI information
   * 
   * @return indicates whether the participant's webAuthCredentials were updated
   */
  public boolean updateParticipantInfoWebAuthCredentialsOrPKI(String id,
      WebAuthConfiguration webAuthConfig);

  /**
   * Deletes a participant info.
   * 
   * @param id the id of the participant
   * 
   * @return indicates whether the participant was removed
   */
  public boolean deleteParticipantInfo(String id);

  /**
   * Gets all the collaborations for the specified portal.  Returns just the collaboration id, name and description.
   *  
   * @param orgId the id of the org - or is that guest id
   * @param startRecord
   * @param numRecords
   * @param sortField
   * @param ascending
   * 
   * @return a list of collaborations
   */
  public List<Collaboration> getCollaborations(String orgId, int startRecord, int numRecords,
      String sortField, boolean ascending);

  /**
   * Gets just the participants' host URLs (FQDN and optional port) for all participants that 
   * belong to the specified collaboration.
   *  
   * @param collaborationId
   * 
   * @return a list of participant host URLs
   */
  public List<String> getCollaboratingHostUrls(String collaborationId);

  /**
   * Gets the total number of collaborations for the specified portal.
   * 
   * @param orgId the id of the org - or is that guest id
   * 
   * @return the number of collaborations
   */
  public int getNumCollaborations(String orgId);

  /**
   * Gets a collaboration with the specified id that belongs to the specified portal.  Returns 
   * just the collaboration id, name and description.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * 
   * @return the collaboration (or null if not found)
   */
  public Collaboration getCollaboration(String orgId, String collaborationId);

  /**
   * Adds a new collaboration to the configuration store with the id, name and description.  Note  
   * that creating a new collaboration means creating new public/private keys, a participant group
   * item, and an initial workspace and workspace participant item.  These items are not added to the 
   * configuration database in this method.  The caller should use the CollaborationConfigStore 
   * methods below to add/update configuration.
   * 
   * @param collaboration the collaboration to add
   * 
   * @return the collaboration (or null if collaboration already exists)
   */
  public Collaboration addCollaboration(Collaboration collaboration);

  /**
   * Updates the name, description and ownerId of a collaboration.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param id the id of the collaboration
   * @param name the new name
   * @param description the new description
   * @param ownerId the new owner id
   * 
   * @return whether the update was successful
   */
  public boolean updateCollaborationConfig(String orgId, String id, String name, String description, String ownerId);

  /**
   * Removes a collaboration.  Removing a collaboration also results in removing its participants
   * (collaboration participant info). It assumes that the caller will have previously removed the 
   * participant group and removed all workspaces for the collaboration.  The CollaborationConfigStore
   * methods can be used for removing these items.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param id the id of the collaboration
   * 
   * @return whether the update was successful
   */
  public boolean deleteCollaboration(String orgId, String id);

  /**
   * Gets a list of the collaboration's participants.  Participants with either a INVITED or JOINED
   * status are returned, depending upon the onlyJoined parameter, and is consistent with the view
   * provided by the remote participant.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param startRecord
   * @param numRecords
   * @param sortField
   * @param ascending
   * 
   * @return a list of collaboration participants (or empty list if none found)
   */
  public List<CollaborationParticipant> getCollaborationParticipants(String orgId,
      String collaborationId, int startRecord, int numRecords, String sortField, boolean ascending);
  
  /**
   * This call will return all the participants for the collaboration.  This is different than
   * getCollaborationParticipants() in that orgId is not going to be set.  This is an elevated
   * privilege to reveal all participants for the collaboration.
   * 
   * @param collaborationId the collaboration id
   * @param startRecord
   * @param numRecords
   * @param sortField
   * @param ascending
   * 
   * @return a list of PortalInfo participants.  The portalId available on CollaborationParticipant
   * is used for further interactions with the ParticipantInfo/PortalInfo via ParticipantInfoDao
   */
  public List<CollaborationParticipant> getAllCollaborationParticipants(String collaborationId, int startRecord, int numRecords, String sortField, boolean ascending);
 
  /**
   * Gets the number of collaborations that a participant is a member of for the local portal.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param participantId the participant id
   * 
   * @return a count of collaborations in which the participant is a member (0 if none)
   */
  public int getNumCollaborationsForParticipant(String orgId, String participantId);

  /**
   * Gets the collaboration ids that a participant is a member of on the local portal.
   * 
   * @param participantId the participant id
   * 
   * @return the list of collaboration ids, format => <accountId|id>
   */
  public List<String> getCollaborationIdsForParticipant(String participantId);

  /**
   * Gets a count of the participants for a collaboration.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * 
   * @return the number of participants in a collaboration (0 if none)
   */
  public int getNumCollaborationParticipants(String orgId, String collaborationId);

  /**
   * Gets a collaboration's participant with the specified id.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the participant
   * 
   * @return the participant info (or null if not found)
   */
  public CollaborationParticipant getCollaborationParticipant(String orgId, String collaborationId, String id);

  /**
   * Gets the private key that is known by this portal for the participant of a particular collaboration.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the participant
   * 
   * @return the private key of the participant as known by this portal or null if not found
   */
  public String getCollaborationParticipantPrivateKey(String orgId, String collaborationId, String id);  
  
  /**
   * Adds a collaboration participant.  If it exists, it updated the existing record along with
   * the specified private key
   * 
   * @param collaborationParticipant the collaboration participant to add
   * @param privateKey the private key to associate with the participant
   * 
   * @return the added collaboration participant (or null if it already exists)
   */
  public CollaborationParticipant addCollaborationParticipant(CollaborationParticipant collaborationParticipant, String privateKey);

  /**
   * Updates the configuration of a collaboration's participant.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the participant
   * @param configuration the configuration of the collaboration's participant
   * 
   * @return whether the config was successfully updated
   */
  public boolean updateCollaborationParticipantConfig(String orgId, String collaborationId, String id, String configuration);

  /**
   * Updates the status of a collaboration's participant.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the participant
   * @param status the status of the collaboration's participant
   * 
   * @return whether the status was successfully updated
   */
  public boolean updateCollaborationParticipantStatus(String orgId, String collaborationId, String id, CollaborationParticipantStatusType status);
 
  /**
   * Updates the public key of a collaboration's participant (when the participant is remote)  The public key
   * should be updated when an invitation is sent, or when an invitation is responded.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the participant
   * @param publicKey the public key of the collaboration's participant
   * 
   * @return whether the public key was successfully updated
   */
  public boolean updateCollaborationParticipantPublicKey(String orgId, String collaborationId, String id, String publicKey);
  
  /**
   * Deletes a collaboration's participant.  For example, "delete (aka cancel) an invitation"
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the participant
   * 
   * @return whether the collaboration's participant was deleted
   */
  public boolean deleteCollaborationParticipant(String orgId, String collaborationId, String id);

  
  /**
   * Gets the list of workspaces for a collaboration
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param startRecord
   * @param numRecords
   * @param sortField
   * @param ascending
   * 
   * @return a list of workspace Configs objects
   */
  public List<CollaborationWorkspace> getCollaborationWorkspaces(String orgId,
      String collaborationId, int startRecord, int numRecords, String sortField, boolean ascending);

  /**
   * Gets the count of existing workspaces for a collaboration
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * 
   * @return the workspace count (will be one or more)
   */
  public int getNumCollaborationWorkspaces(String orgId, String collaborationId);
  
  /**
   * Get a workspace from its id
   *
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration 
   * @param workspaceId the id of the workspace
   * @return the workspace Configs object
   */
  public CollaborationWorkspace getCollaborationWorkspace(String orgId, String collaborationId, String workspaceId);

  /**
   * Add a work space. This populated ID and timestamps. 
   *
   * @param workspace the workspace to add
   * @return the added workspace
   */
  public CollaborationWorkspace addCollaborationWorkspace(CollaborationWorkspace workspace);

  /**
   * Changes name, description, or owner of the collaboration workspace.
   *
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration 
   * @param workspaceId the id of the workspace
   * @param name the name of the workspace
   * @param description the description of the workspace 
   * @param ownerId the owner id of the workspace 
   * 
   * @return whether the update was successful
   */  
  public boolean updateCollaborationWorkspaceConfig(String orgId, String collaborationId, String workspaceId,
                                                  String name, String description, String ownerId);
  
  /**
   * Updates the last sync success timestamp of a collaboration workspace.
   *
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration 
   * @param workspaceId the id of the workspace
   * @param lastSyncSuccess the timestamp of the last sync successful sync operation
   * 
   * @return whether the update was successful
   */  
  public boolean updateCollaborationWorkspaceLastSyncSuccess(String orgId, String collaborationId, String workspaceId,
                                                  Date lastSyncSuccess);
  
  /**
   * Deletes a collaboration workspace
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace
   * 
   * @return whether the collaboration's workspace was deleted
   */
  public boolean deleteCollaborationWorkspace(String orgId, String collaborationId, String workspaceId);
  
  /**
   * Deletes all collaboration workspaces for a specific collaboration
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * 
   * @return whether the collaboration's workspaces were deleted
   */
  public boolean deleteAllCollaborationWorkspaceForCollabId(String orgId, String collaborationId);
    
  /**
   * Gets a CollaborationWorkspaceParticipant participant with the specified ids that belongs to 
   * the specified portal.  A caller can clarify whether this is local or remote content by 
   * comparing the returned CollaborationWorkspaceParticipant.getParticipantId() to the portalId
   * parameter value if necessary. 
   * 
   * @param orgId the id of the org - or is that guest id 
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace 
   * @param participantId the id of the participant (actually the id of a CollaborationParticipant)
   * @return the CollaborationWorkspaceParticipant participant (or null)
   */
  public CollaborationWorkspaceParticipant getCollaborationWorkspaceParticipant(
      String orgId, String collaborationId, String workspaceId, String participantId);
  
  /**
   * Gets a list of participants that have access to an workspace. This also includes the participant 
   * and the local participant. Even when the "owner" is not available. So the caller doesn't need 
   * to resolve this.
   *
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace
   * @return the participants of the workspace
   */
  public List<CollaborationWorkspaceParticipant> getAllParticipantsForCollaborationWorkspace(
      String orgId, String collaborationId, String workspaceId);

  /**
   * Gets list of participations that belong to the specified portal (local portal's content).  This 
   * does not include cases where the portal is a non owning participant.
   * 
   * @param orgId the id of the org - or is that guest id 
   * @param collaborationId the id of the collaboration 
   * @param workspaceId the id of the workspace. If set to null get all workspaces.
   * 
   * @return the CollaborationWorkspaceParticipant participations that belong to the specified 
   *         portal (or empty list)
   */
  public List<CollaborationWorkspaceParticipant> getAllParticipationsForPortalId(
      String orgId, String collaborationId, String workspaceId);
  
  /**
   * Adds a participant to an workspace. A check is made to the validity of collaboration id 
   * and the workspace id. If the participant is already added, it should be removed first the add
   * using the remove call.
   * 
   * @param participant the collaboration workspace participant
   * 
   * @return the participant being added
   */
  public CollaborationWorkspaceParticipant addCollaborationWorkspaceParticipant(
      CollaborationWorkspaceParticipant participant);
  
  /**
   * Updates the status of a collaboration's workspace participant.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace
   * @param id the id of the participant
   * @param status the status of the collaboration's workspace participant
   * 
   * @return whether the status was successfully updated
   */
  public boolean updateCollaborationWorkspaceParticipantStatus(String orgId, String collaborationId, 
      String workspaceId, String id, CollaborationWorkspaceParticipantStatusType status);
  
  /**
   * Updates the config of a collaboration's workspace participant.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace
   * @param id the id of the participant
   * @param config the config of the collaboration's workspace participant
   * 
   * @return whether the config was successfully updated
   */
  public boolean updateCollaborationWorkspaceParticipantConfig(String orgId, String collaborationId, 
      String workspaceId, String id, String config);
  
  /**
   * Updates the access mode of a collaboration's workspace participant.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace
   * @param id the id of the participant
   * @param accessMode the access mode of the collaboration's workspace participant
   * 
   * @return whether the access mode was successfully updated
   */
  public boolean updateCollaborationWorkspaceParticipantAccessMode(String orgId, String collaborationId,
      String workspaceId, String id, CollaborationAccessModeType accessMode);

  /**
   * Removes a participant from an workspace.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration 
   * @param workspaceId the id of the workspace
   * @param id the id of the participant (application id and CollaborationParticipant.getId())
   * 
   * @return whether the workspace participant was removed
   */
   public boolean deleteCollaborationWorkspaceParticipant(String orgId, String collaborationId, 
       String workspaceId, String id);
   
   /**
    * Removes all participants from an workspace.
    * 
    * @param orgId the id of the org - or is that guest id
    * @param collaborationId the id of the collaboration 
    * @param workspaceId the id of the workspace
    * 
    * @return whether all cbworkspace participants were removed
    */
   public boolean deleteAllParticipantsForCollaborationWorkspace(String orgId, String collaborationId, 
       String workspaceId);   

  /**
   * Gets the collaboration's participant group.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the group
   * 
   * @return the participant group (or null if not found)
   */
  public CollaborationParticipantGroup getCollaborationParticipantGroup(String orgId, String collaborationId, String id);
  
  /**
   * Gets the groups that are defined for this collaboration.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * 
   * @return a list of the collaboration's participant group
   */
  public List<CollaborationParticipantGroup> getAllCollaborationParticipantGroupsForCollab(String orgId, String collaborationId);
  
  /**
   * Gets the groups that are defined for other collaborations on the calling portal.
   *  
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration to exclude
   * 
   * @return a list of the collaboration's participant group
   */
  public List<CollaborationParticipantGroup> getAllCollaborationParticipantGroupsForPortal(String orgId, String collaborationId);

  /**
   * Gets the groups that are defined for a workspace of this collaboration.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param workspaceId the id of the workspace
   * 
   * @return a list of the collaboration's participant group
   */
  public List<CollaborationParticipantGroup> getAllCollaborationParticipantGroupsForCollaborationWorkspace(String orgId, String collaborationId, String workspaceId);

  
  /**
   * Adds a new participant group.
   * 
   * @param group the participant group to add
   * 
   * @return the added participant group
   */
  public CollaborationParticipantGroup addCollaborationParticipantGroup(CollaborationParticipantGroup group);

  /**
   * Updates the participant group's linked group value
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the group
   * @param linkedGroup the linked group indicator
   * @return whether the update was successful
   */
  public boolean updateCollaborationParticipantGroupLink(String orgId, String collaborationId, String id, String linkedGroup);
 
  /**
   * Updates the participant group's config value
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the group
   * @param config the config JSON String
   * @return whether the update was successful
   */
  public boolean updateCollaborationParticipantGroupConfig(String orgId, String collaborationId, String id, String config);
  
  /**
   * Deletes a collaboration's participant group.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * @param id the id of the group
   * 
   * @return whether the collaboration's participant group was deleted
   */
  public boolean deleteCollaborationParticipantGroup(String orgId, String collaborationId, String id);
 
  /**
   * Deletes all of a collaboration's participant groups.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId the id of the collaboration
   * 
   * @return whether the collaboration's participant groups were deleted
   */
  public boolean deleteAllCollaborationParticipantGroupsForCollab(String orgId, String collaborationId);

  /**
   * Gets the participant group object for the account id
   * 
   * @param accountId the account id
   * @param id the id (portal group id)
   * @return the participant group (or null if not found)
   */
  public CollaborationParticipantGroup getCollaborationParticipantGroupForAccountAndPortalGroup(String accountId, String id);
  
  /**
   * Gets the invitation collaborations managed on this portal.
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration to filter on (optional, pass null or "" to get invitations across all collaborations)
   * @param participantId the id of the participant to filter on (optional, pass null or "" to get invitations across all participants)
   * @param startRecord
   * @param numRecords
   * @param sortField
   * @param ascending
   * 
   * @return any invitations for this organization
   */
  public List<CollaborationInvitationInfo> getCollaborationInvitations(String orgId, String collaborationId, String participantId,
      int startRecord, int numRecords, String sortField, boolean ascending);
  
  /**
   * Gets the total number of invitation collaborations managed on this portal.
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration to filter on (optional, pass null or "" to get invitations across all collaborations)
   * @param participantId the id of the participant to filter on (optional, pass null or "" to get invitations across all participants)
   * 
   * @return the number of invitations for this organization
   */
  public int getNumCollaborationInvitations(String orgId, String collaborationId, String participantId);
  
  /**
   * Gets the invitation associated with a particular guest.
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration the guest is part of
   * @param guestId the id of the guest (either the account id or a uuid that represents the participant URL)
   * 
   * @return the invitation for the collaboration associated with the specified guest id (or null if not found)
   */
  public CollaborationInvitationInfo getCollaborationInvitationByGuestId(String orgId, String collaborationId, String guestId);
  
  /**
   * Gets the invitation with a particular id.
   * 
   * @param orgId org id
   * @param invitationId the id of the invitation
   * 
   * @return the invitation with the specified id (or null if not found)
   */
  public CollaborationInvitationInfo getCollaborationInvitationById(String orgId, String invitationId);
 
  /**
   * Gets the invitation associated with a particular guest based on the guestUrl.
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration the guest is part of
   * @param guestUrl the url of the guest
   * 
   * @return the invitation for the collaboration associated with the specified guest url (or null if not found)
   */
  public CollaborationInvitationInfo getCollaborationInvitationByGuestUrl(String orgId, String collaborationId, String guestUrl);
 
  /**
   * Adds a new invitation.
   * 
   * @param invitationInfo the invitationInfo object that represents the invitations
   * 
   * @return the added invitation
   */
  public CollaborationInvitationInfo addCollaborationInvitation(CollaborationInvitationInfo invitationInfo);
  
  /**
   * Updates the status of a collaboration invitation.
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId
   * @param guestAccountId
   * 
   * @return whether the invitation status was successfully updated
   */
  public boolean updateCollaborationInvitationStatus(String orgId, String collaborationId, String guestAccountId);

  /**
   * Update the invitation string and status
   * 
   * @param orgId the id of the org - or is that guest id
   * @param collaborationId
   * @param guestAccountId
   * @param invitationString
   * @param status
   * @param expiration
   * 
   * @return whether the invitation string was successfully updated
   */
  public boolean updateCollaborationInvitationStringAndStatus(String orgId, String collaborationId, String guestAccountId, 
      String invitationString, String status, Date expiration);
 
  /**
   * Updates the guest id of this invitation
   * 
   * @param currentGuestId the current guest id
   * @param newGuestId the new guestId and accountId
   * 
   * @return whether the guest id was successfully updated
   */
  public boolean updateCollaborationInvitationGuestId(String currentGuestId, String newGuestId);
 
  /**
   * Deletes the invitation with the specified id.
   * 
   * @param orgId org id
   * @param invitationId the id of the invitation
   * 
   * @return whether the invitation was deleted
   */
  public boolean deleteCollaborationInvitationById(String orgId, String invitationId);
  
  /**
   * Gets the invitation id associated with a specific collaboration and guest id.
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration
   * @param guestId the id of the guest to query for
   * 
   * @return the invitation id associated with the specified collaboration and guest id (or null if not found)
   */
  public String getCollaborationInvitationId(String orgId, String collaborationId, String guestId);
 
  /**
   * Gets the invitation status associated with a specific collaboration and guest id.
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration
   * @param guestId the id of the guest to query for
   * 
   * @return the invitation status associated with the specified collaboration and guest id (or null if not found)
   */
  public String getCollaborationInvitationStatus(String orgId, String collaborationId, String guestId);
  
  /**
   * Gets the invitation expiration information 
   * 
   * @param orgId org id
   * @param collaborationId the id of the collaboration
   * @param guestId the id of the guest to query for
   * 
   * @return the invitation expiration associated with the specified collaboration and guest id (or null if not found)
   */
  public Date getCollaborationInvitationExpiration(String orgId, String collaborationId, String guestId);
  
  /**
   * Deletes an invitation that's associated with the specific collaboration id and guest id.
   * 
   * @param orgId
   * @param collaborationId collaboration id
   * @param guestId guest id (could be account id or invitation id)
   * 
   * @return whether the guest was deleted from the invitation
   */
  public boolean deleteCollaborationInvitation(String orgId, String collaborationId, String guestId);
 
  /**
   * Deletes an invitation that's associated with the specific collaboration id and guest id based on a guestUrl.
   * 
   * @param orgId
   * @param collaborationId collaboration id
   * @param guestUrl guest url
   * 
   * @return whether the guest url was deleted from the invitation
   */
  public boolean deleteCollaborationInvitationByGuestUrl(String orgId, String collaborationId, String guestUrl);

  /**
   * Gets the collaboration event associated with the specific event id.
   * 
   * @param eventId the event id
   * 
   * @return if found, the event object, or null if not found
   */
  public CollaborationEvent getCollaborationEvent(String eventId);
  
  /**
   * Gets the collaboration event associated with the specific portal, collaboration and event id.
   * 
   * @param orgId the org id
   * @param collaborationId the collaboration id
   * @param eventId the event id
   * 
   * @return if found, the event object, or null if not found
   */
  public CollaborationEvent getCollaborationEvent(String orgId, String collaborationId, String eventId);
  
  /**
   * Gets the collaboration events that are associated with the specific collaboration and optionally a workspace id. 
   * If workspaceId is null, then all events are returned.  If workspaceId is set, then only events associated with the 
   * specific workspace id are returned.
   * 
   * @param orgId the org id
   * @param collaborationId the collaboration id
   * @param workspaceId the workspace id.  Set to null to get all records within a collaboration.
   * 
   * @return the events (or list of size 0 if none)
   */
  public List<CollaborationEvent> getCollaborationEvents(String orgId, String collaborationId, String workspaceId);
  
  /**
   * Adds a new collaboration event.
   * 
   * @param collaborationEvent the event 
   */
  public void addCollaborationEvent(CollaborationEvent collaborationEvent);
  
  /**
   * Updates any of the mutable fields in the the collaboration event.
   * 
   * @param collaborationEvent the event
   * 
   * @return whether the event was updated
   */
  public boolean updateCollaborationEvent(CollaborationEvent collaborationEvent);
  
  /**
   * Deletes the event that's associated with the event id.
   * 
   * @param eventId the event id
   * 
   * @return whether the event was deleted
   */
  public boolean deleteCollaborationEvent(String eventId);

  /**
   * Deletes all events associated with the orgId and collaboration Id
   * 
   * @param orgId the org id
   * @param collaborationId the collaboration id
   * 
   * @return indicates whether any records were deleted
   */
  public boolean deleteAllCollaborationEvents(String orgId, String collaborationId);

  /**
   * Gets all events associated with the specific collaboration.
   * 
   * @param orgId the org id
   * @param collaborationId the collaboration id
   * 
   * @return the events for the specified org and collaboration id (or list of size 0 if none)
   */
  public List<CollaborationEvent> getAllCollaborationEvents(String orgId, String collaborationId);
 
  /**
   * Gets all events associated with the orgId and collaboration id after specific date.
   * 
   * @param orgId the org id
   * @param collaborationId the collaboration id
   * @param afterDatetime the epoch date
   * 
   * @return the events for the specified org and collaboration id occurring after afterDatetime (or list of size 0 if none)
   */
  public List<CollaborationEvent> getAllCollaborationEventsAfterDatetime(String orgId, String collaborationId, long afterDatetime);

  /**
    * Purges all events with eventDatetime prior to the specified datetime.
    * 
    * @param afterTime the time to use as a cutoff when purging records
    */
  public void purgeOldCollaborationEvents(long afterTime);

  /**
   * Gets the replica info (if it exists) that is associated with the orgId, collaborationId,
   * workspaceId, itemId, and peerId parameters
   * 
   * @param orgId the id of this organization (i.e. where the item id exists)
   * @param collaborationId the collaboration id
   * @param workspaceId the workspace id in the collaboration
   * @param itemId the id of the item in this organization
   * @param peerId the id of the participant (or peer) that the replica exists in
   * 
   * @return the replica info for the the peerId
   */
  public FeatureServiceReplicaInfo getFeatureServiceReplicaInfo(String orgId, String collaborationId,
                                                              String workspaceId, String itemId, String peerId);

  /**
   * Puts (i.e. inserts or updates) the replica info associated with the orgId, collaborationId, 
   * workspaceId, itemId and peerId parameters.
   * 
   * @param orgId the id of this organization (i.e. where the item id exists)
   * @param collaborationId the collaboration id
   * @param workspaceId the workspace id in the collaboration
   * @param itemId the id of the item in this organization
   * @param replicaInfo the feature service replica info to put
   */
  public void putFeatureServiceReplicaInfo(String orgId, String collaborationId,
                                              String workspaceId, String itemId,
                                              FeatureServiceReplicaInfo replicaInfo);

  /**
   * Deletes the replica info (if it exists) that is associated with the orgId, collaborationId, 
   * workspaceId, itemId, and peerId parameters
   * 
   * @param orgId the id of this organization (i.e. where the item id exists)
   * @param collaborationId the collaboration id
   * @param workspaceId the workspace id in the collaboration
   * @param itemId the id of the item in this organization
   * @param peerId the id of the participant (or peer) that the replica exists in
   */
  public void deleteFeatureServiceReplicaInfo(String orgId, String collaborationId,
                                              String workspaceId, String itemId,
                                              String peerId);

  /**
   * Updates the replica info that is associated with the orgId, collaborationId, 
   * workspaceId and itemId parameters
   * 
   * @param orgId the id of this organization (i.e. where the item id exists)
   * @param collaborationId the collaboration id
   * @param workspaceId the workspace id in the collaboration
   * @param itemId the id of the item in this organization
   * @param replicaInfo the feature service replica info to update
   */
  public void updateFeatureServiceReplicaInfo(String orgId, String collaborationId,
                                                String workspaceId, String itemId, 
                                                FeatureServiceReplicaInfo replicaInfo);

  /**
   * Gets a list of all replicas that are eligible for removal because the FS Replica event has 
   * passed "MAX_DAYS_BETWEEN_FS_REPLICA_EVENTS"
   * 
   * @param collaborationId the id of the collaboration where the replicas live
   * @param limit the number of replicas to get
   * @param startRecord
   * @param numRecords
   * @param sortField
   * @param ascending
   * @return a list of candidate replicas for cleanup
   */
  public List<FeatureServiceReplicaInfo> getCandidateReplicasForCleanupByCollaboration(String collaborationId,
      int limit, int startRecord, int numRecords, String sortField, boolean ascending);

  /**
   * Gets a list of all replicas that are eligible for removal because the FS Replica event has 
   * passed "MAX_DAYS_BETWEEN_FS_REPLICA_EVENTS"
   * 
   * @param collaborationId the id of the collaboration where the replicas live
   * @param limit the number of replicas to get
   * @return a list of candidate replicas for cleanup
   */
  public List<FeatureServiceReplicaInfo> getCandidateReplicasForCleanupByCollaboration(String collaborationId, int limit);
    
  /**
   * Gets a list of all replicas that are eligible for removal because the FS Replica event has 
   * passed "MAX_DAYS_BETWEEN_FS_REPLICA_EVENTS"
   * 
   * @param limit the number of replicas to get 
   * @return a list of candidate replicas for cleanup
   */
  public List<FeatureServiceReplicaInfo> getCandidateReplicasForCleanup(int limit);
  
  /**
   * Gets a list of replicas that are associated with a specific itemId.
   * 
   * @param itemId the id of the item
   * 
   * @return the list of replicas, or an empty list if none are found.
   */
  public List<FeatureServiceReplicaInfo> getAllFeatureServiceReplicaInfosForItem(String itemId);
 
  /**
   * Deletes a list of replicas that are associated with a specific itemId.
   * 
   * @param itemId the id of the item
   */
  public void deleteAllFeatureServiceReplicaInfosForItem(String itemId);
  
  /**
   * Gets a list of replicas that are associated with a specific peerId in the specified orgId.
   * 
   * @param orgId organization id
   * @param peerId the id of the participant (or peer)
   * 
   * @return the list of replicas, or an empty list if none are found.
   */
  public List<FeatureServiceReplicaInfo> getAllFeatureServiceReplicaInfosForPeer(String orgId, String peerId);

  /**
   * Gets a list of all FS replicas in a collaboration workspace for the specified itemId.
   * 
   * @param orgId the id of this organization (i.e. where the item id exists)
   * @param collaborationId the collaboration id
   * @param workspaceId the workspace id in the collaboration
   * @param itemId the id of the item
   * 
   * @return the list of replicas, or an empty list if none are found.
   */
  public List<FeatureServiceReplicaInfo> getAllFeatureServiceReplicaInfosForItemInWorkspace(String orgId, String collaborationId, String workspaceId, String itemId);

  /**
   * Creates a new Collaboration Sync Status report for the given details.
   * 
   * @param orgId
   * @param collaborationId
   * @param workspaceId
   * @param participantId
   * @param execType
   * @param syncStatusType
   * @param startDatetime
   * @param endDatetime
   * @param details
   * 
   * @return the created sync status
   */
  public CollaborationSyncStatus addCollaborationSyncStatus(String orgId, String collaborationId, String workspaceId, 
      String participantId, CollaborationSyncExecType execType, CollaborationSyncStatusType syncStatusType, 
      Date startDatetime, Date endDatetime, String details);

  /**
   * Updates an existing Collaboration Sync Status report for the given details.
   * 
   * @param id
   * @param syncStatusType
   * @param details
   * 
   * @return whether the update was successful
   */
  public boolean updateCollaborationSyncStatus(String id, CollaborationSyncStatusType syncStatusType, String details);
  
  /**
   * Updates an existing Collaboration Sync Status report for the given details.
   * 
   * @param id
   * @param syncStatusType
   * @param details
   * @param endDatetime
   * 
   * @return whether the update was successful
   */
  public boolean updateCollaborationSyncStatus(String id, CollaborationSyncStatusType syncStatusType, String details, Date endDatetime);

  /**
   * Given a collaboration Id, retrieve the Sync status from most recent to the least recent where the list size is limited to the startRecord and numRecords
   * 
   * @param orgId
   * @param collaborationId
   * @param workspaceId
   * @param startRecord
   * @param numRecords
   * 
   * @return the list of sync statuses
   */
  public List<CollaborationSyncStatus> getCollaborationSyncStatus(String orgId, String collaborationId, String workspaceId, int startRecord, int numRecords);
  
  /**
   * Given a collaboration id and execType, retrieve the latest Sync status.
   * 
   * @param orgId
   * @param collaborationId
   * @param workspaceId
   * @param execType
   * 
   * @return the latest sync status
   */
  public CollaborationSyncStatus getLastCollaborationSyncStatusByType(String orgId, String collaborationId, String workspaceId, CollaborationSyncExecType execType);
  
  /**
   * Given the status id, retrieve the status object
   * 
   * @param id
   * 
   * @return the sync status
   */
  public CollaborationSyncStatus getCollaborationSyncStatusById(String id);
  
  /**
   * Purge records within the collaboration status where startdatetime is older than the corresponding time. 
   * 
   * @param startdatetime
   */
  public void purgeOldCollaborationSyncStatus(long startdatetime);
  
  /**
   * Delete the Sync status for the id
   * 
   * @param id
   */
  public void purgeCollaborationSyncStatusById(String id);
  
  /**
   * Purge records within the collaboration status where the record count is greater than the keepRecordCount value. 
   * 
   * @param orgId
   * @param collaborationId
   * @param workspaceId
   * @param keepRecordCount
   */
  public void purgeOldCollaborationSyncStatus(String orgId, String collaborationId, String workspaceId, int keepRecordCount);
    
  /**
   * Add the task record to describe the current task
   * 
   * @param syncId
   * @param participantId
   * @param workspaceId
   * @param taskName
   * @param status
   * @param startDatetime
   * @param endDatetime
   * @param details
   * 
   * @return the added task record
   */
  public CollaborationSyncStatusTask addCollaborationSyncStatusTask(String syncId, String participantId, String workspaceId, 
      CollaborationSyncStatusTaskName taskName, CollaborationSyncStatusType status, Date startDatetime, 
      Date endDatetime, String details);

  /**
   * Update the status of the record.
   * 
   * @param id
   * @param status
   * @param details
   * 
   * @return whether the update was successful
   */
  public boolean updateCollaborationSyncStatusTask(String id, CollaborationSyncStatusType status, String details);

  /**
   * Returns the list of tasks scoped to the participant. 
   * 
   * @param participantId
   * @param startRecord
   * @param numRecords
   * 
   * @return The list of records scoped to a participant, limited by the startRecord and numRecords
   */
  public List<CollaborationSyncStatusTask> getCollaborationSyncStatusTaskByParticipantId(String participantId, int startRecord, int numRecords);
  
  /**
   * Returns the list of tasks scoped to the participant and including the sync id.
   * 
   * @param participantId
   * @param syncId
   * @param startRecord
   * @param numRecords
   * 
   * @return The list of records scoped to a participant and sync id, limited by the startRecord and numRecords
   */
  public List<CollaborationSyncStatusTask> getCollaborationSyncStatusTaskByParticipantIdAndSyncId(String participantId, String syncId, int startRecord, int numRecords);
  
  /**
   * Returns the list of tasks including the sync id.
   * 
   * @param syncId
   * @param startRecord
   * @param numRecords
   * 
   * @return The list of records including sync id. This paged value starts with most recent
   */
  public List<CollaborationSyncStatusTask> getCollaborationSyncStatusTaskBySyncId(String syncId, int startRecord, int numRecords);
  
  /**
   * Returns the single task record
   * 
   * @param taskId
   * 
   * @return The task record scoped to the task id
   */
  public CollaborationSyncStatusTask getCollaborationSyncStatusTaskById(String taskId);
  
  /**
   * Purge sync task records prior to the designated time. 
   * 
   * @param datetime
   */
  public void purgeOldCollaborationSyncStatusTask(long datetime);

  /**
   * Gets the status from the list of collaborationParticipants. Recall that a collaboration participant
   * can join and dis-join or be a member of multiple collaborations
   * 
   * @param orgId
   * @param collaborationId
   * @param workspaceId
   * @param collaborationParticipants
   * 
   * @return the sync statuses of the participants
   */
  public List<CollaborationSyncStatus> getCollaborationSyncStatusForWorkspaceParticipants(String orgId, String collaborationId, String workspaceId,
      List<String> collaborationParticipants);
  
  /**
   * Adds a task result record.
   * 
   * @param taskId
   * @param taskResults
   * 
   * @return the added task result record
   */
  public CollaborationSyncStatusTaskResults addCollaborationSyncStatusResult(String taskId, CollaborationSyncStatusTaskResults taskResults);

  /**
   * Returns a paged list of results
   * 
   * @param taskId
   * @param startRecord
   * @param numRecords
   * 
   * @return the list of records belonging to the specified task.
   */
  public List<CollaborationSyncStatusTaskResults> getCollaborationSyncStatusTaskResults(String taskId, int startRecord, int numRecords);
  
  /**
   * Purge results older than the designated time
   * 
   * @param datetime
   */
  public void purgeOldCollaborationSyncStatusTaskResults(long datetime);
  

}
