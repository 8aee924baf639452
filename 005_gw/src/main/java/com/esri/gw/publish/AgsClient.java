package com.esri.gw.publish;

import com.esri.gw.cache.MemoryCache;
import com.esri.gw.data.GWItem;
import com.esri.gw.data.GWItemStatus;
import com.esri.gw.data.GWItemStatusType;
import com.esri.gw.data.GWServer;
import com.esri.gw.data.GWUserFolder;
import com.esri.gw.logging.PortalLogger;
import com.esri.gw.util.GWUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgsClient extends AgsBaseClient {
	private String servicesBaseUrl = null;
	private String token = null;
	private String gpBaseUrl = null;
	private String restInfoUrl = null;
	private String reachabilityUrl = null;
	private MemoryCache cache = null;

	private static final int SHORT_POLL_SECONDS = 20;
	private static final int LONG_POLL_SECONDS = 300;
	private static final String KEY_SERVICES;
	private static final String KEY_SERVICE_TYPE;
	private static final String KEY_SERVICE_NAME;
	private static final String KEY_FOLDERS;
	private static final String KEY_SOE_TYPE;
	private static final String KEY_SERVICE_FOLDER;
	private static final String KEY_JOB_ID;
	private static final String KEY_ITEM_ID;
	private static final String KEY_DATA_ITEM_PATH;

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	static {
		String[] strings = new String[142];
		int count = unpackStrings("", 16, 79, strings, 0);
		unpackStrings("", 24, 79, strings, count);
		encodedStrings = strings;
		decodedStrings = new String[142];
		KEY_JOB_ID = decodeString(14034, 20862);
		KEY_SERVICE_TYPE = decodeString(14076, 15947);
		KEY_SERVICE_FOLDER = decodeString(13998, 2244);
		KEY_SOE_TYPE = decodeString(14052, 29051);
		KEY_SERVICES = decodeString(13976, 20716);
		KEY_SERVICE_NAME = decodeString(14012, -18259);
		KEY_ITEM_ID = decodeString(14002, -25350);
		KEY_FOLDERS = decodeString(13966, -27171);
		KEY_DATA_ITEM_PATH = decodeString(13984, -9763);
	}

	public AgsClient(GWServer server, String token) {
		super();
		String baseUrl = server.getAdminUrl();
		// Create the url strings to query.
		this.servicesBaseUrl = baseUrl + decodeString(14075, 27150);
		this.gpBaseUrl = baseUrl + decodeString(14050, -12465);
		this.restInfoUrl = baseUrl + decodeString(14039, 29341);
		this.reachabilityUrl = baseUrl + decodeString(14060, -25637);
		this.token = token;
	}

	public AgsClient(GWServer server, String token, MemoryCache cache) {
		this(server, token);
		this.cache = cache;
	}

	/**
	 * Uses the reachability url to determine whether we
	 * can access the server.
	 * 
	 * @return true if we can reach the server
	 */
	public boolean serverIsReachable() {
		try {
			this.request(this.reachabilityUrl, null, null);
		} catch (Exception ee) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the rest info for the server we are publishing to.
	 * 
	 * @return a JSONObject containing the results of the query.
	 */
	public JSONObject getRestInfo() {
		try {
			JSONObject restInfoJO = this.request(this.restInfoUrl, null, this.token);
			validateResponse(restInfoJO);
			return restInfoJO;
		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Get current version of server from Json rest info object.
	 * 
	 * @param restInfoJO
	 * @return
	 */
	public double getVersion(JSONObject restInfoJO) {
		return restInfoJO.getDouble(decodeString(14025, -6977));
	}

	/**
	 * Sets the cache that we use during the execution of this tool.
	 * 
	 * @param cache the cache.
	 */
	public void setCache(MemoryCache cache) {
		this.cache = cache;
	}

	/**
	 * Used to get the configuration for the specified service.
	 * 
	 * @param svcInfo information about the service for which the caller wants to get config.
	 * @return the service configuration
	 */
	public JSONObject getService(AgsServiceInfo svcInfo) {
		return getService(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	/**
	 * Truth tells us whether the current server configuration is able to create the specified service type.
	 * 
	 * @param svcType the service type
	 * @return true if we can create this type of service
	 */
	public boolean canCreateService(String svcType) {
		String url = this.servicesBaseUrl + decodeString(13981, -5787);
		Map<String, String> inputs = new HashMap<String, String>();
		inputs.put(decodeString(13953, 19872), svcType);
		return this.request(url, inputs, this.token).getString(decodeString(13955, -7714))
				.equalsIgnoreCase(decodeString(14027, 7820));
	}

	/**
	 * Used to get the configuration for the specified service.
	 * 
	 * @param svcFolder the path to the service. If this is empty it is assumed the folder is the root.
	 * @param svcName name of the service to query
	 * @param svcType type of service
	 * @return the service configuration
	 */
	public JSONObject getService(String svcFolder, String svcName, String svcType) {
		try {
			JSONObject svcJO;
			String currentUrl = buildServiceUrl(svcFolder, svcName, svcType);
			svcJO = this.request(currentUrl, null, this.token);
			validateResponse(svcJO);
			return svcJO;
		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * After automatically changing the config or building it from scratch, this must be called to make it active.
	 * 
	 * @param svcFolder the path to the service
	 * @param svcConfig the service config
	 */
	public void editService(String svcFolder, JSONObject svcConfig) {
		try {
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(14032, -1269), svcConfig.toString());
			String svcNameLocal = svcConfig.getString(decodeString(13969, -12605));
			String svcTypeLocal = svcConfig.getString(decodeString(14056, -27065));

			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(buildServiceUrl(svcFolder, svcNameLocal, svcTypeLocal)).append(decodeString(13857, -12704));
			String url = urlBuf.toString();
			JSONObject resultsJO = this.request(url, inputs, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to stop the specified service.
	 * 
	 * @param svcInfo information about the service to stop
	 */
	public void stopService(AgsServiceInfo svcInfo) {
		stopService(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	/**
	 * Used to stop the specified service.
	 * 
	 * @param svcFolder the path to the service
	 * @param svcName name of the service to query
	 * @param svcType type of service
	 */
	public void stopService(String svcFolder, String svcName, String svcType) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(buildServiceUrl(svcFolder, svcName, svcType)).append(decodeString(13995, 9887));
			JSONObject resultsJO = this.request(urlBuf.toString(), null, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to start the specified service.
	 * 
	 * @param svcInfo information about the service to start
	 */
	public void startService(AgsServiceInfo svcInfo) {
		startService(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	/**
	 * Used to start the specified service.
	 * 
	 * @param svcFolder the path to the service
	 * @param svcName name of the service to query
	 * @param svcType type of service
	 */
	public void startService(String svcFolder, String svcName, String svcType) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(buildServiceUrl(svcFolder, svcName, svcType)).append(decodeString(14063, 17808));
			JSONObject resultsJO = this.request(urlBuf.toString(), null, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to delete the specified service.
	 * 
	 * @param svcInfo information about the service to delete
	 */
	public void deleteService(AgsServiceInfo svcInfo) {
		deleteService(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	/**
	 * Used to delete the specified service.
	 * 
	 * @param svcFolder the path to the service
	 * @param svcName name of the service to query
	 * @param svcType type of service
	 */
	public void deleteService(String svcFolder, String svcName, String svcType) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(buildServiceUrl(svcFolder, svcName, svcType)).append(decodeString(13856, 25390));
			JSONObject resultsJO = this.request(urlBuf.toString(), null, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Use this to delete a list of services.
	 * 
	 * @param svcInfos the service info list
	 * @param runAsync true if the request should run in async mode
	 * @return the job id if runAsync is true, otherwise null.
	 */
	public String deleteServices(List<AgsServiceInfo> svcInfos, boolean runAsync) {

		JSONObject topLevel = new JSONObject();
		JSONArray servicesJA = new JSONArray();
		topLevel.put(decodeString(13994, 14416), servicesJA);

		for (AgsServiceInfo svcInfo : svcInfos) {
			JSONObject svcJO = new JSONObject();
			svcJO.put(decodeString(14073, -27986), svcInfo.svcName);
			svcJO.put(decodeString(14056, -27065), svcInfo.svcType);
			svcJO.put(decodeString(14024, -11903), svcInfo.svcFolder);
			servicesJA.put(svcJO);
		}

		return deleteServices(topLevel, runAsync);
	}

	/**
	 * Use this to delete a list of services specified in servicesToDelete.
	 * 
	 * @param servicesToDelete the services to delete
	 * @param runAsync true if the request should run in async mode
	 * @return the job id if runAsync is true, otherwise null.
	 */
	public String deleteServices(JSONObject servicesToDelete, boolean runAsync) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(this.servicesBaseUrl).append(decodeString(14021, -13216));
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(13994, 14416), servicesToDelete.toString());
			inputs.put(decodeString(13983, -32229), runAsync ? decodeString(14051, -15972) : decodeString(14015, -2947));
			JSONObject resultsJO = this.request(urlBuf.toString(), inputs, this.token);
			validateResponse(resultsJO);

			if (runAsync) {
				return resultsJO.getString(decodeString(14008, 18287));
			} else {
				return null;
			}

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Tests to see if a given service exists.
	 * 
	 * @param svcInfo the service info
	 * @return true if the name service is a match, otherwise false
	 */
	public boolean serviceExists(AgsServiceInfo svcInfo) {
		return serviceExists(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	/**
	 * Tests to see if a given service exists.
	 * 
	 * @param svcFolder the path to the service
	 * @param svcName name of the service
	 * @param svcType type of service
	 * @return true if the name service is a match, otherwise false
	 */
	public boolean serviceExists(String svcFolder, String svcName, String svcType) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(this.servicesBaseUrl).append(decodeString(13861, 30883));
			Map<String, String> inputs = new HashMap<String, String>();

			if (!GWUtil.isEmpty(svcFolder)) {
				inputs.put(decodeString(14024, -11903), svcFolder);
			}
			inputs.put(decodeString(13969, -12605), svcName);
			inputs.put(decodeString(14056, -27065), svcType);
			JSONObject resultsJO = this.request(urlBuf.toString(), inputs, this.token);
			validateResponse(resultsJO);

			return resultsJO.getBoolean(decodeString(13986, 8841));

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Tests to see if a given server folder exists.
	 * 
	 * @param svcFolder name of the folder
	 * @return true if the folder service is a match, otherwise false
	 */
	public boolean folderExists(String svcFolder) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(this.servicesBaseUrl).append(decodeString(13987, -31642));
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(14006, 22702), svcFolder);
			JSONObject json = this.request(urlBuf.toString(), inputs, this.token);
			validateResponse(json);

			return json.getBoolean(decodeString(14065, -6456));

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Returns folder info for the given folder.
	 * 
	 * @param svcFolder name of the folder
	 * @return JSONObject contains the folder info
	 */
	public JSONObject getFolder(String svcFolder) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(this.servicesBaseUrl).append(decodeString(13959, -25704));
			urlBuf.append(svcFolder);

			JSONObject resultJO = this.request(urlBuf.toString(), null, this.token);
			validateResponse(resultJO);
			return resultJO;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Returns true if the folder is empty.
	 * 
	 * @param svcFolder name of the folder
	 * @return true if the folder is empty
	 */
	public boolean isFolderEmpty(String svcFolder) {

		JSONObject folderInfo = getFolder(svcFolder);
		JSONArray services = folderInfo.getJSONArray(decodeString(14044, -7205));
		return services.length() == 0;
	}

	/**
	 * Used to register the specified datastore directory with the ArcGIS Server.
	 * 
	 * @param dataItem the item to publish.
	 */
	public void registerDataItem(JSONObject dataItem) {
		try {

			String url = this.servicesBaseUrl + decodeString(13991, 8399);
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(13870, 3077), dataItem.toString());
			JSONObject resultsJO = this.request(url, inputs, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to unregister the specified datastore directory with the ArcGIS Server.
	 * 
	 * @param path the data store path
	 */
	public void unregisterPortalDataItem(String path) {
		try {
			String url = this.servicesBaseUrl + decodeString(14078, 9885);
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(14000, 9299), path);
			inputs.put(decodeString(14079, 8112), decodeString(14051, -15972));
			inputs.put(decodeString(14058, -1375), decodeString(14051, -15972));
			JSONObject resultsJO = this.request(url, inputs, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Use this to validate whether the datastore object is valid.
	 * 
	 * @param dataItem the item to publish.
	 * @return a parsed JSONObject containing the results of the query.
	 */
	public JSONObject validateDataItem(JSONObject dataItem) {
		try {
			String url = this.servicesBaseUrl + decodeString(13978, -6317);
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(14018, -9205), dataItem.toString());
			JSONObject jsonResults = this.request(url, inputs, this.token);
			validateResponse(jsonResults);

			return jsonResults;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to edit the specified data item on the ArcGIS Server.
	 * 
	 * @param dataItem the item to edit.
	 */
	public void editPortalDataItem(JSONObject dataItem) {
		try {
			String id = dataItem.getString(decodeString(13992, -23539));
			String url = this.servicesBaseUrl + decodeString(14062, -21373) + id + decodeString(14047, 26214);
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(13870, 3077), dataItem.toString());
			inputs.put(decodeString(14013, 28728), decodeString(13979, 6140));
			JSONObject resultsJO = this.request(url, inputs, this.token);
			validateResponse(resultsJO);

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to find the specified datastore directory in the ArcGIS server.
	 * 
	 * @param id the item to find
	 * @return the Data store item if it's found, otherwise null
	 */
	public JSONObject findDataItem(String id) {
		try {

			String url = this.servicesBaseUrl + decodeString(13967, 13530);
			Map<String, String> inputs = new HashMap<String, String>();

			inputs.put(decodeString(13865, 2073), id);
			JSONObject resultsJO = this.request(url, inputs, this.token);
			validateResponse(resultsJO);

			JSONArray itemsJA = resultsJO.getJSONArray(decodeString(13860, -30858));
			if (itemsJA.length() > 0) {
				return itemsJA.getJSONObject(0);
			}
			return null;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Used to find the specified datastore directory in the ArcGIS server.
	 * 
	 * @param dsItemId the data store item to find
	 * @param datastoreDef the data store definition
	 * @return the Data store item if it's found, otherwise null
	 */
	public JSONObject findPortalDatastoreItem(String dsItemId, JSONObject datastoreDef) {

		JSONObject portalFolderItem = findDataItem(dsItemId);
		if (portalFolderItem != null) {
			return portalFolderItem;
		}

		List<String> itemTypes = new ArrayList<String>();
		itemTypes.add(datastoreDef.getString(decodeString(14056, -27065)));
		JSONObject tsJO = findDataItems(null, null, itemTypes, null, decodeString(14015, -2947));

		JSONArray itemsJA = tsJO.getJSONArray(decodeString(13860, -30858));

		for (int index = 0; index < itemsJA.length(); index++) {
			JSONObject itemJO = itemsJA.getJSONObject(index);
			JSONObject item2JO = itemJO.getJSONObject(decodeString(13858, -31368));
			JSONObject fileStoreJO = item2JO.optJSONObject(decodeString(13982, 581));
			if (fileStoreJO != null) {
				String cDSPath = fileStoreJO.getString(decodeString(14009, -12889));
				if (cDSPath.equalsIgnoreCase(dsItemId)) {
					return itemJO;
				}
			}
		}

		return null;
	}

	/**
	 * Used to find the data item with the type and path of the given definition.
	 * 
	 * @param datastoreDef the data store definition
	 * @return the Data store item if it's found, otherwise null
	 */
	public JSONObject findDataItemByTypeAndPath(JSONObject datastoreDef) {
		
		List<String> itemTypes = new ArrayList<String>();

		itemTypes.add(datastoreDef.getString(decodeString(14074, -21579)));
		JSONObject tsJO = findDataItems(null, null, itemTypes, null, decodeString(14046, 22013));

		JSONArray itemsJA = tsJO.getJSONArray(decodeString(14064, 14427));
		String pathString = datastoreDef.getString(decodeString(14045, 23824));

		for (int index = 0; index < itemsJA.length(); index++) {
			JSONObject itemJO = itemsJA.getJSONObject(index);
			String path = itemJO.getString(decodeString(13992, -23539));
			if (pathString.equalsIgnoreCase(path)) {
				return itemJO;
			}
		}

		return null;
	}

	/**
	 * Finds the item definition.
	 * 
	 * @param parentPath
	 * @param ancestorPath
	 * @param types
	 * @param id
	 * @param managed
	 * @return findItems REST response
	 */
	public JSONObject findDataItems(String parentPath, String ancestorPath, List<String> types, String id,
			String managed) {
		try {
			String url = this.servicesBaseUrl + decodeString(14040, 877);
			Map<String, String> inputs = new HashMap<String, String>();

			if (!GWUtil.isEmpty(parentPath)) {
				inputs.put(decodeString(14077, -10063), parentPath);
			}
			if (!GWUtil.isEmpty(ancestorPath)) {
				inputs.put(decodeString(14054, -1392), ancestorPath);
			}
			if (types != null && types.size() > 0) {
				String csv = GWUtil.convertToCSV(types);
				inputs.put(decodeString(13974, -26684), csv);
			}
			if (!GWUtil.isEmpty(id)) {
				inputs.put(decodeString(13968, 22482), id);
			}
			if (!GWUtil.isEmpty(managed)) {
				inputs.put(decodeString(14059, -4280), managed);
			}
			JSONObject json = this.request(url, inputs, this.token);
			validateResponse(json);
			return json;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Removes the specified extention from the given configuration.
	 * 
	 * @param svcConfig the source configuration.
	 * @param soeType the extension to remove.
	 * @return the modified svcConfig input
	 */
	public JSONObject removeSOEFromConfiguration(JSONObject svcConfig, String soeType) {
		boolean wasFound = false;

		JSONArray newSOEList = svcConfig.getJSONArray(decodeString(14020, -16421));
		for (int index = 0; index < newSOEList.length(); index++) {
			JSONObject propsJO = newSOEList.getJSONObject(index);
			String propsCurrentName = propsJO.getString(decodeString(14033, 28054));
			if (propsCurrentName.equalsIgnoreCase(soeType)) {
				propsJO.put(decodeString(14053, 18089), decodeString(14015, -2947));
				wasFound = true;
				break;
			}
		}
		if (!wasFound) {
			throw new RuntimeException(decodeString(14057, -21981) + soeType);
		}

		 /* Here we are removing the soeType from the config blob */
		 this.removeServiceEntry(svcConfig, soeType);

		return svcConfig;
	}

	private void removeServiceEntry(JSONObject svcConfig, String soeToRemove) {
		// now we are removing the soeType from the config blob
		JSONObject propertiesObj = svcConfig.getJSONObject(decodeString(13867, 7628));
		JSONArray services = propertiesObj.getJSONArray(decodeString(13988, 32069));

		int foundIndex = -1;
		for (int index = 0; index < services.length(); index++) {
			JSONObject currentService = services.getJSONObject(index);
			String currentSoeType = currentService.getString(decodeString(14056, -27065));
			if (currentSoeType.equalsIgnoreCase(soeToRemove)) {
				foundIndex = index;
				break;
			}

		}
		if (foundIndex > -1) {
			services.remove(foundIndex);
		}
	}

	private String buildServicePath(AgsServiceInfo svcInfo) {
		return buildServiceUrl(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	private String buildServiceUrl(String svcFolder, String svcName, String svcType) {
		String ret = null;
		if (GWUtil.isEmpty(svcFolder)) {
			StringBuilder currentUrl = new StringBuilder();
			currentUrl.append(this.servicesBaseUrl);
			currentUrl.append(decodeString(13959, -25704));
			currentUrl.append(svcName).append("").append(svcType);
			ret = currentUrl.toString();
		} else {
			StringBuilder currentUrl = new StringBuilder();
			currentUrl.append(this.servicesBaseUrl);
			currentUrl.append(decodeString(13959, -25704));
			currentUrl.append(svcFolder);
			currentUrl.append("");
			currentUrl.append(svcName).append("").append(svcType);
			ret = currentUrl.toString();
		}
		return ret;
	}

	/**
	 * Gets the service types of an 11.x server.
	 */
	public JSONObject get11xServiceTypes() {
		try {
			JSONObject nSVCListJO;
			StringBuilder currentUrl = new StringBuilder();
			currentUrl.append(this.servicesBaseUrl);
			currentUrl.append(decodeString(14019, 18383));
			nSVCListJO = this.request(currentUrl.toString(), null, this.token);
			validateResponse(nSVCListJO);
			return nSVCListJO;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Get Service types for the 10.x versions of the server.
	 */
	public JSONObject get10xServiceTypes() {
		try {
			JSONObject nSVCListJO;
			StringBuilder currentUrl = new StringBuilder();
			currentUrl.append(this.servicesBaseUrl);
			currentUrl.append(decodeString(14028, -17452));
			nSVCListJO = this.request(currentUrl.toString(), null, this.token);
			validateResponse(nSVCListJO);
			return nSVCListJO;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Gets the service types from the endpoint used by older servers.
	 */
	public JSONObject getOldServiceTypes() {
		try {
			JSONObject nSVCListJO;
			StringBuilder currentUrl = new StringBuilder();
			currentUrl.append(this.servicesBaseUrl);
			currentUrl.append(decodeString(13954, 13677));
			nSVCListJO = this.request(currentUrl.toString(), null, this.token);
			validateResponse(nSVCListJO);
			return nSVCListJO;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Use this to parse the pieces of the current config item URL.
	 * 
	 * @param url the URL to parse. This can either be a full service url with service name and service type or
	 *        a service name and extension name.
	 * @return the parsed URL
	 */
	public AgsServiceInfo parseServiceUrl(String url) {
		AgsServiceInfo ret = new AgsServiceInfo();
		try {
			ret.restUrl = url;
			URL currentUrlObj = new URL(url);
			String path = currentUrlObj.getPath();

			int startServicesIndex = -1;

			int tmpIndex = path.indexOf(decodeString(14023, 6200));
			if (tmpIndex > -1) {
				startServicesIndex = tmpIndex + decodeString(13952, 11799).length();
			} else {
				tmpIndex = path.indexOf(decodeString(14003, -2070));
				if (tmpIndex > -1) {
					startServicesIndex = tmpIndex + decodeString(13959, -25704).length();
				}
			}

			if (startServicesIndex == -1) {
				throw new RuntimeException(decodeString(14070, -684) + url);
			}

			String currentPathAfterServices = path.substring(startServicesIndex);

			String[] parts = currentPathAfterServices.split("");
			if (parts.length < 2 || parts.length > 4) {
				throw new RuntimeException(decodeString(13990, -14417) + url);
			} else {
				if (parts.length == 4) {
					ret.svcFolder = parts[0];
					ret.svcName = parts[1];
					ret.svcType = parts[2];
					ret.soeType = parts[3];

					return ret;

				} else {

					// the service type may not be included, so look up the known service types
					Set<String> serviceTypes = null;

					String key = decodeString(13975, 16467) + servicesBaseUrl;
					Object retObj = null;
					if (this.cache != null) {
						retObj = this.cache.get(key);
					}

					if (retObj != null) {
						serviceTypes = (Set<String>) retObj;
					}

					if (serviceTypes == null) {
						serviceTypes = loadKnownServiceTypes();

						if (this.cache != null) {
							// put in cache
							this.cache.set(key, serviceTypes);
						}
					}

					if (parts.length == 2) {

						ret.svcName = parts[0];
						String lastPart = parts[1];

						if (!serviceTypes.contains(lastPart)) {
							ret.svcType = decodeString(13962, -478);
							ret.soeType = lastPart;
							return ret;
						} else if (!lastPart.equalsIgnoreCase(decodeString(14067, 10404))) {
							ret.svcType = lastPart;
							return ret;
						} else if (hasNamedService(null, ret.svcName)) {
							ret.svcType = decodeString(13862, -12676);
							return ret;
						} else {
							ret.svcType = decodeString(13970, -5267);
							ret.soeType = decodeString(13862, -12676);
							return ret;
						}
					} else /* parts.length == 3 */{
						if (!serviceTypes.contains(parts[2])) {
							ret.svcName = parts[0];
							ret.svcType = parts[1];
							ret.soeType = parts[2];
							return ret;
						} else if (decodeString(13862, -12676).equalsIgnoreCase(parts[2])) {
							if (hasNamedService(parts[0], parts[1])) {
								ret.svcFolder = parts[0];
								ret.svcName = parts[1];
								ret.svcType = parts[2];
								return ret;
							} else {
								ret.svcFolder = parts[0];
								ret.svcName = parts[1];
								ret.svcType = decodeString(13970, -5267);
								ret.soeType = parts[2];
								return ret;
							}
						} else {
							ret.svcFolder = parts[0];
							ret.svcName = parts[1];
							ret.svcType = parts[2];
							return ret;
						}
					}
				}
			}

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	private boolean hasNamedService(String folder, String svcName) {
		return serviceExists(folder, svcName, decodeString(13862, -12676));
	}

	private void addServiceTypes(Set<String> serviceTypes, JSONObject resp) {
		JSONArray types = resp.getJSONArray(decodeString(14011, 11046));
		for (int index = 0; index < types.length(); index++) {
			JSONObject item = types.getJSONObject(index);
			serviceTypes.add(item.getString(decodeString(13999, 30779)));
		}
	}

	private Set<String> loadKnownServiceTypes() {
		Set<String> ret = new HashSet<String>();
		JSONObject resp;
		try {
			resp = get10xServiceTypes();
			JSONObject resp11 = get11xServiceTypes();
			addServiceTypes(ret, resp);
			addServiceTypes(ret, resp11);

		} catch (Exception ee) {
			PortalLogger.debug(decodeString(14066, 17719), ee);
			resp = getOldServiceTypes();
			addServiceTypes(ret, resp);
		}
		return ret;
	}

	/**
	 * The parts of a parsed service URL.
	 * 
	 */
	public class AgsServiceInfo {
		public String svcFolder;
		public String svcName;
		public String svcType;
		public String soeType;
		public String restUrl;

		private static final String[] encodedStrings;
		private static final String[] decodedStrings;

		static {
			String[] strings = new String[6];
			int count = unpackStrings("", 7, 118, strings, 0);
			unpackStrings("", 7, 84, strings, count);
			encodedStrings = strings;
			decodedStrings = new String[6];
		}

		/**
		 * Tests if the underlying url was an soe.
		 * 
		 * @return true if this url was to an soe.
		 */
		public boolean getIsSOE() {
			return !GWUtil.isEmpty(this.soeType);
		}

		/**
		 * Tests if the underlying url was the base service and not an soe.
		 * 
		 * @return true if this is a base service (not an SOE)
		 */
		public boolean getIsSO() {
			return GWUtil.isEmpty(this.soeType);
		}

		/**
		 * Returns the REST JSON representation of this class.
		 * 
		 * @return the JSON for this class.
		 */
		private JSONObject toJson() {
			JSONObject ret = new JSONObject();
			ret.put(decodeString(-14982, 23385), this.svcFolder);
			ret.put(decodeString(-14979, 17372), this.svcName);
			ret.put(decodeString(-14980, -5722), this.svcType);
			ret.put(decodeString(-14984, 14970), GWUtil.isEmpty(decodeString(-14981, -13880)) ? this.soeType : null);
			ret.put(decodeString(-14983, -1969), this.restUrl);

			return ret;
		}

		@Override
		public String toString() {
			return toJson().toString();

		}

		/**
		 * Splits a length-prefixed block into chunks and unmasks each chunk.
		 */
		private static int unpackStrings(String packed, int firstLength, int mask, String[] target, int count) {
			int chunkLength = firstLength;
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					int positionMask;
					switch (index % 7) {
						case 0: positionMask = 49; break;
						case 1: positionMask = 8; break;
						case 2: positionMask = 35; break;
						case 3: positionMask = 17; break;
						case 4: positionMask = 125; break;
						case 5: positionMask = 3; break;
						default: positionMask = 98; break;
					}
					chars[index] = (char) (chars[index] ^ (mask ^ positionMask));
					index++;
				} while (index < chars.length);
				target[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= packed.length()) {
					return count;
				}
				chunkLength = packed.charAt(pos);
			}
		}

		/**
		 * Decodes the stored string with the given id, caching the result.
		 */
		private static String decodeString(int id, int key) {
			int index = (id ^ 0xffffc578) & 0xffff;
			if (decodedStrings[index] == null) {
				char[] chars = encodedStrings[index].toCharArray();
				int seed;
				switch (chars[0] & 0xff) {
					case 0: seed = 2; break;
					case 1: seed = 68; break;
					case 2: seed = 3; break;
					case 3: seed = 198; break;
					case 4: seed = 134; break;
					case 5: seed = 110; break;
					case 6: seed = 108; break;
					case 7: seed = 188; break;
					case 8: seed = 20; break;
					case 9: seed = 228; break;
					case 10: seed = 121; break;
					case 11: seed = 153; break;
					case 12: seed = 164; break;
					case 13: seed = 137; break;
					case 14: seed = 99; break;
					case 15: seed = 49; break;
					case 16: seed = 145; break;
					case 17: seed = 17; break;
					case 18: seed = 4; break;
					case 19: seed = 14; break;
					case 20: seed = 197; break;
					case 21: seed = 60; break;
					case 22: seed = 244; break;
					case 23: seed = 41; break;
					case 24: seed = 33; break;
					case 25: seed = 13; break;
					case 26: seed = 190; break;
					case 27: seed = 234; break;
					case 28: seed = 90; break;
					case 29: seed = 157; break;
					case 30: seed = 92; break;
					case 31: seed = 74; break;
					case 32: seed = 177; break;
					case 33: seed = 223; break;
					case 34: seed = 119; break;
					case 35: seed = 246; break;
					case 36: seed = 36; break;
					case 37: seed = 30; break;
					case 38: seed = 202; break;
					case 39: seed = 55; break;
					case 40: seed = 132; break;
					case 41: seed = 248; break;
					case 42: seed = 250; break;
					case 43: seed = 78; break;
					case 44: seed = 112; break;
					case 45: seed = 173; break;
					case 46: seed = 101; break;
					case 47: seed = 125; break;
					case 48: seed = 94; break;
					case 49: seed = 224; break;
					case 50: seed = 34; break;
					case 51: seed = 50; break;
					case 52: seed = 178; break;
					case 53: seed = 130; break;
					case 54: seed = 212; break;
					case 55: seed = 126; break;
					case 56: seed = 9; break;
					case 57: seed = 243; break;
					case 58: seed = 93; break;
					case 59: seed = 35; break;
					case 60: seed = 21; break;
					case 61: seed = 181; break;
					case 62: seed = 42; break;
					case 63: seed = 182; break;
					case 64: seed = 67; break;
					case 65: seed = 187; break;
					case 66: seed = 252; break;
					case 67: seed = 76; break;
					case 68: seed = 12; break;
					case 69: seed = 116; break;
					case 70: seed = 89; break;
					case 71: seed = 133; break;
					case 72: seed = 43; break;
					case 73: seed = 84; break;
					case 74: seed = 159; break;
					case 75: seed = 51; break;
					case 76: seed = 232; break;
					case 77: seed = 82; break;
					case 78: seed = 64; break;
					case 79: seed = 143; break;
					case 80: seed = 10; break;
					case 81: seed = 199; break;
					case 82: seed = 47; break;
					case 83: seed = 207; break;
					case 84: seed = 23; break;
					case 85: seed = 208; break;
					case 86: seed = 165; break;
					case 87: seed = 131; break;
					case 88: seed = 155; break;
					case 89: seed = 222; break;
					case 90: seed = 254; break;
					case 91: seed = 192; break;
					case 92: seed = 19; break;
					case 93: seed = 238; break;
					case 94: seed = 57; break;
					case 95: seed = 242; break;
					case 96: seed = 8; break;
					case 97: seed = 96; break;
					case 98: seed = 118; break;
					case 99: seed = 184; break;
					case 100: seed = 183; break;
					case 101: seed = 79; break;
					case 102: seed = 22; break;
					case 103: seed = 75; break;
					case 104: seed = 31; break;
					case 105: seed = 149; break;
					case 106: seed = 85; break;
					case 107: seed = 40; break;
					case 108: seed = 171; break;
					case 109: seed = 205; break;
					case 110: seed = 5; break;
					case 111: seed = 7; break;
					case 112: seed = 150; break;
					case 113: seed = 44; break;
					case 114: seed = 206; break;
					case 115: seed = 37; break;
					case 116: seed = 168; break;
					case 117: seed = 104; break;
					case 118: seed = 211; break;
					case 119: seed = 148; break;
					case 120: seed = 241; break;
					case 121: seed = 138; break;
					case 122: seed = 235; break;
					case 123: seed = 231; break;
					case 124: seed = 219; break;
					case 125: seed = 196; break;
					case 126: seed = 240; break;
					case 127: seed = 11; break;
					case 128: seed = 191; break;
					case 129: seed = 185; break;
					case 130: seed = 29; break;
					case 131: seed = 136; break;
					case 132: seed = 122; break;
					case 133: seed = 203; break;
					case 134: seed = 166; break;
					case 135: seed = 139; break;
					case 136: seed = 215; break;
					case 137: seed = 194; break;
					case 138: seed = 195; break;
					case 139: seed = 142; break;
					case 140: seed = 109; break;
					case 141: seed = 54; break;
					case 142: seed = 15; break;
					case 143: seed = 113; break;
					case 144: seed = 135; break;
					case 145: seed = 106; break;
					case 146: seed = 230; break;
					case 147: seed = 218; break;
					case 148: seed = 58; break;
					case 149: seed = 227; break;
					case 150: seed = 45; break;
					case 151: seed = 83; break;
					case 152: seed = 1; break;
					case 153: seed = 163; break;
					case 154: seed = 169; break;
					case 155: seed = 175; break;
					case 156: seed = 16; break;
					case 157: seed = 229; break;
					case 158: seed = 115; break;
					case 159: seed = 220; break;
					case 160: seed = 71; break;
					case 161: seed = 216; break;
					case 162: seed = 209; break;
					case 163: seed = 124; break;
					case 164: seed = 103; break;
					case 165: seed = 247; break;
					case 166: seed = 77; break;
					case 167: seed = 140; break;
					case 168: seed = 129; break;
					case 169: seed = 62; break;
					case 170: seed = 69; break;
					case 171: seed = 127; break;
					case 172: seed = 39; break;
					case 173: seed = 98; break;
					case 174: seed = 80; break;
					case 175: seed = 255; break;
					case 176: seed = 151; break;
					case 177: seed = 147; break;
					case 178: seed = 26; break;
					case 179: seed = 210; break;
					case 180: seed = 59; break;
					case 181: seed = 86; break;
					case 182: seed = 88; break;
					case 183: seed = 158; break;
					case 184: seed = 200; break;
					case 185: seed = 114; break;
					case 186: seed = 123; break;
					case 187: seed = 107; break;
					case 188: seed = 156; break;
					case 189: seed = 48; break;
					case 190: seed = 226; break;
					case 191: seed = 65; break;
					case 192: seed = 154; break;
					case 193: seed = 81; break;
					case 194: seed = 102; break;
					case 195: seed = 239; break;
					case 196: seed = 61; break;
					case 197: seed = 100; break;
					case 198: seed = 201; break;
					case 199: seed = 128; break;
					case 200: seed = 27; break;
					case 201: seed = 28; break;
					case 202: seed = 95; break;
					case 203: seed = 73; break;
					case 204: seed = 233; break;
					case 205: seed = 111; break;
					case 206: seed = 91; break;
					case 207: seed = 170; break;
					case 208: seed = 176; break;
					case 209: seed = 236; break;
					case 210: seed = 161; break;
					case 211: seed = 38; break;
					case 212: seed = 162; break;
					case 213: seed = 186; break;
					case 214: seed = 66; break;
					case 215: seed = 217; break;
					case 216: seed = 245; break;
					case 217: seed = 97; break;
					case 218: seed = 6; break;
					case 219: seed = 70; break;
					case 220: seed = 52; break;
					case 221: seed = 18; break;
					case 222: seed = 167; break;
					case 223: seed = 144; break;
					case 224: seed = 72; break;
					case 225: seed = 53; break;
					case 226: seed = 120; break;
					case 227: seed = 24; break;
					case 228: seed = 152; break;
					case 229: seed = 141; break;
					case 230: seed = 63; break;
					case 231: seed = 105; break;
					case 232: seed = 251; break;
					case 233: seed = 46; break;
					case 234: seed = 214; break;
					case 235: seed = 237; break;
					case 236: seed = 253; break;
					case 237: seed = 56; break;
					case 238: seed = 221; break;
					case 239: seed = 160; break;
					case 240: seed = 0; break;
					case 241: seed = 172; break;
					case 242: seed = 249; break;
					case 243: seed = 225; break;
					case 244: seed = 32; break;
					case 245: seed = 25; break;
					case 246: seed = 87; break;
					case 247: seed = 146; break;
					case 248: seed = 204; break;
					case 249: seed = 174; break;
					case 250: seed = 179; break;
					case 251: seed = 213; break;
					case 252: seed = 117; break;
					case 253: seed = 193; break;
					case 254: seed = 180; break;
					default: seed = 189; break;
				}
				int even = (key & 0xff) - seed;
				if (even < 0) {
					even += 256;
				}
				int odd = ((key & 0xffff) >>> 8) - seed;
				if (odd < 0) {
					odd += 256;
				}
				for (int pos = 0; pos < chars.length; pos++) {
					if (pos % 2 == 0) {
						chars[pos] = (char) (chars[pos] ^ even);
						even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
					} else {
						chars[pos] = (char) (chars[pos] ^ odd);
						odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
					}
				}
				decodedStrings[index] = new String(chars).intern();
			}
			return decodedStrings[index];
		}

	}

	/**
	 * Use this to delete the tile cache of the given service.
	 * 
	 * @param svcInfo the parsed URL.
	 */
	public void deleteTileCache(AgsServiceInfo svcInfo) {
		deleteTileCache(svcInfo.svcFolder, svcInfo.svcName, svcInfo.svcType);
	}

	/**
	 * Use this to delete the tile cache of the given service.
	 * 
	 * @param svcFolder the service folder
	 * @param svcName the service name
	 * @param svcType the service type
	 */
	public void deleteTileCache(String svcFolder, String svcName, String svcType) {

		try {

			final boolean RUN_ASYNC = true;
			String svcFull = GWUtil.isEmpty(svcFolder) ? svcName : svcFolder + "" + svcName;
			Map<String, String> gpInputs = new HashMap<String, String>();
			gpInputs.put(decodeString(13964, -21506), svcFull + "" + svcType);

			String toolUrl = this.gpBaseUrl + decodeString(13985, -31051);
			AgsGPService gpSvc = new AgsGPService(toolUrl, this.token);

			String taskName = decodeString(13859, 32630);
			JSONObject jobResultJO = gpSvc.submitJob(taskName, gpInputs);

			if (!jobResultJO.has(decodeString(13960, -11097)) || !jobResultJO.has(decodeString(14010, 24992))) {
				throw new RuntimeException(decodeString(13957, -9514) + jobResultJO.toString());
			}

			// wait until the job has finished
			String jobId = jobResultJO.getString(decodeString(13960, -11097));
			int timeoutseconds = RUN_ASYNC ? SHORT_POLL_SECONDS : LONG_POLL_SECONDS;
			JSONObject completedJobJO = AgsGPService.waitForAsyncGPJob(gpSvc, taskName, jobId, timeoutseconds);
			if (AgsGPService.jobFailed(completedJobJO)) {
				throw new RuntimeException(decodeString(14041, -11146) + AgsGPService.getJobErrorDescription(completedJobJO));
			}

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}

		return;
	}

	/**
	 * Gets the job specified by the jobId.
	 * 
	 * @param jobId the job id to get.
	 * @return the job json for this job id. This potentially contains results and parameters for running the job.
	 */
	public JSONObject getJob(String jobId) {
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(this.servicesBaseUrl).append(decodeString(14048, -2363)).append(jobId);
			JSONObject results = this.request(urlBuf.toString(), null, this.token);
			validateResponse(results);
			return results;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Get all the jobs for a given service.
	 * 
	 * @param gpService the GP resource
	 * @return job json for ALL the jobs of the service specified by the gp resource. This potentially contains results
	 *         and parameters for running the jobs for the given service.
	 */
	public JSONObject getGPServiceJobs(AgsGPService gpService) {

		try {
			String url = gpService.getServiceURL();
			AgsServiceInfo svcInfo = parseServiceUrl(url);

			url = buildServicePath(svcInfo);
			url += decodeString(14001, 9691);
			JSONObject jobJO = this.request(url, null, this.token);
			validateResponse(jobJO);

			return jobJO;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Takes a JSON blob of jobs and parses out whether or not the given jobID exists
	 * 
	 * @param jobsResp the json blob containing jobs
	 * @param jobID the job id we want to check for
	 * @return true if the given jobId is in the list of jobs, otherwise false
	 */
	public boolean jobExists(JSONObject jobsResp, String jobID) {
		try {
			JSONArray jobInfoJA = jobsResp.optJSONArray(decodeString(14036, -14394));

			if (jobInfoJA == null) {
				return false;
			}
			for (int index = 0; index < jobInfoJA.length(); index++) {
				JSONObject cjobInfoJO = jobInfoJA.getJSONObject(index);
				String cPortalJobID = cjobInfoJO.names().getString(0);
				if (cPortalJobID.equalsIgnoreCase(jobID)) {
					return true;
				}
			}

			return false;

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Use this to fetch the results to a DeleteAllDatasets job.
	 * 
	 * @param jobId the job id.
	 * @return the job JSON, or an empty JSONObject if the job could not be fetched.
	 */
	public JSONObject getDeleteAllLayersResults(String jobId) {
		final String messagePrefix = decodeString(14017, 27844);
		try {
			return getJob(jobId);
		} catch (Exception ee) {
			PortalLogger.debug(messagePrefix + decodeString(13993, -26520) + jobId + decodeString(14007, -11580), ee);
			return new JSONObject();
		}
	}

	private GWItemStatusType toItemStatusType(JSONObject status) {
		String statusMessage = status.getString(decodeString(13955, -7714));
		GWItemStatusType retStatus = GWItemStatusType.failed;
		if (statusMessage.equalsIgnoreCase(decodeString(13980, -31166))) {
			retStatus = GWItemStatusType.partial;
		} else if (statusMessage.equalsIgnoreCase(decodeString(14061, -27849))) {
			retStatus = GWItemStatusType.partial;
		} else if (statusMessage.equalsIgnoreCase(decodeString(13956, -4292))) {
			retStatus = GWItemStatusType.failed;
		} else if (statusMessage.equalsIgnoreCase(decodeString(14004, -13691))) {
			retStatus = GWItemStatusType.failed;
		} else if (statusMessage.equalsIgnoreCase(decodeString(13863, -31437))) {
			retStatus = GWItemStatusType.completed;
		} else if (statusMessage.equalsIgnoreCase(decodeString(14071, 21961))) {
			retStatus = GWItemStatusType.failed;
		} else {
			PortalLogger.debug(decodeString(13963, -14105) + statusMessage + decodeString(13972, 6625));
		}
		return retStatus;
	}

	private GWItemStatus getStatusForJob(GWItem item, String jobID) {
		final String messagePrefix = decodeString(14005, -21883);
		JSONObject results;
		try {
			results = getJob(jobID);
		} catch (Exception ee) {
			PortalLogger.debug(messagePrefix + decodeString(14037, -11967) + jobID + decodeString(13997, 30477), ee);
			return new GWItemStatus(item.getId(), null, decodeString(13977, 7297), null, null);
		}

		String type = results.getString(decodeString(13989, 9868));
		if (type.equalsIgnoreCase(decodeString(13866, 19229))) {
			return new GWItemStatus(item.getId(), null, decodeString(13961, -7444), null, null);
		}

		GWItemStatus result = new GWItemStatus();
		GWItemStatusType retStatus = toItemStatusType(results);

		result.setStatus(retStatus);
		result.setItemId(item.getId());
		result.setStatusMessage(retStatus.toString());

		return result;
	}

	/**
	 * A utility method to get the current publish status of a given item
	 * 
	 * @param item the layout item
	 * @param jobType the type of the job
	 * @param jobId the publish job Id
	 * @return the publish status of the given item
	 */
	public GWItemStatus getJobStatus(GWItem item, JobType jobType, String jobId) {
		if (jobType == JobType.DELETEALLBPLAYERS) {
			return getStatusForJob(item, jobId);
		}

		String endPoint = decodeString(14029, 1547);

		AgsGPService publishToolResource = new AgsGPService(this.gpBaseUrl + endPoint, this.token);
		JSONObject results;
		String jobName = null;
		switch (jobType) {
			case PUBLISHALLDATASETS:
				jobName = decodeString(14022, 19119);
				break;
			case BUILDDATASTORECACHE:
				jobName = decodeString(14016, -26971);
				break;
			default:
				throw new RuntimeException(decodeString(14014, -32104));
		}
		try {
			results = publishToolResource.getJob(jobName, jobId);
		} catch (RuntimeException dErr) {
			return new GWItemStatus(item.getId(), null, decodeString(13961, -7444), null, null);
		}

		GWItemStatus result = new GWItemStatus();
		result.setItemId(item.getId());
		GWItemStatusType retStatus = AgsGPService.toGWItemStatus(results);

		result.setStatus(retStatus);
		result.setStatusMessage(retStatus.toString());
		JSONObject jobProgressResult = getPublishJobResult(jobType, results);
		result.setJobProgress(jobProgressResult);
		if (AgsGPService.jobFailed(results)) {
			String jobsStatusMessage = AgsGPService.getJobErrorDescription(results);
			result.setStatusMessage(jobsStatusMessage);
		}
		return result;
	}

	private JSONObject parseEmbeddedJson(JSONObject resultMapJO) {
		String resultString = null;
		JSONArray resultValueDA = resultMapJO.getJSONArray(decodeString(13864, 17532));
		for (int index = resultValueDA.length() - 1; index >= 0; index--) {
			JSONObject rentry = resultValueDA.getJSONObject(index);
			String cvalue = rentry.getString(decodeString(13996, -6110));
			cvalue = cvalue.replaceAll(decodeString(14068, -24698), "");
			int jsonStart = cvalue.indexOf(decodeString(14030, -14746));
			if (jsonStart != -1) {
				if (cvalue.endsWith("")) {
					cvalue = cvalue.substring(0, cvalue.length() - 1);
				}
				resultString = cvalue.substring(jsonStart);
				break;
			}

		}

		if (GWUtil.isEmpty(resultString)) {
			return null;
		}
		JSONObject parsedJO = null;
		try {
			parsedJO = new JSONObject(resultString);
		} catch (Exception ee) {
			// don't care.
			return null;
		}
		return parsedJO;
	}

	private JSONObject getPublishJobResult(JobType jobTypeEnum, JSONObject results) {
		JSONObject ret = null;
		try {

			if (jobTypeEnum == JobType.PUBLISHALLDATASETS) {
				ret = parseEmbeddedJson(results);

			}

		} catch (Exception ignore) {

		}
		return ret;
	}

	/**
	 * describes the given datastore
	 * 
	 * @param dsItem the data store item
	 * @return the describe job id
	 */
	public String describeDatastore(GWItem dsItem) {
		try {

			String toolUrl = this.gpBaseUrl + decodeString(14069, 12385);
			AgsGPService gpSvc = new AgsGPService(toolUrl, this.token);

			JSONObject dsCapabilitiesJO = new JSONObject();
			dsCapabilitiesJO.put(decodeString(13971, -13048), true);
			dsCapabilitiesJO.put(decodeString(13871, 9481), true);

			Map<String, String> gpInputs = new HashMap<String, String>();
			gpInputs.put(decodeString(14043, 12051), dsItem.getId());
			gpInputs.put(decodeString(13992, -23539), "");
			gpInputs.put(decodeString(14056, -27065), decodeString(14038, 5620));
			gpInputs.put(decodeString(14072, -18093), dsCapabilitiesJO.toString());

			JSONObject jobResultJO = gpSvc.submitJob(decodeString(13958, -20432), gpInputs);

			if (!jobResultJO.has(decodeString(14042, -26055)) || !jobResultJO.has(decodeString(14031, -32399))) {
				throw new RuntimeException(decodeString(13965, 15984) + jobResultJO.toString());
			}

			return jobResultJO.getString(decodeString(13960, -11097));

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * calls gp tool that publishes all the datasets in the specified data store
	 * 
	 * @param serverFolder directory on server
	 * 
	 * @return the create ds job id
	 */
	public String publishDatasetsInDataStore(GWItem dsItem, JSONObject templateSvcConfig, GWUserFolder portalFolder,
			String serverFolder) {
		try {

			String dsItemId = dsItem.getId();
			String toolUrl = this.gpBaseUrl + decodeString(14029, 1547);
			AgsGPService gpSvc = new AgsGPService(toolUrl, this.token);

			Map<String, String> gpInputs = new HashMap<String, String>();
			gpInputs.put(decodeString(14055, 6345), dsItemId);
			gpInputs.put(decodeString(14035, 15884), templateSvcConfig.toString());
			gpInputs.put(decodeString(14049, 20995), portalFolder.getFolderId());
			gpInputs.put(decodeString(14026, -12985), serverFolder);

			JSONObject jobResultJO = gpSvc.submitJob(decodeString(13973, 17876), gpInputs);

			if (!jobResultJO.has(decodeString(13960, -11097)) || !jobResultJO.has(decodeString(14010, 24992))) {
				throw new RuntimeException(decodeString(13957, -9514) + jobResultJO.toString());
			}

			return jobResultJO.getString(decodeString(13960, -11097));

		} catch (Exception ee) {
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Splits a length-prefixed block into chunks and unmasks each chunk.
	 */
	private static int unpackStrings(String packed, int firstLength, int mask, String[] target, int count) {
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int positionMask;
				switch (index % 7) {
					case 0: positionMask = 125; break;
					case 1: positionMask = 114; break;
					case 2: positionMask = 43; break;
					case 3: positionMask = 41; break;
					case 4: positionMask = 101; break;
					case 5: positionMask = 46; break;
					default: positionMask = 76; break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ positionMask));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	/**
	 * Decodes the stored string with the given id, caching the result.
	 */
	private static String decodeString(int id, int key) {
		int index = (id ^ 0x36a3) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int seed;
			switch (chars[0] & 0xff) {
				case 0: seed = 219; break;
				case 1: seed = 49; break;
				case 2: seed = 60; break;
				case 3: seed = 155; break;
				case 4: seed = 161; break;
				case 5: seed = 29; break;
				case 6: seed = 247; break;
				case 7: seed = 120; break;
				case 8: seed = 13; break;
				case 9: seed = 165; break;
				case 10: seed = 68; break;
				case 11: seed = 121; break;
				case 12: seed = 135; break;
				case 13: seed = 57; break;
				case 14: seed = 148; break;
				case 15: seed = 84; break;
				case 16: seed = 173; break;
				case 17: seed = 150; break;
				case 18: seed = 170; break;
				case 19: seed = 70; break;
				case 20: seed = 243; break;
				case 21: seed = 64; break;
				case 22: seed = 174; break;
				case 23: seed = 215; break;
				case 24: seed = 211; break;
				case 25: seed = 248; break;
				case 26: seed = 1; break;
				case 27: seed = 197; break;
				case 28: seed = 73; break;
				case 29: seed = 230; break;
				case 30: seed = 218; break;
				case 31: seed = 123; break;
				case 32: seed = 50; break;
				case 33: seed = 9; break;
				case 34: seed = 166; break;
				case 35: seed = 44; break;
				case 36: seed = 185; break;
				case 37: seed = 180; break;
				case 38: seed = 106; break;
				case 39: seed = 93; break;
				case 40: seed = 126; break;
				case 41: seed = 31; break;
				case 42: seed = 249; break;
				case 43: seed = 159; break;
				case 44: seed = 81; break;
				case 45: seed = 24; break;
				case 46: seed = 237; break;
				case 47: seed = 239; break;
				case 48: seed = 113; break;
				case 49: seed = 151; break;
				case 50: seed = 154; break;
				case 51: seed = 59; break;
				case 52: seed = 90; break;
				case 53: seed = 97; break;
				case 54: seed = 92; break;
				case 55: seed = 11; break;
				case 56: seed = 35; break;
				case 57: seed = 37; break;
				case 58: seed = 228; break;
				case 59: seed = 77; break;
				case 60: seed = 18; break;
				case 61: seed = 10; break;
				case 62: seed = 82; break;
				case 63: seed = 168; break;
				case 64: seed = 98; break;
				case 65: seed = 94; break;
				case 66: seed = 208; break;
				case 67: seed = 111; break;
				case 68: seed = 46; break;
				case 69: seed = 137; break;
				case 70: seed = 116; break;
				case 71: seed = 2; break;
				case 72: seed = 76; break;
				case 73: seed = 127; break;
				case 74: seed = 189; break;
				case 75: seed = 52; break;
				case 76: seed = 85; break;
				case 77: seed = 48; break;
				case 78: seed = 204; break;
				case 79: seed = 100; break;
				case 80: seed = 33; break;
				case 81: seed = 27; break;
				case 82: seed = 235; break;
				case 83: seed = 108; break;
				case 84: seed = 134; break;
				case 85: seed = 236; break;
				case 86: seed = 99; break;
				case 87: seed = 233; break;
				case 88: seed = 78; break;
				case 89: seed = 191; break;
				case 90: seed = 61; break;
				case 91: seed = 171; break;
				case 92: seed = 54; break;
				case 93: seed = 144; break;
				case 94: seed = 153; break;
				case 95: seed = 156; break;
				case 96: seed = 188; break;
				case 97: seed = 80; break;
				case 98: seed = 147; break;
				case 99: seed = 3; break;
				case 100: seed = 214; break;
				case 101: seed = 55; break;
				case 102: seed = 184; break;
				case 103: seed = 21; break;
				case 104: seed = 140; break;
				case 105: seed = 58; break;
				case 106: seed = 138; break;
				case 107: seed = 20; break;
				case 108: seed = 53; break;
				case 109: seed = 118; break;
				case 110: seed = 142; break;
				case 111: seed = 45; break;
				case 112: seed = 192; break;
				case 113: seed = 67; break;
				case 114: seed = 253; break;
				case 115: seed = 178; break;
				case 116: seed = 119; break;
				case 117: seed = 210; break;
				case 118: seed = 254; break;
				case 119: seed = 117; break;
				case 120: seed = 224; break;
				case 121: seed = 42; break;
				case 122: seed = 242; break;
				case 123: seed = 63; break;
				case 124: seed = 244; break;
				case 125: seed = 14; break;
				case 126: seed = 246; break;
				case 127: seed = 255; break;
				case 128: seed = 231; break;
				case 129: seed = 160; break;
				case 130: seed = 41; break;
				case 131: seed = 56; break;
				case 132: seed = 104; break;
				case 133: seed = 66; break;
				case 134: seed = 101; break;
				case 135: seed = 157; break;
				case 136: seed = 51; break;
				case 137: seed = 128; break;
				case 138: seed = 125; break;
				case 139: seed = 28; break;
				case 140: seed = 223; break;
				case 141: seed = 146; break;
				case 142: seed = 124; break;
				case 143: seed = 19; break;
				case 144: seed = 75; break;
				case 145: seed = 110; break;
				case 146: seed = 240; break;
				case 147: seed = 143; break;
				case 148: seed = 25; break;
				case 149: seed = 15; break;
				case 150: seed = 217; break;
				case 151: seed = 22; break;
				case 152: seed = 169; break;
				case 153: seed = 205; break;
				case 154: seed = 95; break;
				case 155: seed = 221; break;
				case 156: seed = 229; break;
				case 157: seed = 201; break;
				case 158: seed = 182; break;
				case 159: seed = 183; break;
				case 160: seed = 17; break;
				case 161: seed = 72; break;
				case 162: seed = 196; break;
				case 163: seed = 222; break;
				case 164: seed = 86; break;
				case 165: seed = 141; break;
				case 166: seed = 245; break;
				case 167: seed = 202; break;
				case 168: seed = 65; break;
				case 169: seed = 212; break;
				case 170: seed = 26; break;
				case 171: seed = 87; break;
				case 172: seed = 96; break;
				case 173: seed = 43; break;
				case 174: seed = 234; break;
				case 175: seed = 62; break;
				case 176: seed = 47; break;
				case 177: seed = 227; break;
				case 178: seed = 200; break;
				case 179: seed = 162; break;
				case 180: seed = 102; break;
				case 181: seed = 8; break;
				case 182: seed = 12; break;
				case 183: seed = 176; break;
				case 184: seed = 83; break;
				case 185: seed = 179; break;
				case 186: seed = 152; break;
				case 187: seed = 40; break;
				case 188: seed = 89; break;
				case 189: seed = 207; break;
				case 190: seed = 164; break;
				case 191: seed = 74; break;
				case 192: seed = 206; break;
				case 193: seed = 199; break;
				case 194: seed = 115; break;
				case 195: seed = 103; break;
				case 196: seed = 91; break;
				case 197: seed = 122; break;
				case 198: seed = 186; break;
				case 199: seed = 107; break;
				case 200: seed = 139; break;
				case 201: seed = 172; break;
				case 202: seed = 23; break;
				case 203: seed = 250; break;
				case 204: seed = 226; break;
				case 205: seed = 132; break;
				case 206: seed = 39; break;
				case 207: seed = 251; break;
				case 208: seed = 158; break;
				case 209: seed = 213; break;
				case 210: seed = 36; break;
				case 211: seed = 198; break;
				case 212: seed = 114; break;
				case 213: seed = 129; break;
				case 214: seed = 5; break;
				case 215: seed = 163; break;
				case 216: seed = 175; break;
				case 217: seed = 145; break;
				case 218: seed = 238; break;
				case 219: seed = 149; break;
				case 220: seed = 4; break;
				case 221: seed = 88; break;
				case 222: seed = 112; break;
				case 223: seed = 195; break;
				case 224: seed = 181; break;
				case 225: seed = 109; break;
				case 226: seed = 0; break;
				case 227: seed = 209; break;
				case 228: seed = 177; break;
				case 229: seed = 241; break;
				case 230: seed = 16; break;
				case 231: seed = 34; break;
				case 232: seed = 71; break;
				case 233: seed = 133; break;
				case 234: seed = 131; break;
				case 235: seed = 30; break;
				case 236: seed = 136; break;
				case 237: seed = 252; break;
				case 238: seed = 69; break;
				case 239: seed = 187; break;
				case 240: seed = 130; break;
				case 241: seed = 190; break;
				case 242: seed = 38; break;
				case 243: seed = 193; break;
				case 244: seed = 7; break;
				case 245: seed = 194; break;
				case 246: seed = 232; break;
				case 247: seed = 203; break;
				case 248: seed = 167; break;
				case 249: seed = 6; break;
				case 250: seed = 105; break;
				case 251: seed = 216; break;
				case 252: seed = 32; break;
				case 253: seed = 220; break;
				case 254: seed = 225; break;
				default: seed = 79; break;
			}
			int even = (key & 0xff) - seed;
			if (even < 0) {
				even += 256;
			}
			int odd = ((key & 0xffff) >>> 8) - seed;
			if (odd < 0) {
				odd += 256;
			}
			for (int pos = 0; pos < chars.length; pos++) {
				if (pos % 2 == 0) {
					chars[pos] = (char) (chars[pos] ^ even);
					even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (chars[pos] ^ odd);
					odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
