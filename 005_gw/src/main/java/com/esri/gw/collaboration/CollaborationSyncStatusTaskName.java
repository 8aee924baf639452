package com.esri.gw.collaboration;

/**
 * Names of the tasks of a collaboration sync.
 */
public enum CollaborationSyncStatusTaskName {
}
