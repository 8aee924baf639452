package com.esri.arcgis.webgis;

/**
 * The operations of the backup/restore tool.
 */
public enum WebGISRequestType {
	/**
	 * The command-line word is upper-cased and matched to these names, so renaming a constant
	 * changes the accepted word.
	 */
	CONFIG, EXPORT, IMPORT
}
