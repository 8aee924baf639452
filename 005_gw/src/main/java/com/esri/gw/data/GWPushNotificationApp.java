package com.esri.gw.data;

/**
 * An app that receives push notifications.
 */
public class GWPushNotificationApp
{
}
