package com.esri.gw.data;

/**
 * Statuses of an item provision.
 */
public enum GWItemProvisionStatus
{
}
