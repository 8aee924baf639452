package com.esri.gw.publish;

import com.esri.gw.data.hive.AmazonHiveInfo;
import com.esri.gw.util.HttpUtil;
import com.esri.gw.util.StringUtil;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class is used for publishing the services.
 * 
 */
public class AmazonServicePublisher {

	private final static Log log;

	String createServerURL = null;

	String analyzeURL = null;

	String generateFeaturesURL = null;

	String updateServerURL = null;

	String deleteServerURL = null;

	String createServiceURL = null;

	String checkServerURL = null;

	String publishServiceURL = null;

	String exportFeatureServiceURL = null;

	String deleteServiceURL = null;

	String jobStatusURL = null;

	String tilesJobStatusURL = null;

	String serviceURL = null;

	String updateServicePermissionsURL = null;

	String replaceServiceNameURL = null;

	/**
	 * Create the server.
	 * 
	 * @param props request parameters
	 * @param hive the hive info
	 * @return true if the response holds no error
	 */
	public boolean createServer(Map<String, String> props, AmazonHiveInfo hive) {

		try {
			if (props != null) {
				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			String baseURL = hive.getPubUrl();
			baseURL += createServerURL;

			String response = HttpUtil.postPropsToURL(baseURL, props);

			log.info(decryptString(14206, 27188) + baseURL
					+ decryptString(14194, 1759) + response);

			JSONObject jsonResponse = new JSONObject(response);

			if (jsonResponse != null) {

				if (jsonResponse.opt(decryptString(14176, 18320)) == null) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			log.info(decryptString(14177, -11315) + hive.getPubUrl() + createServerURL + decryptString(14186, -5721) + e.getMessage());

			return false;
		}

		return false;

	}

	/**
	 * Analyze service.
	 * 
	 * @param fileItem the file to upload, may be null
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String analyzeService(FileItem fileItem,
			Map<String, String> props, AmazonHiveInfo hive) {

		try {
			if (props != null) {
				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			String baseURL = hive.getPubUrl();
			baseURL += analyzeURL;

			String response = null;

			if (fileItem != null) {

				// Use the FileItem Upload

				response = HttpUtil.postFilesToURL(baseURL, fileItem, props,
						null);
			} else {
				response = HttpUtil.postPropsToURL(baseURL, props, null);
			}

			log.info(decryptString(14153, 32078) + hive.getPubUrl() + analyzeURL + decryptString(14194, 1759) + response);

			return response;
		} catch (Exception e) {
			log.info(decryptString(14169, 948) + hive.getPubUrl() + analyzeURL + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14159, -25617) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Generate features.
	 * 
	 * @param fileItem the file to upload, may be null
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String generateFeatures(FileItem fileItem,
			Map<String, String> props, AmazonHiveInfo hive) {
		try {
			String baseURL = hive.getPubUrl();
			baseURL += generateFeaturesURL;

			if (props != null) {
				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			String response = null;

			if (fileItem != null) {

				// Use the FileItem Upload

				response = HttpUtil.postFilesToURL(baseURL, fileItem, props,
						null);
			} else {
				response = HttpUtil.postPropsToURL(baseURL, props, null);
			}

			log.info(decryptString(14105, 19667) + hive.getPubUrl() + generateFeaturesURL + decryptString(14194, 1759) + response);

			return response;
		} catch (Exception e) {
			log.info(decryptString(14196, -18565) + hive.getPubUrl() + generateFeaturesURL
					+ decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14111, 19509) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Update the Server, retrying until it succeeds or the retry limit is
	 * reached.
	 * 
	 * @param enable whether to enable the server
	 * @param accountId the account id
	 * @param props request parameters
	 * @param hive the hive info
	 * @return true if the last attempt succeeded
	 */
	public boolean updateServer(boolean enable, String accountId,
			Map<String, String> props, AmazonHiveInfo hive) {

		String[] serverTypes = ServerType.getStringArray();

		short count = 0;

		boolean isModeConfirmed = false;

		boolean serverPresent = false;

		serverPresent = isServerPresent(accountId, props, hive);

		if (!serverPresent) {
			return false;
		}

		if (props == null) {
			props = new HashMap<String, String>();
		}

		props.put(decryptString(14190, -14825), decryptString(14101, 24265));

		if (isUpdateRequested(enable)) {
			props.put(decryptString(14202, 18584), decryptString(14151, -13714));
		}

		// Sent when not enabling, or when no server type strings are available.
		if (!enable || serverTypes == null) {

			props.put(decryptString(14164, -3016), decryptString(14184, -10256));
		}

		String parameterizedURL = null;

		parameterizedURL = updateServerURL.replace(decryptString(14165, 29796), accountId);

		boolean success = true;

		do {

			count++;

			try {

				String response = HttpUtil.postPropsToURL(hive.getPubUrl() + parameterizedURL, props, null);

				JSONObject respValue = new JSONObject(response);

				log.info(decryptString(14195, 26414) + parameterizedURL + decryptString(14193, 16361) + count
						+ decryptString(14109, -26910) + response);

				if (respValue.getString(decryptString(14155, -30796)).equals(decryptString(14185, 25109))) {
					success = true;
				} else {
					JSONObject errorobject = respValue.getJSONObject(decryptString(14175, -9034));

					if (errorobject.getInt(decryptString(14199, 7908)) == 404) {
						success = true;
					} else {
						success = false;
					}
				}
			} catch (Exception e) {
				success = false;
				log.info(decryptString(14146, 18650) + parameterizedURL + decryptString(14144, -17429)
						+ count + decryptString(14156, -805), e);
			}

			isModeConfirmed = success;

			if (count == CloudServiceManager.HTTP_RESOURCE_MAX_RETRY.shortValue()) {
				isModeConfirmed = true;
			}

		} while (!isModeConfirmed);

		return success;
	}

	private static boolean isUpdateRequested(boolean enable) {
		return enable;
	}

	/**
	 * Delete the Server from the user account.
	 * 
	 * @param accountId the account id
	 * @param props request parameters
	 * @param hive the hive info
	 * @return true if the response reports success
	 */
	public boolean deleteServer(String accountId, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			url = hive.getPubUrl()
					+ deleteServerURL.replace(decryptString(14165, 29796), accountId);

			String response = HttpUtil.postPropsToURL(url, props);

			log.info(decryptString(14103, -27736) + url + decryptString(14174, -17716) + response);

			JSONObject jsonResponse = new JSONObject(response);

			if (jsonResponse != null) {

				if (jsonResponse.opt(decryptString(14181, -7171)).equals(decryptString(14178, -22353))) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {

			log.fatal(decryptString(14161, 2409) + url + decryptString(14186, -5721) + e.getMessage());

			return false;
		}

		return false;

	}

	/**
	 * Create a service for the account.
	 * 
	 * @param accountId the account id
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String createService(String accountId, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			url = hive.getPubUrl()
					+ createServiceURL.replace(decryptString(14165, 29796), accountId);

			String response = HttpUtil.postPropsToURL(url, props, null);

			log.info(decryptString(14170, 1240) + url + decryptString(14194, 1759) + response);

			return response;

		} catch (Exception e) {
			log.info(decryptString(14173, -22536) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14188, 31512) + e.getMessage())
					.toString();
		}

	}

	/**
	 * Checks if the Server is present or not.
	 * 
	 * @param accountId the account id
	 * @param props request parameters
	 * @param hive the hive info
	 * @return true if the response holds no error
	 */
	public boolean isServerPresent(String accountId, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			url = hive.getPubUrl()
					+ checkServerURL.replace(decryptString(14165, 29796), accountId);

			String response = HttpUtil.postPropsToURL(url, props);

			log.info(decryptString(14182, 18708) + url + decryptString(14194, 1759) + response);

			JSONObject jsonResponse = new JSONObject(response);

			if (jsonResponse != null) {

				if (jsonResponse.opt(decryptString(14176, 18320)) == null) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {

			log.info(decryptString(14201, 18451) + url + decryptString(14186, -5721) + e.getMessage());

			return false;
		}

		return false;
	}

	/**
	 * Publishing of Service.
	 * 
	 * @param accountId the account id
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String publishService(String accountId, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));

				props.put(decryptString(14102, -13797), decryptString(14157, -4875));
			}

			url = hive.getPubUrl()
					+ publishServiceURL.replace(decryptString(14165, 29796), accountId);

			String response = HttpUtil.postPropsToURL(url, props);

			log.info(decryptString(14148, 18759) + url + decryptString(14098, 19651) + (props != null ? props.toString() : "") + ""
					+ response);

			return response;

		} catch (Exception e) {

			log.info(decryptString(14192, -12639) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14110, -21954) + e.getMessage())
					.toString();
		}

	}

	/**
	 * Export the feature service.
	 * 
	 * @param accountId the account id
	 * @param serviceName the service name
	 * @param serverType the server type
	 * @param serviceUrl the service url
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String exportFeatureService(String accountId, String serviceName,
			ServerType serverType, String serviceUrl, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			url = hive.getPubUrl()
					+ exportFeatureServiceURL.replace(decryptString(14165, 29796),
							accountId)
							.replace(decryptString(14096, 19698), serviceName)
							.replace(decryptString(14150, 8903), serverType.getLabel());

			String response = HttpUtil.postPropsToURL(url, props, null);

			log.info(decryptString(14183, -8506) + url + decryptString(14194, 1759) + response);

			return response;

		} catch (Exception e) {

			log.info(decryptString(14104, -15016) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14167, -21176) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Delete the service.
	 * 
	 * @param accountId the account id
	 * @param serviceName the service name
	 * @param serverType the server type
	 * @param serviceUrl the service url
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String deleteService(String accountId, String serviceName,
			ServerType serverType, String serviceUrl, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14189, 30035), decryptString(14100, 12506));
			}

			url = hive.getPubUrl()
					+ deleteServiceURL.replace(decryptString(14160, -21391), accountId)
							.replace(decryptString(14171, -20493), serviceName)
							.replace(decryptString(14207, -21720), serverType.getLabel());

			String response = HttpUtil.postPropsToURL(url, props);

			log.info(decryptString(14197, 30142) + url + decryptString(14168, -27963) + response);

			return response;

		} catch (Exception e) {

			log.info(decryptString(14107, -20596) + url + decryptString(14200, -20699) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14106, -24111) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Get the job status of a feature service job or a tiles service job.
	 * 
	 * @param accountId the account id
	 * @param jobId the job id
	 * @param serviceName the service name
	 * @param serverType the server type
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String getJobStatus(String accountId, String jobId,
			String serviceName, ServerType serverType, Map<String, String> props,
			AmazonHiveInfo hive) {

		String url = null;

		try {

			if (ServerType.MAPSERVER.equals(serverType)
					|| ServerType.SCENESERVER.equals(serverType)
					|| ServerType.VECTORTILESERVER.equals(serverType)
					|| ServerType.IMAGESERVER.equals(serverType)) {

				url = hive.getTilesUrl()
						+ tilesJobStatusURL.replace(decryptString(14165, 29796),
								accountId)
								.replace(decryptString(14096, 19698), serviceName)
								.replace(decryptString(14150, 8903), serverType.getLabel())
								.replace(decryptString(14187, -5724), jobId);
			} else if (ServerType.FEATURESERVER.equals(serverType)) {

				url = hive.getPubUrl()
						+ jobStatusURL.replace(decryptString(14165, 29796), accountId)
								.replace(decryptString(14154, 20107), jobId);
			}

			log.info(decryptString(14145, 29549) + url);

			return HttpUtil.postPropsToURL(url, props);
		} catch (Exception e) {
			log.info(decryptString(14179, -23734) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14162, 25544) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Get the service info.
	 * 
	 * @param accountId the account id
	 * @param serviceName the service name
	 * @param serverType the server type
	 * @param serviceUrl the service url
	 * @param props request parameters
	 * @param hive the hive info
	 * @return the response
	 */
	public String getServiceInfo(String accountId, String serviceName,
			ServerType serverType, String serviceUrl, Map<String, String> props,
			AmazonHiveInfo hive) {
		String url = null;
		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			if (ServerType.MAPSERVER.equals(serverType)
					|| ServerType.SCENESERVER.equals(serverType)
					|| ServerType.VECTORTILESERVER.equals(serverType)
					|| ServerType.IMAGESERVER.equals(serverType)) {

				url = hive.getTilesUrl()
						+ serviceURL.replace(decryptString(14165, 29796), accountId)
								.replace(decryptString(14096, 19698), serviceName)
								.replace(decryptString(14150, 8903), serverType.getLabel());
			} else {

				url = hive.getFeaturesUrl()
						+ serviceURL.replace(decryptString(14165, 29796), accountId)
								.replace(decryptString(14096, 19698), serviceName)
								.replace(decryptString(14150, 8903), serverType.getLabel());
			}

			log.info(decryptString(14166, -30994) + url);

			return HttpUtil.postPropsToURL(url, props);

		} catch (Exception e) {
			log.info(decryptString(14147, 27414) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14198, 8794) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Updating the Service Permissions.
	 * 
	 * @param accountId the account id
	 * @param serviceName the service name
	 * @param serverType the server type
	 * @param serviceUrl the service url
	 * @param props request parameters
	 * @param isAllSSL whether the url has to be switched to the secure form
	 * @param hive the hive info
	 * @return the response
	 */
	public String updateServicePermissions(String accountId,
			String serviceName, ServerType serverType, String serviceUrl,
			Map<String, String> props, boolean isAllSSL, AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			if (ServerType.MAPSERVER.equals(serverType)
					|| ServerType.SCENESERVER.equals(serverType)
					|| ServerType.VECTORTILESERVER.equals(serverType)
					|| ServerType.IMAGESERVER.equals(serverType)) {

				url = hive.getTilesUrl()
						+ updateServicePermissionsURL.replace(decryptString(14165, 29796),
								accountId).replace(decryptString(14096, 19698),
								serviceName).replace(decryptString(14150, 8903),
								serverType.getLabel());
			} else if (ServerType.FEATURESERVER.equals(serverType)) {
				url = hive.getFeaturesUrl()
						+ updateServicePermissionsURL.replace(decryptString(14165, 29796),
								accountId).replace(decryptString(14096, 19698),
								serviceName).replace(decryptString(14150, 8903),
								serverType.getLabel());
			} else {
				throw new IllegalArgumentException(decryptString(14097, 19482)
						+ serverType.getLabel() + decryptString(14180, -1319));
			}

			if (isAllSSL) {

				if (!StringUtil.normalize(url).startsWith(decryptString(14158, 15966))) {
					url = url.replaceFirst(decryptString(14191, -2427), decryptString(14172, -9742));
				}
			}

			log.info(decryptString(14204, 386) + url);

			return HttpUtil.postPropsToURL(url, props, null);
		} catch (Exception e) {
			log.info(decryptString(14152, 15245) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(decryptString(14205, 30915) + e.getMessage())
					.toString();
		}
	}

	/**
	 * Replace service Name.
	 * 
	 * @param accountId the account id
	 * @param serviceName the service name
	 * @param serverType the server type
	 * @param serviceUrl the service url
	 * @param props request parameters
	 * @param isAllSSL whether the url has to be switched to the secure form
	 * @param hive the hive info
	 * @return the response
	 */
	public String replaceServiceName(String accountId, String serviceName,
			ServerType serverType, String serviceUrl, Map<String, String> props,
			boolean isAllSSL, AmazonHiveInfo hive) {

		String url = null;

		try {

			if (props != null) {

				props.put(decryptString(14190, -14825), decryptString(14101, 24265));
			}

			if (ServerType.MAPSERVER.equals(serverType)
					|| ServerType.SCENESERVER.equals(serverType)
					|| ServerType.VECTORTILESERVER.equals(serverType)
					|| ServerType.IMAGESERVER.equals(serverType)) {

				url = hive.getTilesUrl()
						+ replaceServiceNameURL.replace(decryptString(14165, 29796),
								accountId).replace(decryptString(14096, 19698),
								serviceName).replace(decryptString(14150, 8903),
								serverType.getLabel());
			} else if (ServerType.FEATURESERVER.equals(serverType)) {

				url = hive.getFeaturesUrl()
						+ replaceServiceNameURL.replace(decryptString(14165, 29796),
								accountId).replace(decryptString(14096, 19698),
								serviceName).replace(decryptString(14150, 8903),
								serverType.getLabel());
			} else {
				throw new IllegalArgumentException(decryptString(14203, -29513)
						+ serverType.getLabel() + decryptString(14099, -23786));
			}

			if (isAllSSL) {

				if (!StringUtil.normalize(url).startsWith(decryptString(14172, -9742))) {
					url = url.replaceFirst(decryptString(14163, 2625), decryptString(14172, -9742));
				}
			}

			log.info(decryptString(14108, 23877) + url);

			return HttpUtil.postPropsToURL(url, props, null);
		} catch (Exception e) {
			log.info(decryptString(14149, -14827) + url + decryptString(14186, -5721) + e.getMessage());

			return CloudServiceManager.getJsonErrorString(
					decryptString(14149, -14827) + e.getMessage()).toString();
		}

	}

	/**
	 * Sets the creates the server url.
	 * 
	 * @param createServerURL
	 *            the new creates the server url
	 */
	public void setCreateServerURL(String createServerURL) {

		this.createServerURL = createServerURL;
	}

	/**
	 * Sets the analyze url.
	 * 
	 * @param analyzeURL
	 *            the new analyze url
	 */
	public void setAnalyzeURL(String analyzeURL) {

		this.analyzeURL = analyzeURL;
	}

	/**
	 * Sets the generate features url.
	 * 
	 * @param generateFeaturesURL
	 *            the new generate features url
	 */
	public void setGenerateFeaturesURL(String generateFeaturesURL) {

		this.generateFeaturesURL = generateFeaturesURL;
	}

	/**
	 * Sets the update server url.
	 * 
	 * @param serverURL
	 *            the new update server url
	 */
	public void setUpdateServerURL(String serverURL) {

		this.updateServerURL = serverURL;
	}

	/**
	 * Sets the delete server url.
	 * 
	 * @param deleteServerURL
	 *            the new delete server url
	 */
	public void setDeleteServerURL(String deleteServerURL) {

		this.deleteServerURL = deleteServerURL;
	}

	/**
	 * Sets the creates the service url.
	 * 
	 * @param createServiceURL
	 *            the new creates the service url
	 */
	public void setCreateServiceURL(String createServiceURL) {

		this.createServiceURL = createServiceURL;
	}

	/**
	 * Sets the check server url.
	 * 
	 * @param checkServerURL
	 *            the new check server url
	 */
	public void setCheckServerURL(String checkServerURL) {

		this.checkServerURL = checkServerURL;
	}

	/**
	 * Sets the publish service url.
	 * 
	 * @param publishURL
	 *            the new publish service url
	 */
	public void setPublishServiceURL(String publishURL) {

		this.publishServiceURL = publishURL;
	}

	/**
	 * Sets the export feature service url.
	 * 
	 * @param exportURL
	 *            the new export feature service url
	 */
	public void setExportFeatureServiceURL(String exportURL) {

		this.exportFeatureServiceURL = exportURL;
	}

	/**
	 * Sets the delete service url.
	 * 
	 * @param deleteServiceURL
	 *            the new delete service url
	 */
	public void setDeleteServiceURL(String deleteServiceURL) {

		this.deleteServiceURL = deleteServiceURL;
	}

	/**
	 * Sets the csm job status url.
	 * 
	 * @param csmJobStatusURL
	 *            the new csm job status url
	 */
	public void setJobStatusURL(String csmJobStatusURL) {

		this.jobStatusURL = csmJobStatusURL;
	}

	/**
	 * Sets the tiles job status url.
	 * 
	 * @param jobStatusURL
	 *            the new tiles job status url
	 */
	public void setTilesJobStatusURL(String jobStatusURL) {

		this.tilesJobStatusURL = jobStatusURL;
	}

	/**
	 * Sets the service url.
	 * 
	 * @param serviceAdminURL
	 *            the new service url
	 */
	public void setServiceURL(String serviceAdminURL) {

		this.serviceURL = serviceAdminURL;
	}

	/**
	 * Sets the update service permissions url.
	 * 
	 * @param updateServicePermissionsURL
	 *            the new update service permissions url
	 */
	public void setUpdateServicePermissionsURL(
			String updateServicePermissionsURL) {

		this.updateServicePermissionsURL = updateServicePermissionsURL;
	}

	/**
	 * Sets the replace service name url.
	 * 
	 * @param replaceServiceNameURL
	 *            the new replace service name url
	 */
	public void setReplaceServiceNameURL(String replaceServiceNameURL) {

		this.replaceServiceNameURL = replaceServiceNameURL;
	}

	// Unpacks the encoded string table: each chunk is prefixed by its length
	// and XOR-masked with a key and a rotating 7-entry mask.
	static {
		String[] strings = new String[80];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\004';
		int offset = -1;
		int key = 119;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 107;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\026';
				offset = -1;
				key = 27;
				secondPart = true;
			} else {
				break;
			}
		}
		encodedStrings = strings;
		decodedStrings = new String[80];
		log = LogFactory.getLog(AmazonServicePublisher.class);
	}

	/** The encoded strings. */
	private static final String[] encodedStrings;

	/** The decoded strings. */
	private static final String[] decodedStrings;

	private static Exception wrapException(Exception exception) {
		return exception;
	}

	// Decodes and caches the string at the given id, using the seed for the
	// alternating even/odd XOR keys.
	private static String decryptString(int id, int seed) {
		int index = (id ^ 0x3750) & 0xffff;
		if(decodedStrings[index] == null)
		{
			char chars[] = encodedStrings[index].toCharArray();
			int key;
			switch(chars[0] & 0xff)
			{
			default:
				key = 233;
				break;

			case 0: // '\0'
				key = 207;
				break;

			case 1: // '\001'
				key = 149;
				break;

			case 2: // '\002'
				key = 203;
				break;

			case 3: // '\003'
				key = 6;
				break;

			case 4: // '\004'
				key = 189;
				break;

			case 5: // '\005'
				key = 206;
				break;

			case 6: // '\006'
				key = 126;
				break;

			case 7: // '\007'
				key = 218;
				break;

			case 8: // '\b'
				key = 244;
				break;

			case 9: // '\t'
				key = 215;
				break;

			case 10: // '\n'
				key = 46;
				break;

			case 11: // '\013'
				key = 45;
				break;

			case 12: // '\f'
				key = 140;
				break;

			case 13: // '\r'
				key = 68;
				break;

			case 14: // '\016'
				key = 230;
				break;

			case 15: // '\017'
				key = 199;
				break;

			case 16: // '\020'
				key = 43;
				break;

			case 17: // '\021'
				key = 71;
				break;

			case 18: // '\022'
				key = 5;
				break;

			case 19: // '\023'
				key = 211;
				break;

			case 20: // '\024'
				key = 200;
				break;

			case 21: // '\025'
				key = 166;
				break;

			case 22: // '\026'
				key = 157;
				break;

			case 23: // '\027'
				key = 213;
				break;

			case 24: // '\030'
				key = 48;
				break;

			case 25: // '\031'
				key = 165;
				break;

			case 26: // '\032'
				key = 64;
				break;

			case 27: // '\033'
				key = 125;
				break;

			case 28: // '\034'
				key = 61;
				break;

			case 29: // '\035'
				key = 243;
				break;

			case 30: // '\036'
				key = 127;
				break;

			case 31: // '\037'
				key = 78;
				break;

			case 32: // ' '
				key = 179;
				break;

			case 33: // '!'
				key = 112;
				break;

			case 34: // '"'
				key = 96;
				break;

			case 35: // '#'
				key = 87;
				break;

			case 36: // '$'
				key = 100;
				break;

			case 37: // '%'
				key = 184;
				break;

			case 38: // '&'
				key = 60;
				break;

			case 39: // '\''
				key = 69;
				break;

			case 40: // '('
				key = 153;
				break;

			case 41: // ')'
				key = 145;
				break;

			case 42: // '*'
				key = 0;
				break;

			case 43: // '+'
				key = 92;
				break;

			case 44: // ','
				key = 25;
				break;

			case 45: // '-'
				key = 167;
				break;

			case 46: // '.'
				key = 133;
				break;

			case 47: // '/'
				key = 129;
				break;

			case 48: // '0'
				key = 123;
				break;

			case 49: // '1'
				key = 82;
				break;

			case 50: // '2'
				key = 110;
				break;

			case 51: // '3'
				key = 38;
				break;

			case 52: // '4'
				key = 251;
				break;

			case 53: // '5'
				key = 8;
				break;

			case 54: // '6'
				key = 194;
				break;

			case 55: // '7'
				key = 34;
				break;

			case 56: // '8'
				key = 178;
				break;

			case 57: // '9'
				key = 120;
				break;

			case 58: // ':'
				key = 12;
				break;

			case 59: // ';'
				key = 74;
				break;

			case 60: // '<'
				key = 252;
				break;

			case 61: // '='
				key = 67;
				break;

			case 62: // '>'
				key = 39;
				break;

			case 63: // '?'
				key = 54;
				break;

			case 64: // '@'
				key = 231;
				break;

			case 65: // 'A'
				key = 183;
				break;

			case 66: // 'B'
				key = 89;
				break;

			case 67: // 'C'
				key = 250;
				break;

			case 68: // 'D'
				key = 180;
				break;

			case 69: // 'E'
				key = 234;
				break;

			case 70: // 'F'
				key = 151;
				break;

			case 71: // 'G'
				key = 104;
				break;

			case 72: // 'H'
				key = 205;
				break;

			case 73: // 'I'
				key = 209;
				break;

			case 74: // 'J'
				key = 238;
				break;

			case 75: // 'K'
				key = 76;
				break;

			case 76: // 'L'
				key = 158;
				break;

			case 77: // 'M'
				key = 21;
				break;

			case 78: // 'N'
				key = 181;
				break;

			case 79: // 'O'
				key = 62;
				break;

			case 80: // 'P'
				key = 148;
				break;

			case 81: // 'Q'
				key = 185;
				break;

			case 82: // 'R'
				key = 249;
				break;

			case 83: // 'S'
				key = 187;
				break;

			case 84: // 'T'
				key = 198;
				break;

			case 85: // 'U'
				key = 171;
				break;

			case 86: // 'V'
				key = 22;
				break;

			case 87: // 'W'
				key = 214;
				break;

			case 88: // 'X'
				key = 224;
				break;

			case 89: // 'Y'
				key = 37;
				break;

			case 90: // 'Z'
				key = 95;
				break;

			case 91: // '['
				key = 58;
				break;

			case 92: // '\\'
				key = 132;
				break;

			case 93: // ']'
				key = 212;
				break;

			case 94: // '^'
				key = 107;
				break;

			case 95: // '_'
				key = 2;
				break;

			case 96: // '`'
				key = 116;
				break;

			case 97: // 'a'
				key = 173;
				break;

			case 98: // 'b'
				key = 79;
				break;

			case 99: // 'c'
				key = 33;
				break;

			case 100: // 'd'
				key = 55;
				break;

			case 101: // 'e'
				key = 93;
				break;

			case 102: // 'f'
				key = 210;
				break;

			case 103: // 'g'
				key = 137;
				break;

			case 104: // 'h'
				key = 219;
				break;

			case 105: // 'i'
				key = 63;
				break;

			case 106: // 'j'
				key = 23;
				break;

			case 107: // 'k'
				key = 186;
				break;

			case 108: // 'l'
				key = 222;
				break;

			case 109: // 'm'
				key = 94;
				break;

			case 110: // 'n'
				key = 44;
				break;

			case 111: // 'o'
				key = 26;
				break;

			case 112: // 'p'
				key = 52;
				break;

			case 113: // 'q'
				key = 143;
				break;

			case 114: // 'r'
				key = 192;
				break;

			case 115: // 's'
				key = 162;
				break;

			case 116: // 't'
				key = 154;
				break;

			case 117: // 'u'
				key = 221;
				break;

			case 118: // 'v'
				key = 146;
				break;

			case 119: // 'w'
				key = 193;
				break;

			case 120: // 'x'
				key = 190;
				break;

			case 121: // 'y'
				key = 182;
				break;

			case 122: // 'z'
				key = 217;
				break;

			case 123: // '{'
				key = 246;
				break;

			case 124: // '|'
				key = 195;
				break;

			case 125: // '}'
				key = 175;
				break;

			case 126: // '~'
				key = 169;
				break;

			case 127: // '\177'
				key = 128;
				break;

			case 128: // '\200'
				key = 118;
				break;

			case 129: // '\201'
				key = 248;
				break;

			case 130: // '\202'
				key = 99;
				break;

			case 131: // '\203'
				key = 237;
				break;

			case 132: // '\204'
				key = 56;
				break;

			case 133: // '\205'
				key = 81;
				break;

			case 134: // '\206'
				key = 101;
				break;

			case 135: // '\207'
				key = 117;
				break;

			case 136: // '\210'
				key = 102;
				break;

			case 137: // '\211'
				key = 216;
				break;

			case 138: // '\212'
				key = 106;
				break;

			case 139: // '\213'
				key = 134;
				break;

			case 140: // '\214'
				key = 227;
				break;

			case 141: // '\215'
				key = 130;
				break;

			case 142: // '\216'
				key = 29;
				break;

			case 143: // '\217'
				key = 49;
				break;

			case 144: // '\220'
				key = 3;
				break;

			case 145: // '\221'
				key = 111;
				break;

			case 146: // '\222'
				key = 196;
				break;

			case 147: // '\223'
				key = 75;
				break;

			case 148: // '\224'
				key = 172;
				break;

			case 149: // '\225'
				key = 160;
				break;

			case 150: // '\226'
				key = 245;
				break;

			case 151: // '\227'
				key = 240;
				break;

			case 152: // '\230'
				key = 11;
				break;

			case 153: // '\231'
				key = 98;
				break;

			case 154: // '\232'
				key = 232;
				break;

			case 155: // '\233'
				key = 10;
				break;

			case 156: // '\234'
				key = 88;
				break;

			case 157: // '\235'
				key = 155;
				break;

			case 158: // '\236'
				key = 177;
				break;

			case 159: // '\237'
				key = 28;
				break;

			case 160: // ' '
				key = 86;
				break;

			case 161: // '\241'
				key = 72;
				break;

			case 162: // '\242'
				key = 223;
				break;

			case 163: // '\243'
				key = 131;
				break;

			case 164: // '\244'
				key = 91;
				break;

			case 165: // '\245'
				key = 108;
				break;

			case 166: // '\246'
				key = 135;
				break;

			case 167: // '\247'
				key = 51;
				break;

			case 168: // '\250'
				key = 42;
				break;

			case 169: // '\251'
				key = 204;
				break;

			case 170: // '\252'
				key = 229;
				break;

			case 171: // '\253'
				key = 57;
				break;

			case 172: // '\254'
				key = 15;
				break;

			case 173: // '\255'
				key = 103;
				break;

			case 174: // '\256'
				key = 255;
				break;

			case 175: // '\257'
				key = 4;
				break;

			case 176: // '\260'
				key = 40;
				break;

			case 177: // '\261'
				key = 83;
				break;

			case 178: // '\262'
				key = 14;
				break;

			case 179: // '\263'
				key = 85;
				break;

			case 180: // '\264'
				key = 220;
				break;

			case 181: // '\265'
				key = 176;
				break;

			case 182: // '\266'
				key = 197;
				break;

			case 183: // '\267'
				key = 73;
				break;

			case 184: // '\270'
				key = 141;
				break;

			case 185: // '\271'
				key = 32;
				break;

			case 186: // '\272'
				key = 65;
				break;

			case 187: // '\273'
				key = 19;
				break;

			case 188: // '\274'
				key = 18;
				break;

			case 189: // '\275'
				key = 144;
				break;

			case 190: // '\276'
				key = 226;
				break;

			case 191: // '\277'
				key = 242;
				break;

			case 192: // '\300'
				key = 77;
				break;

			case 193: // '\301'
				key = 236;
				break;

			case 194: // '\302'
				key = 97;
				break;

			case 195: // '\303'
				key = 254;
				break;

			case 196: // '\304'
				key = 13;
				break;

			case 197: // '\305'
				key = 159;
				break;

			case 198: // '\306'
				key = 53;
				break;

			case 199: // '\307'
				key = 150;
				break;

			case 200: // '\310'
				key = 163;
				break;

			case 201: // '\311'
				key = 30;
				break;

			case 202: // '\312'
				key = 225;
				break;

			case 203: // '\313'
				key = 228;
				break;

			case 204: // '\314'
				key = 253;
				break;

			case 205: // '\315'
				key = 35;
				break;

			case 206: // '\316'
				key = 147;
				break;

			case 207: // '\317'
				key = 168;
				break;

			case 208: // '\320'
				key = 24;
				break;

			case 209: // '\321'
				key = 50;
				break;

			case 210: // '\322'
				key = 161;
				break;

			case 211: // '\323'
				key = 7;
				break;

			case 212: // '\324'
				key = 136;
				break;

			case 213: // '\325'
				key = 174;
				break;

			case 214: // '\326'
				key = 156;
				break;

			case 215: // '\327'
				key = 70;
				break;

			case 216: // '\330'
				key = 239;
				break;

			case 217: // '\331'
				key = 105;
				break;

			case 218: // '\332'
				key = 122;
				break;

			case 219: // '\333'
				key = 84;
				break;

			case 220: // '\334'
				key = 191;
				break;

			case 221: // '\335'
				key = 47;
				break;

			case 222: // '\336'
				key = 80;
				break;

			case 223: // '\337'
				key = 90;
				break;

			case 224: // '\340'
				key = 31;
				break;

			case 225: // '\341'
				key = 59;
				break;

			case 226: // '\342'
				key = 124;
				break;

			case 227: // '\343'
				key = 17;
				break;

			case 228: // '\344'
				key = 66;
				break;

			case 229: // '\345'
				key = 188;
				break;

			case 230: // '\346'
				key = 115;
				break;

			case 231: // '\347'
				key = 152;
				break;

			case 232: // '\350'
				key = 170;
				break;

			case 233: // '\351'
				key = 142;
				break;

			case 234: // '\352'
				key = 27;
				break;

			case 235: // '\353'
				key = 201;
				break;

			case 236: // '\354'
				key = 247;
				break;

			case 237: // '\355'
				key = 235;
				break;

			case 238: // '\356'
				key = 109;
				break;

			case 239: // '\357'
				key = 36;
				break;

			case 240: // '\360'
				key = 241;
				break;

			case 241: // '\361'
				key = 164;
				break;

			case 242: // '\362'
				key = 208;
				break;

			case 243: // '\363'
				key = 113;
				break;

			case 244: // '\364'
				key = 138;
				break;

			case 245: // '\365'
				key = 139;
				break;

			case 246: // '\366'
				key = 202;
				break;

			case 247: // '\367'
				key = 114;
				break;

			case 248: // '\370'
				key = 20;
				break;

			case 249: // '\371'
				key = 9;
				break;

			case 250: // '\372'
				key = 1;
				break;

			case 251: // '\373'
				key = 16;
				break;

			case 252: // '\374'
				key = 41;
				break;

			case 253: // '\375'
				key = 119;
				break;

			case 254: // '\376'
				key = 121;
				break;
			}
			int evenKey = (seed & 0xff) - key;
			if(evenKey < 0)
				evenKey += 256;
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if(oddKey < 0)
				oddKey += 256;
			for(int pos = 0; pos < chars.length; pos++)
			{
				if(pos % 2 == 0)
				{
					chars[pos] = (char)(chars[pos] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else
				{
					chars[pos] = (char)(chars[pos] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}

			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
