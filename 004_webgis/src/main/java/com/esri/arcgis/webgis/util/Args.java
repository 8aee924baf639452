package com.esri.arcgis.webgis.util;

import com.esri.arcgis.webgis.WebGISException;

/**
 * Argument checks.
 */
public final class Args {

	private Args() {
	}

	/**
	 * Throws a WebGISException naming the first null argument by its position, counted from 1.
	 */
	public static void checkForNull(Object... args) {
		for (int i = 0; i < args.length; i++) {
			// Only the first null is reported; an empty argument list passes.
			if (args[i] == null) {
				// Positions count from 1, so a null third argument gives "Argument 3 is null."
				throw new WebGISException("Argument " + (i + 1) + " is null.");
			}
		}
	}
}
