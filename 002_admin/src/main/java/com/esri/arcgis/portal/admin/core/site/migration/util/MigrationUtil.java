package com.esri.arcgis.portal.admin.core.site.migration.util;

import com.esri.arcgis.discovery.CommonLogCode;
import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.util.PathLocator;
import com.esri.arcgis.discovery.util.StreamUtil;
import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.arcgis.portal.admin.core.ResponseStatus;
import com.esri.arcgis.portal.admin.core.client.SharingAPIClient;
import com.esri.arcgis.portal.admin.core.content.LivingAtlasStatus;
import com.esri.arcgis.portal.admin.core.license.impl.LicenseManager;
import com.esri.arcgis.portal.admin.core.security.Group;
import com.esri.arcgis.portal.admin.core.site.SiteManager;
import com.esri.arcgis.portal.admin.core.site.migration.Database;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationException;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationMachine;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationMachine.MachineRole;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationRequest;
import com.esri.arcgis.portal.admin.core.site.migration.MigrationResponse;
import com.esri.arcgis.portal.admin.core.site.migration.PortalVersion;
import com.esri.arcgis.portal.admin.core.site.migration.VersionInfo;
import com.esri.arcgis.portal.admin.core.site.migration.VersionInfos;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreConnection;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreFactory;
import com.esri.arcgis.portal.admin.core.store.content.ContentStore;
import com.esri.arcgis.portal.admin.core.system.IndexOptions;
import com.esri.arcgis.portal.admin.core.system.IndexStatus;
import com.esri.arcgis.portal.admin.core.util.ConfigUtil;
import com.esri.arcgis.portal.admin.core.util.HttpClient;
import com.esri.arcgis.webgis.util.Args;
import com.esri.arcgis.portal.util.EnhancedProperties;
import com.esri.arcgis.portal.util.FileUtil;
import com.esri.arcgis.portal.util.IPUtil;
import com.esri.arcgis.portal.util.PathFinder;
import com.esri.arcgis.portal.util.StringUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

public class MigrationUtil {

        private static final String[] ENCODED_STRINGS = loadStringArray0();

        private static final String[] DECODED_STRINGS = new String[62];
	
    private MigrationUtil() {}

    private static final Logger LOGGER = LoggerFactory.getPortalAdminLogger(PathLocator.getDefaultLogHomeDir(),
            PathLocator.getEtcDir(false), PathLocator.getDefaultStatsDir());
    private static final List<String> LIVING_ATLAS_GROUP_IDS = Collections.unmodifiableList(Arrays.asList(decodeString(16838, 19789)));

	public static void updateConnnectionAndSaveToDisk(ConfigStoreConnection configStoreConnection, String dirForConfigFile) {

		if (configStoreConnection == null || StringUtils.isEmpty(dirForConfigFile)) {
            return;
        }

        PortalVersion currentVersion = PortalVersion.getCurrentVersion();

        configStoreConnection.put(decodeString(16852, -18483), currentVersion.getName());
        try {
            String fileName = ConfigUtil.normalizeFilePath(dirForConfigFile + File.separator + "" + decodeString(16866, -16941), "");
            ConfigStoreFactory.writeConnectionToDisk(configStoreConnection);
            ConfigStoreFactory.writeConnectionToDisk(configStoreConnection, fileName);
        } catch (Exception ex) {
        	throw new RuntimeException(ex);
        }
	}
	
    public static String getProperty(EnhancedProperties props, String propName) throws Exception {
        
        if (props == null){
            throw new PortalException(decodeString(16887, -22692));
        }
        
        if (!props.containsKey(propName)) {
            throw new PortalException(decodeString(16868, 594) + propName + decodeString(16865, -31726));
        }
                
        return props.getProperty(propName).toString();
    }
    
    public static String getProperty(EnhancedProperties props, String propName, boolean isMandatoryProp) {
        if ((props.containsKey(propName) == false) && isMandatoryProp) {
            throw new PortalException(AdminLogCode.PROPERTY_NOT_FOUND);
        }

        return Objects.toString(props.getProperty(propName), null);
    }
    
    public static String validateDirectory(String curDir) throws Exception {

        if (curDir.isEmpty()) {
            throw new MigrationException(decodeString(16892, -2970) + curDir + decodeString(16861, -31391));
        }

        if (!(new File(curDir).exists())) {
            throw new MigrationException(decodeString(16893, 14327) + curDir + decodeString(16839, 2457));
        }

        if (!(new File(curDir).isDirectory())) {
            throw new MigrationException("" + curDir + decodeString(16841, -25183));
        }

        curDir = new File(curDir).getCanonicalPath();

        if (curDir.contains(" ")) {
            curDir = "" + curDir + "";
        }

        return curDir;
    }
    
    public static void validateMigrationRequest(MigrationRequest migraRequest) throws Exception {
        Args.checkForNull(migraRequest);
        
        ConfigStoreConnection configStoreConnection = migraRequest.getConfigStoreConnection();
        if (null == configStoreConnection) {
            throw new MigrationException(decodeString(16847, -14211));
        }

        ContentStore contentStore = migraRequest.getContentStore();

        if (contentStore == null) {
            throw new MigrationException(decodeString(16895, -26622));
        }

        if (contentStore.validateContentStore() == false) {
            throw new MigrationException(AdminLogCode.CONTENTSTORE_VALIDATION_FAILURE.message());
        }

        Database database = migraRequest.getDatabase();
        if (null == database) {
            throw new MigrationException(decodeString(16854, -4762));
        }
        String sqlScriptsPath = database.getDataDir();
        ConfigUtil.validateDir(decodeString(16883, 12855), sqlScriptsPath);

        //make sure migration backup directory is provided
        String migBackupDir = migraRequest.getBackupDir();
        if (StringUtils.isEmpty(migBackupDir)) {
            throw new MigrationException(decodeString(16880, -4421));
        }

        PortalVersion fromVersion = migraRequest.getFromVersion();

        if(fromVersion == null){
            throw new MigrationException(decodeString(16882, 27430));
        }

        PortalVersion toVersion = PortalVersion.getCurrentVersion();

        if (toVersion == null) {
            throw new MigrationException(decodeString(16860, 30657));
        }

        if (toVersion.lessThan(fromVersion)) {
            throw new MigrationException(decodeString(16890, -916) + fromVersion.getName() + decodeString(16834, -15047) + toVersion.getName());
        }

        VersionInfo versionInfo = VersionInfos.getVersionInfo(fromVersion);

        if (versionInfo == null) {
            throw new MigrationException(decodeString(16894, 15245) + fromVersion);
        }
    }

    public static boolean upgradeLivingAtlas(SharingAPIClient sharingAPIClient,MigrationResponse response) {
        boolean changed = false;

        List<Group> groups = sharingAPIClient.getGroupsThroughDB(decodeString(16835, -15560), LIVING_ATLAS_GROUP_IDS);
        if(groups != null && groups.size() > 0){
           for(Group group : groups){
              if(checkLivingAtlasGroup(group,response)){
                  try{
                     sharingAPIClient.upgradeGroupItemsServiceProxy(group);
                  }catch(Exception e){
                      LOGGER.log(Level.INFO,AdminLogCode.LIVING_ATLAS_UPGRADE_FOR_GROUP_FAILED.params(group.getId()));
                  }
                  changed = true;
              }
           }
        }

        return changed;
    }

    public static boolean isIndexInSync(List<String> typeFilters){
       IndexStatus[] indexStatuses =  SiteManager.getInstance().getSystemManager().getIndexStatuses();
       if(indexStatuses != null && indexStatuses.length > 0){
          for(IndexStatus indexStatus : indexStatuses){
             for(String typeFilter : typeFilters){
                 if(indexStatus.getName().equalsIgnoreCase(typeFilter)){
                     if(indexStatus.getDatabaseCount() !=  indexStatus.getIndexCount()){
                         return false;
                     }
                 }
             }
          }
       }

       return true;
    }

    public static boolean isHAStandby(MigrationRequest migRequest) throws Exception {

        ContentStore contentStore = migRequest.getContentStore();
        if (ConfigUtil.isPortalHA(migRequest.getConfigStoreConnection())) {
            String masterMachine = ConfigUtil.getMasterNode(contentStore);
            if (StringUtils.isEmpty(masterMachine)) {
                throw new MigrationException(AdminLogCode.MIGRATION_PRIMARY_NOT_FOUND.message());
            }
            if (!ConfigUtil.isPrimary(contentStore)) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method checks if primary machine has been upgraded already
     *
     * @param migraRequest
     * @return the machiine name of the primary or return null
     */
    public static String isPrimaryConfigured(MigrationRequest migraRequest) {
        try {
            if (!isHAStandby(migraRequest)) {
                return null;
            }

            ContentStore contentStore = migraRequest.getContentStore();
            String masterMachineName = ConfigUtil.getMasterNode(contentStore);

            if (!StringUtils.isNotEmpty(masterMachineName)) {
                return null;
            }

            String baseAdminUrl =  decodeString(16870, 25281) + StringUtil.normalize(masterMachineName, StringUtil.LOWER) + decodeString(16862, 8697);
            String primaryAdminUrl = baseAdminUrl + decodeString(16836, 385);
            if (isSiteConfigured(primaryAdminUrl)) {
                return masterMachineName;
            } else {
                return null;
            }
        } catch (Exception ex) {
            //silently ignore all exceptions
            return null;
        }
    }

    public static boolean canUpgradeOtherMachine(MigrationMachine otherMigMachine) {
        if (otherMigMachine == null) {
            LOGGER.debug(decodeString(16846, -429));
            return false;
        }
        String otherMachineFQDN = otherMigMachine.getMachineName();
        String localHostFQDN = IPUtil.getFQLocalHost();
        if (IPUtil.isHostIdentical(localHostFQDN, otherMachineFQDN)) {
            LOGGER.debug(decodeString(16850, 24413) + localHostFQDN + decodeString(16840, 17722) + otherMachineFQDN + decodeString(16845, 31887));
            return false;
        }
        MachineRole otherMachineRole = otherMigMachine.getRole();
        if (otherMachineRole == null) {
            LOGGER.debug(decodeString(16857, 29199) + otherMachineFQDN + "");
            return false;
        }

        long deadline = System.currentTimeMillis() + 10 * 1000;
        String adminEndPint = decodeString(16858, -20529) + StringUtil.normalize(otherMachineFQDN, StringUtil.LOWER) + decodeString(16855, -7455);
        String adminUrl = adminEndPint + decodeString(16876, -15604);
        if (!HttpClient.isURLAvailable(adminUrl, deadline)) {
            if (otherMachineRole == MachineRole.STANDBY) {
                LOGGER.log(Level.SEVERE, AdminLogCode.POSTUPGREADE_STANDBY_INACCESSIBLE.params(adminUrl));
                throw new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_INACCESSIBLE.params(adminUrl).message());
            } else if (otherMachineRole == MachineRole.PRIMARY || otherMachineRole == MachineRole.STANDALONE) {
                LOGGER.log(Level.SEVERE, AdminLogCode.UPGREADE_OTHER_MACHINE_INACCESSIBLE.params(otherMachineRole.getName(), adminUrl));
                throw new PortalException(AdminLogCode.UPGREADE_OTHER_MACHINE_INACCESSIBLE.params(otherMachineRole.getName(), adminUrl).message());
            }
        }
        //now we need to make a rest call
        String currentVersion = PortalVersion.getCurrentVersion().getName();
        Map<String, String> httpPrams = new HashMap<>();
        httpPrams.put("", decodeString(16886, -17033));
        try {
            String resultJson = StreamUtil.readStringFromStream(HttpClient.get(adminUrl, httpPrams, null));
            JSONObject jsonObj = new JSONObject(resultJson);
            if (jsonObj.has(decodeString(16891, 25591)) && jsonObj.has(decodeString(16888, 5237))) {
                String status = jsonObj.optString(decodeString(16891, 25591));
                String message = jsonObj.optString(decodeString(16888, 5237));
                boolean htmlgenStarted = jsonObj.optBoolean(decodeString(16848, -3559));
                String htmlgenError = jsonObj.optString(decodeString(16851, -17030));
                String version = jsonObj.optString(decodeString(16853, -20088));
                if (!StringUtils.equalsIgnoreCase(currentVersion, version)) {
                    if (otherMachineRole == MachineRole.STANDBY) {
                        LOGGER.log(Level.SEVERE, AdminLogCode.POSTUPGREADE_STANDBY_ERROR_SAME_VERSION.params(localHostFQDN, currentVersion, otherMachineFQDN));
                        throw new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_ERROR_SAME_VERSION.params(localHostFQDN, currentVersion, otherMachineFQDN).message());
                    } else if (otherMachineRole == MachineRole.PRIMARY) {
                        LOGGER.log(Level.SEVERE, AdminLogCode.UPGREADE_OTHER_MACHINE_NOT_SAME_VERSION.params(otherMachineRole.getName(), localHostFQDN, currentVersion, MachineRole.STANDBY.getName(), otherMachineFQDN));
                        throw new PortalException(AdminLogCode.UPGREADE_OTHER_MACHINE_NOT_SAME_VERSION.params(otherMachineRole.getName(), localHostFQDN, currentVersion, MachineRole.STANDBY.getName(), otherMachineFQDN));
                    }
                }

                //let's validate status
                if (StringUtils.equalsIgnoreCase(status, decodeString(16849, 4178))) {
                    if (htmlgenStarted || StringUtils.isNotEmpty(htmlgenError)) {
                        return true;
                    }
                    if (StringUtils.containsIgnoreCase(message, AdminLogCode.SITE_NOT_INITIALIZED.message())) {
                        if (otherMachineRole == MachineRole.STANDBY) {
                            LOGGER.log(Level.SEVERE, AdminLogCode.POSTUPGREADE_STANDBY_UPGRADE_FRESH_INSTALL.params(otherMachineFQDN, localHostFQDN));
                            throw new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_UPGRADE_FRESH_INSTALL.params(otherMachineFQDN, localHostFQDN).message());
                        } else if (otherMachineRole == MachineRole.PRIMARY || otherMachineRole == MachineRole.STANDALONE) {
                            LOGGER.log(Level.SEVERE, AdminLogCode.UPGREADE_OTHER_MACHINE_FRESH_INSTALL.params(otherMachineRole.getName(), otherMachineFQDN));
                            throw new PortalException(AdminLogCode.UPGREADE_OTHER_MACHINE_FRESH_INSTALL.params(otherMachineRole.getName(), otherMachineFQDN).message());
                        }
                    } else if (StringUtils.containsIgnoreCase(message, AdminLogCode.SITE_UNAVAILABLE.message())) {
                        LOGGER.log(Level.SEVERE, AdminLogCode.UPGREADE_OTHER_MACHINE_SITE_UNAVAILABLE.params(otherMachineRole.getName(), otherMachineFQDN));
                        throw new PortalException(AdminLogCode.UPGREADE_OTHER_MACHINE_SITE_UNAVAILABLE.params(otherMachineRole.getName(), otherMachineFQDN).message());
                    }
                }
            }
            //finally check whether the site is configured
            boolean siteConfigured = isSiteConfigured(adminUrl);
            if (!siteConfigured) {
                if (otherMachineRole == MachineRole.STANDBY) {
                    LOGGER.log(Level.SEVERE, AdminLogCode.POSTUPGREADE_STANDBY_UPGRADE_NOT_REQUIRED.params(otherMachineFQDN));
                    throw new PortalException(AdminLogCode.POSTUPGREADE_STANDBY_UPGRADE_NOT_REQUIRED.params(otherMachineFQDN).message());
                } else if (otherMachineRole == MachineRole.PRIMARY || otherMachineRole == MachineRole.STANDALONE) {
                    LOGGER.log(Level.SEVERE, AdminLogCode.UPGREADE_OTHER_MACHINE_NOT_REQUIRED.params(otherMachineRole.getName(), otherMachineFQDN));
                    throw new PortalException(AdminLogCode.UPGREADE_OTHER_MACHINE_NOT_REQUIRED.params(otherMachineRole.getName(), otherMachineFQDN).message());
                }
            }
        } catch (Exception ex) {
            LOGGER.debug(ex);
            LOGGER.log(Level.SEVERE, CommonLogCode.NO_CODE, ex.getLocalizedMessage());
            throw new PortalException(ex.getLocalizedMessage());
        }

        return false;
    }

    public static boolean isSiteConfigured(String url) {
        String isSiteConfiguredUrl = url + decodeString(16832, 108);
        Map<String, String> httpPrams = new HashMap<>();
        httpPrams.put("", decodeString(16873, -19889));
        String jsonStr;
        try {
            jsonStr = StreamUtil.readStringFromStream(HttpClient.get(isSiteConfiguredUrl, httpPrams, null));
        } catch (Exception ex) {
            return false;
        }

        JSONObject jsonObj = new JSONObject(jsonStr);
        String installStatus = jsonObj.optString(decodeString(16874, -3423));
        if (StringUtils.equalsIgnoreCase(installStatus, decodeString(16877, -26329))) {
            LOGGER.debug(decodeString(16869, -16622) + url);
            return true;
        }

        return false;
    }
    
    public static MigrationResponse upgradeSite(MigrationMachine migMachine, boolean isDBBackupRequired, boolean isRollbackRequired, boolean isReIndex, File tarFile) throws Exception {
       
        MigrationResponse response = new MigrationResponse(true);
       
        String upgradeSiteUrl =  migMachine.getAdminURL() + decodeString(16843, 29505);

        Map<String, String> headers = new HashMap<>();
        headers.put(decodeString(16881, 26859), upgradeSiteUrl);

        Map<String, String> httpPrams = new HashMap<>();
        httpPrams.put(decodeString(16842, -10063), Boolean.toString(isDBBackupRequired));
        httpPrams.put(decodeString(16867, 6932), Boolean.toString(isRollbackRequired));
        httpPrams.put(decodeString(16875, 21337), Boolean.toString(isReIndex));
        httpPrams.put("", decodeString(16886, -17033));
        
        Map<String, File> files = null;
        if(tarFile != null){
        	files = new HashMap<>();
            files.put(decodeString(16872, 4954), tarFile);
        }
        
        String jsonResponse = StreamUtil.readStringFromStream(HttpClient.postFilesToURL(upgradeSiteUrl, files, httpPrams, headers));
        JSONObject jsonObj = new JSONObject(jsonResponse);
        if (jsonObj != null) {
            JSONObject errorObj = jsonObj.optJSONObject(decodeString(16844, -13985));
            if (errorObj != null) {
               response.setStatus(ResponseStatus.failure);
               LOGGER.log(Level.SEVERE, AdminLogCode.UPGREADE_PORTAL_FAILURE.params(migMachine.getRole().getName(),migMachine.getMachineName()));
               String upgradeMessage = AdminLogCode.UPGREADE_PORTAL_FAILURE.params(migMachine.getRole().getName(),migMachine.getMachineName()).message();
               String detailMessage = errorObj.optString(decodeString(16837, -7462));
               if (StringUtils.isNotEmpty(detailMessage)) {
                  LOGGER.log(Level.SEVERE, CommonLogCode.NO_CODE, detailMessage);
                  upgradeMessage = upgradeMessage + " " + AdminLogCode.UPGREADE_PORTAL_ERROR.params(StringUtil.normalize(migMachine.getMachineName(), StringUtil.UPPER)).message() + " " + detailMessage;
               }
               throw new MigrationException(upgradeMessage);
            } else {
                String status = jsonObj.optString(decodeString(16891, 25591));
                if (StringUtils.isNotEmpty(status)) {
                    response.setStatus(ResponseStatus.valueOf(status));
                }
                JSONArray messageArray = jsonObj.optJSONArray(decodeString(16859, -18576));
                if (messageArray != null && messageArray.length() > 0) {
                    for (int index = 0; index < messageArray.length(); index++) {
                        String messgae = messageArray.optString(index);
                        if (StringUtils.isNotEmpty(messgae)) {
                            response.addMessage(messgae);
                        }
                    }
                }
            }
        }
       
       return response;
    }

    public static void doFullReIndex() {
        LOGGER.log(Level.INFO, AdminLogCode.RUN_FULL_REINDEX);
        long begin = System.currentTimeMillis();
        SiteManager.getInstance().getSystemManager().reindex(IndexOptions.FULL_MODE, null, null, false);
        long end = System.currentTimeMillis();
        long timeTaken = end - begin;
        LOGGER.log(Level.INFO, AdminLogCode.REINDEX_TIME_TAKEN.params(ConfigUtil.getTime(timeTaken)));
    }

    public static boolean isLicenseFileRequired(PortalVersion fromVersion){
        if(fromVersion.lessThan(PortalVersion.PORTAL_10_7)){
            return true;//always required before 10.7
        }
        else{
          LicenseManager licenseManager = LicenseManager.getInstance();
          return licenseManager.isMajorVersionEqual(fromVersion.getName()) ? false : true;
        }
    }

    private static boolean checkLivingAtlasGroup(Group group,MigrationResponse response){

       if(group == null || response == null){
           return false;
       }

       SharingAPIClient sharingAPIClient = new SharingAPIClient(ConfigStoreFactory.getConfigStoreConnection());
       LivingAtlasStatus livingAtlasStatus = sharingAPIClient.livingAtlasStatus(group);

       if(livingAtlasStatus == null){
           return false;
       }

       if(!livingAtlasStatus.isPublicContentEnabled() ||
               !livingAtlasStatus.isPublicContentShared()){

           response.addMessage(AdminLogCode.LIVING_ATLAS_DEFAULT_CONTENT_DISABLED.params(group.getTitle()).message());
           response.setStatus(ResponseStatus.warnings);

           return false;
       }

       if(livingAtlasStatus.isPremiumContentEnabled() && livingAtlasStatus.isPremiumContentShared()){
           if(!livingAtlasStatus.getPremiumUserState().equals(LivingAtlasStatus.UserState.Valid.name())){
               response.addMessage(AdminLogCode.LIVING_ATLAS_ARCGISONLINE_USER_NOT_VALID.params(decodeString(16863, -7727),group.getTitle()).message());
               response.setStatus(ResponseStatus.warnings);

               return false;
           }
       }

       if(livingAtlasStatus.isSubscriberContentEnabled() && livingAtlasStatus.isSubscriberContentShared()){
            if(!livingAtlasStatus.getSubscriberUserState().equals(LivingAtlasStatus.UserState.Valid.name())){
                response.addMessage(AdminLogCode.LIVING_ATLAS_ARCGISONLINE_USER_NOT_VALID.params(decodeString(16864, 12817),group.getTitle()).message());
                response.setStatus(ResponseStatus.warnings);

                return false;
            }
       }

       return true;
    }

    public static void cleanElasticSearchConfig() {
        LOGGER.log(Level.INFO, AdminLogCode.CLEANING_ELASTIC_CONFIG);
        // remove elastic node config and data dir
        try {
            File configDir = new File(PathFinder.getElasticNodeConfigDir());
            if (configDir.exists()) {
                if (configDir.list().length > 0) {
                    FileUtil.deleteDir(configDir.getAbsolutePath());
                }
            }
            File dataDir = new File(PathFinder.getElasticNodeDataDir());
            if (dataDir.exists()) {
                if (dataDir.list().length > 0) {
                    FileUtil.deleteDir(dataDir.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            LOGGER.debug(ex);
        }

    }

    public static void updateUnicastHosts(String primaryMachineName, String standbyMachineName) {
        SiteManager.getInstance().getPortalMachineManager().registerMachineToIndexService(primaryMachineName, standbyMachineName);
    }

    private static int counter;

    public static void setCounter(int value){
        counter = value;
    }

    public static int getCounter(){
        return counter;
    }

    public static int loopGuard(){
        return getCounter() == 0 ? 99 : 0;
    }

    // decodes the string at the given scrambled index and caches it
    private static String decodeString(int idx,int stringKey){
 	   idx ^= 0x41ca;
 	   idx &= 0xffff;       
 	   if(DECODED_STRINGS[idx] ==null)  {
 	      char[] strChars = ENCODED_STRINGS[idx].toCharArray();
 	      int decodeKey = strChars[0] & 0xff;
 	      switch(decodeKey){
 	        case 0:decodeKey = 165;break;
 	        case 1:decodeKey = 154;break;
 	        case 2:decodeKey = 135;break;
 	        case 3:decodeKey = 226;break;
 	        case 4:decodeKey = 148;break;
 	        case 5:decodeKey = 114;break;
 	        case 6:decodeKey = 49;break;
 	        case 7:decodeKey = 161;break;
 	        case 8:decodeKey = 52;break;
 	        case 9:decodeKey = 146;break;
 	        case 10:decodeKey = 35;break;
 	        case 11:decodeKey = 157;break;
 	        case 12:decodeKey = 121;break;
 	        case 13:decodeKey = 245;break;
 	        case 14:decodeKey = 39;break;
 	        case 15:decodeKey = 1;break;
 	        case 16:decodeKey = 62;break;
 	        case 17:decodeKey = 254;break;
 	        case 18:decodeKey = 234;break;
 	        case 19:decodeKey = 242;break;
 	        case 20:decodeKey = 108;break;
 	        case 21:decodeKey = 187;break;
 	        case 22:decodeKey = 233;break;
 	        case 23:decodeKey = 74;break;
 	        case 24:decodeKey = 194;break;
 	        case 25:decodeKey = 94;break;
 	        case 26:decodeKey = 36;break;
 	        case 27:decodeKey = 63;break;
 	        case 28:decodeKey = 40;break;
 	        case 29:decodeKey = 98;break;
 	        case 30:decodeKey = 215;break;
 	        case 31:decodeKey = 50;break;
 	        case 32:decodeKey = 152;break;
 	        case 33:decodeKey = 16;break;
 	        case 34:decodeKey = 210;break;
 	        case 35:decodeKey = 169;break;
 	        case 36:decodeKey = 12;break;
 	        case 37:decodeKey = 229;break;
 	        case 38:decodeKey = 93;break;
 	        case 39:decodeKey = 51;break;
 	        case 40:decodeKey = 116;break;
 	        case 41:decodeKey = 102;break;
 	        case 42:decodeKey = 176;break;
 	        case 43:decodeKey = 155;break;
 	        case 44:decodeKey = 239;break;
 	        case 45:decodeKey = 212;break;
 	        case 46:decodeKey = 43;break;
 	        case 47:decodeKey = 71;break;
 	        case 48:decodeKey = 34;break;
 	        case 49:decodeKey = 61;break;
 	        case 50:decodeKey = 190;break;
 	        case 51:decodeKey = 29;break;
 	        case 52:decodeKey = 142;break;
 	        case 53:decodeKey = 66;break;
 	        case 54:decodeKey = 70;break;
 	        case 55:decodeKey = 199;break;
 	        case 56:decodeKey = 2;break;
 	        case 57:decodeKey = 128;break;
 	        case 58:decodeKey = 124;break;
 	        case 59:decodeKey = 253;break;
 	        case 60:decodeKey = 174;break;
 	        case 61:decodeKey = 104;break;
 	        case 62:decodeKey = 107;break;
 	        case 63:decodeKey = 110;break;
 	        case 64:decodeKey = 160;break;
 	        case 65:decodeKey = 205;break;
 	        case 66:decodeKey = 57;break;
 	        case 67:decodeKey = 197;break;
 	        case 68:decodeKey = 73;break;
 	        case 69:decodeKey = 38;break;
 	        case 70:decodeKey = 17;break;
 	        case 71:decodeKey = 119;break;
 	        case 72:decodeKey = 228;break;
 	        case 73:decodeKey = 117;break;
 	        case 74:decodeKey = 204;break;
 	        case 75:decodeKey = 22;break;
 	        case 76:decodeKey = 208;break;
 	        case 77:decodeKey = 240;break;
 	        case 78:decodeKey = 211;break;
 	        case 79:decodeKey = 170;break;
 	        case 80:decodeKey = 79;break;
 	        case 81:decodeKey = 92;break;
 	        case 82:decodeKey = 238;break;
 	        case 83:decodeKey = 64;break;
 	        case 84:decodeKey = 15;break;
 	        case 85:decodeKey = 216;break;
 	        case 86:decodeKey = 37;break;
 	        case 87:decodeKey = 106;break;
 	        case 88:decodeKey = 90;break;
 	        case 89:decodeKey = 162;break;
 	        case 90:decodeKey = 147;break;
 	        case 91:decodeKey = 244;break;
 	        case 92:decodeKey = 123;break;
 	        case 93:decodeKey = 125;break;
 	        case 94:decodeKey = 243;break;
 	        case 95:decodeKey = 72;break;
 	        case 96:decodeKey = 60;break;
 	        case 97:decodeKey = 21;break;
 	        case 98:decodeKey = 41;break;
 	        case 99:decodeKey = 55;break;
 	        case 100:decodeKey = 0;break;
 	        case 101:decodeKey = 54;break;
 	        case 102:decodeKey = 25;break;
 	        case 103:decodeKey = 141;break;
 	        case 104:decodeKey = 33;break;
 	        case 105:decodeKey = 32;break;
 	        case 106:decodeKey = 59;break;
 	        case 107:decodeKey = 136;break;
 	        case 108:decodeKey = 31;break;
 	        case 109:decodeKey = 182;break;
 	        case 110:decodeKey = 65;break;
 	        case 111:decodeKey = 97;break;
 	        case 112:decodeKey = 112;break;
 	        case 113:decodeKey = 137;break;
 	        case 114:decodeKey = 198;break;
 	        case 115:decodeKey = 236;break;
 	        case 116:decodeKey = 48;break;
 	        case 117:decodeKey = 5;break;
 	        case 118:decodeKey = 232;break;
 	        case 119:decodeKey = 213;break;
 	        case 120:decodeKey = 183;break;
 	        case 121:decodeKey = 200;break;
 	        case 122:decodeKey = 227;break;
 	        case 123:decodeKey = 80;break;
 	        case 124:decodeKey = 220;break;
 	        case 125:decodeKey = 206;break;
 	        case 126:decodeKey = 132;break;
 	        case 127:decodeKey = 140;break;
 	        case 128:decodeKey = 109;break;
 	        case 129:decodeKey = 6;break;
 	        case 130:decodeKey = 81;break;
 	        case 131:decodeKey = 83;break;
 	        case 132:decodeKey = 235;break;
 	        case 133:decodeKey = 218;break;
 	        case 134:decodeKey = 84;break;
 	        case 135:decodeKey = 46;break;
 	        case 136:decodeKey = 89;break;
 	        case 137:decodeKey = 11;break;
 	        case 138:decodeKey = 167;break;
 	        case 139:decodeKey = 158;break;
 	        case 140:decodeKey = 88;break;
 	        case 141:decodeKey = 181;break;
 	        case 142:decodeKey = 99;break;
 	        case 143:decodeKey = 164;break;
 	        case 144:decodeKey = 111;break;
 	        case 145:decodeKey = 23;break;
 	        case 146:decodeKey = 138;break;
 	        case 147:decodeKey = 130;break;
 	        case 148:decodeKey = 144;break;
 	        case 149:decodeKey = 171;break;
 	        case 150:decodeKey = 241;break;
 	        case 151:decodeKey = 230;break;
 	        case 152:decodeKey = 85;break;
 	        case 153:decodeKey = 246;break;
 	        case 154:decodeKey = 113;break;
 	        case 155:decodeKey = 172;break;
 	        case 156:decodeKey = 249;break;
 	        case 157:decodeKey = 26;break;
 	        case 158:decodeKey = 13;break;
 	        case 159:decodeKey = 87;break;
 	        case 160:decodeKey = 131;break;
 	        case 161:decodeKey = 166;break;
 	        case 162:decodeKey = 69;break;
 	        case 163:decodeKey = 180;break;
 	        case 164:decodeKey = 252;break;
 	        case 165:decodeKey = 192;break;
 	        case 166:decodeKey = 139;break;
 	        case 167:decodeKey = 177;break;
 	        case 168:decodeKey = 7;break;
 	        case 169:decodeKey = 156;break;
 	        case 170:decodeKey = 115;break;
 	        case 171:decodeKey = 189;break;
 	        case 172:decodeKey = 24;break;
 	        case 173:decodeKey = 217;break;
 	        case 174:decodeKey = 77;break;
 	        case 175:decodeKey = 53;break;
 	        case 176:decodeKey = 126;break;
 	        case 177:decodeKey = 105;break;
 	        case 178:decodeKey = 45;break;
 	        case 179:decodeKey = 18;break;
 	        case 180:decodeKey = 196;break;
 	        case 181:decodeKey = 219;break;
 	        case 182:decodeKey = 8;break;
 	        case 183:decodeKey = 120;break;
 	        case 184:decodeKey = 185;break;
 	        case 185:decodeKey = 207;break;
 	        case 186:decodeKey = 195;break;
 	        case 187:decodeKey = 86;break;
 	        case 188:decodeKey = 149;break;
 	        case 189:decodeKey = 133;break;
 	        case 190:decodeKey = 231;break;
 	        case 191:decodeKey = 247;break;
 	        case 192:decodeKey = 4;break;
 	        case 193:decodeKey = 143;break;
 	        case 194:decodeKey = 186;break;
 	        case 195:decodeKey = 201;break;
 	        case 196:decodeKey = 58;break;
 	        case 197:decodeKey = 129;break;
 	        case 198:decodeKey = 3;break;
 	        case 199:decodeKey = 223;break;
 	        case 200:decodeKey = 67;break;
 	        case 201:decodeKey = 118;break;
 	        case 202:decodeKey = 68;break;
 	        case 203:decodeKey = 250;break;
 	        case 204:decodeKey = 224;break;
 	        case 205:decodeKey = 222;break;
 	        case 206:decodeKey = 159;break;
 	        case 207:decodeKey = 56;break;
 	        case 208:decodeKey = 175;break;
 	        case 209:decodeKey = 163;break;
 	        case 210:decodeKey = 214;break;
 	        case 211:decodeKey = 203;break;
 	        case 212:decodeKey = 168;break;
 	        case 213:decodeKey = 122;break;
 	        case 214:decodeKey = 10;break;
 	        case 215:decodeKey = 14;break;
 	        case 216:decodeKey = 20;break;
 	        case 217:decodeKey = 127;break;
 	        case 218:decodeKey = 101;break;
 	        case 219:decodeKey = 191;break;
 	        case 220:decodeKey = 184;break;
 	        case 221:decodeKey = 82;break;
 	        case 222:decodeKey = 75;break;
 	        case 223:decodeKey = 9;break;
 	        case 224:decodeKey = 209;break;
 	        case 225:decodeKey = 19;break;
 	        case 226:decodeKey = 255;break;
 	        case 227:decodeKey = 251;break;
 	        case 228:decodeKey = 151;break;
 	        case 229:decodeKey = 193;break;
 	        case 230:decodeKey = 153;break;
 	        case 231:decodeKey = 78;break;
 	        case 232:decodeKey = 221;break;
 	        case 233:decodeKey = 30;break;
 	        case 234:decodeKey = 188;break;
 	        case 235:decodeKey = 95;break;
 	        case 236:decodeKey = 100;break;
 	        case 237:decodeKey = 134;break;
 	        case 238:decodeKey = 173;break;
 	        case 239:decodeKey = 202;break;
 	        case 240:decodeKey = 96;break;
 	        case 241:decodeKey = 44;break;
 	        case 242:decodeKey = 47;break;
 	        case 243:decodeKey = 27;break;
 	        case 244:decodeKey = 145;break;
 	        case 245:decodeKey = 76;break;
 	        case 246:decodeKey = 91;break;
 	        case 247:decodeKey = 42;break;
 	        case 248:decodeKey = 103;break;
 	        case 249:decodeKey = 248;break;
 	        case 250:decodeKey = 237;break;
 	        case 251:decodeKey = 225;break;
 	        case 252:decodeKey = 179;break;
 	        case 253:decodeKey = 28;break;
 	        case 254:decodeKey = 150;break;          
 	        default:
 	        	decodeKey = 178;
 	      }
 	      int firstKey = ((stringKey & 0xff) - decodeKey);
 	      int secondKey = ((((stringKey & 0x0000ffff) >>> 8) & 0xff) - decodeKey);
 	      firstKey = ( firstKey >= 0)?firstKey:(firstKey += 256) ;
 	      secondKey = (secondKey>=0)?secondKey:(secondKey += 256) ;
 	      for (int i=0;i<strChars.length;i++)  {
 	         if(i%2 == 0){
 	          strChars[i] ^= firstKey;
 	          firstKey = (strChars[i] ^ ((firstKey >>> 3)| (firstKey << 5))) & 0xff;
                }else{
 	          strChars[i] ^= secondKey;
 	          secondKey = (strChars[i] ^ ((secondKey >>> 3)| (secondKey << 5))) & 0xff;
 	         }
 	      }
 	      String deStr = new String(strChars).intern();
 	      DECODED_STRINGS[idx] = deStr ;
 	    }
 	    return  DECODED_STRINGS[idx] ;
    }

        private static final String CONSTANT_A = decodeString(16878, 28916);

        private static final String CONSTANT_B = decodeString(16871, -8371);

        private static final String CONSTANT_C = decodeString(16889, -1692);

        private static final String CONSTANT_D = decodeString(16833, -27905);

        private static final String CONSTANT_E = decodeString(16879, -18085);

        private static final String CONSTANT_F = decodeString(16856, 32616);

        // unpacks two segments of length-prefixed chunks, each segment xored with its own base
        private static String[] loadStringArray0() {
           String[] outputStrings = new String[62];
           int outputIndex = 0;
           String inputString = "";
           char chunkLength = '\u0010';
           int xorBase = 93;
           boolean lastSegment = false;
           int position = -1;
           while (true) {
              position++;
              char[] charArray = inputString.substring(position, position + chunkLength).toCharArray();
              int charIndex = 0;
              do {
                 int key;
                 switch (charIndex % 7) {
                    case 0:
                       key = 110;
                       break;
                    case 1:
                       key = 23;
                       break;
                    case 2:
                       key = 35;
                       break;
                    case 3:
                       key = 117;
                       break;
                    case 4:
                       key = 74;
                       break;
                    case 5:
                       key = 82;
                       break;
                    default:
                       key = 36;
                 }
                 charArray[charIndex] ^= xorBase ^ key;
                 charIndex++;
              } while (charIndex < charArray.length);
              outputStrings[outputIndex++] = new String(charArray).intern();
              position += chunkLength;
              if (position < inputString.length()) {
                 chunkLength = inputString.charAt(position);
                 continue;
              }
              if (lastSegment) {
                 return outputStrings;
              }
              inputString = "";
              chunkLength = '\u0004';
              xorBase = 126;
              position = -1;
              lastSegment = true;
           }
        }
}
