package com.esri.arcgis.portal.admin.core.federation;

/** The role of a server site federated with this one. */
public enum ServerRole {
}
