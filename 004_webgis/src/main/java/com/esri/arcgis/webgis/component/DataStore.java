package com.esri.arcgis.webgis.component;

import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConstants;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A data store of a Web GIS, registered with a server whose URL pairs it with its counterpart in
 * another configuration; it holds the store types it serves.
 */
public class DataStore extends WebGISComponent {

	private final Set<Integer> storeTypes;

	private DataStore(String serverURL, String adminURL, Set<Integer> storeTypes) {
		// The registered server URL becomes the public URL, so getPublicUrl and getMappingUrl both
		// return it. No account is stored.
		super(adminURL, serverURL, null, null);
		this.storeTypes = storeTypes;
	}

	/**
	 * Reads a data store written by {@link #toJSON()}.
	 */
	public static DataStore fromJSON(JSONObject json) {
		DataStore dataStore = new DataStore(json.optString(WebGISConstants.DATASTORE_REGISTERED_SERVER_URL_NAME, null),
				json.optString(WebGISConstants.DATASTORE_ADMIN_URL_NAME, null), fromJSONStoreTypes(json.optJSONArray(WebGISConstants.DATASTORE_STORE_TYPES)));
		// The backup location and mode are read after construction because the constructor does
		// not take them.
		dataStore.readBackupSettings(json);
		return dataStore;
	}

	/**
	 * The store types of the array; null gives an empty set.
	 */
	public static Set<Integer> fromJSONStoreTypes(JSONArray storeTypes) {
		Set<Integer> types = new HashSet<>();
		for (int i = 0; storeTypes != null && i < storeTypes.length(); i++) {
			// getInt throws JSONException for a value that is not a number. Duplicate types
			// collapse into one entry.
			types.add(storeTypes.getInt(i));
		}
		return types;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.DATASTORE;
	}

	public Set<Integer> getStoreTypes() {
		return storeTypes;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		json.putOpt(WebGISConstants.DATASTORE_REGISTERED_SERVER_URL_NAME, getPublicUrl());
		// Always written, as an empty array when there are no types. The order follows the HashSet
		// and is not fixed.
		json.put(WebGISConstants.DATASTORE_STORE_TYPES, new JSONArray(storeTypes));
		return json;
	}
}
