package com.esri.gw.data;

/**
 * An app registered with the sharing web application.
 */
public class GWRegisteredApp {

	/**
	 * Null until set; the only field of a registered app.
	 */
	private String itemId;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
