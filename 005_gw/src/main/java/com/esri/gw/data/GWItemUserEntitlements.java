package com.esri.gw.data;

/**
 * The entitlements of users to an item.
 */
public class GWItemUserEntitlements
{
}
