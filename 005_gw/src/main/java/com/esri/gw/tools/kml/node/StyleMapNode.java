package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.StyleMap;

/**
 * Node of a style map: makes its {@link StyleMap}, with a new id, when it opens.
 */
public class StyleMapNode extends Node {

	/**
	 * Null until the first open.
	 */
	private StyleMap styleMap;

	public StyleMapNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	@Override
	public void OpenTag() {
		// Each open makes a new map with a new id, so a reused node does not carry over the last
		// map.
		super.OpenTag();
		styleMap = new StyleMap();
		styleMap.setId(utils.generateId());
	}

	public StyleMap getStyleMap() {
		return styleMap;
	}
}
