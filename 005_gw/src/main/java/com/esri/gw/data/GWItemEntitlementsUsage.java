package com.esri.gw.data;

/**
 * The usage of the entitlements of an item.
 */
public class GWItemEntitlementsUsage
{
}
