package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.AltitudeModeEnum;

/**
 * Leaf node: an altitude mode, {@code undefined} when the text names none.
 */
public class AltitudeModeNode extends Node {

	public AltitudeModeNode(Utils utils) {
		this.utils = utils;
	}

	public AltitudeModeEnum getAltitudeMode() {
		// Any runtime failure, including null or unknown text, falls back to undefined.
		try {
			return AltitudeModeEnum.valueOf(text());
		} catch (RuntimeException e) {
			return AltitudeModeEnum.undefined;
		}
	}
}
