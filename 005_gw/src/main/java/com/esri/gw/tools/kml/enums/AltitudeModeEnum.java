package com.esri.gw.tools.kml.enums;

/**
 * How an altitude is read.
 */
public enum AltitudeModeEnum {
	/**
	 * undefined is what AltitudeModeNode returns for text that names no constant.
	 */
	undefined, clampToGround
}
