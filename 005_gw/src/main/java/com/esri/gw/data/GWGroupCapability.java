package com.esri.gw.data;

/**
 * Capabilities of a group.
 */
public enum GWGroupCapability
{
	/**
	 * The sole constant; valueOf accepts only this exact upper-case text.
	 */
	UPDATE_ITEM_CONTROL
}
