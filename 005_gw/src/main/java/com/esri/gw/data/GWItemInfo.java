package com.esri.gw.data;

/**
 * What is known of an item, such as its listing.
 */
public class GWItemInfo {

	/**
	 * Null until set; nothing here creates a default listing.
	 */
	private GWListing listing;

	public GWListing getListing() {
		return listing;
	}

	public void setListing(GWListing listing) {
		this.listing = listing;
	}
}
