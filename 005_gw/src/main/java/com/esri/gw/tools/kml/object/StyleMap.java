/*
 * Maps each style state to one style URL; setting a state again replaces its earlier URL.
 */
package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.enums.StyleStateEnum;

import java.util.EnumMap;
import java.util.Map;

/**
 * A style map: the style URL of each state.
 */
public class StyleMap extends StyleSelector {

	private final Map<StyleStateEnum, String> urls = new EnumMap<StyleStateEnum, String>(StyleStateEnum.class);

	/**
	 * Null for a state that was never set.
	 */
	public String getUrl(StyleStateEnum state) {
		return urls.get(state);
	}

	public void setUrl(StyleStateEnum state, String url) {
		urls.put(state, url);
	}
}
