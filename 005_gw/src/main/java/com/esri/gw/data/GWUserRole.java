package com.esri.gw.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * The role of a user, known by its id: one of the built-in roles, or a custom role of an account.
 */
public class GWUserRole implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final GWUserRole site_admin = new GWUserRole("site_admin");
	public static final GWUserRole account_admin = new GWUserRole("account_admin");
	public static final GWUserRole account_publisher = new GWUserRole("account_publisher");

	private final String id;

	public GWUserRole(String id)
	{
		this.id = id;
	}

	/** True for any role but the built-in ones. */
	public boolean isCustom()
	{
		// Compares by id, so new GWUserRole("account_admin") is built-in too, not custom.
		return !equals(site_admin) && !equals(account_admin) && !equals(account_publisher);
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality is by id alone; two roles with a null id are equal.
		return o instanceof GWUserRole && Objects.equals(((GWUserRole) o).id, id);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(id);
	}

	@Override
	public String toString()
	{
		// Null for a role built with a null id.
		return id;
	}
}
