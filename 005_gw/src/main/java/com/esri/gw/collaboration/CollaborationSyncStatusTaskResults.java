package com.esri.gw.collaboration;

/**
 * The results of a collaboration sync task.
 */
public class CollaborationSyncStatusTaskResults {
}
