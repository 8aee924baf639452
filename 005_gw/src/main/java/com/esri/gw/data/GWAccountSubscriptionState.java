package com.esri.gw.data;

/**
 * States of the subscription of an account; each state says whether it disables or restricts the account.
 */
public enum GWAccountSubscriptionState
{
	/**
	 * The only state here, and the only one for which isActive is true.
	 */
	ACTIVE(false, false);

	private final boolean disabled;
	private final boolean restricted;

	GWAccountSubscriptionState(boolean disabled, boolean restricted)
	{
		this.disabled = disabled;
		this.restricted = restricted;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public boolean isRestricted()
	{
		return restricted;
	}

	public boolean isActive()
	{
		// Active only when the state neither disables nor restricts the account.
		return !disabled && !restricted;
	}
}
