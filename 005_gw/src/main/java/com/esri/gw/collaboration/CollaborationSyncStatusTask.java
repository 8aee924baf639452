package com.esri.gw.collaboration;

/**
 * One task of a collaboration sync run.
 */
public class CollaborationSyncStatusTask {
}
