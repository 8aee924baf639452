package com.esri.gw.webhooks;

/**
 * What a webhook notification tells.
 */
public class WebhookNotificationInfo
{
}
