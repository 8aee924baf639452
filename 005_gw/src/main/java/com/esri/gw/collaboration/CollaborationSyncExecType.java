package com.esri.gw.collaboration;

/**
 * Ways a collaboration sync is run.
 */
public enum CollaborationSyncExecType {
}
