package com.esri.gw.data;

/**
 * Where a user may sign in.
 */
public enum GWUserType
{
	arcgisonly, both
}
