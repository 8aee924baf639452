package com.esri.gw.collaboration;

/**
 * States of a collaboration sync.
 */
public enum CollaborationSyncStatusType {
}
