/*
 * Base for per-component disaster-recovery services. The constructor reads the product name, admin
 * and public URLs, backup location and backup/restore mode from the component once, and subclasses
 * work from those captured values through the getters.
 */
package com.esri.arcgis.webgis.component.service.impl;

import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.component.service.ComponentDRService;

public abstract class WebGISComponentDRService implements ComponentDRService {

	private final String productName;
	private final String adminUrl;
	private final String publicUrl;
	private final String backupLocation;
	private final BackupRestoreMode backupRestoreMode;
	/**
	 * Static, so one setting applies to every instance of every subclass.
	 */
	public static boolean verbose = false;

	/**
	 * A null component fails here with a NullPointerException.
	 */
	public WebGISComponentDRService(WebGISComponent component) {
		super();
		this.productName = component.getProductName();
		this.adminUrl = component.getAdminUrl();
		this.publicUrl = component.getPublicUrl();
		this.backupLocation = component.getBackupLocation();
		this.backupRestoreMode = component.getBackupRestoreMode();
	}

	public String getProductName() {
		return productName;
	}

	public String getAdminUrl() {
		return adminUrl;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public String getBackupLocation() {
		return backupLocation;
	}

	public BackupRestoreMode getBackupRestoreMode() {
		return backupRestoreMode;
	}
}
