package com.esri.gw.collaboration;

/**
 * The status of one sync run of a collaboration workspace.
 */
public class CollaborationSyncStatus {
}
