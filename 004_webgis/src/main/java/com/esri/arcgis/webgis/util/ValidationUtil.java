/*
 * Static checks used around backup and restore of a WebGIS deployment: they compare the running
 * deployment's portal, server and data store descriptions with those from a backup, check files,
 * folders, URLs and ports, and switch a storage JSON's secret between encrypted and plain form.
 * getValidatedComponents groups components by mapping URL and hands each pair to
 * getValidatedComponent, which, like getValidatedPortals, checks backup/restore modes and base
 * timestamps through validateBackupRestore and then copies selected backup values into the running
 * JSON object it returns. A failure either throws WebGISException or prints details to standard
 * output and the log and returns null, so callers must treat null as a stop signal. Most JSON keys
 * and many message fragments come from decodeString, which lazily decodes and caches entries of a
 * table the static initializer builds once.
 */
package com.esri.arcgis.webgis.util;

import com.esri.arcgis.portal.util.Cryptographer;
import com.esri.arcgis.portal.util.FileUtil;
import com.esri.arcgis.portal.util.StringUtil;
import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.webgis.ComponentType;
import com.esri.arcgis.webgis.Messages;
import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.WebGISConfigType;
import com.esri.arcgis.webgis.WebGISException;
import com.esri.arcgis.webgis.WebGISRequestType;
import com.esri.arcgis.webgis.component.DataStore;
import com.esri.arcgis.webgis.component.Server;
import com.esri.arcgis.webgis.storageservice.ProviderType;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static and share the logger and the single cryptographer, so the only state kept
 * between calls is the decode cache at the end of the class.
 */
public class ValidationUtil {

    private static final Logger logger = LoggerFactory.getLogger(ValidationUtil.class);

    /**
     * One instance is shared by encryptStorageJson and decryptStorageJson on every call.
     */
    private static final Cryptographer cryptographer = new Cryptographer();

    /* Prevent instance */
    private ValidationUtil(){
    }

    /**
     * Verifies if a folder exists and it is accessible to modify it's content.
     * @param path  Folder path.
     * @throws Exception
     */
    public static void validateDirectory(String path) throws Exception{

        // The checks run from cheapest to strongest, each with its own WebGISException message, so
        // a missing folder is reported as missing rather than as not writable. A null path fails
        // here with a NullPointerException rather than a WebGISException, since isEmpty is called
        // on it directly.
        if (path.isEmpty())
            throw new WebGISException(Messages.FOLDER_EMPTY.getMessage());

        // Each check builds its own File object, so existence and type are read separately and no
        // File is kept between steps.
        if (!new File(path).exists()) {
            throw new WebGISException(Messages.FOLDER_NOT_EXISTS.getMessage(path));
        }

        if (!new File(path).isDirectory()) {
            throw new WebGISException(Messages.NOT_FOLDER.getMessage(path));
        }

        // Reached only for an existing directory, so the write check never has to handle a missing
        // path.
        if (!FileUtil.canWrite(path)) {
            throw new WebGISException(Messages.FOLDER_HAS_NO_WRITE_ACCESS.getMessage(path));
        }
    }

    /**
     * Verifies if a file exists and it is not a directory.
     * @param path  File's path.
     * @throws Exception
     */
    public static void validateFile(String path) throws Exception{
        // Passing null selects the generic not-exists message in the overload below.
        validateFile(path, null);
    }

    /**
     * Verifies if a file exists and it is not a directory.
     * @param path  File's path.
     * @param productName   Name used in the message when the file does not exist.
     * @throws Exception
     */
    public static void validateFile(String path, String productName) throws Exception{

        if (path.isEmpty())
            throw new WebGISException(Messages.FILE_EMPTY.getMessage());

        if (!new File(path).exists()) {
            // productName only changes the wording of the not-exists error; the empty-path and
            // not-a-file errors ignore it.
            if (StringUtil.isEmpty(productName))
                throw new WebGISException(Messages.FILE_NOT_EXISTS.getMessage(path));
            else
                throw new WebGISException(Messages.FILE_NOT_EXISTS_MSG.getMessage(productName, path));
        }

        // Runs after the existence check, so a directory path is reported as not a file instead of
        // as missing.
        if (!new File(path).isFile()) {
            throw new WebGISException(Messages.NOT_FILE.getMessage(path));
        }
    }

    /**
     * Ensures that the WebGIS information contains a portal entry.
     * @param webgisComponent   WebGIS information keyed by component type.
     * @throws java.net.MalformedURLException
     */
    public static void validateWebGISInfo(JSONObject webgisComponent) throws MalformedURLException {

        // Only presence matters: the array under the portal's JSON name must be non-empty and its
        // first element must be a JSON object; nothing else is checked and nothing is returned.
        JSONArray portalInfo = webgisComponent.optJSONArray(ComponentType.PORTAL.getJSONName());

        if(portalInfo == null || portalInfo.length() == 0) {
            logger.error(Messages.FAIL_GET_COMPONENT_INFO.getMessage(ComponentType.PORTAL.getJSONName()));
            throw new WebGISException(Messages.FAIL_GET_COMPONENT_INFO.getMessage(ComponentType.PORTAL.getJSONName()));
        }

        // optJSONObject returns null when the first element is not an object, for example a plain
        // string, which is the second failure case.
        JSONObject portal = portalInfo.optJSONObject(0);
        if (portal == null) {
            logger.error(Messages.FAIL_GET_COMPONENT_INFO.getMessage(ComponentType.PORTAL.getJSONName()));
            throw new WebGISException(Messages.FAIL_GET_COMPONENT_INFO.getMessage(ComponentType.PORTAL.getName()));
        }
    }

    /**
     * Validate running ArcGIS portal against incoming backup version of the portal.
     *
     * @param runningPortals        the portals of the running deployment
     * @param restoringPortals      the portals from the backup
     * @throws java.net.MalformedURLException
     */
    public static JSONArray getValidatedPortals(JSONArray runningPortals, JSONArray restoringPortals) throws MalformedURLException {

        // The result holds at most one entry, the running portal object itself, modified in place;
        // an empty array means there is no backup portal to check, and null means a mismatch was
        // printed and the caller should stop.
        JSONArray jasonPortals = new JSONArray();

        // Only the first element of each array is read; any further portals in either array are
        // ignored.
        JSONObject restoringPortal = restoringPortals.optJSONObject(0);
        JSONObject runningPortal = runningPortals.optJSONObject(0);

        // An empty or missing backup portal returns before any key is read, so an empty
        // restoringPortals array gives an empty result, not an error.
        if (restoringPortal == null || restoringPortal.length() <= 0) {
            return jasonPortals;
        }

        String organizationalURL = restoringPortal.optString(decodeString(25234, 252));
        String backupLocalPortalURL = restoringPortal.optString(decodeString(25232, 4777));
        String backupAdminUsername = restoringPortal.optString(decodeString(25235, -12384));
        // All four backup values are read with optString, so missing keys become empty strings and
        // steer the branches below instead of throwing.
        String backupAdminPassword = restoringPortal.optString(decodeString(25230, 21071));

        // Without a running portal the outcome depends only on whether the backup carries an
        // organizational URL: none gives an empty result, one gives null.
        if (runningPortal == null || runningPortal.length() == 0) {
            System.out.println(Messages.FAIL_GET_INFO.getMessage(decodeString(25240, -31243), WebGISConfigType.CURRENT.getName()));
            logger.error(Messages.FAIL_GET_INFO.getMessage(decodeString(25257, 20565), WebGISConfigType.CURRENT.getName()));

            if (StringUtils.isEmpty(organizationalURL)) {
                return jasonPortals;
            }
            else { //if the backup has organizational URL set then run portal must also have one.

                System.out.println(decodeString(25264, 24566) + organizationalURL);
                logger.error(decodeString(25265, -20281) + organizationalURL);
                return null;
            }
        }

        // optString returns an empty string for a missing key, so a running portal without this
        // URL fails the comparison below whenever the backup has one.
        String portalURL = runningPortal.optString(decodeString(25218, -5334));
        String runningAdminUsername = runningPortal.optString(decodeString(25238, 28506));

        // The checks exclude each other: when the backup has a local portal URL only that URL is
        // compared, and the admin username and password are examined only when the backup has no
        // such URL.
        if (!StringUtils.isEmpty(backupLocalPortalURL)) {
            // Comparison ignores case, so URLs that differ only in letter case pass.
            if (!StringUtils.equalsIgnoreCase(backupLocalPortalURL, portalURL))  {
                System.out.println(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25218, -5334), decodeString(25257, 20565)));
                logger.error(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25218, -5334), decodeString(25257, 20565)));
                System.out.println();
                System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25218, -5334), decodeString(25257, 20565), decodeString(25274, 17877)));
                logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25218, -5334), decodeString(25257, 20565), decodeString(25274, 17877)));
                System.out.println(backupLocalPortalURL);
                logger.info(backupLocalPortalURL);
                System.out.println();
                System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25218, -5334), decodeString(25257, 20565), WebGISConfigType.CURRENT.getName()));
                logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25218, -5334), decodeString(25257, 20565), WebGISConfigType.CURRENT.getName()));
                // The running URL is printed only when non-empty, so an absent value leaves just
                // the heading line.
                if(!portalURL.isEmpty()) {
                    System.out.println(portalURL);
                    logger.info(portalURL);
                }
                System.out.println();
                return null; //halt further execution
            }

        } else if (!StringUtils.isEmpty(backupAdminUsername)) {

            // Usernames are compared ignoring case; on a mismatch both names are printed and null
            // is returned.
            if (!StringUtils.equalsIgnoreCase(backupAdminUsername, runningAdminUsername))  {

                System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25238, 28506), decodeString(25257, 20565), decodeString(25274, 17877)));
                logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25238, 28506), decodeString(25257, 20565), decodeString(25274, 17877)));
                System.out.println(backupAdminUsername);
                logger.info(backupAdminUsername);
                System.out.println();
                System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25238, 28506), decodeString(25257, 20565), WebGISConfigType.CURRENT.getName()));
                logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25238, 28506), decodeString(25257, 20565), WebGISConfigType.CURRENT.getName()));
                if(!runningAdminUsername.isEmpty()) {
                    System.out.println(runningAdminUsername);
                    logger.info(runningAdminUsername);
                }
                System.out.println();
                System.out.println(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25238, 28506), decodeString(25257, 20565)));
                logger.error(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25238, 28506), decodeString(25257, 20565)));
                System.out.println();
                return null; //halt further execution
            }

            // A matching username without a stored backup password throws instead of returning
            // null, so this case stops the caller with an exception.
            if (StringUtils.isEmpty(backupAdminPassword)) {
                logger.error(Messages.FAIL_GET_INFO.getMessage(decodeString(25257, 20565), WebGISConfigType.INCOMING.getName()));
                throw new WebGISException(Messages.FAIL_GET_INFO.getMessage(decodeString(25257, 20565), WebGISConfigType.INCOMING.getName()));
            }
        }

        /* Validate Backup Incrementally */

        // live backup&restore timestamp
        long currentRestoreBaseTimeStamp = runningPortal.getLong(decodeString(25239, 24436));
        // getLong throws a JSONException when the key is missing or not numeric, so both portal
        // objects must carry the base timestamp, unlike the optString reads above; the running
        // value becomes the current timestamp and the backup value the incoming one.
        long currentBackupBaseTimeStamp = restoringPortal.getLong(decodeString(25239, 24436));

        // getting running and restoring backup&restore mode
        BackupRestoreMode currentBackupRestoreMode = null;
        BackupRestoreMode incomingBackupRestoreMode = null;
        // An empty mode string leaves the mode null, which validateBackupRestore reads as unknown;
        // a non-empty string that names no BackupRestoreMode constant makes valueOf throw
        // IllegalArgumentException.
        String currentBackupRestoreModeString = runningPortal.optString(decodeString(25271, -17255));
        if (!StringUtils.isEmpty(currentBackupRestoreModeString))
            currentBackupRestoreMode = BackupRestoreMode.valueOf(currentBackupRestoreModeString);
        String backupBackupRestoreModeString = restoringPortal.optString(decodeString(25271, -17255));
        if (!StringUtils.isEmpty(backupBackupRestoreModeString))
            incomingBackupRestoreMode = BackupRestoreMode.valueOf(backupBackupRestoreModeString);

        // optBoolean yields false when the flag is absent, so only an explicit true in the backup
        // forces a full run.
        boolean runFullRestore = restoringPortal.optBoolean(decodeString(25248, 21106));
        // Forcing FULL replaces the running mode before validation, so a FULL backup passes the
        // mode check against any running mode and the incremental timestamp check is skipped;
        // writing the mode into runningPortal makes the returned object carry it.
        if(runFullRestore) {

            // validate running Portal but for doing full backup
            currentBackupRestoreMode = BackupRestoreMode.FULL;

            // record the same Backup&Restore Mode on the running portal
            runningPortal.put(decodeString(25271, -17255), currentBackupRestoreMode.name());
        }

        // The product name is a decoded prefix followed by the organizational URL and is used only
        // in error messages.
        validateBackupRestore(decodeString(25266, -12111) + organizationalURL, currentBackupRestoreMode, incomingBackupRestoreMode,
                currentRestoreBaseTimeStamp, currentBackupBaseTimeStamp);

        // This backup value is copied into the running portal under the same key only after
        // validation passed, so a failed validation leaves that key untouched.
        runningPortal.put(decodeString(25260, 8141), restoringPortal
                .optString(decodeString(25260, 8141)));

        jasonPortals.put(runningPortal);

        return jasonPortals;
    }

    public static void validateBackupRestore(String productName,
                                              BackupRestoreMode currentBackupRestoreMode,
                                              BackupRestoreMode incomingBackupRestoreMode,
                                              long currentBaseBackupTimeStamp,
                                              long incomingBaseBackupTimeStamp) {

        // Mode rule: a known incoming mode needs an equal, known current mode; an unknown incoming
        // mode skips this check, leaving only the timestamp rule below able to fail.
        if (incomingBackupRestoreMode != null) {
            // the current Backup Restore mode must be known and the same as the incoming one
            if (currentBackupRestoreMode != null) {
                if (currentBackupRestoreMode != incomingBackupRestoreMode) { //if mode don't match FAIL.
                    logger.error(Messages.INVALID_BACKUP_FILE.getMessage(incomingBackupRestoreMode.name(), currentBackupRestoreMode.name(), productName));
                    throw new WebGISException(Messages.INVALID_BACKUP_FILE.getMessage(incomingBackupRestoreMode.name(), currentBackupRestoreMode.name(), productName));
                }
            }
            else {
                logger.error(Messages.NO_BACKUP_RESTORE_MODE.getMessage(productName));
                throw new WebGISException(Messages.NO_BACKUP_RESTORE_MODE.getMessage(productName));
            }
        }

        //need to validate base timestamps if incremental backup
        if (currentBackupRestoreMode == BackupRestoreMode.INCREMENTAL) {
            // For an INCREMENTAL current mode a zero current timestamp always fails, and the
            // message depends on the incoming one: current 0 with incoming 0 asks for a full
            // backup, current 0 with incoming 1500 asks for a full restore.
            if (currentBaseBackupTimeStamp == 0) {
                if (incomingBaseBackupTimeStamp == 0) {
                    logger.error(Messages.FULL_BACKUP_REQUIRED.getMessage(productName));
                    throw new WebGISException(Messages.FULL_BACKUP_REQUIRED.getMessage(productName));
                } else {
                    logger.error(Messages.FULL_RESTORE_REQUIRED.getMessage(productName));
                    throw new WebGISException(Messages.FULL_RESTORE_REQUIRED.getMessage(productName));
                }
            }
            else if (
                    (incomingBaseBackupTimeStamp > 0)
                            &&
                            (incomingBaseBackupTimeStamp != currentBaseBackupTimeStamp) //validate incoming one is correct backup
                    ){
                // Reached when the current timestamp is non-zero and the incoming one is positive
                // and different, for example current 1000 and incoming 2000; an incoming value of
                // 0 or below passes, as does an equal one. Both are shown as localized dates built
                // from their millisecond values.
                logger.error(Messages.INVALID_BASE_TIMESTAMP.getMessage(productName,
                        WebGISUtil.getlocalizedDate(new Date(incomingBaseBackupTimeStamp)),
                        WebGISUtil.getlocalizedDate(new Date(currentBaseBackupTimeStamp))));
                throw new WebGISException(Messages.INVALID_BASE_TIMESTAMP.getMessage(productName,
                        WebGISUtil.getlocalizedDate(new Date(incomingBaseBackupTimeStamp)),
                        WebGISUtil.getlocalizedDate(new Date(currentBaseBackupTimeStamp))));
            }
        }
    }

    public static void validateComponentBackupRestoreModeAndTimeStamp(
            WebGISRequestType request,
            String productName,
            BackupRestoreMode incomingBackupRestoreMode,
            long incomingDataStoreBaseBackupTimeStamp) {

        // Only an INCREMENTAL incoming mode with a zero base timestamp fails; the request type
        // picks the message, EXPORT asking for a full backup and IMPORT for a full restore, and
        // any other request type returns without error.
        if (incomingBackupRestoreMode != null) {
            if (incomingBackupRestoreMode == BackupRestoreMode.INCREMENTAL) {
                if (incomingDataStoreBaseBackupTimeStamp == 0) {
                    if (request == WebGISRequestType.EXPORT) {
                        logger.error(Messages.FULL_BACKUP_REQUIRED.getMessage(productName));
                        throw new WebGISException(Messages.FULL_BACKUP_REQUIRED.getMessage(productName));
                    } else if (request == WebGISRequestType.IMPORT) {
                        logger.error(Messages.FULL_RESTORE_REQUIRED.getMessage(productName));
                        throw new WebGISException(Messages.FULL_RESTORE_REQUIRED.getMessage(productName));
                    }
                }
            }
        }
    }



    public static JSONObject getValidatedComponent(JSONObject runningJSONComponent, JSONObject restoringJSONComponent, ComponentType componentType, BackupRestoreMode incrementalOrFull) {

        // A null on either side returns null, which getValidatedComponents drops without error.
        if (runningJSONComponent == null || restoringJSONComponent == null) {
            return null;
        }

        // check if the Mapping URL of the running component matches the mapping URL of the restoring component
        String runningComponentMappingURL = runningJSONComponent.optString(decodeString(25228, -9029));
        String restoringComponentMappingURL = restoringJSONComponent.optString(decodeString(25241, 7657));
        // The two mapping URL values must match ignoring case, and two empty values count as
        // equal; any mismatch always ends in SERVER_VALIDATION_FAIL, whatever the component type.
        if (!StringUtils.equalsIgnoreCase(restoringComponentMappingURL, runningComponentMappingURL)) {

            //Log the failure here
            // keep only the part of the admin URL before the separator
            String runningAdminUrl = runningJSONComponent.optString(decodeString(25255, -16205));
            // The printed details need a running admin URL; without one only the error is logged
            // and thrown.
            if (!StringUtils.isEmpty(runningAdminUrl)) {
                // productType is the admin URL text before the first occurrence of a decoded
                // separator, or the whole URL when the separator does not occur.
                String productType = StringUtils.substringBefore(runningAdminUrl, decodeString(25216, 8023));
                if (!StringUtils.isEmpty(runningComponentMappingURL)) {
                    System.out.print(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25241, 7657), productType, decodeString(25259, 7956)));
                    logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25241, 7657), productType, decodeString(25243, -27667)));
                    System.out.println(" "+runningComponentMappingURL);
                    logger.info(runningComponentMappingURL);
                    System.out.println();
                }
                if (!StringUtils.isEmpty(restoringComponentMappingURL)) {
                    System.out.print(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25241, 7657), productType, decodeString(25274, 17877)));
                    logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25241, 7657), productType, decodeString(25274, 17877)));
                    System.out.println(" "+restoringComponentMappingURL);
                    logger.info(restoringComponentMappingURL);
                    System.out.println();
                }
            }
            logger.error(Messages.SERVER_VALIDATION_FAIL.getMessage(decodeString(25241, 7657)));
            throw new WebGISException(Messages.SERVER_VALIDATION_FAIL.getMessage(decodeString(25241, 7657)));
        }

        // get last backup and restore timestamp
        long currentRestoreBaseTimeStamp = runningJSONComponent.getLong(decodeString(25219, 24816));
        // As in getValidatedPortals, getLong throws when either timestamp is missing; the running
        // value acts as the current base and the backup value as the incoming base.
        long currentBackupBaseTimeStamp = restoringJSONComponent.getLong(decodeString(25239, 24436));

        // getting running and restoring backup&restore mode
        BackupRestoreMode currentBackupRestoreMode = null;
        BackupRestoreMode incomingBackupRestoreMode = null;
        // Mode strings follow the same rules as for portals: empty means unknown, and an
        // unrecognized name makes valueOf throw.
        String currentBackupRestoreModeString = runningJSONComponent.optString(decodeString(25222, 2421));
        if (!StringUtils.isEmpty(currentBackupRestoreModeString))
            currentBackupRestoreMode = BackupRestoreMode.valueOf(currentBackupRestoreModeString);
        String backupBackupRestoreModeString = restoringJSONComponent.optString(decodeString(25271, -17255));
        if (!StringUtils.isEmpty(backupBackupRestoreModeString))
            incomingBackupRestoreMode = BackupRestoreMode.valueOf(backupBackupRestoreModeString);

        // validating backup and restore mode with base timestamp
        if (componentType == ComponentType.SERVER) {

            // A server is checked with validateBackupRestore under a name built from a decoded
            // prefix and a running value, then gets one backup value copied in and is returned as
            // the validated entry.
            String serverProductName = runningJSONComponent.optString(decodeString(25339, 29449));
            validateBackupRestore(decodeString(25272, -2894) + serverProductName, currentBackupRestoreMode,
                    incomingBackupRestoreMode, currentRestoreBaseTimeStamp, currentBackupBaseTimeStamp);
            runningJSONComponent.put(decodeString(25256, 11098), restoringJSONComponent.optString(decodeString(25260, 8141)));
            return runningJSONComponent;
        }
        else if (componentType == ComponentType.DATASTORE) {

            // incremental mode first validates the backup history of the datastore
            if (incrementalOrFull == BackupRestoreMode.INCREMENTAL) {

                // get all backup history ids from restoring (backup) component
                JSONArray restoreBackupIdsArray = restoringJSONComponent.optJSONArray(decodeString(25336, 20423));
                // An incremental run needs a non-empty backup history on both sides; an empty or
                // missing history on either side throws BACKUP_DATASTORE_NO_ANCESTORS naming that
                // side's component.
                if (restoreBackupIdsArray != null && restoreBackupIdsArray.length() != 0) {

                    // get all running backup history ids from the running (current) component
                    JSONArray runningBackupIdsArray = runningJSONComponent.optJSONArray(decodeString(25225, 7515));
                    if (runningBackupIdsArray != null && runningBackupIdsArray.length() != 0) {

                        // Only the common prefix is compared, position by position and ignoring
                        // case: backup ids [a, b, c] against running ids [a, b] compare two
                        // entries and pass, while [a, x] against [a, b] throws at index 1.
                        int minArraySize = Math.min(restoreBackupIdsArray.length(), runningBackupIdsArray.length());

                        // make sure that restoreBackupID lists match in running component
                        for (int i = 0; i < minArraySize; i++) {
                            if(!StringUtils.equalsIgnoreCase(
                                    restoreBackupIdsArray.optString(i), runningBackupIdsArray.optString(i)))
                                throw new WebGISException(Messages.DATASTORE_BACKUP_NOT_MATCH.getMessage(
                                                        decodeString(25236, -19739), incrementalOrFull.name(),
                                                        restoreBackupIdsArray.get(i),
                                                        runningBackupIdsArray.get(i)));
                        }
                    }
                    else
                    {
                        // The name is read with optString, so an absent name only leaves it empty
                        // in the message.
                        String runningComponentName = runningJSONComponent.optString(decodeString(25234, 252));
                        throw new WebGISException(Messages.BACKUP_DATASTORE_NO_ANCESTORS.getMessage(
                                decodeString(25340, 31615),runningComponentName));
                    }
                }
                else
                {
                    String restoringComponentName = restoringJSONComponent.optString(decodeString(25277, -6243));
                    throw new WebGISException(Messages.BACKUP_DATASTORE_NO_ANCESTORS.getMessage(
                            decodeString(25247, -28913), restoringComponentName));
                }
            }

            // compares the store types

            // convert the store type from the json to int array to set
            JSONArray restoringJSONStoreTypes = restoringJSONComponent.optJSONArray(decodeString(25273, -13790));
            JSONArray runningJSONStoreTypes = runningJSONComponent.optJSONArray(decodeString(25273, -13790));
            // Both arrays go through DataStore.fromJSONStoreTypes so the comparison below works on
            // integer store types rather than JSON values.
            Set<Integer> restoredStoreTypes = DataStore.fromJSONStoreTypes(restoringJSONStoreTypes);
            Set<Integer> runningStoreTypes = DataStore.fromJSONStoreTypes(runningJSONStoreTypes);
            Set<Integer> mismatchStoreTypes = new HashSet<Integer>();

            // compare the stores types
            mismatchStoreTypes.addAll(restoredStoreTypes);
            // The mismatch set is backup types minus running types, so extra running types are
            // allowed: backup {1, 2} against running {1, 2, 3} passes, while backup {1, 4} against
            // running {1, 2} leaves {4} and falls through to return null.
            mismatchStoreTypes.removeAll(runningStoreTypes);

            // all restored store types exist in the running component
            if (mismatchStoreTypes.size() == 0) {

                // copy the information from the restoring component into the running component
                runningJSONComponent.put(decodeString(25337, -25484),
                        restoringJSONComponent.optString(decodeString(25250, -17689)));
                runningJSONComponent.put(decodeString(25237, 28477),
                        restoringJSONComponent.optString(decodeString(25226, 14191)));
                // The running history array is replaced by the backup's array under the same key,
                // along with the two values copied just above, and the running object itself is
                // returned.
                runningJSONComponent.put(decodeString(25225, 7515),
                        restoringJSONComponent.optJSONArray(decodeString(25225, 7515)));

                return runningJSONComponent;
            }
        }

        // Reached for a data store with unmatched store types and for any component type other
        // than SERVER and DATASTORE.
        return null;
    }


    /**
     * Validates server and datastore components of the running deployment versus
     * the backup version of the components.
     *
     * @param runningJSONComponents     components of the running deployment
     * @param restoringJSONComponents   components from the backup
     * @throws Exception
     */
    public static JSONArray getValidatedComponents(
            Collection<WebGISComponent> runningJSONComponents,
            Collection<WebGISComponent> restoringJSONComponents,
            ComponentType type, BackupRestoreMode incrementalOrFull)
            throws JSONException, Exception {

        // collected Validated components
        JSONArray validatedComp = new JSONArray();

        // get a list of all the distinct mapping URL's that exist in the current restoring config
        Set<String> restoringMappingURLs = collectMappingUrls(restoringJSONComponents);
        // Both sets hold distinct non-empty mapping URLs compared as exact strings, so the
        // difference below treats URLs that differ only in case as missing, although the later
        // grouping ignores case.
        Set<String> runningMappingURLs = collectMappingUrls(runningJSONComponents);

        // validate if there are configured restoring mapping URLs that are not configured in the running component
        Set<String> invalidMappingURL = new HashSet<>(restoringMappingURLs);
        invalidMappingURL.removeAll(runningMappingURLs);
        // Any backup mapping URL without an exact running counterpart prints details for each
        // affected backup component and returns null before anything is validated.
        if(invalidMappingURL.size() > 0) {
            validateComponentGroups(invalidMappingURL, restoringJSONComponents);
            return null;
        }

        // loop trough all the restoring mapping URLs to group them with the running mapping URLs
        for (String restoringMappingURL : restoringMappingURLs) {

            // do the grouping of all the restoring service and existing service based on the mapping URL key
            List<WebGISComponent> restoringGroup = filterByMappingUrl(restoringJSONComponents, restoringMappingURL);
            // Every backup URL reaching this point has an exact running counterpart, so
            // runningGroup is never empty, which the get(0) calls below rely on.
            List<WebGISComponent> runningGroup = filterByMappingUrl(runningJSONComponents, restoringMappingURL);

            if (restoringGroup != null && restoringGroup.size() > 0) {

                // Server validation group n existence is already validated at this point
                if (type == ComponentType.SERVER) {
                    // For servers only the first component of each group is compared on each side;
                    // further servers sharing the mapping URL are not checked.
                    JSONObject jsonServer = restoringGroup.get(0).toJSON();
                    JSONObject jsonValidatedServer = getValidatedComponent(runningGroup.get(0).toJSON(), jsonServer, type, incrementalOrFull);
                    if (jsonValidatedServer != null) validatedComp.put(jsonValidatedServer);
                } else if (type == ComponentType.DATASTORE) {
                    for (WebGISComponent restoringWebGISComponent : restoringGroup) {

                        // Nulls and non-DataStore entries in a data store group are skipped.
                        if (restoringWebGISComponent == null || !(restoringWebGISComponent instanceof DataStore))
                            continue;

                        // validate datastores
                        DataStore restoringDataStore = (DataStore) restoringWebGISComponent;
                        Set<Integer> restoredStoreTypes = restoringDataStore.getStoreTypes();
                        Set<Integer> mismatchRestoreStoreTypes = new HashSet<Integer>();
                        // The mismatch set is made once per backup data store and shrinks across
                        // the running loop, so coverage may come from several running stores
                        // together: backup {1, 2} against running A {1} then B {2} leaves {} at B,
                        // and B is the store passed on.
                        mismatchRestoreStoreTypes.addAll(restoredStoreTypes);

                        // check if this group went validated by checking the existence of the restored store types in the running ArcGIS Server deployment
                        boolean validated = false;

                        for (WebGISComponent runningWebGISComponent : runningGroup) {

                            // only compare the running component with the restoring component if they are the same types
                            if (!(runningWebGISComponent instanceof DataStore))
                                continue;

                            //compare the restoring storetype with the running store types
                            DataStore runningStore = (DataStore) runningWebGISComponent;
                            Set<Integer> runningStoreTypes = runningStore.getStoreTypes();
                            mismatchRestoreStoreTypes.removeAll(runningStoreTypes);

                            if (mismatchRestoreStoreTypes.size() == 0) {
                                // all required DataStore exists in the current run environment
                                validated = true;
                                JSONObject jsonRestoredDataStore = restoringDataStore.toJSON();
                                // getValidatedComponent re-checks the store types against this
                                // single running store, so in the combined-coverage case it can
                                // return null, and a null result is simply not added.
                                JSONObject jsonValidatedDataStore = getValidatedComponent(runningWebGISComponent.toJSON(), jsonRestoredDataStore, type, incrementalOrFull);

                                if (jsonValidatedDataStore != null) {
                                    validatedComp.put(jsonValidatedDataStore);
                                }
                                break;
                            }
                        }
                        // if not validated then default to just take the first running component information
                        if (!validated) {

                            // With no covering running store, the group's first running component
                            // is used, so getValidatedComponent still runs its mapping URL and
                            // history checks, which may throw, and its null result for mismatched
                            // store types is skipped.
                            JSONObject jsonRestoredDataStore = restoringDataStore.toJSON();
                            JSONObject jsonValidatedDataStore = getValidatedComponent(
                                    runningGroup.get(0).toJSON(),
                                    jsonRestoredDataStore, type, incrementalOrFull);

                            if (jsonValidatedDataStore != null) {
                                validatedComp.put(jsonValidatedDataStore);
                            }
                        }
                    }
                }
            }
        }

        // Holds one entry per validated server group and at most one per backup data store; an
        // empty array is possible when nothing validated.
        return validatedComp;
    }

    /**
     * Checks if every component of the running components has a component with the same
     * mapping URL among the current components.
     * @param jsonCurrentComponents
     * @param runningJsonWebGISComponents
     * @throws java.net.MalformedURLException
     */
    private static boolean allComponentsPresent(JSONArray jsonCurrentComponents, JSONArray runningJsonWebGISComponents) throws MalformedURLException {

        // Each running object must find a current object with a case-insensitively equal value
        // under the same decoded key; the first one without a match prints details and returns
        // false, and an empty running array returns true.
        boolean allComponentsPresent = true;

        for (int i = 0; i < runningJsonWebGISComponents.length(); i++) {

            boolean compFound = false;
            JSONObject runningJsonWebGISComponent = runningJsonWebGISComponents.optJSONObject(i);
            if (runningJsonWebGISComponent != null) {

                String runningJsonWebGISComponentMappingURL = runningJsonWebGISComponent.optString(decodeString(25339, 29449));

                for (int j = 0; j < jsonCurrentComponents.length(); j++) {

                    JSONObject jsonCurrentComponent = jsonCurrentComponents.optJSONObject(j);
                    if (jsonCurrentComponent != null && StringUtils.equalsIgnoreCase(runningJsonWebGISComponentMappingURL, jsonCurrentComponent.optString(decodeString(25339, 29449)))) {
                        compFound = true;
                        break;
                    }
                }
                allComponentsPresent = allComponentsPresent && compFound;
                if (!allComponentsPresent) {
                    System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25275, -13903), decodeString(25229, -9561), decodeString(25274, 17877)));
                    logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25275, -13903), decodeString(25221, 14887), decodeString(25274, 17877)));
                    // The running value is printed only when non-empty, so an absent value leaves
                    // just the heading.
                    if(!runningJsonWebGISComponentMappingURL.isEmpty()) {
                        System.out.println(runningJsonWebGISComponentMappingURL);
                        logger.info(runningJsonWebGISComponentMappingURL);
                    }
                    System.out.println();
                    System.out.println(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25275, -13903), decodeString(25221, 14887)));
                    logger.error(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25275, -13903), runningJsonWebGISComponentMappingURL, decodeString(25221, 14887)));
                    System.out.println();
                    return false;
                }
            }
        }
        return allComponentsPresent;
    }


    /**
     * Checks whether the given URL can be parsed and whether the URL's port matches the expected port.
     *
     * @param url       Validate this URL.
     * @param httpPort  Expected HTTP port.  Null if port does not matter here.
     * @param httpsPort Expected HTTPS port.  Null if port does not matter here.
     * @param configType Name used in the messages.
     */
    public static boolean validateURLPort(String url, Integer httpPort, Integer httpsPort, String configType) throws Exception {

        // The method returns true or throws; it never returns false. Empty input throws URL_EMPTY
        // and an unparseable URL throws INVALID_URL.
        if (StringUtils.isEmpty(url)) {
            throw new WebGISException(Messages.URL_EMPTY.getMessage(configType));
        }

        URL parsedUrl = parseUrl(url);

        if (parsedUrl == null) {
            throw new WebGISException(Messages.INVALID_URL.getMessage(url));
        }

        // This port rule applies only when httpPort is set and the protocol matches this scheme; a
        // URL with another protocol skips it.
        if (httpPort != null && parsedUrl.getProtocol().equalsIgnoreCase(decodeString(25224, -14305))) {

            // URL.getPort returns -1 when no port is written, so with httpPort 8080 the ports
            // 8080, 80 and none pass, while 9090 throws a MalformedURLException.
            if (parsedUrl.getPort() != httpPort) {

                // when port is 80 it does not appear in the port so this is also ok.
                if (parsedUrl.getPort() != 80 && parsedUrl.getPort() != -1) {

                    throw new MalformedURLException(Messages.INVALID_URL_PORT.getMessage(parsedUrl.getPort(), configType + decodeString(25270, -5685) + url));
                }
            }
        }

        // The second scheme follows the same pattern with 443: with httpsPort 7443 the ports 7443,
        // 443 and none return true, while 8443 throws.
        if (httpsPort != null && parsedUrl.getProtocol().equalsIgnoreCase(decodeString(25279, 7634))) {

            if (parsedUrl.getPort() == httpsPort) {
                return true;
            } else {

                // when port is 443 it does not appear in the port so this is also ok.
                if (parsedUrl.getPort() == 443 || parsedUrl.getPort() == -1) {
                    return true;
                } else {

                    throw new MalformedURLException(Messages.INVALID_URL_PORT.getMessage(parsedUrl.getPort(), configType + decodeString(25267, -30127) + url));
                }
            }
        }

        return true;
    }


    /**
     * Checks whether the given URL corresponds to an HTTPS URL.
     * @param url
     */
    public static boolean isHttps(String url) {

        // An empty or null URL returns false without parsing, a non-empty unparseable one throws
        // INVALID_URL, and otherwise the protocol is compared case-insensitively against a decoded
        // scheme name.
        if (!StringUtils.isEmpty(url)) {

            URL parsedUrl = parseUrl(url);

            if (parsedUrl == null) {
                throw new WebGISException(Messages.INVALID_URL.getMessage(url));
            }

            if (parsedUrl.getProtocol().equalsIgnoreCase(decodeString(25261, -18899))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether the component's admin URL is available and a token can be
     * generated for it before the given time.
     * @param component
     * @param deadline    time in milliseconds after which waiting for a token fails
     */
    public static boolean isComponentReachable(WebGISComponent component, long deadline) throws Exception {

        Args.checkForNull(component);

        try {
            String productURL = component.getAdminUrl();

            // The availability probe uses its own five-second limit, independent of the caller's
            // deadline, and an unreachable admin URL returns false instead of throwing.
            if (!HttpUtil.isURLAvailable(productURL, System.currentTimeMillis() + 5000L)) {
                logger.error(Messages.NOT_RUN.getMessage(component.getProductName(), productURL));
                return false;
            }

            String token = component.generateToken(productURL);

            // The deadline is checked before each five-second sleep, so the wait can overrun it by
            // up to one sleep plus a token request: with a deadline 12 seconds away, retries
            // happen near 5, 10 and 15 seconds, and the check at about 15 seconds throws.
            while(StringUtils.isEmpty(token)) {

                if (System.currentTimeMillis() > deadline) {
                    logger.error(Messages.COMPONENT_TOKEN_EMPTY.getMessage(component.getComponentType().getName()));
                    throw new WebGISException(Messages.COMPONENT_TOKEN_EMPTY.getMessage(component.getComponentType().getName()));
                }

                // An interrupt only cuts the current sleep short and the loop carries on;
                // Thread.sleep clears the interrupted flag when it throws, so the interrupt is not
                // kept.
                try {
                    Thread.sleep(5000L);
                    token = component.generateToken(productURL);
                } catch (InterruptedException ie) {
                    // keep waiting until the escape time is reached
                }
            }
        } catch(WebGISException we) {
            // WebGISExceptions, including the empty-token timeout above, pass through unchanged;
            // any other exception is logged at debug level and wrapped.
            throw we;
        } catch (Exception e) {
            logger.debug(e.getLocalizedMessage(), e);
            throw new WebGISException(e.getLocalizedMessage(), e);
        }
        return true;
    }

    /**
     * Returns null for a null or empty URL; any other input must parse as java.net.URL, or a
     * MalformedURLException propagates to the caller.
     */
    public static String getHostName(String serverURL) throws MalformedURLException {

        String hostname = null;
        if (!StringUtils.isEmpty(serverURL)) {
            URL url = new URL(serverURL);

            if (url != null) {
                hostname = url.getHost();
            }
        }
        return hostname;
    }

    public static boolean isSameUrl(String url1, String url2) throws Exception {

        if (StringUtil.isEmpty(url1) || StringUtil.isEmpty(url2))
            return false;

        try {

            URI uri1 = new URI(url1);
            URI uri2 = new URI(url2);

            if (uri1 == null || uri2 == null)
                return false;

            if (uri1.equals(uri2))
                return true;

            if (uri1.getHost().equalsIgnoreCase(uri2.getHost()))
                return true;

            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the JSON text with the secret entry decrypted and the encrypted flag set to false;
     * input whose flag is false or absent, or that lacks the secret entry, comes back reserialized
     * but otherwise unchanged.
     */
    public static String decryptStorageJson(String json) {

        JSONObject jsonObject = null;
        try {
            try {
                jsonObject = new JSONObject(json);
            } catch(Exception e) {
                // A parse failure gets its own decoded message, kept apart from the generic
                // wrapper used for later failures such as a flag that is not a boolean.
                throw new WebGISException(decodeString(25278, -15278));
            }

            boolean encrypted = false;
            if(jsonObject.has(decodeString(25244, 24053)))
                encrypted = jsonObject.getBoolean(decodeString(25244, 24053));

            if(encrypted) {
                if(jsonObject.has(decodeString(25276, 4167))) {
                    String secretString = jsonObject.getString(decodeString(25276, 4167));
                    String decryptedString = cryptographer.decrypt(secretString);
                    try {
                        // The decrypted text is stored as a nested JSON object when it parses as
                        // one, otherwise as a plain string: decrypted {"a":1} becomes an object,
                        // while abc stays a string.
                        JSONObject objVal = new JSONObject(decryptedString);
                        jsonObject.put(decodeString(25276, 4167), objVal);
                    } catch(Exception e) {
                        //Encoded data was string
                        jsonObject.put(decodeString(25276, 4167), decryptedString);
                    }
                    jsonObject.put(decodeString(25244, 24053), false);
                }
            }
        } catch(Exception e) {
            // WebGISExceptions, such as the parse failure above, are rethrown unchanged so their
            // message is not replaced by the generic wrapper.
            if(e instanceof WebGISException)
                throw (WebGISException) e;
            throw new WebGISException(decodeString(25249, -4031), e);
        }
        return jsonObject.toString();
    }

    /**
     * Encrypts only when the flag is false or absent; the secret value is turned into text with
     * toString, so a nested object is encrypted as its JSON text, and the flag is then set to
     * true. Any failure, including unparseable input, is wrapped in one WebGISException.
     */
    public static String encryptStorageJson(String json) {

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(json);

            // The flag stays false when the presence check fails, so input without it is treated
            // as not yet encrypted.
            boolean encrypted = false;
            if(jsonObject.has(decodeString(25338, 15189)))
                encrypted = jsonObject.getBoolean(decodeString(25244, 24053));

            if(!encrypted) {
                if(jsonObject.has(decodeString(25217, 20891))) {
                    String secretData = jsonObject.get(decodeString(25276, 4167)).toString();
                    String encryptedText = cryptographer.encrypt(secretData);
                    jsonObject.put(decodeString(25276, 4167), encryptedText);
                    jsonObject.put(decodeString(25244, 24053), true);
                }
            }

        } catch(Exception e) {
            throw new WebGISException(decodeString(25253, 15620), e);
        }
        return jsonObject.toString();
    }

    /**
     * Checks only that a provider type is present and, for the file system provider, that a
     * required string entry exists; the object is returned unmodified in every passing case.
     */
    public static JSONObject validateStorageson(JSONObject jsonObject) throws Exception {

        String providerType = jsonObject.optString(decodeString(25227, -27371));

        if (providerType == null || providerType.length() == 0) {

            throw new WebGISException(decodeString(25263, 7258));
        }

        if (providerType == null || providerType.length() == 0) {
            throw new WebGISException(decodeString(25251, 19311));
        }

        // ProviderType.fromValue maps the text to a provider; types other than FileSystem pass
        // with no further checks.
        ProviderType type = ProviderType.fromValue(providerType);
        // When the FileSystem entry is missing, the JSONException from getString propagates as is,
        // not as a WebGISException.
        if (type == ProviderType.FileSystem) {
            // fails when the folder entry is missing
            jsonObject.getString(decodeString(25276, 4167));
        } else if (type == ProviderType.AmazonS3) {
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Returns null instead of throwing, logging the reason at debug level, so each caller chooses
     * its own error message.
     */
    private static URL parseUrl(String url) {

        URL parsedUrl = null;

        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException ex) {
            logger.debug(ex.getLocalizedMessage());
            return null;
        }

        // determine if this is a real URL
        try {
            // The URI conversion rejects strings that java.net.URL accepts but that are not valid
            // URIs, for example one with a space in the path, so those also return null.
            parsedUrl.toURI();
        } catch (URISyntaxException ex) {

            logger.debug(ex.getLocalizedMessage());
            return null;
        }

        return parsedUrl;
    }

    /**
     * Maps each object's non-empty value under key to that object; objects with an empty or
     * missing value are skipped, a later duplicate key replaces the earlier object, and a null or
     * empty array gives an empty map.
     */
    private static Map<String, JSONObject> indexByKey(JSONArray components, String key) {

        Map<String, JSONObject> components2Map = new HashMap<String, JSONObject>();

        if (components != null && components.length() > 0) {

            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.optJSONObject(i);
                if (component != null) {
                    String componentKey = component.optString(key);
                    if (!StringUtils.isEmpty(componentKey)) components2Map.put(componentKey, component);
                }
            }
        }

        return components2Map;
    }

    /**
     * Collects distinct non-empty mapping URLs with their exact case; a null or empty collection
     * gives an empty set.
     */
    private static Set<String> collectMappingUrls(Collection<WebGISComponent> webGISComponents) {

        Set<String> mappingURLs = new HashSet<>();

        if (webGISComponents != null && webGISComponents.size() > 0) {

            for(WebGISComponent webGISComponent : webGISComponents) {
                String mappingURL = webGISComponent.getMappingUrl();

                if(!StringUtils.isEmpty(mappingURL)) {
                    mappingURLs.add(mappingURL);
                }
            }
        }

        return mappingURLs;
    }

    /**
     * Matching ignores case and keeps the collection's order; an empty mappingURL or an empty
     * collection returns an empty list, never null.
     */
    private static List<WebGISComponent> filterByMappingUrl(Collection<WebGISComponent> webGISComponents, String mappingURL) {

        List<WebGISComponent> components = new ArrayList<>();
        if (webGISComponents != null && webGISComponents.size() > 0) {

            if (StringUtils.isEmpty(mappingURL))
                return components;

            for(WebGISComponent webGISComponent : webGISComponents) {
                String webGISComponentMappingURL = webGISComponent.getMappingUrl();
                if(StringUtils.equalsIgnoreCase(webGISComponentMappingURL, mappingURL)) {
                    components.add(webGISComponent);
                }
            }
        }
        return components;
    }

    /**
     * Only prints and logs details for the backup components under each unmatched mapping URL; it
     * throws nothing itself, and components that are neither Server nor DataStore produce no
     * output.
     */
    private static void validateComponentGroups(Set<String> invalidMappingURL, Collection<WebGISComponent> webGISComponents) throws JSONException, Exception {

        if (invalidMappingURL == null || invalidMappingURL.size() <= 0)
            return;

        for(String mappingURL : invalidMappingURL) {

            List<WebGISComponent> InvalidComponents = filterByMappingUrl(webGISComponents, mappingURL);
            if(InvalidComponents == null || InvalidComponents.size() <= 0)
                continue;

            for (WebGISComponent invalidComponent : InvalidComponents) {

                String adminURL = invalidComponent.getAdminUrl();

                if(invalidComponent instanceof Server) {
                    System.out.println(Messages.SERVER_VALIDATION_FAIL.getMessage(decodeString(25246, -18001)));
                    logger.error(Messages.SERVER_VALIDATION_FAIL.getMessage(decodeString(25231, 26693)));
                    System.out.println();
                    if (!mappingURL.isEmpty()) {
                        // The shortened text before a decoded separator is assigned back to
                        // mappingURL, so later components under the same mapping URL see and print
                        // the shortened value.
                        mappingURL = StringUtils.substringBefore(mappingURL, decodeString(25268, -3291));
                        System.out.println(mappingURL);
                        logger.info(mappingURL);
                        System.out.println();
                    }
                    // An empty admin URL skips only the admin URL lines for this server, not the
                    // remaining components.
                    if (adminURL.isEmpty())
                        continue;
                    System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25223, 19022), decodeString(25220, 20187), decodeString(25245, -21898)));
                    logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25269, -19802), decodeString(25252, -895), decodeString(25274, 17877)));
                    System.out.println(adminURL);
                    logger.info(adminURL);
                    System.out.println();
                } else if(invalidComponent instanceof DataStore) {

                    // Store types are read from the component's JSON form and printed only when
                    // the array is present and non-empty.
                    JSONArray invalidStoreTypes = invalidComponent.toJSON().optJSONArray(decodeString(25242, -13977));

                    System.out.println(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25262, 6993), decodeString(25233, 32326)));
                    logger.error(Messages.VALIDATE_PARAM_FAIL.getMessage(decodeString(25236, -19739), decodeString(25254, 19499)));
                    System.out.println();
                    System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25258, 27861), decodeString(25236, -19739), decodeString(25274, 17877)));
                    logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25275, -13903), decodeString(25236, -19739), decodeString(25274, 17877)));
                    if (!mappingURL.isEmpty()) {
                        System.out.println(mappingURL);
                        logger.info(mappingURL);
                    }
                    System.out.println();
                    if (!adminURL.isEmpty()) {
                        System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25269, -19802), decodeString(25236, -19739), decodeString(25274, 17877)));
                        logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25269, -19802), decodeString(25236, -19739), decodeString(25274, 17877)));
                        System.out.println(adminURL);
                        logger.info(adminURL);
                        System.out.println();
                    }
                    System.out.println(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25273, -13790), decodeString(25236, -19739), decodeString(25274, 17877)));
                    logger.info(Messages.WEBGIS_INFO_MESSAGE.getMessage(decodeString(25273, -13790), decodeString(25236, -19739), decodeString(25274, 17877)));
                    if (invalidStoreTypes != null && invalidStoreTypes.length() > 0) {
                        System.out.println(invalidStoreTypes.toString());
                        logger.info(invalidStoreTypes.toString());
                    }
                    System.out.println();
                }
            }
        }
    }

    /**
     * encodedStrings holds the 69 packed entries built in the static block below, and
     * decodedStrings caches each entry after its first decodeString call; both arrays are indexed
     * by the same slot number.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    static {
        // unpack the two packed blocks of length-prefixed, masked strings
        final int[] mask = new int[] {12, 56, 33, 83, 17, 65, 64};
        // Each block is walked segment by segment: a segment of thisLit characters is XORed
        // position by position with the seven-value mask and stored, and the character right after
        // it gives the next segment's length; the first block starts with length 15, the second
        // with 9, and the loop ends when the second block runs out.
        String[] strings = new String[69];
        int pos = 0;
        String mp2 = "";
        int size = mp2.length();
        int thisLit = 15;
        int mag = -1;
        boolean secondBlock = false;
        while (true) {

            mag++;
            char[] tmp = mp2.substring(mag, mag + thisLit).toCharArray();
            for (int x = 0; x < tmp.length; x++) {
                tmp[x] = (char) (tmp[x] ^ mask[x % 7]);
            }
            // Strings are interned and stored in order, so the slot number equals the segment's
            // position across both blocks.
            strings[pos++] = new String(tmp).intern();
            mag += thisLit;
            if (mag < size) {
                thisLit = mp2.charAt(mag);
                continue;
            }
            if (secondBlock)
                break;

            secondBlock = true;
            mp2 = "";
            size = mp2.length();
            thisLit = 9;
            mag = -1;
        }
        encodedStrings = strings;
        // decodedStrings starts with every slot null, which marks it as not yet decoded.
        decodedStrings = new String[69];
    }
    /**
     * Lookup table indexed by the low byte of an entry's first character, giving the starting key
     * that decodeString subtracts from both bytes of size.
     */
    private static final int[] ck = new int[] {165,138,100,116,61,142,29,188,249,84,216,111,239,199,25,4,181,235,21,43,132,96,118,108,16,136,97,71,106,231,193,68,255,128,203,232,126,213,130,49,73,69,246,184,200,210,139,119,149,183,77,170,248,168,207,243,236,24,214,166,26,63,102,81,228,30,137,253,115,245,124,191,159,147,62,46,72,60,206,5,18,19,240,212,54,148,35,197,252,37,36,113,117,177,176,230,6,56,109,80,244,32,241,75,79,55,58,22,217,218,135,123,141,28,129,227,70,171,208,164,225,17,34,52,196,189,41,145,65,48,121,198,59,229,95,104,242,23,202,82,39,12,90,13,27,144,88,125,101,9,93,143,234,105,247,163,179,161,99,211,114,151,215,122,3,169,205,92,153,50,76,98,44,14,180,209,47,66,120,91,156,173,219,78,2,185,112,131,160,175,233,7,220,94,74,221,224,157,254,1,107,134,8,110,20,167,222,158,40,178,64,190,250,192,57,83,67,133,0,146,42,11,186,89,31,38,140,152,172,237,182,53,195,154,226,86,155,15,238,174,251,201,204,51,103,150,85,10,187,33,223,162,45,87,194,127};
    /**
     * Returns the cached plain string for a slot, decoding it on first use; later calls ignore
     * size, so each slot must always be requested with the same size value.
     */
    private static String decodeString(int mag, int size) {
        // XOR with 0x62b8 turns mag into a slot, which must fall between 0 and 68: for example, a
        // mag of 0x62bd gives slot 5.
        int n = (mag ^ 0x62b8) & 0xFFFF;
        if (decodedStrings[n] == null) {
            char[] tmp = ValidationUtil.encodedStrings[n].toCharArray();
            // keyA seeds two separate keys from the low and high bytes of size, each minus keyA
            // modulo 256: size -1 has both bytes 255, so with keyA 10 both keys start at 245.
            int keyA = ck[(int) tmp[0]&0xFF];
            int a = ((size)&0xFF)-keyA;
            if (a < 0) a  += 256;
            int b = (((size)&0xFFFF)>>>8)-keyA;
            if (b < 0) b  += 256;
            for (int x = 0; x < tmp.length; x++) {
                // Even positions use key a and odd positions key b; after each character its key
                // is rotated right by three bits within a byte and XORed with the character just
                // produced, so every output character depends on all earlier ones of the same
                // parity.
                if (x%2 == 0) {
                    tmp[x] = (char)(tmp[x]^a);
                    a = ((a >>> 3 | a << 5) ^ tmp[x])&0xFF;
                } else {
                    tmp[x] = (char)(tmp[x]^b);
                    b = ((b >>> 3 | b << 5) ^ tmp[x])&0xFF;
                }
            }
            // The result is interned and cached in a plain array with no locking, so two threads
            // can each decode the same slot.
            decodedStrings[n] = new String(tmp).intern();
        }
        return decodedStrings[n];
    }

}
