package com.esri.arcgis.portal.admin.core.store;

import java.util.Properties;

/** How this machine reaches the site's configuration store: a set of properties. */
public class ConfigStoreConnection extends Properties {
	/**
	 * Keys and values are strings, as in Properties; ConfigStoreFactory reads and writes it.
	 */
	private static final long serialVersionUID = 1L;
}
