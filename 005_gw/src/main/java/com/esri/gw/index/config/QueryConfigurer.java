package com.esri.gw.index.config;

import java.util.HashMap;

/**
 * The query settings of an index: the boost of each searched field.
 */
public class QueryConfigurer {

	private final HashMap<String, Float> fieldBoostMap;

	public QueryConfigurer(HashMap<String, Float> fieldBoostMap) {
		this.fieldBoostMap = fieldBoostMap;
	}

	/**
	 * Returns the map as given, so changes a caller makes to it are shared with every holder.
	 */
	public HashMap<String, Float> getFieldBoostMap() {
		return this.fieldBoostMap;
	}
}
