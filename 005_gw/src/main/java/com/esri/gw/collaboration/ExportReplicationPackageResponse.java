package com.esri.gw.collaboration;

/**
 * The response of a replication package export.
 */
public class ExportReplicationPackageResponse {
}
