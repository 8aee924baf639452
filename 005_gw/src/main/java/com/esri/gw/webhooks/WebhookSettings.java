package com.esri.gw.webhooks;

/**
 * The webhook settings of an account.
 */
public class WebhookSettings
{
	private final String accountId;

	public WebhookSettings(String accountId)
	{
		this.accountId = accountId;
	}

	public String getAccountId()
	{
		return accountId;
	}
}
