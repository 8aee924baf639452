package com.esri.arcgis.portal.admin.core.security;

/** A group of users: its id and title. */
public class Group {
	private final String id;
	private final String title;

	/**
	 * Neither value is checked; either may be null.
	 */
	public Group(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
