package com.esri.gw.collaboration;

/**
 * A feature service replica made for a collaboration workspace.
 */
public class FeatureServiceReplicaInfo {
}
