package com.esri.arcgis.portal.util;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/** A properties file that can be read, changed and saved. */
public class EnhancedProperties extends PropertiesConfiguration {
	/**
	 * The file is loaded here; a read failure throws ConfigurationException.
	 */
	public EnhancedProperties(String path) throws ConfigurationException {
		super(path);
	}
}
