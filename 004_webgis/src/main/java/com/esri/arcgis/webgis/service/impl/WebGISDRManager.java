/*
 * Front door for Web GIS backup and restore. Static factories assemble a WebGISDRRequest, and the
 * instance then runs configuration reads, exports and imports. Each operation hands a
 * WebGISDRFrontController a copy of that request, retagged with the matching WebGISRequestType.
 * The stored request itself is never changed, so one manager can run several operations in any
 * order. Every operation first rejects a request that has no component, and export and import also
 * validate the shared folder before anything is sent.
 */
package com.esri.arcgis.webgis.service.impl;

import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.Messages;
import com.esri.arcgis.webgis.WebAuthConfiguration;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConfig;
import com.esri.arcgis.webgis.WebGISException;
import com.esri.arcgis.webgis.WebGISRequestType;
import com.esri.arcgis.webgis.service.WebGISDRService;
import com.esri.arcgis.webgis.util.ValidationUtil;

import org.json.JSONObject;

public class WebGISDRManager implements WebGISDRService {

	/**
	 * Built once by a static factory; each operation derives its own copy from it through
	 * updateWebGISRequestType.
	 */
	private final WebGISDRRequest request;
	private final WebGISDRFrontController frontController;

	/**
	 * Private so instances come only from the static factories, each of which builds the request
	 * first.
	 */
	private WebGISDRManager(WebGISDRRequest request) {
		super();
		this.request = request;
		this.frontController = new WebGISDRFrontController();
	}

	/**
	 * Both file paths go straight to WebGISDRRequestFactory, and any exception it throws
	 * propagates.
	 */
	public static WebGISDRService getInstanceFromConfigFile(String configFile, String regionsFile) throws Exception {
		final WebGISDRRequest request = WebGISDRRequestFactory.createFromConfigFile(configFile, regionsFile);
		return new WebGISDRManager(request);
	}

	public static WebGISDRService newInstance(final String sharedFolder, final JSONObject webGISBackUpStorageJSON, final String adminURL, final String adminUser, final String adminPassword,
			final boolean includeNoSQLData, final boolean includeSpatioTempData, final ComponentType componentType, final BackupRestoreMode backupRestoreMode, final String backupBucket, final String portalBackupS3Region,
			final JSONObject portalBlobConnectionJSON, final String portalBlobUrl) {
		// Passes no web-auth configuration, so this matches the next overload called with a null
		// or empty JSON object.
		final WebGISDRRequest request = WebGISDRRequestFactory.create(sharedFolder, webGISBackUpStorageJSON, adminURL, adminUser, adminPassword, includeNoSQLData, includeSpatioTempData, componentType,
				backupRestoreMode, backupBucket, portalBackupS3Region, portalBlobConnectionJSON, portalBlobUrl, null);
		return new WebGISDRManager(request);
	}

	public static WebGISDRService newInstance(final String sharedFolder, final JSONObject webGISBackUpStorageJSON, final String adminURL, final String adminUser, final String adminPassword,
			final boolean includeNoSQLData, final boolean includeSpatioTempData, final ComponentType componentType, final BackupRestoreMode backupRestoreMode, final String backupBucket, final String portalBackupS3Region,
			final JSONObject portalBlobConnectionJSON, final String portalBlobUrl, final JSONObject webAuthConfigurationJSON) {
		WebAuthConfiguration webAuthConfiguration = null;
                try {
		// A null or empty JSON object means no web-auth configuration. Anything else is parsed
		// from its string form, and a WebGISException from parsing propagates to the caller.
		if (webAuthConfigurationJSON != null && webAuthConfigurationJSON.length() > 0) {
			webAuthConfiguration = WebAuthConfiguration.fromJSONString(webAuthConfigurationJSON.toString());
		}
                }
                catch(WebGISException exp) {
                    throw exp;
                }
		final WebGISDRRequest request = WebGISDRRequestFactory.create(sharedFolder, webGISBackUpStorageJSON, adminURL, adminUser, adminPassword, includeNoSQLData, includeSpatioTempData, componentType,
				backupRestoreMode, backupBucket, portalBackupS3Region, portalBlobConnectionJSON, portalBlobUrl, webAuthConfiguration);
		return new WebGISDRManager(request);
	}

	public static WebGISDRService newInstance(final String adminURL, final String adminUser, final String adminPassword, final ComponentType componentType) throws Exception {
		// Same as the next overload given no web-auth JSON.
		final WebGISDRRequest request = WebGISDRRequestFactory.create(adminURL, adminUser, adminPassword, componentType, null);
		return new WebGISDRManager(request);
	}

	public static WebGISDRService newInstance(final String adminURL, final String adminUser, final String adminPassword, final ComponentType componentType, final JSONObject webAuthConfigJSON) throws Exception {
            try {
		WebAuthConfiguration webAuthConfiguration = null;
		if (webAuthConfigJSON != null && webAuthConfigJSON.length() > 0) {
			webAuthConfiguration = WebAuthConfiguration.fromJSONString(webAuthConfigJSON.toString());
		}
		final WebGISDRRequest request = WebGISDRRequestFactory.create(adminURL, adminUser, adminPassword, componentType, webAuthConfiguration);
		return new WebGISDRManager(request);
            }
            catch(Exception exp) {
                throw exp;
            }
	}

	/**
	 * Get Web GIS Configuration
	 */
	@Override
	public WebGISConfig getWebGISConfig() throws Exception {
		// Public entry point; all the work is done in loadWebGISConfig with the stored request.
		return loadWebGISConfig(request);
	}

	private WebGISConfig loadWebGISConfig(final WebGISDRRequest request) throws Exception {
            try {
		final WebGISComponent webGISComponent = request.getWebGISComponent();
		// A missing component is reported as a failed DR request before the front controller is
		// reached. One way this happens is when WebGISDRRequest.Builder receives a component type
		// other than PORTAL or SERVER.
		if (webGISComponent == null) {
			throw new WebGISException(Messages.CREATE_DR_REQUEST_FAIL.getMessage());
		}

		// The controller's JSON reply is turned into text and parsed into a WebGISConfig, so a
		// reply that WebGISConfig cannot read fails here.
		final WebGISDRRequest configRequest = request.updateWebGISRequestType(WebGISRequestType.CONFIG);
		final JSONObject responseJSON = frontController.service(configRequest);
		return WebGISConfig.fromJSONString(responseJSON.toString());
            }
            catch(Exception exp) {
                throw exp;
            }
	}

	/**
	 * Export to shared location
	 */
	@Override
	public JSONObject exportWebGIS() throws Exception {
            try {
		return exportRequest(request);
            }
            catch(Exception exp) {
                throw exp;
            }
	}

	private JSONObject exportRequest(final WebGISDRRequest request) throws Exception {
            try {
		final WebGISComponent webGISComponent = request.getWebGISComponent();
		if (webGISComponent == null) {
			throw new WebGISException(Messages.CREATE_DR_REQUEST_FAIL.getMessage());
		}

		// Export needs a usable shared folder, so the folder is validated before the controller
		// runs; configuration reads skip this check.
		ValidationUtil.validateDirectory(request.getSharedFolder());

		final WebGISDRRequest exportRequest = request.updateWebGISRequestType(WebGISRequestType.EXPORT);
		// The controller's JSON result is returned to the caller as is.
		return frontController.service(exportRequest);
            }
            catch(Exception exp) {
                throw exp;
            }
	}

	/**
	 * Import from shared location
	 */
	@Override
	public JSONObject importWebGIS() throws Exception {
		return importRequest(request);
	}

	private JSONObject importRequest(WebGISDRRequest request) throws Exception {
            try {
		final WebGISComponent webGISComponent = request.getWebGISComponent();
		if (webGISComponent == null) {
			throw new WebGISException(Messages.CREATE_DR_REQUEST_FAIL.getMessage());
		}

		// The same folder check as export runs before the controller, so an import never starts
		// against a folder that fails validation.
		ValidationUtil.validateDirectory(request.getSharedFolder());

		final WebGISDRRequest importRequest = request.updateWebGISRequestType(WebGISRequestType.IMPORT);
		return frontController.service(importRequest);
            }
            catch(Exception exp) {
                throw exp;
            }
	}
}
