package com.esri.gw.data;

/**
 * Who accesses a resource: a user, and the app the user acts through (may be null).
 */
public class GWAccessor {

	/**
	 * Both fields are final; an accessor cannot be moved to another user or app after
	 * construction.
	 */
	private final GWUser user;
	private final GWRegisteredApp app;

	public GWAccessor(GWUser user, GWRegisteredApp app) {
		this.user = user;
		this.app = app;
	}

	public GWUser getUser() {
		return user;
	}

	public GWRegisteredApp getApp() {
		return app;
	}
}
