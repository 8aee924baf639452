package com.esri.arcgis.portal.util;

import java.io.File;

/**
 * Folders and files of an install. The install folder is the system property {@value #INSTALL_DIR_PROPERTY},
 * else the working folder.
 */
public class PathFinder {
	public static final String INSTALL_DIR_PROPERTY = "portal.install.dir";

	public static String getInstallDir() {
		return System.getProperty(INSTALL_DIR_PROPERTY, System.getProperty("user.dir"));
	}

	/** The web applications folder, with no separator at its end. */
	public static String getWebAppsDir() {
		return getInstallDir() + File.separator + "webapps";
	}

	public static String getPortalHomeDir() {
		return getInstallDir() + File.separator + "framework";
	}

	public static String getConfigDir() {
		return getPortalHomeDir() + File.separator + "etc";
	}

	public static String getTemplateDir() {
		return getPortalHomeDir() + File.separator + "templates";
	}

	/**
	 * For example, "/opt/p/framework/etc/gw-config.properties".
	 */
	public static String getGwConfigPropertiesFilePath() {
		return getConfigDir() + File.separator + "gw-config.properties";
	}

	public static String getGWConfigPortalXmlFilePath() {
		return getConfigDir() + File.separator + "gw-config-portal.xml";
	}

	/** The folder of tokenized template copies; {@code shared} picks the copy shared by a site's machines. */
	public static String getTokenizedFilesDir(boolean shared) {
		return getTemplateDir() + File.separator + (shared ? "shared-tokenized" : "tokenized");
	}

	public static String getElasticNodeConfigDir() {
		return getPortalHomeDir() + File.separator + "index" + File.separator + "config";
	}

	public static String getElasticNodeDataDir() {
		return getPortalHomeDir() + File.separator + "index" + File.separator + "data";
	}
}
