package com.esri.gw.webhooks;

/**
 * An event that webhooks can be notified of, known by its URI.
 */
public class WebhookEvent
{
	private final String uri;

	public WebhookEvent(String uri)
	{
		// Set once; Webhook.toJson writes only this URI for each event.
		this.uri = uri;
	}

	public String getUri()
	{
		return uri;
	}
}
