package com.esri.arcgis.webgis.storageservice;

import com.esri.arcgis.webgis.WebGISException;

/**
 * The kinds of store a backup can be kept in.
 */
public enum ProviderType {
	FileSystem, AmazonS3, AzureBlob;

	/**
	 * The type of that name, ignoring case; any other value gives a WebGISException.
	 */
	public static ProviderType fromValue(String value) {
		for (ProviderType type : values()) {
			// Matching uses the constant names, so renaming a constant changes which stored values
			// parse.
			if (type.name().equalsIgnoreCase(value)) {
				return type;
			}
		}
		throw new WebGISException("Unknown backup store provider: " + value);
	}
}
