package com.esri.gw.collaboration;

/**
 * A participant of a collaboration workspace.
 */
public class CollaborationWorkspaceParticipant {
}
