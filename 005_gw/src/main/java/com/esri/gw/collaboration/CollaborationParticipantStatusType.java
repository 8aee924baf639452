package com.esri.gw.collaboration;

/**
 * States of a collaboration participant.
 */
public enum CollaborationParticipantStatusType {
}
