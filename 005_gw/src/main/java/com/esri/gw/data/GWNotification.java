package com.esri.gw.data;

/**
 * A notification to a user.
 */
public class GWNotification
{
}
