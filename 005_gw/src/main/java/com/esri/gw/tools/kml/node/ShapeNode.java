package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.ShapeEnum;

/**
 * Leaf node: the shape of a photo overlay, {@code rectangle} when the text names none.
 */
public class ShapeNode extends Node {

	public ShapeNode(Utils utils) {
		this.utils = utils;
	}

	public ShapeEnum getShape() {
		try {
			return ShapeEnum.valueOf(text());
		} catch (RuntimeException e) {
			return ShapeEnum.rectangle;
		}
	}
}
