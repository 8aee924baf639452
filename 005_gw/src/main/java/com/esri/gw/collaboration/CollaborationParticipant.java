package com.esri.gw.collaboration;

/**
 * A participant of a collaboration.
 */
public class CollaborationParticipant {
}
