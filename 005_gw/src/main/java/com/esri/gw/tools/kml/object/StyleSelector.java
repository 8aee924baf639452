package com.esri.gw.tools.kml.object;

/**
 * Base of styles and style maps: an id.
 */
public abstract class StyleSelector {

	/**
	 * Null until setId is called.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
