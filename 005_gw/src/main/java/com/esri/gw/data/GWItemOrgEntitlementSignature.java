package com.esri.gw.data;

/**
 * The signature of an organization entitlement.
 */
public class GWItemOrgEntitlementSignature
{
}
