package com.esri.gw.webhooks;

import org.json.JSONObject;

/**
 * The policy for deactivating a webhook, as stored in its config. A new policy sets no value of its own.
 */
public class WebhookDeactivationPolicy
{
	public JSONObject toJson()
	{
		// Always a new, empty object.
		return new JSONObject();
	}
}
