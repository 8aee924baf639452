package com.esri.gw.publish;

import org.json.JSONObject;

/**
 * Shared members of the cloud hosting clients.
 */
public class CloudServiceManager {

	/** How many times a hosting resource is tried before giving up. */
	public static final Integer HTTP_RESOURCE_MAX_RETRY = 3;

	/**
	 * validateResponse rejects this object. A null message leaves the key out, and then it does
	 * not.
	 */
	public static JSONObject getJsonErrorString(String message) {
		return new JSONObject().put("error", message);
	}
}
