package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Style;

/**
 * Node of a style: makes its {@link Style}, with a new id, when it opens.
 */
public class StyleNode extends Node {

	/**
	 * Null until the first open.
	 */
	private Style style;

	public StyleNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	@Override
	public void OpenTag() {
		// Each open makes a new style with a new id, so nothing carries over.
		super.OpenTag();
		style = new Style();
		style.setId(utils.generateId());
	}

	public Style getStyle() {
		return style;
	}
}
