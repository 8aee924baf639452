package com.esri.gw.jobs;

/**
 * A job of an account, known by its key.
 */
public class GWJob
{
	/**
	 * equals is not overridden, so two jobs with the same key are different objects.
	 */
	private final String key;
	private final String accountId;

	public GWJob(String key, String accountId)
	{
		this.key = key;
		this.accountId = accountId;
	}

	public String getKey()
	{
		return key;
	}

	public String getAccountId()
	{
		return accountId;
	}
}
