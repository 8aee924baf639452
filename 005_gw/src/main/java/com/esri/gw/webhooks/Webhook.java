/*
 * Joins a webhook's registry entry, the events it listens to and its created and modified dates,
 * and renders them as one JSON object in toJson. The event list is final and the getter hands out
 * the live list, so callers add events through it.
 */
package com.esri.gw.webhooks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A webhook: its registry entry and the events it is notified of.
 */
public class Webhook
{
	private WebhookRegistry webhookRegistry;
	private final List<WebhookEvent> webhookEventList = new ArrayList<WebhookEvent>();
	private Date created;
	private Date modified;

	public WebhookRegistry getWebhookRegistry()
	{
		return webhookRegistry;
	}

	public void setWebhookRegistry(WebhookRegistry webhookRegistry)
	{
		this.webhookRegistry = webhookRegistry;
	}

	public List<WebhookEvent> getWebhookEventList()
	{
		return webhookEventList;
	}

	public Date getCreated()
	{
		return created;
	}

	public void setCreated(Date created)
	{
		this.created = created;
	}

	public Date getModified()
	{
		return modified;
	}

	public void setModified(Date modified)
	{
		this.modified = modified;
	}

	/** The webhook as JSON, keyed by property name. */
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		// With no registry the keys webhookId, name, payloadUrl and config are absent; the secret
		// is never written.
		if (webhookRegistry != null)
		{
			json.put("webhookId", webhookRegistry.getWebhookId());
			json.put("name", webhookRegistry.getName());
			json.put("payloadUrl", webhookRegistry.getPayloadUrl());
			json.put("config", webhookRegistry.getConfig());
		}
		JSONArray events = new JSONArray();
		for (WebhookEvent event : webhookEventList)
		{
			// Each event is rendered only by its URI.
			events.put(event.getUri());
		}
		json.put("events", events);
		// Dates go out as epoch milliseconds; with org.json, putting null removes the key, so a
		// missing date leaves no key.
		json.put("created", created == null ? null : created.getTime());
		json.put("modified", modified == null ? null : modified.getTime());
		return json;
	}
}
