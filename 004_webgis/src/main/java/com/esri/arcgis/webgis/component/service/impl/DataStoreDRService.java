package com.esri.arcgis.webgis.component.service.impl;

import com.esri.arcgis.webgis.component.DataStore;

import org.json.JSONObject;

/**
 * Backup and restore of a data store's description, in the same way as {@link ServerDRService}.
 */
public class DataStoreDRService extends WebGISComponentDRService {

	private final DataStore dataStore;

	public DataStoreDRService(DataStore dataStore) throws Exception {
		super(dataStore);
		this.dataStore = dataStore;
	}

	@Override
	public JSONObject exportSite() throws Exception {
		// The export and import logic is the same as ServerDRService's. Messages name the data
		// store by its registered server URL, because that is its public URL.
		return ServerDRService.exportSite(this, dataStore);
	}

	@Override
	public JSONObject importSite() throws Exception {
		return ServerDRService.importSite(this);
	}
}
