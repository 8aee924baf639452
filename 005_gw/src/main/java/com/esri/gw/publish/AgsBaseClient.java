package com.esri.gw.publish;

import com.esri.gw.util.HttpUtil;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the clients of a map server's REST API: a form POST answered in JSON, and the check of an answer.
 */
public class AgsBaseClient {

	/**
	 * Posts the parameters (may be null) and the token (when there is one) to the URL, asks for a JSON answer and
	 * parses it.
	 */
	public JSONObject request(String url, Map<String, String> params, String token) {
		// Copies the map so that adding f and token never changes the caller's map.
		Map<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		// Put after the copy, so it replaces any f the caller passed.
		form.put("f", "json");
		if (token != null) {
			form.put("token", token);
		}
		try {
			return new JSONObject(HttpUtil.postPropsToURL(url, form));
		} catch (IOException e) {
			// Wrapped unchecked so that callers of request need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Throws when there is no answer or the answer reports an error.
	 */
	public void validateResponse(JSONObject response) {
		// Either form means an error: an error key, or a status of error in any case.
		if (response == null || response.has("error") || "error".equalsIgnoreCase(response.optString("status"))) {
			throw new RuntimeException(String.valueOf(response));
		}
	}
}
