package com.esri.gw.data;

/**
 * Statuses of content.
 */
public enum GWContentStatus
{
}
