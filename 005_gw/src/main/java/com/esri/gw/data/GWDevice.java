package com.esri.gw.data;

/**
 * A device registered for notifications.
 */
public class GWDevice
{
}
