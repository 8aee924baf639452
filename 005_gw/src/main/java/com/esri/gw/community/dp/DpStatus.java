package com.esri.gw.community.dp;

/**
 * Denied-party status of a user.
 */
public enum DpStatus
{
	/**
	 * Only two states; fields of this type, such as EsriIdSyncMessage's, may be null.
	 */
	Denied, Suspect
}
