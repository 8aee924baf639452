package com.esri.gw.webhooks;

/**
 * The outcome of one webhook notification.
 */
public class WebhookStatus
{
}
