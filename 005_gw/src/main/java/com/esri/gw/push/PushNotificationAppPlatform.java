package com.esri.gw.push;

/**
 * The platforms of push notification apps.
 */
public enum PushNotificationAppPlatform
{
}
