package com.esri.arcgis.webgis;

/**
 * How a backup or restore runs: a full copy, or only the changes since the last full one.
 */
public enum BackupRestoreMode {
	/**
	 * There are only two modes, so a switch over them needs both cases.
	 */
	FULL, INCREMENTAL
}
