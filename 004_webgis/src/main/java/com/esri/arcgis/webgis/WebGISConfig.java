/*
 * Turns a Web GIS description to and from JSON that has one array per component type plus a
 * version string. fromJSONString hands each array element to the matching component's fromJSON.
 * toJSON writes each component back through its own toJSON, so the fields a subclass leaves out,
 * such as passwords, are missing from the result.
 */
package com.esri.arcgis.webgis;

import com.esri.arcgis.webgis.component.DataStore;
import com.esri.arcgis.webgis.component.Portal;
import com.esri.arcgis.webgis.component.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The components of a Web GIS, by type, and the version of the tool that described them.
 */
public class WebGISConfig {

	private final List<Portal> portals;
	private final List<Server> servers;
	private final List<DataStore> dataStores;
	private final String version;

	/**
	 * The lists are kept as given, not copied, so the getters return the same lists the caller
	 * passed in.
	 */
	public WebGISConfig(List<Portal> portals, List<Server> servers, List<DataStore> dataStores, String version) {
		this.portals = portals;
		this.servers = servers;
		this.dataStores = dataStores;
		this.version = version;
	}

	/**
	 * Reads each component array named by {@link ComponentType#getJSONName()} (a missing one gives an
	 * empty list) and the version.
	 */
	public static WebGISConfig fromJSONString(String json) {
		// Text that is not a JSON object makes the org.json constructor throw a JSONException,
		// which is not caught here.
		JSONObject object = new JSONObject(json);
		return new WebGISConfig(read(object, ComponentType.PORTAL, Portal::fromJSON), read(object, ComponentType.SERVER, Server::fromJSON),
				read(object, ComponentType.DATASTORE, DataStore::fromJSON), object.optString(WebGISConstants.WEBGIS_VERSION, null));
	}

	private static <T> List<T> read(JSONObject object, ComponentType type, Function<JSONObject, T> reader) {
		List<T> components = new ArrayList<>();
		JSONArray array = object.optJSONArray(type.getJSONName());
		// The null check in the loop condition lets a missing array yield an empty list instead of
		// failing.
		for (int i = 0; array != null && i < array.length(); i++) {
			components.add(reader.apply(array.getJSONObject(i)));
		}
		return components;
	}

	public List<Portal> getPortals() {
		return portals;
	}

	public List<Server> getServers() {
		return servers;
	}

	public List<DataStore> getDataStores() {
		return dataStores;
	}

	public String getVersion() {
		return version;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// All three arrays are written even when empty, while putOpt leaves out the version when
		// it is null.
		json.put(ComponentType.PORTAL.getJSONName(), toJSON(portals));
		json.put(ComponentType.SERVER.getJSONName(), toJSON(servers));
		json.put(ComponentType.DATASTORE.getJSONName(), toJSON(dataStores));
		json.putOpt(WebGISConstants.WEBGIS_VERSION, version);
		return json;
	}

	private static JSONArray toJSON(List<? extends WebGISComponent> components) {
		JSONArray array = new JSONArray();
		for (WebGISComponent component : components) {
			array.put(component.toJSON());
		}
		return array;
	}
}
