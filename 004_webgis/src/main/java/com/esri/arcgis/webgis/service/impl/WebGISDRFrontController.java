/*
 * Carries out one request on the component it names. A CONFIG request returns the component in the
 * same JSON shape WebGISConfig reads. An export or import first sets the component's backup
 * location, mode and, for a portal, its backup store, then runs the service
 * ComponentDRServiceFactory gives and wraps that service's result with timing and settings.
 */
package com.esri.arcgis.webgis.service.impl;

import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConstants;
import com.esri.arcgis.webgis.WebGISRequestType;
import com.esri.arcgis.webgis.component.Portal;
import com.esri.arcgis.webgis.component.service.ComponentDRService;
import com.esri.arcgis.webgis.component.service.impl.ComponentDRServiceFactory;
import com.esri.arcgis.webgis.storageservice.ProviderType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Carries out one request on its component: the configuration it describes, or its export or import
 * through the component's backup/restore service.
 */
public class WebGISDRFrontController {

	public WebGISDRFrontController() {
	}

	public JSONObject service(WebGISDRRequest request) throws Exception {
		WebGISComponent component = request.getWebGISComponent();
		if (request.getWebGISRequestType() == WebGISRequestType.CONFIG) {
			JSONObject config = new JSONObject();
			// Every component type gets an empty array, so only the request's component appears
			// and the other arrays stay empty.
			for (ComponentType type : ComponentType.values()) {
				config.put(type.getJSONName(), new JSONArray());
			}
			config.getJSONArray(component.getComponentType().getJSONName()).put(component.toJSON());
			return config.put(WebGISConstants.WEBGIS_VERSION, WebGISConstants.CURRENT_VERSION);
		}

		// The timing starts after the CONFIG branch, so it covers only the setup and the export or
		// import call.
		long start = System.currentTimeMillis();
		boolean export = request.getWebGISRequestType() == WebGISRequestType.EXPORT;
		JSONObject store = request.getWebGISBackupStore();
		// an export is written to the shared folder; an import reads the backup the store names
		String location = export ? request.getSharedFolder() : store.optString(WebGISConstants.WEBGIS_LOCATION, request.getSharedFolder());
		// Both values must be set before the factory call, because the services read the location
		// and mode from the component.
		component.setBackupLocation(location);
		component.setBackupRestoreMode(request.getBackupRestoreMode());
		if (component instanceof Portal) {
			// A store with no provider key is treated as FileSystem. The ProviderType is then
			// mapped to Portal.PortalProvider by name.
			ProviderType provider = ProviderType.fromValue(store.optString(WebGISConstants.PROVIDER, ProviderType.FileSystem.name()));
			((Portal) component).setBackupStore(Portal.PortalProvider.valueOf(provider.name()), request.getBackupBucket(), request.getPortalBackupS3Region(),
					request.getPortalBlobConnectionJSON(), request.getPortalBlobUrl());
		}
		ComponentDRService service = ComponentDRServiceFactory.getInstance(component);
		JSONObject details = export ? service.exportSite() : service.importSite();
		JSONObject result = new JSONObject();
		// The top-level status copies the service's status, so a failed export or import still
		// returns normally with a failed status.
		result.put(WebGISConstants.WEBGIS_STATUS, details.opt(WebGISConstants.WEBGIS_STATUS));
		result.put(WebGISConstants.WEBGIS_DETAILS, details);
		result.put(WebGISConstants.WEBGIS_TOTAL_TIME, System.currentTimeMillis() - start);
		result.put(WebGISConstants.WEBGIS_LOCATION, location);
		result.put(WebGISConstants.WEBGIS_BACKUP_RESTORE_MODE, request.getBackupRestoreMode().name());
		return result;
	}
}
