package com.esri.gw.data;

/**
 * The entitlements of an organization to an item.
 */
public class GWItemOrgEntitlements
{
}
