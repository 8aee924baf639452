package com.esri.arcgis.discovery.util;

import com.esri.arcgis.portal.util.PathFinder;

import java.io.File;

/** Folders for logs, statistics and machine settings, under the install folder (see {@link PathFinder}). */
public class PathLocator {
	/**
	 * The install folder is read again on each call, so a changed property moves later results.
	 */
	public static String getDefaultLogHomeDir() {
		return PathFinder.getInstallDir() + File.separator + "logs";
	}

	/** The settings folder; {@code shared} picks the one shared by the machines of a site. */
	public static String getEtcDir(boolean shared) {
		return PathFinder.getInstallDir() + File.separator + (shared ? "shared" + File.separator : "") + "etc";
	}

	public static String getDefaultStatsDir() {
		return PathFinder.getInstallDir() + File.separator + "stats";
	}
}
