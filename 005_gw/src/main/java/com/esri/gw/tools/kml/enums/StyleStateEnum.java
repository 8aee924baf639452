package com.esri.gw.tools.kml.enums;

/**
 * State of a style map's entry.
 */
public enum StyleStateEnum {
	/**
	 * The only state; FlattedStyleCollection reads a style map's entry for it.
	 */
	normal
}
