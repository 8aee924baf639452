package com.esri.arcgis.portal.admin.core.federation;

/** The role of a server site federated with this one; no line of the project names a role. */
public enum ServerRole {
}
