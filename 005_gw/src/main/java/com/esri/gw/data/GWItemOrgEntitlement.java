package com.esri.gw.data;

/**
 * An entitlement of an organization to an item.
 */
public class GWItemOrgEntitlement
{
}
