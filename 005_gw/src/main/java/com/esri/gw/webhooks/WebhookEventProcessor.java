package com.esri.gw.webhooks;

/**
 * Delivers webhook notifications and pings payload URLs.
 */
public interface WebhookEventProcessor
{
	void notifyWebhooks(WebhookNotificationInfo webhookNotificationInfo);

	boolean pingUrl(String accountId, String name, String url);
}
