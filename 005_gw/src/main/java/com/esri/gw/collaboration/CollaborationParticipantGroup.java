package com.esri.gw.collaboration;

/**
 * A group linked to a collaboration workspace by a participant.
 */
public class CollaborationParticipantGroup {
}
