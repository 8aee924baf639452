/*
 * Ties a listing to its item id and says whether it is licensed per user; both are plain mutable
 * properties.
 */
package com.esri.gw.data;

/**
 * A listing of an item.
 */
public class GWListing {

	private String itemId;
	/**
	 * A primitive, so it is false until set.
	 */
	private boolean licenseByUser;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public boolean isLicenseByUser() {
		return licenseByUser;
	}

	public void setLicenseByUser(boolean licenseByUser) {
		this.licenseByUser = licenseByUser;
	}
}
