package com.esri.gw.collaboration;

/**
 * Access modes of a collaboration workspace participant.
 */
public enum CollaborationAccessModeType {
}
