package com.esri.gw.collaboration;

/**
 * States of a collaboration workspace participant.
 */
public enum CollaborationWorkspaceParticipantStatusType {
}
