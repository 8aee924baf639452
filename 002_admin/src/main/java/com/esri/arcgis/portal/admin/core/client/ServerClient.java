/*
 * Wraps HTTP calls to a server's token, REST and admin endpoints and turns their JSON replies into
 * typed wrapper objects or raw JSONObjects. A caller first obtains an AccessInfo from
 * generateToken, then passes it to the other methods, which send its token as a request parameter
 * and its referer as a request header. Each call builds a parameter map, issues a GET or POST
 * through HttpClient, reads the stream into a string, parses it as a JSON object, checks it with
 * HttpClient.assertResponseSuccess and closes the stream in a finally block. Request parameter
 * names, header names and endpoint paths come from decrypt, which reads a static string table
 * built once at class load and caches each entry after its first use.
 */
package com.esri.arcgis.portal.admin.core.client;

import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.util.PathLocator;
import com.esri.arcgis.discovery.util.StreamUtil;
import com.esri.arcgis.portal.admin.AdminMessages;
import com.esri.arcgis.portal.admin.core.AccessInfo;
import com.esri.arcgis.portal.admin.core.federation.ServerRole;
import com.esri.arcgis.portal.admin.core.site.BadRequestException;
import com.esri.arcgis.portal.admin.core.util.HttpClient;
import com.esri.commons.web.rest.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields; all shared state is static (the string table, its cache, the license
 * list and the logger), so separate instances behave identically.
 */
public class ServerClient {

  //----------------------------------------------------------------------------
  // Generates a token through the tokens/ endpoint and, if that request fails,
  // through the admin/ endpoint.
  //----------------------------------------------------------------------------
  public AccessInfo generateToken(String siteUrl, String username, String password) throws Exception {
    // Passes a fixed expiration of 60 to the four-argument overload, which sends it to the server
    // as the string "60".
    return generateToken(siteUrl, username, password, 60);
  }

  /**
   * Posts the credential form and returns an AccessInfo that pairs the returned token with the
   * same DefaultReferer.value sent in the request, so later calls can repeat that referer as a
   * header.
   */
  public AccessInfo generateToken(String siteUrl, String username, String password, long expiration) throws Exception {
    AccessInfo result;

    // Holds username, password, referer and expiration plus one fixed entry; every parameter name
    // comes from the static table.
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put(decrypt(-28335, 26906), username);
    requestParams.put(decrypt(-28328, -1142), password);
    requestParams.put(decrypt(-28289, -25733), DefaultReferer.value);
    requestParams.put(decrypt(-28349, -30915), String.valueOf(expiration));
    requestParams.put("", decrypt(-28291, -10520));

    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28299, 7284);

      String serverResponse;
      try {
        // The token request passes null headers, so the referer reaches the server only as a form
        // parameter here, unlike the later calls that send it as a header.
        serverResponse = StreamUtil.readStringFromStream(HttpClient.post(url, requestParams, null));
      } catch (Exception e) {
        // try the alternate url
        url = withTrailingSlash(siteUrl) + decrypt(-28300, -22797);
        serverResponse = StreamUtil.readStringFromStream(HttpClient.post(url, requestParams, null));
      }

      // The body must parse as a JSON object; a parse failure is not an HttpException, so the
      // outer catch wraps it with the site and user details.
      JSONObject o = new JSONObject(serverResponse);

      // a 401 error means the credentials are invalid
      HttpException ex = HttpClient.getHttpException(o);
      // Checked before assertResponseSuccess so that a 401 becomes a BadRequestException about
      // invalid credentials; any other error code is left to assertResponseSuccess.
      if (ex != null && ex.getErrorCode() == 401) {
        // The detail array lists the server's message first, followed by each detail carried by
        // the exception.
        List<String> details = new ArrayList<>();
        details.add(ex.getMessage());
        details.addAll(ex.getDetails());
        throw new BadRequestException(AdminMessages.SERVER_GENERATE_TOKEN_INVALID_CREDENTIALS.message(), ex.getCause(), details.toArray(new String[details.size()]));
      }

      HttpClient.assertResponseSuccess(o, url);
      // getString throws if the token key is missing, and that JSONException is wrapped by the
      // generic catch below.
      result = new AccessInfo().setReferer(DefaultReferer.value).setToken(o.getString(decrypt(-28341, -1850)));
    } catch (HttpException e) {
      // HttpException instances are rethrown unchanged so callers keep the status code and
      // details.
      throw e;
    } catch (Exception e) {
      // Any other failure is wrapped with the site URL, the username and the original message,
      // keeping the original exception as the cause.
      throw new Exception(AdminMessages.FAILED_GENERATE_TOKEN_FOR_SERVER.getMessage(siteUrl, username, e.getLocalizedMessage()), e);
    }
    return result;
  }

  /**
   * Sends an authenticated GET to a fixed path under siteUrl, with the token as a parameter and
   * the AccessInfo referer as a header, and wraps the checked reply.
   */
  public ServerRestSelfJson getServerRestSelf(String siteUrl, AccessInfo accessInfo) throws Exception {
    // result stays null only on paths that throw, so a normal return never yields null.
    ServerRestSelfJson result = null;
    InputStream is = null;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28334, -2968);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.get(url, requestParams, requestHeaders);
      // A null stream counts as a failed request and is reported with the full URL.
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_GET_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      // The parsed object is serialized again with toString and handed to the wrapper's string
      // constructor.
      result = new ServerRestSelfJson(o.toString());
    } finally {
      // Runs on success and on failure; close errors are ignored so they cannot replace an earlier
      // exception or a computed result.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }

    return result;
  }

  /**
   * Same GET sequence as getServerRestSelf, but the token parameter, the fixed entry and the
   * referer header each use their own table entries.
   */
  public ServerSecurityConfigJson getSecurityConfig(String siteUrl, AccessInfo accessInfo) throws Exception {
    ServerSecurityConfigJson result = null;
    InputStream is = null;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28293, 9210);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28322, 16470), accessInfo.getToken());
      requestParams.put("", decrypt(-28321, -20328));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28302, 32727), accessInfo.getReferer());

      is = HttpClient.get(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_GET_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = new ServerSecurityConfigJson(o.toString());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }

    return result;
  }

  /**
   * The only GET here without an AccessInfo: it sends no token and uses DefaultReferer.value as
   * the header, so it needs no prior generateToken call.
   */
  public ServerRestInfoJson getServerRestInfo(String siteUrl) throws Exception {
    ServerRestInfoJson result = null;
    InputStream is = null;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28345, -12745);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), DefaultReferer.value);

      is = HttpClient.get(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_GET_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = new ServerRestInfoJson(o.toString());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Same authenticated GET sequence as getServerRestSelf against a different fixed path, wrapping
   * the reply in ServerAdminInfoJson.
   */
  public ServerAdminInfoJson getServerAdminInfo(String siteUrl, AccessInfo accessInfo) throws Exception {
    ServerAdminInfoJson result = null;
    InputStream is = null;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28350, 18904);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.get(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_GET_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = new ServerAdminInfoJson(o.toString());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Passes a single fixed filter entry to getDataItems and returns whatever list that call
   * produces.
   */
  public List<ServerDataItemJson> getManagedDataItems(String siteUrl, AccessInfo accessInfo) throws Exception {
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put(decrypt(-28296, -1954), decrypt(-28347, -11372));
    return getDataItems(siteUrl, accessInfo, requestParams);
  }

  /**
   * Filters by item type using the toString of the folder constant; the cloudStore variant below
   * has the same shape.
   */
  public List<ServerDataItemJson> getFolderTypeDataItems(String siteUrl, AccessInfo accessInfo) throws Exception {
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put(decrypt(-28343, -8217), ServerDataItemJson.ItemType.folder.toString());
    return getDataItems(siteUrl, accessInfo, requestParams);
  }

  public List<ServerDataItemJson> getCloudStoreTypeDataItems(String siteUrl, AccessInfo accessInfo) throws Exception {
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put(decrypt(-28343, -8217), ServerDataItemJson.ItemType.cloudStore.toString());
    return getDataItems(siteUrl, accessInfo, requestParams);
  }

  /**
   * Same shape as the two methods above, except that the filter key comes from a different table
   * entry.
   */
  public List<ServerDataItemJson> getRasterStoreTypeDataItems(String siteUrl, AccessInfo accessInfo) throws Exception {
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put(decrypt(-28351, -16232), ServerDataItemJson.ItemType.rasterStore.toString());
    return getDataItems(siteUrl, accessInfo, requestParams);
  }

  /**
   * Merges queryParams into an authenticated GET to the item search path and builds one
   * ServerDataItemJson per element of the returned array. The result is an empty list, never null,
   * when the stream is null or the array is empty.
   */
  public List<ServerDataItemJson> getDataItems(String siteUrl, AccessInfo accessInfo, Map<String, String> queryParams) throws Exception {
    List<ServerDataItemJson> result = new ArrayList<>();
    InputStream is = null;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28295, -17532);

      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      // queryParams is added after the token, so a key that collides with the token's name
      // replaces it; null simply means no extra filters.
      if (queryParams != null) {
        requestParams.putAll(queryParams);
      }

      // Put after putAll, so this fixed entry overrides any entry with the same key from
      // queryParams.
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.get(url, requestParams, requestHeaders);
      // Unlike the other GET methods, a null stream is not an error here and produces an empty
      // list.
      if (is != null) {
        String response = StreamUtil.readStringFromStream(is);
        JSONObject o = new JSONObject(response);
        HttpClient.assertResponseSuccess(o, url);
        JSONArray items = o.getJSONArray(decrypt(-28340, 13658));
        // The loop bound comes from items, while each element is read from an array looked up
        // again under its own table key.
        for (int i = 0; i < items.length(); i++) {
          JSONObject obj = o.getJSONArray(decrypt(-28326, 11724)).getJSONObject(i);
          ServerDataItemJson item = new ServerDataItemJson(obj.toString());
          result.add(item);
        }
      }
    } catch (Exception e) {
      // Rethrown as is, so callers see the original exception type after the finally block closes
      // the stream.
      throw e;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Scans managed items in the order returned and picks the first whose type equals the egdb
   * constant; returns null when none does.
   */
  public ServerDataItemJson getEgdbManagedDataItem(String siteUrl, AccessInfo accessInfo) throws Exception {
    ServerDataItemJson result = null;
    // Get all managed items
    List<ServerDataItemJson> items = getManagedDataItems(siteUrl, accessInfo);
    for (ServerDataItemJson item : items) {
      if (item.getType().equals(ServerDataItemJson.ItemType.egdb.toString())) {
        result = item;
        break;
      }
    }
    return result;
  }

  /**
   * Same scan, but the first egdb item must also have a provider equal to a fixed table string;
   * null when nothing qualifies.
   */
  public ServerDataItemJson getArcGISDataStoreManagedDataItem(String siteUrl, AccessInfo accessInfo) throws Exception {
    ServerDataItemJson result = null;
    // Get all managed items
    List<ServerDataItemJson> items = getManagedDataItems(siteUrl, accessInfo);
    for (ServerDataItemJson item : items) {
      if (item.getType().equals(ServerDataItemJson.ItemType.egdb.toString()) &&
              item.getProvider().equals(decrypt(-28294, 25703))) {
        result = item;
        break;
      }
    }
    return result;
  }

  /**
   * An item must match type nosql, a fixed provider and a dsFeature equal to the spatioTemporal
   * constant; an item matching only the first two is skipped and the scan continues.
   */
  public ServerDataItemJson getSpatiotemporalBigDataStoreManagedDataItem(String siteUrl, AccessInfo accessInfo) throws Exception {
    ServerDataItemJson result = null;
    List<ServerDataItemJson> items = getManagedDataItems(siteUrl, accessInfo);
    for (ServerDataItemJson item : items) {
      if (item.getType().equals(ServerDataItemJson.ItemType.nosql.toString()) &&
              item.getProvider().equals(decrypt(-28344, 20682))) {
        if (item.getInfo().getDsFeature().equals(ServerDataItemJson.DataItemStoreTypes.spatioTemporal.toString())) {
          result = item;
          break;
        }
      }
    }
    return result;
  }

  public ServerSiteModeJson getSiteMode(String siteUrl, AccessInfo accessInfo) throws Exception {
    // Delegates to fetchJson with a fixed path under siteUrl and wraps the raw reply in
    // ServerSiteModeJson.
    JSONObject response = fetchJson(withTrailingSlash(siteUrl) + decrypt(-28336, 5454), accessInfo);
    return new ServerSiteModeJson(response.toString());
  }

  public ServiceStatus getPublishingToolStatus(String siteUrl, AccessInfo accessInfo) throws Exception {
    // Same as getSiteMode with a different fixed path, wrapping the reply in ServiceStatus.
    JSONObject response = fetchJson(withTrailingSlash(siteUrl) + decrypt(-28329, 5665), accessInfo);
    return new ServiceStatus(response.toString());
  }

  /**
   * Shared authenticated GET for an already complete URL: token parameter, referer header,
   * null-stream check, JSON parse and success check. It returns the raw object so each caller
   * picks its own wrapper type.
   */
  private JSONObject fetchJson(String url, AccessInfo accessInfo) throws Exception {
    InputStream is = null;
    JSONObject result;
    try {
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.get(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_GET_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = o;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Posts the item's JSON, taken from its toString, to a validation path. Returns true only when
   * the reply contains the expected key with the expected value; any other successful reply gives
   * false, while request, parse or success-check failures throw.
   */
  public boolean validateDataItem(String siteUrl, AccessInfo accessInfo, ServerDataItemJson serverDataItemJson) throws Exception {
    boolean result = false;
    InputStream is = null;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28292, -10155);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put(decrypt(-28331, -8938), serverDataItemJson.toString());
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.post(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_POST_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      // get returns an Object compared with equals against a String, so a non-string value such as
      // a Boolean never matches.
      if (o.has(decrypt(-28332, -3934)) && o.get(decrypt(-28330, 24346)).equals(decrypt(-28304, -15683))) {
        result = true;
      }
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Posts to the license path and returns true at the first license entry whose name is in
   * HOSTING_SERVER_LICENSES; the result is false when the array is absent, empty or has no match.
   */
  public boolean validateLicense(String siteUrl, AccessInfo accessInfo) throws Exception {
    InputStream is = null;
    boolean result = false;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28323, 6345);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.post(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_POST_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      if (o.has(decrypt(-28290, 21148))) {
        JSONArray jA = o.getJSONArray(decrypt(-28301, 15764));
        if (jA != null && jA.length() > 0) {
          for (int i = 0; i < jA.length(); i++) {
            // optJSONObject returns null for elements that are not objects, so those elements are
            // skipped instead of throwing.
            JSONObject lic = jA.optJSONObject(i);
            if (lic != null && lic.has(decrypt(-28339, 18981))) {
              String licName = lic.getString(decrypt(-28348, 29615));
              // List.contains uses equals, so the match against the two configured names is exact
              // and case-sensitive.
              if (HOSTING_SERVER_LICENSES.contains(licName)) {
                result = true;
                break;
              }
            }
          }
        }
      }
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * fullUrl is used as given, with no slash added and no path appended, and the request carries
   * only the token and the fixed entry.
   */
  public JSONObject urlPostToServer(String fullUrl, AccessInfo accessInfo) throws Exception {
    InputStream is = null;
    JSONObject result;
    try {
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.post(fullUrl, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_POST_URL.getMessage(fullUrl));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, fullUrl);
      result = o;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }

    return result;

  }

  /**
   * Sends the role through its toString. serverFunction is included only when non-null, so a null
   * leaves that parameter out of the request entirely.
   */
  public JSONObject changeServerRole(ServerRole role, String serverFunction, String siteUrl, AccessInfo accessInfo) throws Exception {
    InputStream is = null;
    JSONObject result;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28327, 885);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));
      requestParams.put(decrypt(-28346, -9028), role.toString());
      if (serverFunction != null) {
        requestParams.put(decrypt(-28337, -27536), serverFunction);
      }

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.post(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_POST_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = o;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * portalPropsToUpdate is serialized to a JSON string; when it is null the parameter is omitted
   * and only the token and fixed entry are posted.
   */
  public JSONObject updatePortalProperties(String siteUrl, AccessInfo accessInfo, JSONObject portalPropsToUpdate) throws Exception {
    InputStream is = null;
    JSONObject result;
    try {
      String url = withTrailingSlash(siteUrl) + decrypt(-28338, 30795);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));
      if (portalPropsToUpdate != null) {
        requestParams.put(decrypt(-28303, -16194), portalPropsToUpdate.toString());
      }

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.post(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_POST_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = o;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Unlike updatePortalProperties, which takes a JSONObject, this takes the configuration already
   * serialized; a null string omits that parameter.
   */
  public JSONObject updateSecurityConfig(String serverUrl, AccessInfo accessInfo, String securityConfigJsonStr) throws Exception {
    InputStream is = null;
    JSONObject result;
    try {
      String url = withTrailingSlash(serverUrl) + decrypt(-28342, 6089);
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put(decrypt(-28341, -1850), accessInfo.getToken());
      requestParams.put("", decrypt(-28291, -10520));
      if (securityConfigJsonStr != null) {
        requestParams.put(decrypt(-28324, 494), securityConfigJsonStr);
      }

      Map<String, String> requestHeaders = new HashMap<>();
      requestHeaders.put(decrypt(-28289, -25733), accessInfo.getReferer());

      is = HttpClient.post(url, requestParams, requestHeaders);
      if (is == null) {
        throw new Exception(AdminMessages.FAILED_TO_POST_URL.getMessage(url));
      }

      String response = StreamUtil.readStringFromStream(is);
      JSONObject o = new JSONObject(response);
      HttpClient.assertResponseSuccess(o, url);
      result = o;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore close error
        }
      }
    }
    return result;
  }

  /**
   * Adds a slash only when one is missing: "site" becomes "site/" while "site/" stays the same, so
   * a base and a relative path join with a single separator. A null url throws
   * NullPointerException from endsWith.
   */
  private static String withTrailingSlash(String url) {
    return (url.endsWith("/")) ? url : (url + "/");
  }

  /**
   * Relative paths without a leading slash, matching bases that end in a slash as produced by
   * withTrailingSlash.
   */
  public static final String GENERATE_TOKEN_URL = "tokens/getToken";
  public static final String ADMIN_GENERATE_TOKEN_URL = "admin/generateToken";
  public static final String REST_INFO_URL = "rest/info";
  public static final String REST_SELF_URL = "rest/self";
  public static final String ADMIN_INFO_URL = "admin/info";
  public static final String ADMIN_SITE_MODE_URL = "admin/mode";
  public static final String PUBLISHING_TOOL_STATUS_URL = "admin/services/system/PublishingTools.GPServer/status";
  public static final String SECURITY_CONFIG_URL = "admin/security/config";
  public static final String SECURITY_CONFIG_UPDATE_URL = "admin/security/config/update";
  public static final String CHANGE_SERVER_ROLE = "admin/security/config/changeServerRole";
  public static final String FIND_ITEMS_URL = "admin/data/findItems";
  public static final String VALIDATE_ITEM_URL = "admin/data/validateDataItem";
  public static final String LICENSES_URL = "admin/system/licenses";
  public static final String UPDATE_PORTAL_PROPERTIES = "admin/security/config/updatePortalProperties";
  /**
   * Filled in the static block from two table entries; Arrays.asList gives a fixed-size list, so
   * add or remove throws UnsupportedOperationException.
   */
  public static final List<String> HOSTING_SERVER_LICENSES;
  private static final String keyName;
  private static final String valueName;
  private static Logger logger;

  /**
   * encryptedStrings holds the 47 raw entries built at class load; decryptedStrings is a cache of
   * the same size that decrypt fills on demand, where null means the entry has not been produced
   * yet.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the string table chunk by chunk, then initializes the fields that depend on it.
  static {
    // The size must equal the cache size and cover every index that decrypt computes from its ids.
    String[] strings = new String[47];
    int index = 0;
    String str = "";
    int fill = "".length();
    // The first chunk length is the char value of '&', which is 38.
    int endIdx = '&';
    int i = -1;
    // Base key for the first block; the second block switches to 104.
    int key = 83;
    boolean lastPart = false;
    while (true) {
      // Skips the length char: i starts at -1, so the first chunk begins at 0, and after a chunk
      // of 38 the length char sits at 38 and the next chunk starts at 39.
      i = i + 1;
      char[] chars = str.substring(i, i + endIdx).toCharArray();
      // the first char is decoded before the chunk length is checked
      int m = 0;
      do {
        int mask;
        // Each char is XORed with the block key combined with one of seven masks chosen by
        // position modulo 7, so position 7 reuses the mask of position 0.
        switch (m % 7) {
          case 0:
            mask = 8;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 19;
            break;
        }
        chars[m] ^= (key ^ mask);
        m++;
      } while (m < chars.length);
      strings[index++] = new String(chars).intern();
      // Moves i to the char after the chunk; while data remains, that char gives the next chunk's
      // length.
      if ((i = i + endIdx) < fill) {
        endIdx = str.charAt(i);
      } else if (!lastPart) {
        // continue with the second block, which uses another key
        str = "";
        fill = "".length();
        // The second block starts with a chunk length of 19 and reuses the same loop.
        endIdx = 19;
        i = -1;
        key = 104;
        lastPart = true;
      } else {
        break;
      }
    }
    // These two assignments must precede the decrypt calls below, because decrypt reads both
    // arrays and would fail on a null field.
    encryptedStrings = strings;
    decryptedStrings = new String[47];
    keyName = decrypt(-28325, -32344);
    valueName = decrypt(-28333, -6211);
    HOSTING_SERVER_LICENSES = Arrays.asList(new String[]{decrypt(-28297, -17853), decrypt(-28352, 3801)});
    // The logger is built at class load from the default log, etc and stats directories; an
    // exception here fails class initialization with ExceptionInInitializerError.
    logger = LoggerFactory.getPortalAdminLogger(PathLocator.getDefaultLogHomeDir(), PathLocator.getEtcDir(false), PathLocator.getDefaultStatsDir());
  }

  // Decodes the table entry selected by id with a key derived from seed and caches the result.
  private static String decrypt(int id, int seed) {
    int index;
    int key;
    // Only the low 16 bits of id count, and they are XORed with 0x9159: -28335 is 0x9151 and maps
    // to index 8, while -28289 is 0x917F and maps to 38.
    int hash = (id & '\uFFFF') ^ 0xFFFF9159;
    // Only the first request for an index does the decoding work; later calls go straight to the
    // cached string.
    if (decryptedStrings[(index = (hash & '\uFFFF'))] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The low byte of the first raw char selects one of 256 key values; since that byte ranges
      // from 0 to 255 and the cases run to 254, the default case covers only 255.
      switch (chars[0] & 0xFF) {
        case 0:
          key = 220;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 87;
          break;
        case 4:
          key = 140;
          break;
        case 5:
          key = 225;
          break;
        case 6:
          key = 170;
          break;
        case 7:
          key = 183;
          break;
        case 8:
          key = 138;
          break;
        case 9:
          key = 72;
          break;
        case 10:
          key = 68;
          break;
        case 11:
          key = 158;
          break;
        case 12:
          key = 100;
          break;
        case 13:
          key = 255;
          break;
        case 14:
          key = 109;
          break;
        case 15:
          key = 243;
          break;
        case 16:
          key = 24;
          break;
        case 17:
          key = 125;
          break;
        case 18:
          key = 60;
          break;
        case 19:
          key = 11;
          break;
        case 20:
          key = 146;
          break;
        case 21:
          key = 204;
          break;
        case 22:
          key = 221;
          break;
        case 23:
          key = 197;
          break;
        case 24:
          key = 36;
          break;
        case 25:
          key = 96;
          break;
        case 26:
          key = 130;
          break;
        case 27:
          key = 178;
          break;
        case 28:
          key = 32;
          break;
        case 29:
          key = 123;
          break;
        case 30:
          key = 173;
          break;
        case 31:
          key = 191;
          break;
        case 32:
          key = 98;
          break;
        case 33:
          key = 193;
          break;
        case 34:
          key = 78;
          break;
        case 35:
          key = 143;
          break;
        case 36:
          key = 90;
          break;
        case 37:
          key = 53;
          break;
        case 38:
          key = 18;
          break;
        case 39:
          key = 232;
          break;
        case 40:
          key = 196;
          break;
        case 41:
          key = 127;
          break;
        case 42:
          key = 52;
          break;
        case 43:
          key = 35;
          break;
        case 44:
          key = 73;
          break;
        case 45:
          key = 43;
          break;
        case 46:
          key = 124;
          break;
        case 47:
          key = 202;
          break;
        case 48:
          key = 21;
          break;
        case 49:
          key = 77;
          break;
        case 50:
          key = 168;
          break;
        case 51:
          key = 50;
          break;
        case 52:
          key = 107;
          break;
        case 53:
          key = 88;
          break;
        case 54:
          key = 235;
          break;
        case 55:
          key = 14;
          break;
        case 56:
          key = 9;
          break;
        case 57:
          key = 201;
          break;
        case 58:
          key = 134;
          break;
        case 59:
          key = 114;
          break;
        case 60:
          key = 34;
          break;
        case 61:
          key = 33;
          break;
        case 62:
          key = 38;
          break;
        case 63:
          key = 6;
          break;
        case 64:
          key = 247;
          break;
        case 65:
          key = 236;
          break;
        case 66:
          key = 166;
          break;
        case 67:
          key = 167;
          break;
        case 68:
          key = 62;
          break;
        case 69:
          key = 94;
          break;
        case 70:
          key = 150;
          break;
        case 71:
          key = 19;
          break;
        case 72:
          key = 31;
          break;
        case 73:
          key = 126;
          break;
        case 74:
          key = 84;
          break;
        case 75:
          key = 74;
          break;
        case 76:
          key = 148;
          break;
        case 77:
          key = 17;
          break;
        case 78:
          key = 155;
          break;
        case 79:
          key = 152;
          break;
        case 80:
          key = 228;
          break;
        case 81:
          key = 105;
          break;
        case 82:
          key = 169;
          break;
        case 83:
          key = 250;
          break;
        case 84:
          key = 15;
          break;
        case 85:
          key = 153;
          break;
        case 86:
          key = 164;
          break;
        case 87:
          key = 81;
          break;
        case 88:
          key = 135;
          break;
        case 89:
          key = 186;
          break;
        case 90:
          key = 189;
          break;
        case 91:
          key = 176;
          break;
        case 92:
          key = 159;
          break;
        case 93:
          key = 229;
          break;
        case 94:
          key = 252;
          break;
        case 95:
          key = 139;
          break;
        case 96:
          key = 13;
          break;
        case 97:
          key = 195;
          break;
        case 98:
          key = 218;
          break;
        case 99:
          key = 244;
          break;
        case 100:
          key = 47;
          break;
        case 101:
          key = 246;
          break;
        case 102:
          key = 133;
          break;
        case 103:
          key = 55;
          break;
        case 104:
          key = 172;
          break;
        case 105:
          key = 219;
          break;
        case 106:
          key = 104;
          break;
        case 107:
          key = 29;
          break;
        case 108:
          key = 210;
          break;
        case 109:
          key = 59;
          break;
        case 110:
          key = 182;
          break;
        case 111:
          key = 230;
          break;
        case 112:
          key = 108;
          break;
        case 113:
          key = 69;
          break;
        case 114:
          key = 161;
          break;
        case 115:
          key = 254;
          break;
        case 116:
          key = 190;
          break;
        case 117:
          key = 70;
          break;
        case 118:
          key = 205;
          break;
        case 119:
          key = 207;
          break;
        case 120:
          key = 240;
          break;
        case 121:
          key = 102;
          break;
        case 122:
          key = 91;
          break;
        case 123:
          key = 175;
          break;
        case 124:
          key = 200;
          break;
        case 125:
          key = 86;
          break;
        case 126:
          key = 141;
          break;
        case 127:
          key = 25;
          break;
        case 128:
          key = 224;
          break;
        case 129:
          key = 56;
          break;
        case 130:
          key = 203;
          break;
        case 131:
          key = 165;
          break;
        case 132:
          key = 85;
          break;
        case 133:
          key = 116;
          break;
        case 134:
          key = 39;
          break;
        case 135:
          key = 101;
          break;
        case 136:
          key = 113;
          break;
        case 137:
          key = 99;
          break;
        case 138:
          key = 187;
          break;
        case 139:
          key = 237;
          break;
        case 140:
          key = 179;
          break;
        case 141:
          key = 199;
          break;
        case 142:
          key = 162;
          break;
        case 143:
          key = 234;
          break;
        case 144:
          key = 97;
          break;
        case 145:
          key = 184;
          break;
        case 146:
          key = 65;
          break;
        case 147:
          key = 27;
          break;
        case 148:
          key = 160;
          break;
        case 149:
          key = 241;
          break;
        case 150:
          key = 10;
          break;
        case 151:
          key = 251;
          break;
        case 152:
          key = 106;
          break;
        case 153:
          key = 22;
          break;
        case 154:
          key = 177;
          break;
        case 155:
          key = 118;
          break;
        case 156:
          key = 95;
          break;
        case 157:
          key = 67;
          break;
        case 158:
          key = 122;
          break;
        case 159:
          key = 51;
          break;
        case 160:
          key = 194;
          break;
        case 161:
          key = 227;
          break;
        case 162:
          key = 66;
          break;
        case 163:
          key = 80;
          break;
        case 164:
          key = 1;
          break;
        case 165:
          key = 136;
          break;
        case 166:
          key = 93;
          break;
        case 167:
          key = 76;
          break;
        case 168:
          key = 198;
          break;
        case 169:
          key = 181;
          break;
        case 170:
          key = 209;
          break;
        case 171:
          key = 120;
          break;
        case 172:
          key = 157;
          break;
        case 173:
          key = 89;
          break;
        case 174:
          key = 79;
          break;
        case 175:
          key = 26;
          break;
        case 176:
          key = 128;
          break;
        case 177:
          key = 8;
          break;
        case 178:
          key = 208;
          break;
        case 179:
          key = 40;
          break;
        case 180:
          key = 83;
          break;
        case 181:
          key = 215;
          break;
        case 182:
          key = 3;
          break;
        case 183:
          key = 249;
          break;
        case 184:
          key = 63;
          break;
        case 185:
          key = 174;
          break;
        case 186:
          key = 110;
          break;
        case 187:
          key = 238;
          break;
        case 188:
          key = 4;
          break;
        case 189:
          key = 214;
          break;
        case 190:
          key = 151;
          break;
        case 191:
          key = 58;
          break;
        case 192:
          key = 45;
          break;
        case 193:
          key = 242;
          break;
        case 194:
          key = 213;
          break;
        case 195:
          key = 115;
          break;
        case 196:
          key = 12;
          break;
        case 197:
          key = 233;
          break;
        case 198:
          key = 131;
          break;
        case 199:
          key = 149;
          break;
        case 200:
          key = 216;
          break;
        case 201:
          key = 239;
          break;
        case 202:
          key = 103;
          break;
        case 203:
          key = 16;
          break;
        case 204:
          key = 41;
          break;
        case 205:
          key = 48;
          break;
        case 206:
          key = 119;
          break;
        case 207:
          key = 231;
          break;
        case 208:
          key = 75;
          break;
        case 209:
          key = 145;
          break;
        case 210:
          key = 7;
          break;
        case 211:
          key = 49;
          break;
        case 212:
          key = 42;
          break;
        case 213:
          key = 154;
          break;
        case 214:
          key = 156;
          break;
        case 215:
          key = 2;
          break;
        case 216:
          key = 163;
          break;
        case 217:
          key = 129;
          break;
        case 218:
          key = 61;
          break;
        case 219:
          key = 180;
          break;
        case 220:
          key = 222;
          break;
        case 221:
          key = 185;
          break;
        case 222:
          key = 226;
          break;
        case 223:
          key = 23;
          break;
        case 224:
          key = 44;
          break;
        case 225:
          key = 206;
          break;
        case 226:
          key = 188;
          break;
        case 227:
          key = 217;
          break;
        case 228:
          key = 37;
          break;
        case 229:
          key = 64;
          break;
        case 230:
          key = 245;
          break;
        case 231:
          key = 132;
          break;
        case 232:
          key = 253;
          break;
        case 233:
          key = 137;
          break;
        case 234:
          key = 192;
          break;
        case 235:
          key = 112;
          break;
        case 236:
          key = 82;
          break;
        case 237:
          key = 211;
          break;
        case 238:
          key = 223;
          break;
        case 239:
          key = 171;
          break;
        case 240:
          key = 121;
          break;
        case 241:
          key = 5;
          break;
        case 242:
          key = 147;
          break;
        case 243:
          key = 0;
          break;
        case 244:
          key = 28;
          break;
        case 245:
          key = 20;
          break;
        case 246:
          key = 54;
          break;
        case 247:
          key = 71;
          break;
        case 248:
          key = 57;
          break;
        case 249:
          key = 142;
          break;
        case 250:
          key = 46;
          break;
        case 251:
          key = 92;
          break;
        case 252:
          key = 144;
          break;
        case 253:
          key = 248;
          break;
        case 254:
          key = 212;
          break;
        default:
          key = 111;
          break;
      }
      // Each byte of the seed is reduced by key modulo 256. Seed -1142 masks to 0xFB8A, giving a
      // low byte of 138 and a high byte of 251, so a key of 140 would give k1 = 254 and k2 = 111.
      int k1 = ((seed & 0xFF) - key);
      if (k1 < 0) k1 += 256;
      int k2 = (((seed &= 0xFFFF) >>> 8) - key);
      if (k2 < 0) k2 += 256;
      // Even positions use k1 and odd positions k2. After each char, its key is rotated right by
      // three bits within a byte and XORed with the char just produced, so each result depends on
      // the earlier chars at the same parity.
      for (int m = 0; m < chars.length; m++)
        if ((m % 2) == 0) {
          chars[m] ^= k1;
          // Rotation example: 0x01 becomes 0x20 before the XOR, since 0x01 >>> 3 is 0 and 0x01 <<
          // 5 is 0x20.
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[m]) & 0xFF;
        } else {
          chars[m] ^= k2;
          k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[m]) & 0xFF;
        }
      // Stored interned, so repeated lookups of the same index return the identical String
      // instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }
}
