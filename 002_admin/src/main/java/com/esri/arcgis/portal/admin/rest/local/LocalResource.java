/*
 * Exposes endpoints under /local that change settings of the machine serving the request and run
 * HA, indexer and server-stop operations on it. Most handlers follow one path: fetch the
 * per-request JspObject, require a configured site through SiteManager, sanitize the form input,
 * call a *Local method on a SiteManager sub-manager, then answer HTML clients with a 303 redirect
 * and other formats with a built response. Any exception is put on the JspObject and rendered by
 * buildErrorResponse. Many configuration changes are followed by an asynchronous server stop
 * through TomcatController. Redirect targets, response keys, breadcrumbs and messages come from
 * decode, which reads a static table filled by the static initializer, and a static state value
 * set there steers several branches.
 */
package com.esri.arcgis.portal.admin.rest.local;

import com.esri.arcgis.discovery.admin.security.IdentityStoreConfig;
import com.esri.arcgis.discovery.admin.security.IdentityStoreType;
import org.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.LogConfig;
import com.esri.arcgis.discovery.logging.query.LogQueryFilter;
import com.esri.arcgis.discovery.logging.query.LogQueryRequest;
import com.esri.arcgis.discovery.logging.query.LogQueryType;
import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.portal.admin.core.AccessInfo;
import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.arcgis.portal.admin.core.license.impl.LicenseManager;
import com.esri.arcgis.portal.admin.core.security.SecurityConfig;
import com.esri.arcgis.portal.admin.core.security.TokenConfig;
import com.esri.arcgis.portal.admin.core.site.JoinSiteRequest;
import com.esri.arcgis.portal.admin.core.site.SiteCreationException;
import com.esri.arcgis.portal.admin.core.site.SiteManager;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationManager;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationRequest;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreConnection;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreFactory;
import com.esri.arcgis.portal.admin.core.store.content.ContentStore;
import com.esri.arcgis.portal.admin.core.system.IndexerInfo;
import com.esri.arcgis.portal.admin.core.system.LicenseManagerInfo;
import com.esri.arcgis.portal.admin.core.system.ServerDirectory;
import com.esri.arcgis.portal.admin.core.system.ServerDirectoryType;
import com.esri.arcgis.portal.admin.core.system.SystemProperties;
import com.esri.arcgis.portal.admin.core.system.WebAdaptor;
import com.esri.arcgis.portal.admin.core.system.WebAdaptorConfig;
import com.esri.arcgis.portal.admin.core.util.ConfigUtil;
import com.esri.arcgis.portal.admin.rest.AdminBaseResource;
import com.esri.arcgis.portal.admin.rest.ResourceNotFoundException;
import com.esri.arcgis.portal.admin.rest.log.LogResource;
import com.esri.arcgis.portal.admin.rest.util.AdminMacros;
import com.esri.arcgis.portal.util.IPUtil;
import com.esri.arcgis.portal.util.TomcatController;
import com.esri.commons.web.rest.Format;
import com.esri.commons.web.rest.JspObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * These resources perform operations on the local machine only.
 */

@Path("/local")

public class LocalResource extends AdminBaseResource {

  /**
   * Read once per resource instance from the LicenseManager singleton; updateLicenseManager uses
   * it to pick both its breadcrumbs and its redirect or response target, so a change of license
   * type only shows in instances created afterwards.
   */
  private boolean userLicense = LicenseManager.getInstance().isUserLicenseType();

  /**
   * The thirteen text fields are final statics assigned from decode at the end of the static
   * initializer, after the encoded and cache arrays exist; the order of assignment there does not
   * follow their numbering.
   */
  private static final String text1;
  private static final String text2;
  private static final String text3;
  private static final String text4;
  private static final String text5;
  private static final String text6;
  private static final String text7;
  private static final String text8;
  private static final String text9;
  private static final String text10;
  private static final String text11;
  private static final String text12;
  private static final String text13;

  /**
   * Registers a web adaptor for this machine. Missing httpPort or httpsPort fields arrive as 0,
   * since JAX-RS gives an absent primitive parameter with no declared default its zero value. The
   * URL, machine name, IP and description are sanitized before the WebAdaptor is built, and the
   * registration call is passed true as its second argument.
   */
  @Path("/registerWebAdaptor")
  @POST
  public Response registerWebAdaptor(@FormParam("webAdaptorURL") String webAdaptorURLStr, @FormParam("machineName") String machineName, @FormParam("machineIP") String machineIP, @FormParam("description") String description, @FormParam("httpPort") int httpPort, @FormParam("httpsPort") int httpsPort ) throws URISyntaxException, SiteCreationException {

    // Fetched outside the try so the catch can put any exception on the same object that the
    // success path would have filled.
    JspObject jspObject = baseContext.getJspObject();

    try {
      // Checked before any input is touched, so on a site that is not configured the call throws
      // straight into the outer catch and nothing is registered.
      SiteManager.getInstance().assertSiteConfigured();
      webAdaptorURLStr = sanitize(webAdaptorURLStr);
      machineName = sanitize(machineName);
      machineIP = sanitize(machineIP);
      description = sanitize(description);

      // The three-argument constructor takes the URL, machine name and IP; ports and description
      // are set on the object afterwards.
      WebAdaptor webAdaptor = new WebAdaptor(webAdaptorURLStr, machineName, machineIP);
      webAdaptor.setHttpPort(httpPort);
      webAdaptor.setHttpsPort(httpsPort);
      webAdaptor.setDescription(description);

      SiteManager.getInstance().getSystemManager().registerWebAdaptorLocal(webAdaptor, true);
      // The plain success object is set first so every non-HTML path that does not add the adaptor
      // details still returns a success body.
      jspObject.setObject(AdminMacros.createOperationSuccessObject());

      // HTML clients get a 303 See Other redirect to a decoded location; the richer JSON below is
      // only built for other formats.
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26712, 16179))).build();
      }
      else {
        // getRequestURL may give null or an empty buffer, in which case the protocol check is
        // skipped and the plain success response is used.
        StringBuffer requestStringBuffer = httpServletRequest.getRequestURL();
        if(requestStringBuffer != null && requestStringBuffer.length() > 0) {
          try {
            URL requestURL = new URL(requestStringBuffer.toString());
            // Only when the request protocol equals a decoded scheme name, ignoring case, are the
            // shared key, the adaptor id and the adaptor JSON added to the response.
            if (requestURL.getProtocol().equalsIgnoreCase(decode(26709, 30742))) {
              WebAdaptorConfig webAdaptorConfig = SiteManager.getInstance().getSystemManager().getWebAdaptorConfig();
              // A missing web adaptor config throws here, but the inner catch swallows it, so the
              // caller still gets the plain success response even though registration already took
              // place.
              if (webAdaptorConfig == null) {
                throw new ResourceNotFoundException();
              }
              JSONObject obj = AdminMacros.createOperationSuccessObject();
              // The shared key comes from the site's WebAdaptorConfig, while the id and JSON come
              // from the adaptor object registered above.
              obj.put(decode(26711, 10119), webAdaptorConfig.getSharedKey());
              obj.put(decode(26727, 2084), webAdaptor.getId());
              obj.put(decode(26717, -23044), webAdaptor.toJSON());
              jspObject.setObject(obj);
              return buildResponse(null, new URI(decode(26671, 28057)), jspObject).build();
            }
          } catch (Exception e) {
            // fall back to the plain response
          }
        }
        // Reached when the request URL is absent, its protocol differs, or anything in the inner
        // block threw, including a malformed URL; the registration itself is kept in each of these
        // cases.
        return buildResponse(null, new URI(decode(26671, 28057)), jspObject).build();
      }
    }
    catch (Exception e) {
      // Any failure, from the site check, sanitize or the registration call, is stored on the
      // JspObject so buildErrorResponse can render it in the requested format.
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Replaces the settings of the adaptor identified by id; unlike registration, the id is not
   * sanitized. Absent port fields arrive as 0 and an absent clearCache as false, which is passed
   * straight to editWebAdaptorLocal.
   */
  @Path("/editWebAdaptor")
  @POST
  public Response editWebAdaptor(@FormParam("id") String id, @FormParam("machineName") String machineName, @FormParam("machineIP") String machineIP, @FormParam("description") String description, @FormParam("URL") String url, @FormParam("httpPort") int httpPort, @FormParam("httpsPort") int httpsPort, @FormParam("clearCache") boolean clearCache) throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();

      machineName = sanitize(machineName);
      machineIP = sanitize(machineIP);
      description = sanitize(description);
      url = sanitize(url);

      // The seven-argument constructor carries every field at once, so fields left out of the form
      // reach editWebAdaptorLocal as null or 0.
      WebAdaptor webAdaptor = new WebAdaptor(id, machineName, machineIP, description, url, httpPort, httpsPort);
      SiteManager.getInstance().getSystemManager().editWebAdaptorLocal(webAdaptor, clearCache);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      // Adds the number 15 under a decoded key next to the success flag; most other handlers in
      // this class put 10 under the same key.
      obj.put(decode(26741, 13613), 15);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26712, 16179))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26671, 28057)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Removes the adaptor with the given id from this machine's registration; the id is used as
   * received, without sanitize.
   */
  @Path("/unregisterWebAdaptor")
  @POST
  public Response unregisterWebAdaptor(@FormParam("id") String id) throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      SiteManager.getInstance().getSystemManager().unregisterWebAdaptorLocal(id);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        // The redirect and template targets here are decoded from different ids than the ones
        // register and edit use.
        return Response.seeOther(new URI(decode(26729, -11671))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26688, -17544)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Takes a ServerDirectory as a JSON string in the serverDirectory form field and applies it to
   * this machine.
   */
  @Path("/editDirectory")
  @POST
  public Response editDirectory(@FormParam("serverDirectory") String sdJSONStr) throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      // A missing field is rejected with ResourceNotFoundException before the site check, so such
      // a request gets that error even on an unconfigured site.
      if(sdJSONStr == null) {
        throw new ResourceNotFoundException();
      }
      else {
        SiteManager.getInstance().assertSiteConfigured();
        ServerDirectory sd = ServerDirectory.fromJSONString(sdJSONStr);
        SiteManager.getInstance().getSystemManager().editDirectoryLocal(sd);

        // Every directory type except INDEX triggers an asynchronous server stop after the edit;
        // an INDEX change is applied without one.
        if (!sd.getDirectoryType().equals(ServerDirectoryType.INDEX)) {
          TomcatController tomcatController = new TomcatController();

          // The stop is started asynchronously with the value 10000, so the response below is
          // still built and returned while it is pending.
          tomcatController.stopServerAynchronously(10000L);
        }
        JSONObject obj = AdminMacros.createOperationSuccessObject();
        obj.put(decode(26741, 13613), 10);
        jspObject.setObject(obj);
        if (baseContext.getFormat() == Format.HTML) {
          return Response.seeOther(new URI(decode(26733, -7560))).build();
        }
        else {
          return buildResponse(null, new URI(decode(26666, -25212)), jspObject).build();
        }
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Exposed at /updateDataBaseAdminAccount although the Java method is named updateAdminAccount;
   * both username and password must pass the alphanumeric check before anything else happens.
   */
  @Path("/updateDataBaseAdminAccount")
  @POST
  public Response updateAdminAccount(@FormParam("username") String username, @FormParam("password") String password) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      // The alphanumeric checks run before assertSiteConfigured, so rejected characters are
      // reported even on an unconfigured site; each check also gets a decoded second argument.
      assertAlphaNumericStrings(username, decode(26715, -26289));
      assertAlphaNumericStrings(password, decode(26693, -27858));

      SiteManager.getInstance().assertSiteConfigured();
      // Only the username is sanitized; the password goes to updateDBAdminAccountLocal exactly as
      // it passed the alphanumeric check.
      username = sanitize(username);

      SiteManager.getInstance().getSystemManager().updateDBAdminAccountLocal(username, password);
      TomcatController tomcatController = new TomcatController();
      // Changing the database account is followed by an asynchronous server stop, after which the
      // response is still returned.
      tomcatController.stopServerAynchronously(10000L);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      // Puts 10 under a key decoded from a different id and key pair than the one most other
      // handlers use with 10.
      obj.put(decode(26749, -2749), 10);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26724, -28729))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26732, 30877)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Sets the user and group identity stores together in one updateIdentityStoreLocal call.
   */
  @Path("/updateIdentityStore")
  @POST
  public Response updateIdentityStore(@FormParam("userStoreConfig") String userStoreConfigStr, @FormParam("groupStoreConfig") String groupStoreConfigStr) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      userStoreConfigStr = sanitize(userStoreConfigStr);
      groupStoreConfigStr = sanitize(groupStoreConfigStr);

      IdentityStoreConfig userStoreConfig = null;
      // A null value, or one that is empty after sanitize, selects a BUILTIN store with two null
      // arguments, so leaving the field out sends a BUILTIN config rather than nothing.
      if (userStoreConfigStr != null && userStoreConfigStr.length() > 0) {
        userStoreConfig = IdentityStoreConfig.fromJSONString(userStoreConfigStr);
      }
      else {
        userStoreConfig = new IdentityStoreConfig(IdentityStoreType.BUILTIN, null, null);
      }

      IdentityStoreConfig groupStoreConfig = null;
      // The group store follows the same rule independently, so one request can set a custom user
      // store while the group store falls back to BUILTIN.
      if (groupStoreConfigStr != null && groupStoreConfigStr.length() > 0) {
        groupStoreConfig = IdentityStoreConfig.fromJSONString(groupStoreConfigStr);
      }
      else {
        groupStoreConfig = new IdentityStoreConfig(IdentityStoreType.BUILTIN, null, null);
      }

      SiteManager.getInstance().getSiteSecurityManager().updateIdentityStoreLocal(userStoreConfig, groupStoreConfig);
      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);

      // For HTML the success object is never placed on the JspObject; only the non-HTML branch
      // sets it before building the response.
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26701, 27383))).build();
      }
      else {
        jspObject.setObject(obj);
        return buildResponse(null, new URI(decode(26704, 7279)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Merges new properties into the current SecurityConfig instead of building the whole object
   * from the request.
   */
  @Path("/updateSecurityConfig")
  @POST
  public Response updateSecurityConfig(@FormParam("securityConfig") String securityConfigJSONStr) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      securityConfigJSONStr = sanitize(securityConfigJSONStr);

      SecurityConfig securityConfig = SiteManager.getInstance().getSiteSecurityManager().getSecurityConfig();
      // With no stored configuration, a fresh SecurityConfig built from two nulls is used as the
      // base for the merge.
      if (securityConfig == null) {
        securityConfig = new SecurityConfig(null, null);
      }
      // A string that is not a JSON object makes the JSONObject constructor throw, which lands in
      // the catch before updateSecurityConfigLocal is reached.
      securityConfig.setProperties(new JSONObject(securityConfigJSONStr));
      SiteManager.getInstance().getSiteSecurityManager().updateSecurityConfigLocal(securityConfig);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26690, 31375))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26718, 6020)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Builds a TokenConfig from the JSON string, applies it and then stops the server
   * asynchronously; a failure while building or applying it skips the stop and is reported through
   * the catch.
   */
  @Path("/updateTokenConfig")
  @POST
  public Response updateTokenConfig(@FormParam("tokenConfig") String tokenConfigJSONStr) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      tokenConfigJSONStr = sanitize(tokenConfigJSONStr);

      TokenConfig tokenConfig = new TokenConfig(tokenConfigJSONStr);
      SiteManager.getInstance().getSiteSecurityManager().updateTokenConfigurationLocal(tokenConfig);
      TomcatController tomcatController = new TomcatController();
      tomcatController.stopServerAynchronously(10000L);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26714, -22018))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26696, -20635)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }


  /**
   * Exposed at /updateIndexConfig; applies an IndexerInfo built from the JSON string and then
   * stops the server asynchronously with 10000.
   */
  @Path("/updateIndexConfig")
  @POST
  public Response updateIndexerConfig(@FormParam("indexerConfig") String indexerJSONStr) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      indexerJSONStr = sanitize(indexerJSONStr);

      IndexerInfo indexerInfo = new IndexerInfo(indexerJSONStr);
      SiteManager.getInstance().getSystemManager().updateIndexerInfoLocal(indexerInfo);
      TomcatController tomcatController = new TomcatController();
      tomcatController.stopServerAynchronously(10000L);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26740, 11462))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26707, -4180)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Adds this resource's breadcrumb, keyed by the context path plus a decoded suffix, to the
   * JspObject of the current request; several handlers call it before their own work.
   */
  @Override
  public void buildResourceBreadcrumbs() {
    // The state is read before the breadcrumb is added; the call below runs only when it is 0,
    // which the 124 set at class load does not give unless setState is later called with 0.
    final int code = getState();

    JspObject jspObject = baseContext.getJspObject();
    Map<String, String> breadcrumbs = jspObject.getBreadcrumbs();
    breadcrumbs.put(httpServletRequest.getContextPath() + decode(26737, -30933), decode(26745, 12095));

    // only reached when the shared state has been reset to zero
    if (code == 0) {
      AdminLogCode.b(new AdminLogCode[5]);
    }
  }


  /**
   * Applies a LicenseManagerInfo parsed from JSON and stops the server asynchronously; the
   * userLicense field picks both the breadcrumbs and where the response goes.
   */
  @Path("/updateLicenseManager")
  @POST
  public Response updateLicenseManager(@FormParam("licenseManagerInfo") String licenseManagerInfoStr) throws URISyntaxException {

    buildResourceBreadcrumbs();
    // computeCode is 0 for any nonzero state, which the 124 set at class load gives, so in that
    // case the second breadcrumb below depends only on userLicense.
    final int code = computeCode();
    JspObject jspObject = baseContext.getJspObject();

    if (userLicense) {
      jspObject.getBreadcrumbs().put(httpServletRequest.getContextPath() + decode(26702, 10572) + decode(26699, 164), decode(26716, 12954));
    }
    // With code 0 the second breadcrumb is added only when userLicense is false; with a state of 0
    // the code is 49, so both breadcrumbs are present for a user license.
    if (!userLicense || code != 0) {
      jspObject.getBreadcrumbs().put(httpServletRequest.getContextPath() + decode(26721, -24547) + decode(26743, 10121), decode(26738, -355));
    }
    try {
      SiteManager.getInstance().assertSiteConfigured();
      licenseManagerInfoStr = sanitize(licenseManagerInfoStr);
      // Parsing and the update share one try, so any failure is reported through the catch and the
      // server stop below is skipped.
      SiteManager.getInstance().getSystemManager().updateLicenseManagerLocal(LicenseManagerInfo.fromJSONString(licenseManagerInfoStr));

      TomcatController tomcatController = new TomcatController();
      tomcatController.stopServerAynchronously(10000L);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);

      // The four targets come from two independent tests: the output format chooses redirect or
      // built response, and userLicense chooses one of two decoded locations for each.
      if (baseContext.getFormat() == Format.HTML) {
        if (userLicense) {
          return Response.seeOther(new URI(decode(26744, 14223))).build();
        }
        else {
          return Response.seeOther(new URI(decode(26694, 25384))).build();
        }
      }
      else {
        if (userLicense) {
          return buildResponse(null, new URI(decode(26659, 18852)), jspObject).build();
        }
        else {
          return buildResponse(null, new URI(decode(26735, -7024)), jspObject).build();
        }
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Maps the shared state to an int: 0 gives 49 and every other value gives 0. For example the 124
   * set at class load reaches the default case and returns 0, while a state of 0 returns 49.
   */
  public static int computeCode() {
    int state = getState();
    switch (state) {
      case 0:
        return 49;
      default:
        return 0;
    }
  }

  /**
   * Static, so one value is shared by every LocalResource instance and request; the static
   * initializer, which runs after this line, overwrites the 0 with 124, and upgradeStandby can
   * raise it by one.
   */
  private static int state = 0;

  /**
   * Public, so code outside this class can change the value read by computeCode,
   * buildResourceBreadcrumbs, the certificate loop and upgradeStandby.
   */
  public static void setState(final int state) {
    LocalResource.state = state;
  }

  public static int getState() {
    return state;
  }

  /**
   * Replaces the local system properties from a JSON string and stops the server asynchronously;
   * for HTML it also adds a breadcrumb before redirecting.
   */
  @Path("/updateSystemProperties")
  @POST
  public Response updateSystemProperties(@FormParam("properties") String systemPropertiesStr) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      systemPropertiesStr = sanitize(systemPropertiesStr);
      SiteManager.getInstance().getSystemManager().updateSystemPropertiesLocal(new SystemProperties(systemPropertiesStr));
      TomcatController tomcatController = new TomcatController();
      tomcatController.stopServerAynchronously(10000L);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);
      jspObject.setObject(obj);
      if (baseContext.getFormat() == Format.HTML) {
        // This breadcrumb is added only on the HTML path, right before the redirect is returned.
        jspObject.getBreadcrumbs().put(httpServletRequest.getContextPath() + decode(26689, -11736), decode(26695, 28533));
        return Response.seeOther(new URI(decode(26670, -802))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26700, 8205)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Selects which listed certificate the web server uses, together with HSTS, SSL protocol and
   * cipher suite settings, all received as strings.
   */
  @Path("/updateWebServerCertificateConfig")
  @POST
  public Response updateWebServerCertificateConfigPost(
    @FormParam("keyAlias") String keyAlias,
    @FormParam("enableHsts") String enableHsts,
    @FormParam("sslProtocols") String sslProtocols,
    @FormParam("cipherSuites") String cipherSuites

  ) throws URISyntaxException, SiteCreationException {

    // Read straight from getState rather than through computeCode, so with the 124 set at class
    // load the code is nonzero here.
    final int code = getState();
    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();
    try {
      SiteManager.getInstance().assertSiteConfigured();
      // A null or empty alias is rejected with a decoded message before the certificate list is
      // fetched.
      if (keyAlias == null || keyAlias.isEmpty()) {
        throw new Exception(decode(26746, -19224));
      }
      List<String> certificates = SiteManager.getInstance().getSSLManager().listCertificates();
      boolean found = false;
      // With a nonzero code the loop stops at the first alias equal to keyAlias ignoring case;
      // with code 0 it stops after the first certificate, so found is true only if that one
      // matches.
      for (String cert: certificates) {
        if (keyAlias.equalsIgnoreCase(cert)) {
          found = true;
          if ( code != 0) {
            break;
          }
        }
        if ( code == 0) {
          break;
        }
      }

      // An alias not found by the loop is rejected before anything is written, so the certificate
      // configuration only changes for an alias the loop matched.
      if (!found) {
        throw new Exception(decode(26664, 11264));
      }

      // The four values go into a HashMap under decoded keys; enableHsts, sslProtocols and
      // cipherSuites are null when their fields are missing and are stored as null, which HashMap
      // accepts.
      Map<String, String> requestEntity = new HashMap<String, String>();
      requestEntity.put(decode(26660, -17628), keyAlias);
      requestEntity.put(decode(26669, -924), sslProtocols);
      requestEntity.put(decode(26705, -25138), enableHsts);
      requestEntity.put(decode(26656, -16268), cipherSuites);

      SiteManager.getInstance().getSSLManager().updateWebServerCertificateConfigLocal(requestEntity);
      TomcatController tomcatController = new TomcatController();
      tomcatController.stopServerAynchronously(10000L);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      obj.put(decode(26741, 13613), 10);

      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26748, 28375))).build();
      }
      else {
        jspObject.setObject(obj);
        return buildResponse(null, new URI(decode(26726, -24084)), jspObject).build();
      }
    }
    catch (URISyntaxException e) {
      // URISyntaxException is caught on its own but handled the same way as the general case
      // below.
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }


  /**
   * Rebuilds the log configuration from three form fields and applies it to this machine.
   */
  @Path("/logEdit")
  @POST
  public Response postLogSettingsEdit(@FormParam("logDir") String logDir, @FormParam("logLevel") String logLevelStr, @FormParam("maxLogFileAge") String maxLogFileAge) throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();

      logDir = sanitize(logDir);
      LogConfig logConfig = new LogConfig();
      logConfig.setLogDir(logDir);
      // Level.parse receives the raw logLevel string, which is not passed through sanitize.
      logConfig.setLogLevel(Level.parse(logLevelStr));
      // getValidInteger gets a decoded second argument and 90 as its third for maxLogFileAge.
      logConfig.setMaxLogFileAge(AdminMacros.getValidInteger(maxLogFileAge, decode(26698, -19402), 90));

      SiteManager.getInstance().getLogManager().updateLogConfigurationLocal(logConfig);
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26706, 9403))).build();
      }
      else {
        jspObject.setObject(AdminMacros.createOperationSuccessObject());
        return buildResponse(null, new URI(decode(26730, 16281)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Imports a license given as a JSON string into the site's LicenseManager.
   */
  @Path("/importLicense")
  @POST
  public Response importLicense(@FormParam("license") String licenseString) throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      licenseString = sanitize(licenseString);

      LicenseManager licenseManager = SiteManager.getInstance().getLicenseManager();
      JSONObject licenseJSONObject = null;

      try {
        // Any parse failure is replaced by a PortalException carrying LICENSE_JSON_FORMAT_ERROR,
        // so the caller gets that code rather than the parser's own message.
        licenseJSONObject = new JSONObject(licenseString);
      }
      catch (Exception e) {
        throw new PortalException(AdminLogCode.LICENSE_JSON_FORMAT_ERROR);
      }

      licenseManager.importLicenseLocal(licenseJSONObject);
      jspObject.setObject(AdminMacros.createOperationSuccessObject());
      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26723, -12372))).build();
      }
      else {
        return buildResponse(null, new URI(decode(26667, -25458)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Deletes all local logs and takes no parameters; for HTML the success object is not set before
   * the redirect.
   */
  @Path("/logClean")
  @POST
  public Response postLogsClean() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      SiteManager.getInstance().getLogManager().cleanAllLogsLocal();

      if (baseContext.getFormat() == Format.HTML) {
        return Response.seeOther(new URI(decode(26728, -25308))).build();
      }
      else {
        jspObject.setObject(AdminMacros.createOperationSuccessObject());
        return buildResponse(null, new URI(decode(26731, 10117)), jspObject).build();
      }
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }


  /**
   * Queries this machine's logs with defaults from the annotations when a parameter is absent:
   * empty start and end times, level WARNING, page size 1000 and the filter {}.
   */
  @Path("/logQuery")
  @GET
  public Response getLogsQueryResults(@DefaultValue("") @QueryParam("startTime") String startTimeStr, @DefaultValue("") @QueryParam("endTime") String endTimeStr, @DefaultValue("WARNING") @QueryParam("level") String levelStr, @DefaultValue("1000") @QueryParam("pageSize") String pageSizeStr, @DefaultValue("{}") @QueryParam("filter") String filterInJSON) throws URISyntaxException, SiteCreationException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager.getInstance().assertSiteConfigured();
      startTimeStr = sanitize(startTimeStr);
      endTimeStr = sanitize(endTimeStr);

      filterInJSON = sanitize(filterInJSON);
      // LogResource.getValidatedTime turns each sanitized time string into a Long, each call with
      // its own decoded second argument.
      Long startTime = LogResource.getValidatedTime(startTimeStr, decode(26747, -19850));
      Long endTime = LogResource.getValidatedTime(endTimeStr, decode(26725, -16080));
      // pageSize is not sanitized; getValidInteger gets 1000 as its third argument, the same
      // number as the annotation default.
      Integer pageSize = AdminMacros.getValidInteger(pageSizeStr, decode(26665, -15392), 1000);

      LogQueryFilter filter = null;
      try {
        // The filter JSON is turned into bytes with one decoded charset name and rebuilt as a
        // String with another before LogQueryFilter reads it as a PORTAL query.
        String query = new String(filterInJSON.getBytes(decode(26668, -1509)), decode(26736, 27366));
        filter = new LogQueryFilter(query, LogQueryType.PORTAL);
      }
      catch (Exception e) {
        // Any failure in that conversion or in building the filter becomes a new Exception whose
        // message is the sanitized filter text between two decoded pieces; the original exception
        // is not attached.
        throw new Exception(decode(26658, -28697) + filterInJSON + decode(26703, 23737));
      }

      // The parsed level, the filter, the validated times and page size, and false go into one
      // LogQueryRequest; Level.parse sees the raw level string.
      LogQueryRequest request = new LogQueryRequest(startTime, endTime, Level.parse(levelStr), filter, pageSize, false);
      // The query result itself becomes the JspObject's content, and the breadcrumb is added only
      // after the query succeeded.
      jspObject.setObject(SiteManager.getInstance().getLogManager().queryLocal(request));
      jspObject.getBreadcrumbs().put(httpServletRequest.getContextPath() + decode(26750, -27714), decode(26657, -3112));

      return buildResponse(null, new URI(decode(26661, 25103)), jspObject).build();
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  /**
   * Joins this upgraded standby machine to the primary machine of the HA site.
   */
  @Path("/upgradeStandby")
  @POST
  public Response upgradeStandby(
    @FormParam("primaryAdminUrl") String machineAdminUrl,
    @FormParam("token") String token,
    @FormParam("referer") String referer
  ) throws URISyntaxException, SiteCreationException {

    // The state is captured on entry, so the increment at the end is based on this value.
    final int code = getState();

    JspObject jspObject = baseContext.getJspObject();

    Response response = null;
    try {
      machineAdminUrl = sanitize(machineAdminUrl);
      token = sanitize(token);
      referer = sanitize(referer);

      AccessInfo accessInfo = new AccessInfo().setToken(token).setReferer(referer);

      SiteManager siteManager = SiteManager.getInstance();
      // Runs only when the site is neither initialized nor configured and an upgrade is required;
      // in every other case the else branch returns an error without touching the database.
      if (!siteManager.isSiteInitialized() && (!siteManager.isSiteConfigured() && siteManager.isUpgradeRequired())) {
        MigrationManager migrationManager = MigrationManager.getInstance();
        // The migration request supplies both the config store connection for the HA check and the
        // content store for the primary-machine check.
        MigrationRequest migrationRequest = migrationManager.getMigrateRequest();
        ConfigStoreConnection configStoreConnection = migrationRequest.getConfigStoreConnection();
        ContentStore contentStore = migrationRequest.getContentStore();

        if (!ConfigUtil.isPortalHA(configStoreConnection)) {
          throw new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_NOT_IN_HA.params(IPUtil.getFQLocalHost()).message());
        }

        // Only the host part of primaryAdminUrl is compared; a malformed URL throws here and so
        // reaches the rollback in the catch.
        String primaryMachine = new URL(machineAdminUrl).getHost();
        if (!ConfigUtil.isPrimaryIdentical(contentStore, primaryMachine)) {
          throw new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_NOT_IN_SAME_HA.params(IPUtil.getFQLocalHost()).message());
        }
        // For post upgrade operations, the standby validations are done here.
        JoinSiteRequest joinSiteRequest = new JoinSiteRequest();
        joinSiteRequest.setMachineAdminUrl(machineAdminUrl);
        joinSiteRequest.setAccessInfo(accessInfo);
        joinSiteRequest.setUpgradeMode(true);
        // The standby database is deleted before joinSite; if joinSite or anything later in the
        // try throws, the catch calls rollbackDBOnHAStandby.
        migrationManager.deleteDBOnHAStandby();
        SiteManager.getInstance().joinSite(joinSiteRequest);

        JSONObject obj = AdminMacros.createOperationSuccessObject();
        obj.put(decode(26741, 13613), 10);
        jspObject.setObject(obj);
        if (baseContext.getFormat() == Format.HTML) {
          // The HTML branch returns here, so the server stop and state update after the try run
          // only for other formats.
          return Response.seeOther(new URI("")).build();
        }
        else {
          response = buildResponse(null, new URI(""), jspObject).build();
        }
      }
      else {
        // This error is returned from inside the try, so no rollback runs, and nothing has been
        // deleted on this path.
        jspObject.setObject(new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_UPGRADE_NOT_REQUIRED.params(IPUtil.getFQLocalHost()).message()));
        return buildErrorResponse(jspObject).build();
      }
    }
    catch (Exception e) {
      // Every exception in the try leads to rollbackDBOnHAStandby, including ones thrown before
      // the database was deleted; an exception from the rollback itself leaves this method
      // uncaught.
      MigrationManager migrationManager = MigrationManager.getInstance();
      migrationManager.rollbackDBOnHAStandby();
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    // Reached only for a non-HTML success with the response already built; the server stop is
    // started before that response is returned.
    TomcatController tomcatController = new TomcatController();
    tomcatController.stopServerAynchronously(10000L);

    // When AdminLogCode.b() returns null, the shared state becomes the value captured on entry
    // plus one, so 124 becomes 125.
    if (AdminLogCode.b() == null) {
      setState(code + 1);
    }

    return response;
  }


  @Path("/resumeHAPlugin")
  @GET
  public Response startHAPlugin() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      // When getInstance gives null the resume is skipped and the response is still built as on
      // success.
      if (instance != null)
        instance.resumeHAPluginLocal();
      return buildResponse(null, null, jspObject).build();
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  @Path("/stopHAPlugin")
  @GET
  public Response stopHAPlugin() throws URISyntaxException {

    // Pauses the HA plugin, following the same steps as startHAPlugin.
    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      if (instance != null)
        instance.pauseHAPluginLocal();
      return buildResponse(null, null, jspObject).build();
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
  }

  @Path("/deleteHA")
  @GET
  public Response deleteHASite() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      if (instance.isSiteInitialized() && instance.isSiteConfigured()) {
        // The DB directory path comes from the first entry of getServerDirectories(DB); an empty
        // array makes the index throw, which is reported as an error and skips the stop.
        instance.resetMachine(ConfigStoreFactory.getConfigStoreConnection(), instance.getSystemManager().getServerDirectories(ServerDirectoryType.DB)[0].getDirectoryPath());
      }

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    // The stop runs only after success, since the catch returns early; the response is built after
    // the stop is started with 20000.
    TomcatController tomcatController = new TomcatController();
    tomcatController.stopServerAynchronously(20000);

    return buildResponse(null, null, jspObject).build();

  }

  @Path("/restore")
  @GET
  public Response restore() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      // Restores a standalone portal only when the site is initialized and configured; otherwise
      // it just reports success, and either way a successful path stops the server.
      if (instance.isSiteInitialized() && instance.isSiteConfigured()) {
        instance.restoreToStandAlonePortal();
      }

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    TomcatController tomcatController = new TomcatController();
    tomcatController.stopServerAynchronously(20000);

    return buildResponse(null, null, jspObject).build();

  }

  @Path("/rollbackHA")
  @GET
  public Response rollbackHA() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      // Rolls back HA only on an initialized and configured site; the success object and the
      // following server stop do not depend on that check.
      if (instance.isSiteInitialized() && instance.isSiteConfigured()) {
        instance.rollbackHA();
      }
      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    TomcatController tomcatController = new TomcatController();
    tomcatController.stopServerAynchronously(20000);

    return buildResponse(null, null, jspObject).build();

  }

  @Path("/restart")
  @GET
  public Response restartWebApps() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      TomcatController tomcatController = new TomcatController();
      // There are no site checks here; the stop is started inside the try, so a failure to start
      // it is reported as an error response.
      tomcatController.stopServerAynchronously(20000);

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }
    return buildResponse(null, null, jspObject).build();

  }

  @Path("/stopIndexer")
  @GET
  public Response stopIndexer() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      // The indexer is stopped only on an initialized and configured site, and unlike the HA
      // operations no server stop follows.
      if (instance.isSiteInitialized() && instance.isSiteConfigured()) {
        instance.stopIndexer();
      }
      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    return buildResponse(null, null, jspObject).build();

  }

  @Path("/startIndexer")
  @GET
  public Response startIndexer() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      // The indexer is started only on an initialized and configured site; success is reported
      // even when the check skipped the call.
      if (instance.isSiteInitialized() && instance.isSiteConfigured()) {
        instance.startIndexer();
      }

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    return buildResponse(null, null, jspObject).build();

  }

  @Path("/updateIndexCredential")
  @GET
  public Response updateElasticCredentials() throws URISyntaxException {

    JspObject jspObject = baseContext.getJspObject();
    buildResourceBreadcrumbs();

    try {
      SiteManager instance = SiteManager.getInstance();
      // Exposed as GET at /updateIndexCredential; the credentials are updated only on an
      // initialized and configured site, with no server stop afterwards.
      if (instance.isSiteInitialized() && instance.isSiteConfigured()) {
        instance.updateIndexCredentials();
      }

      JSONObject obj = AdminMacros.createOperationSuccessObject();
      jspObject.setObject(obj);
    }
    catch (Exception e) {
      jspObject.setObject(e);
      return buildErrorResponse(jspObject).build();
    }

    return buildResponse(null, null, jspObject).build();

  }

  /**
   * encodedStrings holds the entries produced by the static initializer, indexed by the slot
   * decode computes; decodedStrings caches each decoded result at the same slot, so both arrays
   * share one length.
   */
  private static final String encodedStrings[];
  private static final String decodedStrings[];
  static {
    // Runs first in the initializer, replacing the field's 0 with 124 before any request can read
    // it.
    setState(124);
    // Has room for 78 entries across both packed blocks; more parts than that would throw
    // ArrayIndexOutOfBoundsException while the class loads.
    String strings[] = new String[78];
    int index = 0;

    // first packed block: the first part is 5 chars long, every further part is prefixed by its length
    String packed = "";
    // The first part's length is fixed in code; after each part, the next char's numeric value
    // gives the following part's length, so a char of value 12 means the next 12 chars form one
    // entry.
    char partLength = 5;
    int offset = 0;
    while (true) {
      // Each part is unmasked with 120 for this block and stored at the next index, so indexes
      // follow the order of parts in the blocks.
      strings[index++] = unmask(packed.substring(offset, offset + partLength), 120);
      offset += partLength;
      // The loop ends once the offset reaches or passes the end; otherwise the length char is read
      // and skipped by the increment below.
      if (offset >= packed.length()) {
        break;
      }
      partLength = packed.charAt(offset);
      offset++;
    }

    // second packed block: the first part is 8 chars long
    packed = "";
    partLength = 8;
    offset = 0;
    while (true) {
      // The second block unmasks with 4 and keeps filling strings where the first block stopped.
      strings[index++] = unmask(packed.substring(offset, offset + partLength), 4);
      offset += partLength;
      if (offset >= packed.length()) {
        break;
      }
      partLength = packed.charAt(offset);
      offset++;
    }

    // Both arrays are assigned before any decode call below, since decode reads from one and
    // writes to the other.
    encodedStrings = strings;
    decodedStrings = new String[78];
    // Each text field is decoded once here, which also fills its slot in the cache.
    text3 = decode(26713, 30313);
    text2 = decode(26722, 12448);
    text11 = decode(26708, -5984);
    text10 = decode(26691, -24422);
    text1 = decode(26751, 32600);
    text5 = decode(26742, -30672);
    text12 = decode(26720, -4401);
    text9 = decode(26719, -22652);
    text6 = decode(26697, 23270);
    text8 = decode(26710, -24467);
    text13 = decode(26734, -12322);
    text7 = decode(26692, -6763);
    text4 = decode(26739, 12430);
  }

  /**
   * Reverses a per-character XOR: position j uses key ^ mask, with mask cycling every seven
   * positions through 42, 61, 92, 122, 32, 109 and 71. With key 120 at j = 0 the char is XORed
   * with 120 ^ 42 = 82, and at j = 7 the cycle starts again at 42. Applying it twice with the same
   * key gives back the input.
   */
  private static String unmask(final String part, final int key) {
    char[] chars = part.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 7) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 61;
          break;
        case 2:
          mask = 92;
          break;
        case 3:
          mask = 122;
          break;
        case 4:
          mask = 32;
          break;
        case 5:
          mask = 109;
          break;
        default:
          mask = 71;
          break;
      }
      chars[j] = (char) (chars[j] ^ (key ^ mask));
    }
    // intern returns the pooled instance, so equal unmasked parts share one String object.
    return new String(chars).intern();
  }

  /**
   * Returns the string in the slot given by id, decoding it on first use and caching it in
   * decodedStrings; later calls with the same id return the cached value whatever key they pass.
   */
  private static String decode(final int id, final int key) {
    // The low 16 bits of id XOR 0x6868 form the index, so an id of 0x6869 maps to slot 1; the
    // result must be below 78 or the array access throws.
    final int i = (id ^ 0x6868) & 0xFFFF;
    if (LocalResource.decodedStrings[i] != null) return LocalResource.decodedStrings[i];

    final char[] charArray = LocalResource.encodedStrings[i].toCharArray();
    int shift;
    // The low byte of the first char picks a shift from this table, and that same char is then
    // decoded like the others in the loop below.
    switch (charArray[0] & 0xFF) {
        case 0: {
          shift = 91;
          break;
        }
        case 1: {
          shift = 250;
          break;
        }
        case 2: {
          shift = 60;
          break;
        }
        case 3: {
          shift = 255;
          break;
        }
        case 4: {
          shift = 129;
          break;
        }
        case 5: {
          shift = 5;
          break;
        }
        case 6: {
          shift = 0;
          break;
        }
        case 7: {
          shift = 93;
          break;
        }
        case 8: {
          shift = 78;
          break;
        }
        case 9: {
          shift = 26;
          break;
        }
        case 10: {
          shift = 165;
          break;
        }
        case 11: {
          shift = 54;
          break;
        }
        case 12: {
          shift = 99;
          break;
        }
        case 13: {
          shift = 130;
          break;
        }
        case 14: {
          shift = 65;
          break;
        }
        case 15: {
          shift = 175;
          break;
        }
        case 16: {
          shift = 8;
          break;
        }
        case 17: {
          shift = 39;
          break;
        }
        case 18: {
          shift = 246;
          break;
        }
        case 19: {
          shift = 215;
          break;
        }
        case 20: {
          shift = 70;
          break;
        }
        case 21: {
          shift = 168;
          break;
        }
        case 22: {
          shift = 145;
          break;
        }
        case 23: {
          shift = 12;
          break;
        }
        case 24: {
          shift = 196;
          break;
        }
        case 25: {
          shift = 247;
          break;
        }
        case 26: {
          shift = 166;
          break;
        }
        case 27: {
          shift = 249;
          break;
        }
        case 28: {
          shift = 110;
          break;
        }
        case 29: {
          shift = 116;
          break;
        }
        case 30: {
          shift = 182;
          break;
        }
        case 31: {
          shift = 33;
          break;
        }
        case 32: {
          shift = 25;
          break;
        }
        case 33: {
          shift = 177;
          break;
        }
        case 34: {
          shift = 141;
          break;
        }
        case 35: {
          shift = 204;
          break;
        }
        case 36: {
          shift = 59;
          break;
        }
        case 37: {
          shift = 20;
          break;
        }
        case 38: {
          shift = 27;
          break;
        }
        case 39: {
          shift = 198;
          break;
        }
        case 40: {
          shift = 208;
          break;
        }
        case 41: {
          shift = 176;
          break;
        }
        case 42: {
          shift = 172;
          break;
        }
        case 43: {
          shift = 195;
          break;
        }
        case 44: {
          shift = 37;
          break;
        }
        case 45: {
          shift = 30;
          break;
        }
        case 46: {
          shift = 131;
          break;
        }
        case 47: {
          shift = 86;
          break;
        }
        case 48: {
          shift = 111;
          break;
        }
        case 49: {
          shift = 190;
          break;
        }
        case 50: {
          shift = 160;
          break;
        }
        case 51: {
          shift = 17;
          break;
        }
        case 52: {
          shift = 248;
          break;
        }
        case 53: {
          shift = 10;
          break;
        }
        case 54: {
          shift = 4;
          break;
        }
        case 55: {
          shift = 184;
          break;
        }
        case 56: {
          shift = 46;
          break;
        }
        case 57: {
          shift = 202;
          break;
        }
        case 58: {
          shift = 69;
          break;
        }
        case 59: {
          shift = 114;
          break;
        }
        case 60: {
          shift = 229;
          break;
        }
        case 61: {
          shift = 44;
          break;
        }
        case 62: {
          shift = 230;
          break;
        }
        case 63: {
          shift = 234;
          break;
        }
        case 64: {
          shift = 223;
          break;
        }
        case 65: {
          shift = 189;
          break;
        }
        case 66: {
          shift = 9;
          break;
        }
        case 67: {
          shift = 94;
          break;
        }
        case 68: {
          shift = 101;
          break;
        }
        case 69: {
          shift = 115;
          break;
        }
        case 70: {
          shift = 140;
          break;
        }
        case 71: {
          shift = 64;
          break;
        }
        case 72: {
          shift = 71;
          break;
        }
        case 73: {
          shift = 42;
          break;
        }
        case 74: {
          shift = 45;
          break;
        }
        case 75: {
          shift = 36;
          break;
        }
        case 76: {
          shift = 80;
          break;
        }
        case 77: {
          shift = 56;
          break;
        }
        case 78: {
          shift = 134;
          break;
        }
        case 79: {
          shift = 135;
          break;
        }
        case 80: {
          shift = 95;
          break;
        }
        case 81: {
          shift = 232;
          break;
        }
        case 82: {
          shift = 146;
          break;
        }
        case 83: {
          shift = 34;
          break;
        }
        case 84: {
          shift = 77;
          break;
        }
        case 85: {
          shift = 167;
          break;
        }
        case 86: {
          shift = 104;
          break;
        }
        case 87: {
          shift = 203;
          break;
        }
        case 88: {
          shift = 155;
          break;
        }
        case 89: {
          shift = 148;
          break;
        }
        case 90: {
          shift = 119;
          break;
        }
        case 91: {
          shift = 52;
          break;
        }
        case 92: {
          shift = 35;
          break;
        }
        case 93: {
          shift = 207;
          break;
        }
        case 94: {
          shift = 24;
          break;
        }
        case 95: {
          shift = 32;
          break;
        }
        case 96: {
          shift = 31;
          break;
        }
        case 97: {
          shift = 193;
          break;
        }
        case 98: {
          shift = 163;
          break;
        }
        case 99: {
          shift = 72;
          break;
        }
        case 100: {
          shift = 174;
          break;
        }
        case 101: {
          shift = 102;
          break;
        }
        case 102: {
          shift = 171;
          break;
        }
        case 103: {
          shift = 41;
          break;
        }
        case 104: {
          shift = 137;
          break;
        }
        case 105: {
          shift = 6;
          break;
        }
        case 106: {
          shift = 40;
          break;
        }
        case 107: {
          shift = 179;
          break;
        }
        case 108: {
          shift = 105;
          break;
        }
        case 109: {
          shift = 211;
          break;
        }
        case 110: {
          shift = 98;
          break;
        }
        case 111: {
          shift = 96;
          break;
        }
        case 112: {
          shift = 158;
          break;
        }
        case 113: {
          shift = 118;
          break;
        }
        case 114: {
          shift = 222;
          break;
        }
        case 115: {
          shift = 226;
          break;
        }
        case 116: {
          shift = 224;
          break;
        }
        case 117: {
          shift = 219;
          break;
        }
        case 118: {
          shift = 68;
          break;
        }
        case 119: {
          shift = 133;
          break;
        }
        case 120: {
          shift = 62;
          break;
        }
        case 121: {
          shift = 244;
          break;
        }
        case 122: {
          shift = 75;
          break;
        }
        case 123: {
          shift = 87;
          break;
        }
        case 124: {
          shift = 15;
          break;
        }
        case 125: {
          shift = 38;
          break;
        }
        case 126: {
          shift = 178;
          break;
        }
        case 127: {
          shift = 159;
          break;
        }
        case 128: {
          shift = 188;
          break;
        }
        case 129: {
          shift = 7;
          break;
        }
        case 130: {
          shift = 200;
          break;
        }
        case 131: {
          shift = 18;
          break;
        }
        case 132: {
          shift = 55;
          break;
        }
        case 133: {
          shift = 213;
          break;
        }
        case 134: {
          shift = 243;
          break;
        }
        case 135: {
          shift = 251;
          break;
        }
        case 136: {
          shift = 242;
          break;
        }
        case 137: {
          shift = 149;
          break;
        }
        case 138: {
          shift = 67;
          break;
        }
        case 139: {
          shift = 100;
          break;
        }
        case 140: {
          shift = 240;
          break;
        }
        case 141: {
          shift = 245;
          break;
        }
        case 142: {
          shift = 92;
          break;
        }
        case 143: {
          shift = 109;
          break;
        }
        case 144: {
          shift = 103;
          break;
        }
        case 145: {
          shift = 122;
          break;
        }
        case 146: {
          shift = 81;
          break;
        }
        case 147: {
          shift = 191;
          break;
        }
        case 148: {
          shift = 157;
          break;
        }
        case 149: {
          shift = 3;
          break;
        }
        case 150: {
          shift = 233;
          break;
        }
        case 151: {
          shift = 241;
          break;
        }
        case 152: {
          shift = 138;
          break;
        }
        case 153: {
          shift = 162;
          break;
        }
        case 154: {
          shift = 123;
          break;
        }
        case 155: {
          shift = 181;
          break;
        }
        case 156: {
          shift = 170;
          break;
        }
        case 157: {
          shift = 136;
          break;
        }
        case 158: {
          shift = 23;
          break;
        }
        case 159: {
          shift = 21;
          break;
        }
        case 160: {
          shift = 128;
          break;
        }
        case 161: {
          shift = 88;
          break;
        }
        case 162: {
          shift = 236;
          break;
        }
        case 163: {
          shift = 58;
          break;
        }
        case 164: {
          shift = 13;
          break;
        }
        case 165: {
          shift = 212;
          break;
        }
        case 166: {
          shift = 50;
          break;
        }
        case 167: {
          shift = 29;
          break;
        }
        case 168: {
          shift = 173;
          break;
        }
        case 169: {
          shift = 14;
          break;
        }
        case 170: {
          shift = 206;
          break;
        }
        case 171: {
          shift = 48;
          break;
        }
        case 172: {
          shift = 1;
          break;
        }
        case 173: {
          shift = 47;
          break;
        }
        case 174: {
          shift = 205;
          break;
        }
        case 175: {
          shift = 187;
          break;
        }
        case 176: {
          shift = 82;
          break;
        }
        case 177: {
          shift = 84;
          break;
        }
        case 178: {
          shift = 43;
          break;
        }
        case 179: {
          shift = 151;
          break;
        }
        case 180: {
          shift = 19;
          break;
        }
        case 181: {
          shift = 79;
          break;
        }
        case 182: {
          shift = 66;
          break;
        }
        case 183: {
          shift = 126;
          break;
        }
        case 184: {
          shift = 231;
          break;
        }
        case 185: {
          shift = 113;
          break;
        }
        case 186: {
          shift = 227;
          break;
        }
        case 187: {
          shift = 252;
          break;
        }
        case 188: {
          shift = 192;
          break;
        }
        case 189: {
          shift = 185;
          break;
        }
        case 190: {
          shift = 216;
          break;
        }
        case 191: {
          shift = 112;
          break;
        }
        case 192: {
          shift = 97;
          break;
        }
        case 193: {
          shift = 153;
          break;
        }
        case 194: {
          shift = 152;
          break;
        }
        case 195: {
          shift = 217;
          break;
        }
        case 196: {
          shift = 150;
          break;
        }
        case 197: {
          shift = 164;
          break;
        }
        case 198: {
          shift = 210;
          break;
        }
        case 199: {
          shift = 132;
          break;
        }
        case 200: {
          shift = 89;
          break;
        }
        case 201: {
          shift = 120;
          break;
        }
        case 202: {
          shift = 63;
          break;
        }
        case 203: {
          shift = 143;
          break;
        }
        case 204: {
          shift = 108;
          break;
        }
        case 205: {
          shift = 235;
          break;
        }
        case 206: {
          shift = 74;
          break;
        }
        case 207: {
          shift = 51;
          break;
        }
        case 208: {
          shift = 218;
          break;
        }
        case 209: {
          shift = 197;
          break;
        }
        case 210: {
          shift = 228;
          break;
        }
        case 211: {
          shift = 53;
          break;
        }
        case 212: {
          shift = 11;
          break;
        }
        case 213: {
          shift = 186;
          break;
        }
        case 214: {
          shift = 147;
          break;
        }
        case 215: {
          shift = 180;
          break;
        }
        case 216: {
          shift = 125;
          break;
        }
        case 217: {
          shift = 90;
          break;
        }
        case 218: {
          shift = 237;
          break;
        }
        case 219: {
          shift = 16;
          break;
        }
        case 220: {
          shift = 156;
          break;
        }
        case 221: {
          shift = 117;
          break;
        }
        case 222: {
          shift = 76;
          break;
        }
        case 223: {
          shift = 214;
          break;
        }
        case 224: {
          shift = 201;
          break;
        }
        case 225: {
          shift = 139;
          break;
        }
        case 226: {
          shift = 254;
          break;
        }
        case 227: {
          shift = 194;
          break;
        }
        case 228: {
          shift = 106;
          break;
        }
        case 229: {
          shift = 199;
          break;
        }
        case 230: {
          shift = 239;
          break;
        }
        case 231: {
          shift = 209;
          break;
        }
        case 232: {
          shift = 121;
          break;
        }
        case 233: {
          shift = 169;
          break;
        }
        case 234: {
          shift = 220;
          break;
        }
        case 235: {
          shift = 183;
          break;
        }
        case 236: {
          shift = 225;
          break;
        }
        case 237: {
          shift = 28;
          break;
        }
        case 238: {
          shift = 61;
          break;
        }
        case 239: {
          shift = 144;
          break;
        }
        case 240: {
          shift = 124;
          break;
        }
        case 241: {
          shift = 127;
          break;
        }
        case 242: {
          shift = 142;
          break;
        }
        case 243: {
          shift = 154;
          break;
        }
        case 244: {
          shift = 161;
          break;
        }
        case 245: {
          shift = 253;
          break;
        }
        case 246: {
          shift = 107;
          break;
        }
        case 247: {
          shift = 221;
          break;
        }
        case 248: {
          shift = 73;
          break;
        }
        case 249: {
          shift = 2;
          break;
        }
        case 250: {
          shift = 83;
          break;
        }
        case 251: {
          shift = 57;
          break;
        }
        case 252: {
          shift = 49;
          break;
        }
        case 253: {
          shift = 238;
          break;
        }
        case 254: {
          shift = 85;
          break;
        }
        default: {
          // Cases cover 0 through 254, so this default is taken only for 255.
          shift = 22;
          break;
        }
    }

    // evenKey is the low byte of key minus shift, wrapped into 0 to 255; key 0x1234 with shift
    // 0x20 gives 0x34 - 0x20 = 0x14.
    int evenKey = (key & 0xFF) - shift;
    if (evenKey < 0) {
      evenKey += 256;
    }
    // oddKey takes bits 8 to 15 of key the same way, so a negative key contributes its two's
    // complement bits; key 0x1234 with shift 0x20 gives 0x12 - 0x20 = -14, which wraps to 242.
    int oddKey = ((key & 0xFFFF) >>> 8) - shift;
    if (oddKey < 0) {
      oddKey += 256;
    }
    // Even positions use evenKey and odd positions oddKey, and each key advances only after a char
    // of its own parity.
    for (int j = 0; j < charArray.length; j++) {
        if (j % 2 == 0) {
          charArray[j] ^= (char) evenKey;
          // After the XOR the key is rotated right by 3 within 8 bits and mixed with the char just
          // produced, so each output depends on every earlier char of the same parity; a key of
          // 0x01 rotates to 0x20 before that mix.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[j]) & 0xFF;
        }
        else {
          charArray[j] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[j]) & 0xFF;
        }
    }
    // The cache write lets every later call for this slot skip decoding, and intern makes the
    // cached value the pooled instance.
    LocalResource.decodedStrings[i] = new String(charArray).intern();
    return LocalResource.decodedStrings[i];
  }

}
