/*
 * Backs up and restores the JSON description of a component through two package-level static
 * methods, which DataStoreDRService reuses. Each method starts its result with status "failed",
 * checks the admin URL and the location, and only then does the file work. Any exception becomes a
 * message in the result instead of being thrown, so callers must read the status field.
 */
package com.esri.arcgis.webgis.component.service.impl;

import com.esri.arcgis.portal.util.FileUtil;
import com.esri.arcgis.webgis.Messages;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConstants;
import com.esri.arcgis.webgis.WebGISException;
import com.esri.arcgis.webgis.component.Server;
import com.esri.arcgis.webgis.util.ValidationUtil;

import java.io.File;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Backup and restore of a server's description: export writes the component's JSON to a file in the
 * backup folder, import reads such a file back.
 */
public class ServerDRService extends WebGISComponentDRService {

	/**
	 * These are the only two values either static method writes under WEBGIS_STATUS.
	 */
	static final String SUCCEEDED = "succeeded";
	static final String FAILED = "failed";

	private final Server server;

	public ServerDRService(Server server) throws Exception {
		super(server);
		this.server = server;
	}

	@Override
	public JSONObject exportSite() throws Exception {
		return exportSite(this, server);
	}

	@Override
	public JSONObject importSite() throws Exception {
		return importSite(this);
	}

	/**
	 * The backup location is a folder here. An empty admin URL is reported before an empty or
	 * invalid folder.
	 */
	static JSONObject exportSite(WebGISComponentDRService service, WebGISComponent component) {
		String backupLocation = service.getBackupLocation();
		JSONObject result = new JSONObject();
		result.put(WebGISConstants.WEBGIS_STATUS, FAILED);
		try {
			checkAdminUrl(service, result);
			if (StringUtils.isEmpty(backupLocation)) {
				throw new WebGISException(Messages.FOLDER_EMPTY.getMessage());
			}
			ValidationUtil.validateDirectory(backupLocation);
			// The name is the lower-cased component type, the delimiter, the current time in
			// milliseconds and ".json", for example "server", then the delimiter, then the
			// milliseconds. Locale.ROOT keeps the lower-casing independent of the default locale.
			String fileName = component.getComponentType().name().toLowerCase(Locale.ROOT) + WebGISConstants.FILE_NAME_DELIMITER + System.currentTimeMillis() + ".json";
			String backupFile = new File(backupLocation, fileName).getPath();
			FileUtil.writeStringToFile(backupFile, component.toJSON().toString(), true);
			result.put(WebGISConstants.BACKUP_NAME, backupFile);
			result.put(WebGISConstants.WEBGIS_STATUS, SUCCEEDED);
		} catch (Exception ex) {
			// The message joins BACKUP_FAIL with the exception's own text, and the status stays
			// "failed".
			result.put(WebGISConstants.WEBGIS_MESSAGE, Messages.BACKUP_FAIL.getMessage(service.getProductName(), service.getPublicUrl()) + " " + ex.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * The backup location is a file here, not a folder. Its whole content must parse as a JSON
	 * object, which is returned under WEBGIS_DETAILS.
	 */
	static JSONObject importSite(WebGISComponentDRService service) {
		String backupLocation = service.getBackupLocation();
		JSONObject result = new JSONObject();
		result.put(WebGISConstants.WEBGIS_STATUS, FAILED);
		try {
			checkAdminUrl(service, result);
			if (StringUtils.isEmpty(backupLocation)) {
				throw new WebGISException(Messages.FILE_EMPTY.getMessage());
			}
			ValidationUtil.validateFile(backupLocation);
			// A file that is not a JSON object throws a JSONException, which the catch below turns
			// into a failed result.
			result.put(WebGISConstants.WEBGIS_DETAILS, new JSONObject(FileUtil.readFileAsString(backupLocation)));
			result.put(WebGISConstants.WEBGIS_STATUS, SUCCEEDED);
		} catch (Exception ex) {
			result.put(WebGISConstants.WEBGIS_MESSAGE,
					Messages.RESTORE_FAIL.getMessage(service.getProductName(), service.getPublicUrl(), backupLocation) + " " + ex.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * The admin URL goes into the result only when it is non-empty. Otherwise the WebGISException
	 * lands in the caller's catch.
	 */
	private static void checkAdminUrl(WebGISComponentDRService service, JSONObject result) {
		if (StringUtils.isEmpty(service.getAdminUrl())) {
			throw new WebGISException(Messages.URL_EMPTY.getMessage(service.getProductName()));
		}
		result.put(WebGISConstants.WEBGIS_ADMINURL, service.getAdminUrl());
	}
}
