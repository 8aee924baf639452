/*
 * Plain holder of a webhook's stored fields, each set on its own with no checks.
 */
package com.esri.gw.webhooks;

import java.util.Date;

import org.json.JSONObject;

/**
 * The registered part of a webhook: name, payload URL, secret and configuration.
 */
public class WebhookRegistry
{
	private String webhookId;
	private Date created;
	private Date modified;
	private String name;
	private String payloadUrl;
	/**
	 * Returned by getSecret, but Webhook.toJson leaves it out of the JSON it builds.
	 */
	private String secret;
	/**
	 * The setter keeps the given object itself, so later changes to that JSONObject show here and
	 * in Webhook.toJson.
	 */
	private JSONObject config;

	public String getWebhookId()
	{
		return webhookId;
	}

	public void setWebhookId(String webhookId)
	{
		this.webhookId = webhookId;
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

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPayloadUrl()
	{
		return payloadUrl;
	}

	public void setPayloadUrl(String payloadUrl)
	{
		this.payloadUrl = payloadUrl;
	}

	public String getSecret()
	{
		return secret;
	}

	public void setSecret(String secret)
	{
		this.secret = secret;
	}

	public JSONObject getConfig()
	{
		return config;
	}

	public void setConfig(JSONObject config)
	{
		this.config = config;
	}
}
