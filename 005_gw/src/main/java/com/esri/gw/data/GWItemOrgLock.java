package com.esri.gw.data;

/**
 * A lock on an item of an organization.
 */
public class GWItemOrgLock
{
}
