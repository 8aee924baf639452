package com.esri.gw.data;

/**
 * Outcomes of a job on an item.
 */
public enum GWItemStatusType
{
	/**
	 * Lower-case names; ordinal() follows this order, so reordering changes ordinals.
	 */
	completed, failed, partial
}
