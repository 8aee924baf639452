package com.esri.gw.data;

/**
 * Kinds of notifications.
 */
public enum GWNotificationType
{
}
