package com.esri.gw.collaboration;

/**
 * An invitation to a collaboration.
 */
public class CollaborationInvitationInfo {
}
