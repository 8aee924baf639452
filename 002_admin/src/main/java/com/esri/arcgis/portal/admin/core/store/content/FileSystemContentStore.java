/*
 * Manages a content directory on the local file system, rooted at basedir. It seeds that directory
 * from template zips and reads and writes properties and JSON files at fixed places under it. It
 * also rewrites URLs in listed files and copies content for backup, export, import, rollback and
 * database staging. Every file and key name comes from decrypt, which decodes an entry of a static
 * table filled at class load and caches the result. Methods that run parallel work create their
 * own fixed pool, wait for every submitted task through a CompletionService, and then shut the
 * pool down.
 */
package com.esri.arcgis.portal.admin.core.store.content;

import com.esri.arcgis.discovery.CommonLogCode;
import org.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.persistence.objectstore.IObjectStore;
import com.esri.arcgis.discovery.util.PathLocator;
import com.esri.arcgis.webgis.util.ZipUtil;
import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.discovery.admin.AdminProperties;
import com.esri.arcgis.portal.admin.core.AdminResponse;
import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.arcgis.portal.admin.core.ResponseStatus;
import com.esri.arcgis.portal.admin.core.security.SiteConfig;
import com.esri.arcgis.portal.admin.core.site.SiteManager;
import com.esri.arcgis.portal.admin.core.site.backuprestore.BackupRestoreConstants;
import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.portal.admin.core.site.backuprestore.ImportSiteException;
import com.esri.arcgis.portal.admin.core.system.IndexOptions;
import com.esri.arcgis.portal.admin.core.util.ConfigUtil;
import com.esri.arcgis.portal.admin.core.util.URLUpdaterCallable;
import com.esri.arcgis.portal.admin.rest.machines.PortalMachine;
import com.esri.arcgis.portal.admin.rest.machines.PortalMachineManager;
import com.esri.arcgis.portal.util.EnhancedProperties;
import com.esri.arcgis.portal.util.FileUtil;
import com.esri.arcgis.portal.util.IPUtil;
import com.esri.arcgis.portal.util.PathFinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.StringUtils;

public class FileSystemContentStore implements ContentStore {

    /**
     * Logger used by most methods. getSiteKeyJson and storeSiteKeyToContent build a second logger
     * the same way inside their catch blocks instead of using this one.
     */
    private Logger logger = LoggerFactory.getPortalAdminLogger(PathLocator.getDefaultLogHomeDir(), PathLocator.getEtcDir(false), PathLocator.getDefaultStatsDir());
    /**
     * Assigned once in the static initializer from the decoded table, after the tables themselves
     * are in place.
     */
    private final static String contentName;
    /**
     * Sets the pool size in updateItemUrls and the number of slices its file list is split into.
     */
    private int threadCount = 10;
    ExecutorService executor = Executors.newFixedThreadPool(threadCount);
    CompletionService<Void> completionService = new ExecutorCompletionService<Void>(executor);
    /**
     * Plain holder written by setContentStoreJson and returned by getContentStoreJson. No other
     * method here reads it.
     */
    JSONObject contentStoreJson = null;
    /**
     * Holds the two template zip names unpacked by configurePortalSiteContent, which also sizes
     * its pool by this list. Arrays.asList gives a fixed-size list, so entries can be replaced but
     * not added.
     */
    private static List<String> zipNames;
    /**
     * Root of the content directory. It is package-visible, so exportContentStore and
     * isDirUpdateRequired can read it from another instance of this class.
     */
    String basedir = null;
    /**
     * Masked entries produced by the static initializer. decrypt indexes this array by slot, so
     * every slot it computes must fall in 0 to 80.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache with the same 81 slots. An entry stays null until decrypt first decodes it.
     */
    private static final String[] decryptedStrings;

    static {
        // Unpack the encrypted string table; segments are length-prefixed and xor-masked
        String[] strings = new String[81];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment has an implicit length of 7. Every later segment in a block is
        // preceded by one char that gives its length.
        int segmentLength = 7;
        int index = -1;
        // Salt for the first block. The second block switches to salt 16 and segment length 6.
        int salt = 23;
        boolean lastBlock = false;
        while (true) {
            index++;
            // index is pre-incremented, so the first segment is chars 0 to 6. After that, index
            // lands on the length char, and the next increment skips past it to the segment start.
            char[] chars = packed.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the segment,
                // restarting at 0 for each segment.
                switch (pos % 7) {
                    case 0: mask = 72; break;
                    case 1: mask = 84; break;
                    case 2: mask = 118; break;
                    case 3: mask = 25; break;
                    case 4: mask = 82; break;
                    case 5: mask = 45; break;
                    default: mask = 44; break;
                }
                // Each char is xored with salt xor mask. For position 0 of the first block that is
                // 23 ^ 72 = 95.
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            index += segmentLength;
            // If chars remain after this segment, the char at index is read as the next segment's
            // length, and the loop continues without resetting the block.
            if (index < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            // lastBlock is set only when switching to the second block, so the loop ends after
            // exactly two blocks.
            if (lastBlock) {
                break;
            }
            // Starts the second block with its own length, salt and index reset to -1, matching
            // the first block's start.
            packed = "";
            packedLength = packed.length();
            segmentLength = 6;
            index = -1;
            salt = 16;
            lastBlock = true;
        }
        // Both tables must be assigned before the decrypt calls below, because decrypt reads them
        // directly.
        encryptedStrings = strings;
        decryptedStrings = new String[81];
        contentName = decrypt(-24180, -27432);
        zipNames = Arrays.asList(new String[]{decrypt(-24100, -16442), decrypt(-24185, -4172)});
    }

    /**
     * Only stores the path. Nothing is checked until a method uses it, so a null or empty basedir
     * is accepted here and rejected later by the methods that test it.
     */
    public FileSystemContentStore(String basedir) {
        this.basedir = basedir;
    }

    @Override
    public void configureInitialPortalContent() {
        // Delegates with overWrite false, so an existing non-empty directory keeps its contents.
        configureInitialPortalContent(false);
    }

    @Override
    public void configureInitialPortalContent(boolean overWrite) {
        boolean needsCopy = false;

        try {
            // Checked first because new File(null) throws NullPointerException, and an empty path
            // would resolve to the working directory.
            if (basedir == null || basedir.isEmpty()) {
                throw new PortalException(AdminLogCode.DIR_PATH_EMPTY.params(decrypt(-24107, -16258)).message());
            }

            //Check if we need to unzip content to this directory
            File folder = new File(basedir);
            if (!folder.exists()) {
                needsCopy = true;
                // mkdir creates only the last path level. Its result is not checked, so a missing
                // parent shows up as the write-access failure just below.
                folder.mkdir();
            } else if (folder.list().length == 0) {
                needsCopy = true;
            } else if (overWrite) {
                needsCopy = true;
            }
            // The write check runs after the directory may have been created, so a new folder is
            // checked too.
            if (!FileUtil.canWrite(basedir)) {
                throw new PortalException(AdminLogCode.COPYING_DIRECTORY_INACCESSIBLE);
            }
            if (needsCopy) {
                logger.log(Level.INFO, AdminLogCode.UNZIPPING_TEMPLATE_CONTENT, new String[]{});
                // The zip path is the template directory plus two decoded parts joined with no
                // separator between them.
                String templateContentZipPath = PathFinder.getTemplateDir() + File.separator + decrypt(-24107, -16258) + decrypt(-24077, -5400);
                File file = new File(templateContentZipPath);
                if (file.exists()) {
                    ZipUtil.unzip(templateContentZipPath, basedir);
                }
            }
        } catch (Exception exception) {
            logger.debug(exception);
            throw new PortalException(AdminLogCode.UNABLE_TO_UNZIP_PORTAL_CONTENT, exception);
        }
    }

    /**
     * Called by configurePortalSiteContent before unzipping. It throws a PortalException when the
     * existing folder is not writable or basedir is empty.
     */
    private void ensureDir(File folder) {
        // A freshly created folder is not checked for write access
        if (!folder.exists()) {
            folder.mkdir();
        } else if (!FileUtil.canWrite(basedir)) {
            throw new PortalException(AdminLogCode.COPYING_DIRECTORY_INACCESSIBLE);
        }
        if (basedir == null || basedir.isEmpty()) {
            throw new PortalException(AdminLogCode.DIR_PATH_EMPTY.params(decrypt(-24107, -16258)).message());
        }
    }

    /**
     * Unzips one archive into a destination. A zip that does not exist is skipped rather than
     * failing the batch. The call always returns null, which fits the CompletionService of Void it
     * is submitted to.
     */
    private class UnzipTask<T> implements Callable<T> {

        private String zipPath;
        private String destPath;

        private UnzipTask(String zipPath, String destPath) {
            this.zipPath = zipPath;
            this.destPath = destPath;
        }

        @Override
        public T call() throws Exception {
            File file = new File(zipPath);
            if (file.exists()) {
                ZipUtil.unzip(zipPath, destPath);
            }
            return null;
        }
    }

    @Override
    public void configurePortalSiteContent() {
        // The pool is sized to the zip list, so both archives unpack at the same time into the
        // same folder.
        ExecutorService executor_ = Executors.newFixedThreadPool(zipNames.size());
        CompletionService<Void> completionService_ = new ExecutorCompletionService<Void>(executor_);
        File folder = new File(basedir);
        ensureDir(folder);
        Callable<Boolean> updateTask = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return false;
            }
        };

        try {
            // Submits one task per template zip, each taking its path from the template directory
            // and its target from the absolute content folder.
            for (String zipFileName : zipNames) {
                String zipPath = PathFinder.getTemplateDir() + File.separator + zipFileName;
                completionService_.submit(new UnzipTask(zipPath, folder.getAbsolutePath()));
            }

            // Takes exactly as many results as tasks were submitted. get rethrows any task failure
            // as ExecutionException, which the catch wraps as UNABLE_TO_UNZIP_PORTAL_CONTENT.
            for (int i = 0; i < zipNames.size(); i++) {
                completionService_.take().get();
            }

        } catch (Exception exception) {
            logger.debug(exception);
            throw new PortalException(AdminLogCode.UNABLE_TO_UNZIP_PORTAL_CONTENT, exception);
        } finally {
            // Shutting down in finally ends the pool threads on success and on failure. Tasks
            // already running still finish.
            executor_.shutdown();
        }
    }

    @Override
    public void configureSharingAPI() {
        try {
            configureInitialPortalContent();

            EnhancedProperties groupProps = new EnhancedProperties(PathFinder.getGwConfigPropertiesFilePath());
            File configsPath = new File(basedir);

            // Sets one decoded value and the absolute content path, then blanks three more keys
            // before the single save.
            groupProps.setProperty(decrypt(-24177, -25389), decrypt(-24183, 12995));
            groupProps.setProperty(decrypt(-24089, -20841), configsPath.getAbsolutePath());

            groupProps.setProperty(decrypt(-24069, 26157), "");
            groupProps.setProperty(decrypt(-24083, 17082), "");
            groupProps.setProperty(decrypt(-24079, -2511), "");
            groupProps.save();            
            
            //Update gw-config-portal.xml
            String gwConfigFilePath = PathFinder.getGWConfigPortalXmlFilePath();
            String gwConfig = FileUtil.readFileAsString(gwConfigFilePath);
            // String.replace swaps every literal occurrence, not a regex match. Running it again
            // finds nothing left to swap once the text has been replaced.
            gwConfig = gwConfig.replace(decrypt(-24092, -13261), decrypt(-24113, -11399));
            gwConfig = gwConfig.replace(decrypt(-24186, -18057), decrypt(-24067, 18867));
            FileUtil.writeStringToFile(gwConfigFilePath, gwConfig, true);
            
            // Built under the portal home directory from three decoded path parts.
            String configFilePath = PathFinder.getPortalHomeDir()+File.separator+decrypt(-24118, 26916)+ File.separator+decrypt(-24121, -30525)+File.separatorChar+ decrypt(-24189, -26853);
            String fileContents = FileUtil.readFileAsString(configFilePath);
            // Both replacements write the same decoded value that is also used in the previous
            // file.
            fileContents = fileContents.replace(decrypt(-24119, 18414), decrypt(-24067, 18867));
            fileContents = fileContents.replace(decrypt(-24179, 31596), decrypt(-24067, 18867));
            FileUtil.writeStringToFile(configFilePath, fileContents, true);
        } catch (Exception exception) {
            logger.debug(exception);
            logger.log(Level.SEVERE, AdminLogCode.FAILED_TO_REGISTER_PORTAL_DIR.params(decrypt(-24107, -16258), exception.getLocalizedMessage()), new String[]{});
            throw new PortalException(exception);
        }
    }

    @Override
    public void storeArchivedPortalConfig() {
        try {
            File archivedPortal = new File(PathFinder.getConfigDir() + File.separator + decrypt(-24109, -30845));
            if (archivedPortal.exists()) {
                String archiveForPortalConfigDir = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605);
                FileUtil.copyFile(archivedPortal.getAbsolutePath(), archiveForPortalConfigDir + File.separator + decrypt(-24109, -30845), true);
            }
        } catch (Exception exception) {
            throw new PortalException(exception);
        }
    }

    @Override
    public void deleteHAConfigFiles() throws Exception {
        String baseDir = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24125, -12505);
        String nodesFilePath = baseDir + File.separator + decrypt(-24116, 25404);
        File nodesFile = new File(nodesFilePath);
        try {
            if (nodesFile.exists()) {
                nodesFile.delete();
            }
        } catch (Exception exception) {
            throw exception;
        }
        // This is the file that savePortalHAConfigProperties writes when given unbound properties.
        String haPropertiesFilePath = baseDir + File.separator + decrypt(-24095, 6825);
        File haPropertiesFile = new File(haPropertiesFilePath);
        try {
            if (haPropertiesFile.exists()) {
                haPropertiesFile.delete();
            }
        } catch (Exception exception) {
            throw exception;
        }
    }

    @Override
    public Properties getPortalConfigProperties() {
        String props = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605) + File.separator + decrypt(-24109, -30845);
        try {
            return ConfigUtil.readPropertiesFromPropertiesFile(props);
        } catch (Exception exception) {
            logger.debug(exception.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public void savePortalConfigProperties(Properties properties) {
        String propsFile = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605) + File.separator + decrypt(-24108, -18638);
        try {
            properties.store(new FileWriter(propsFile), decrypt(-24094, -20047));
        } catch (Exception exception) {
            logger.debug(exception.getLocalizedMessage());
        }
    }

    @Override
    public EnhancedProperties getNodesProperties() {
        try {
            String nodesPath = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24125, -12505) + File.separator + decrypt(-24116, 25404);
            EnhancedProperties nodesProps = null;
            if ((new File(nodesPath)).exists()) {
                nodesProps = new EnhancedProperties(nodesPath);
            }
            return nodesProps;
        } catch (Exception exception) {
            logger.debug(exception.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public void saveNodesProperties(EnhancedProperties properties) {
        try {
            if (properties.getFile() != null) {
                try {
                    properties.save();
                } catch (ConfigurationException exception) {
                    throw exception;
                }
            } else {
                String nodesFile = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24125, -12505) + File.separator + decrypt(-24068, 18887);
                properties.setFile(new File(nodesFile));
                properties.save();
            }
        } catch (ConfigurationException exception) {
            logger.debug(exception.getLocalizedMessage());
        }
    }

    @Override
    public JSONObject getPropertiesJson() throws Exception {
        String propsFile = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605) + File.separator + decrypt(-24082, 28046);
        JSONObject jsonObject = null;
        if ((new File(propsFile)).exists()) {
            jsonObject = new JSONObject(FileUtil.readFileAsString(propsFile));
        }
        return jsonObject;
    }

    @Override
    public void SavePropertiesJson(JSONObject propertiesJson) throws Exception {
        String productJsonPath = (basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605) + File.separator + decrypt(-24082, 28046));
        FileUtil.writeStringToFile(productJsonPath, propertiesJson.toString(),true);
    }

    @Override
    public void updateHelperServices(String sbaseURL) throws Exception {
        String helperServicesFilePath = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24184, 30268) + File.separator + decrypt(-24128, 32202);
        if ((new File(helperServicesFilePath)).exists()) {
            String helperServicesJSON = FileUtil.readFileAsString(helperServicesFilePath);
            JSONObject jsonObject = new JSONObject(helperServicesJSON);
            if (jsonObject.has(decrypt(-24188, -17675))) {
                JSONObject serviceJson = jsonObject.getJSONObject(decrypt(-24192, 15006));
                if (serviceJson != null && serviceJson.has(decrypt(-24065, 22908))) {
                    JSONObject props = serviceJson.getJSONObject(decrypt(-24086, -14098));
                    if (props != null) {
                        String suffix = decrypt(-24111, 17092);
                        // JSONObject.getString throws when the key is absent, so a props object
                        // without it makes the whole method throw.
                        String url = props.getString(decrypt(-24090, -9222));
                        // Only urls that are unset or still carry the default suffix are rewritten
                        if ((url == null) || (url.endsWith(suffix))) {
                            url = decrypt(-24102, -22847) + sbaseURL + suffix;
                            props.put(decrypt(-24073, -28891), url);
                            serviceJson.put(decrypt(-24086, -14098), props);
                            jsonObject.put(decrypt(-24192, 15006), serviceJson);
                            // The whole document is written back from the modified object. The
                            // earlier put calls reinsert the same nested objects, so the change is
                            // carried into the top level.
                            FileUtil.writeStringToFile(helperServicesFilePath, jsonObject.toString(),true);
                        }
                    }
                }
            }
        }

        // Part of this path comes from AdminProperties, so where the file lives depends on
        // configuration. getAccountSettings and SaveAccountSettings use the same path.
        helperServicesFilePath = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24106, 26935) + File.separator + 
                AdminProperties.get(decrypt(-24071, -2418)) + File.separator + decrypt(-24097, 13333);
        if ((new File(helperServicesFilePath)).exists()) {
            String helperServicesJSON = FileUtil.readFileAsString(helperServicesFilePath);
            JSONObject jsonObject = new JSONObject(helperServicesJSON);
            if (jsonObject.has(decrypt(-24192, 15006))) {
                JSONObject serviceJson = jsonObject.getJSONObject(decrypt(-24192, 15006));
                if (serviceJson != null && serviceJson.has(decrypt(-24086, -14098))) {
                    JSONObject props = serviceJson.getJSONObject(decrypt(-24086, -14098));
                    if (props != null) {
                        String suffix = decrypt(-24124, -10482);
                        String url = props.getString(decrypt(-24073, -28891));
                        if ((url == null) || (url.endsWith(suffix))) {
                            url = decrypt(-24127, 30819) + sbaseURL + suffix;
                            props.put(decrypt(-24073, -28891), url);
                            serviceJson.put(decrypt(-24086, -14098), props);
                            jsonObject.put(decrypt(-24192, 15006), serviceJson);
                            FileUtil.writeStringToFile(helperServicesFilePath, jsonObject.toString(),true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateItemUrls(String baseUrl, Map<String, String> patterns) throws Exception {
        // Delegates with skipReIndex false, so reindexing happens unless the local machine's role
        // forces a skip.
        updateItemUrls(baseUrl, patterns, false);
    }

    @Override
    public void updateItemUrls(String baseUrl, Map<String, String> patterns, boolean skipReIndex) throws Exception {

        // A HashMap keeps one entry per content path, so a path listed in two files is processed
        // once.
        Map<String, String> fileToUpdateNameMap = new HashMap<String, String>();

        String urlFileList = decrypt(-24126, -15064);
        BufferedReader bufferedReader = new BufferedReader(new FileReader(PathFinder.getTemplateDir() + File.separator + urlFileList));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            line = line.replace("", File.separator);
            BufferedReader bufferedReader1 = new BufferedReader(new FileReader(PathFinder.getTemplateDir() + File.separator + line));
            String line1;
            while ((line1 = bufferedReader1.readLine()) != null) {
                line1 = line1.replace("", File.separator);
                // basedir and the listed path are joined with no separator in between.
                fileToUpdateNameMap.put(basedir + line1, PathFinder.getTokenizedFilesDir(false) + File.separator + line1);
            }
            bufferedReader1.close();
        }
        ExecutorService executor_ = Executors.newFixedThreadPool(threadCount);
        CompletionService<Void> completionService_ = new ExecutorCompletionService<Void>(executor_);

        int numFilesPerThread;

        try {
            List<String> files = new ArrayList<String>(fileToUpdateNameMap.keySet());
            // Ceiling division. For example, 23 files and 10 threads give 23 / 10 = 2, plus 1 for
            // the remainder, so slices of 3.
            numFilesPerThread = files.size() / threadCount;
            if (files.size() % threadCount > 0) {
                numFilesPerThread += 1;
            }

            int submittedTasks = 0;
            for (int i = 0; i < threadCount; i++) {
                // With slices of 3 over 23 files, slices cover 0–3 up to 18–21, the slice at i = 7
                // runs 21–23 after clamping, and i = 8 starts at 24 and breaks. That makes 8
                // tasks. With no files the slice size is 0, so the first iteration breaks and
                // nothing runs.
                int startIndex = i * numFilesPerThread;
                int endIndex = (i + 1) * numFilesPerThread;
                if (startIndex >= files.size()) {
                    break;
                }
                // The last permitted slice always runs to the end, so no file is left out by
                // rounding.
                if (endIndex > files.size() || i + 1 == threadCount) {
                    endIndex = files.size();
                }
                // Each task gets a subList view of the same list. The slices never overlap, so no
                // file is handled twice.
                completionService_.submit(new URLUpdaterCallable(files.subList(startIndex, endIndex), fileToUpdateNameMap, patterns, logger));
                submittedTasks++;
            }

            // Waits for exactly the number of submitted tasks. A task's failure is rethrown by get
            // and ends the wait early in the catch below.
            for (int i = 0; i < submittedTasks; i++) {
                completionService_.take().get();
            }

            // Reindexing is considered only when a site is configured. If the local machine's role
            // matches a decoded value (compared ignoring case), the reindex is skipped even when
            // the caller asked for it.
            if (SiteManager.getInstance().isSiteConfigured()) {
                PortalMachineManager portalMachineManager = SiteManager.getInstance().getPortalMachineManager();
                if (portalMachineManager != null) {
                    PortalMachine selfMachine = portalMachineManager.getPortalMachine(IPUtil.getFQLocalHost());
                    if (selfMachine != null && StringUtils.equalsIgnoreCase(selfMachine.getRole(), decrypt(-24104, 22546))) {
                        skipReIndex = true;
                        logger.debug(decrypt(-24110, 8218));
                    }
                }

                if (!skipReIndex) {
                    reindexTemplates();
                }
            }
        } catch (Exception exception) {
            logger.debug(exception);
            logger.log(Level.WARNING, AdminLogCode.ERROR_AT_CHECK_UPDATE_URL, new String[]{exception.getLocalizedMessage()});
        } finally {
            executor_.shutdown();
        }
    }

    /**
     * Reads a list of template-relative paths and reindexes each existing file in file mode.
     * Missing files are skipped. A reindex failure propagates to updateItemUrls, which logs it as
     * a warning.
     */
    private void reindexTemplates() throws Exception {
        Map<String, String> fileToUpdateNameMap = new HashMap<String, String>();
        String indexableFileList = decrypt(-24115, -11234);
        BufferedReader bufferedReader = new BufferedReader(new FileReader(PathFinder.getTemplateDir() + File.separator + indexableFileList));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            File fileToBeIndexed = new File(PathFinder.getTemplateDir() + File.separator + line);
            SiteManager siteManager = SiteManager.getInstance();
            if (fileToBeIndexed.exists()) {
                siteManager.getSystemManager().reindex(IndexOptions.FILE_MODE, null, fileToBeIndexed.toString(), false);
            }
        }
    }

    @Override
    public void validateSharedContent() throws Exception {
        if (basedir.isEmpty()) {
            throw new PortalException(AdminLogCode.SHARED_CONTENT_FOLDER_EMPTY);
        }

        if (!(new File(basedir)).exists()) {
            throw new PortalException(AdminLogCode.SHARED_CONTENT_FOLDER_NOT_EXISTS);
        }

        if (!FileUtil.canWrite(basedir)) {
            throw new PortalException(AdminLogCode.SHARED_CONTENT_FOLDER_HAS_NO_WRITE_ACCESS);
        }

        String itemsDir = basedir + File.separator + decrypt(-24182, 19077);
        if (!(new File(itemsDir).exists()) || !(new File(itemsDir).isDirectory())) {
            throw new PortalException(AdminLogCode.SHARED_CONTENT_FOLDER_HAS_NO_ITEMS_FOLDER);
        }

    }

    @Override
    public void updateProductConfiguration() throws Exception {
        InputStream inputStream = null;
        try {
            String productConfigPath = PathFinder.getConfigDir() + File.separatorChar + decrypt(-24087, -20320);
            File productConfigFile = new File(productConfigPath);
            if (productConfigFile.exists()) {
                inputStream = new FileInputStream(productConfigFile);
                File parentDir = (new File(basedir)).getParentFile();
                if (parentDir == null) {
                    throw new PortalException(decrypt(-24190, 9951) + basedir);
                }
                ConfigUtil.updateProductConfiguration(inputStream, productConfigFile.getCanonicalPath(), decrypt(-24078, -23769), parentDir.getCanonicalPath());
            }
        } finally {
            // The stream is closed in finally whether the update succeeds or throws. Errors from
            // close are ignored so they cannot hide the original exception.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean validateContentStore() {
        try {
            ConfigUtil.validateDir(decrypt(-24107, -16258), basedir);
            ConfigUtil.validateContentDir(basedir);
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, CommonLogCode.NO_CODE, new String[]{e.getLocalizedMessage()});
        }
        return false;
    }

    @Override
    public void savePortalHAConfigProperties(EnhancedProperties properties) {
        try {
            if (properties.getFile() != null) {
                try {
                    properties.save();
                } catch (ConfigurationException exception) {
                    throw exception;
                }
            } else {
                String haPropertiesFilePath = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24125, -12505) + File.separator + decrypt(-24095, 6825);
                properties.setFile(new File(haPropertiesFilePath));
                properties.save();
            }
        } catch (ConfigurationException exception) {
            logger.debug(exception.getLocalizedMessage());
        }
    }

    @Override
    public EnhancedProperties getPortalHAConfigProperties() {
        try {
            String haPropertiesFilePath = basedir + File.separator + decrypt(-24070, 8895) + File.separator + decrypt(-24123, -18323) + File.separator + decrypt(-24191, 18906);
            EnhancedProperties haProperties = null;
            if ((new File(haPropertiesFilePath)).exists()) {
                haProperties = new EnhancedProperties(haPropertiesFilePath);
            }
            return haProperties;
        } catch (Exception exception) {
            logger.debug(exception.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public JSONObject getSiteKeyJson() {
        JSONObject json = null;
        try {
            String siteKeypath = basedir + File.separator + decrypt(-24181, 2494);
            if (!(new File(siteKeypath).exists())) {
                return json;
            }
            json = new JSONObject(FileUtil.readFileAsString(siteKeypath));
        } catch (Exception exception) {
            Logger log = LoggerFactory.getPortalAdminLogger(PathLocator.getDefaultLogHomeDir(), PathLocator.getEtcDir(false), PathLocator.getDefaultStatsDir());
            log.debug(decrypt(-24074, -25095) + exception.getLocalizedMessage());
        }
        return json;
    }

    @Override
    public void storeSiteKeyToContent(SiteConfig siteConfig) {
        try {
            String siteKeypath = basedir + File.separator + decrypt(-24080, -31246);
            FileUtil.writeStringToFile(siteKeypath, siteConfig.toString(),true);
        } catch (Exception exception) {
            Logger log = LoggerFactory.getPortalAdminLogger(PathLocator.getDefaultLogHomeDir(), PathLocator.getEtcDir(false), PathLocator.getDefaultStatsDir());
            log.debug(decrypt(-24112, 19950) + exception.getLocalizedMessage());
        }
    }

    @Override
    public void exportContentStore(ContentStore destContentStore, String prefix, List<String> updatedItemIds, BackupRestoreMode mode, AdminResponse response) throws Exception {

        if (!(destContentStore instanceof FileSystemContentStore)) {
            throw new Exception(decrypt(-24093, -2405));
        }

        // A HashSet drops duplicate paths, so an id listed twice is copied once.
        Set<Path> contentItems = new HashSet<Path>();
        FileSystemContentStore targetStore = (FileSystemContentStore) destContentStore;
        String sourceContentPath = ConfigUtil.normalizeFilePath(basedir, "");
        contentItems.add(Paths.get(sourceContentPath + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605)));
        contentItems.add(Paths.get(sourceContentPath + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24120, 14241)));
        contentItems.add(Paths.get(sourceContentPath + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24106, 26935)));

        String haConfigDir = sourceContentPath + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24125, -12505);
        if ((new File(haConfigDir)).exists()) {
            contentItems.add(Paths.get(haConfigDir));
        }

        String optionalDir = sourceContentPath + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24098, -21397);
        if ((new File(optionalDir)).exists()) {
            contentItems.add(Paths.get(optionalDir));
        }

        StringBuilder missingItems = new StringBuilder();
        //Copy each item folder for which we are copying data items.
        for (String id : updatedItemIds) {
            String item = sourceContentPath + File.separator + decrypt(-24182, 19077) + File.separator + id;
            if ((new File(item)).exists()) {
                contentItems.add(Paths.get(item));
            } else {
                logger.log(Level.VERBOSE, AdminLogCode.PATH_NOT_FOUND.params(item), new String[]{});
                // Missing ids are joined with a decoded separator. For example, missing ids a and
                // b give a, the separator, then b.
                if (StringUtils.isEmpty(missingItems.toString())) {
                    missingItems.append(id);
                } else {
                    missingItems.append(decrypt(-24103, -30761)).append(id);
                }
            }
        }

        if (StringUtils.isNotEmpty(missingItems.toString())) {
            logger.log(Level.WARNING, AdminLogCode.CONTENT_ITEM_NOT_FOUND_LIST.params(missingItems.toString()), new String[]{});
            response.addMessage(AdminLogCode.CONTENT_ITEM_NOT_FOUND.message());
            response.setStatus(ResponseStatus.warnings);
        }

        // Reads the target's basedir field directly, so the copy lands in the other store's
        // directory. Excluded files from BackupRestoreConstants are skipped.
        String targetPath = ConfigUtil.normalizeFilePath(targetStore.basedir, "");
        ConfigUtil.copyDir(sourceContentPath, targetPath, true, contentItems, Arrays.asList(BackupRestoreConstants.EXCLUDED_FILES));
        ConfigUtil.validateContentDir(targetPath);
    }

    @Override
    public JSONObject preImportConfiguration(String backupPath, String objectStore, BackupRestoreMode mode, String contentStoreJson) throws ImportSiteException {
        JSONObject importConfig = new JSONObject();
        if (mode == BackupRestoreMode.FULL) {
            String destination = new File(basedir).getPath() + "_" + System.currentTimeMillis();
            try {
                FileUtil.renameTo(basedir, destination);
            } catch (Exception exception) {
                logger.log(Level.DEBUG, AdminLogCode.RENAME_DIR_FAILED.params(basedir), new String[]{});
            }
            importConfig.put(decrypt(-24084, -31335), decrypt(-24075, -1597));
            importConfig.put(decrypt(-24091, 6502), decrypt(-24076, 13416));
            importConfig.put(decrypt(-24066, -8734), destination);
        }
        return importConfig;
    }

    @Override
    public void importContentStore(String contentImportPath, String contentStoreJson) {
        try {
            logger.log(Level.VERBOSE, CommonLogCode.NO_CODE, new String[]{decrypt(-24169, 2257)});
            try {
                ConfigUtil.copyDir(contentImportPath, basedir, true, Arrays.asList(BackupRestoreConstants.EXCLUDED_FILES));
                logger.log(Level.VERBOSE, CommonLogCode.NO_CODE, new String[]{decrypt(-24081, -4799)});
                ConfigUtil.validateContentDir(basedir);
            } catch (Exception e) {
                ConfigUtil.copyDir(contentImportPath, basedir, true);
                ConfigUtil.validateContentDir(basedir);
            }
        } catch (Exception e) {
            logger.debug(e.getLocalizedMessage());
            logger.log(Level.SEVERE, AdminLogCode.COPY_CONTENT_FAILED, e);
            throw new PortalException(AdminLogCode.COPY_CONTENT_FAILED.message(), e);
        }
    }

    @Override
    public boolean isDirUpdateRequired(String backupPath) {
        try {
            String backupStoreJson = ConfigUtil.getContentStoreJson(backupPath);
            ContentStore existingStore = ConfigUtil.validateAndCreateStore(decrypt(-24072, 16166), backupStoreJson);
            return !FileUtil.isSameDir(new File(basedir), new File(((FileSystemContentStore) existingStore).basedir));
        } catch (Exception exception) {
            logger.log(Level.WARNING, CommonLogCode.NO_CODE, new String[]{exception.getLocalizedMessage()});
        }
        return true;
    }

    @Override
    public String getDBStagingLocation() throws Exception{
        String dbTempDir=null;
        try {
            if (basedir == null || basedir.isEmpty()) {
                throw new PortalException(AdminLogCode.DIR_PATH_EMPTY.params(decrypt(-24107, -16258)).message());
            }
            dbTempDir = basedir + File.separator + decrypt(-24096, -13809);
            if (!(new File(dbTempDir).exists())) {
                (new File(dbTempDir)).mkdir();
            }
            ConfigUtil.validateDir(decrypt(-24105, -10712),dbTempDir);
            return dbTempDir;
        } catch (Exception ex) {
            throw new PortalException(ex.getLocalizedMessage());
        }
    }
    
    @Override
    public String getContent(String path)  throws Exception{
        try{
            String item = resolveItemPath(path);
            if ((new File(item)).exists()){
                return FileUtil.readFileAsString(item);
            }
        } catch (Exception ex){
            logger.log(Level.DEBUG,CommonLogCode.NO_CODE,new String[]{ex.getLocalizedMessage()});
        }
        return null;
    }
    
    @Override
    public String backupContentStore(String backupDir,String srcContentStoreJson,boolean isBackupRequired) throws Exception{
        String targetPath = backupDir + File.separator + decrypt(-24107, -16258);
        Set<Path> source_dest_Paths = new HashSet<Path>();
        Path sourcePath = null;
        Path destinationPath = null;
        if (isBackupRequired){
             sourcePath = Paths.get (basedir + File.separator + decrypt(-24182, 19077));
             destinationPath = Paths.get(targetPath + File.separator + decrypt(-24182, 19077));
             // The exists check comes first, so list is never called on a missing destination
             // folder.
             if (!destinationPath.toFile().exists()  || sourcePath.toFile().list().length > destinationPath.toFile().list().length ){
                 //Copy whole content directory to the backup location.
                Path sitekeyPath = Paths.get(basedir+ File.separator + decrypt(-24080, -31246));
                if (sitekeyPath.toFile().exists()){
                    source_dest_Paths.add(sitekeyPath);
                }
                if(sourcePath.toFile().exists()){
                    source_dest_Paths.add(sourcePath);
                }
                // An empty set means neither the site key nor the items folder exists, so the
                // whole base directory is copied with exclusions instead.
                if (source_dest_Paths.size() > 0){
                    ConfigUtil.copyDir(basedir,targetPath, true,source_dest_Paths, Arrays.asList(BackupRestoreConstants.EXCLUDED_FILES));
                } else {
                    ConfigUtil.copyDir(basedir,targetPath, true, Arrays.asList(BackupRestoreConstants.EXCLUDED_FILES));
                }
             }
             return targetPath;
        } 
        // Without a required backup, only these three fixed folders are copied.
        source_dest_Paths.add(Paths.get(basedir+File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24106, 26935)));
        source_dest_Paths.add(Paths.get(basedir+File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605)));
        source_dest_Paths.add(Paths.get(basedir+File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24114, -1200)));
        ConfigUtil.copyDir(basedir,targetPath, true, source_dest_Paths, Arrays.asList(BackupRestoreConstants.EXCLUDED_FILES));
        return targetPath;
    }
    
        @Override
    public JSONObject getUpgradeBackupPropertiesJson(String contentBackupLocation) throws Exception {
        String propsFile = contentBackupLocation + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24088, 30605) + File.separator + decrypt(-24082, 28046);
        JSONObject jsonObject = null;
        if ((new File(propsFile)).exists()) {
            jsonObject = new JSONObject(FileUtil.readFileAsString(propsFile));
        }
        return jsonObject;
    }
    
    @Override
    public JSONObject getAccountSettings() throws Exception{
        String accountSettingpath = basedir + File.separator + decrypt(-24182, 19077)+ File.separator + decrypt(-24106, 26935)+ File.separator + AdminProperties.get(decrypt(-24071, -2418))+ File.separator + decrypt(-24097, 13333);
        JSONObject jsonObject = null;
        if ((new File(accountSettingpath)).exists()) {
            jsonObject = new JSONObject(FileUtil.readFileAsString(accountSettingpath));
        }
        return jsonObject;
    } 
    
    @Override
    public void SaveAccountSettings(JSONObject accountSettingsJson) throws Exception {
        String accountSettingsPath = basedir + File.separator + decrypt(-24182, 19077) + File.separator + decrypt(-24106, 26935) + File.separator + 
                AdminProperties.get(decrypt(-24071, -2418)) + File.separator + decrypt(-24097, 13333);
        FileUtil.writeStringToFile(accountSettingsPath, accountSettingsJson.toString(),true);
    }
    
    @Override
    public JSONObject getUpgradeBackupAccountSettings(String contentBackupLocation) throws Exception {
        String accountSettingspath = contentBackupLocation + File.separator + decrypt(-24182, 19077)+ File.separator+ decrypt(-24117, -2315)+ File.separator+ AdminProperties.get(decrypt(-24085, 21998))+ File.separator+ decrypt(-24187, 15786);
        JSONObject jsonObject = null;
        if ((new File(accountSettingspath)).exists()) {
            jsonObject = new JSONObject(FileUtil.readFileAsString(accountSettingspath));
        }
        return jsonObject;
    } 

    @Override
    public void putContent(String path,String content) throws Exception{
        try{
            String item = resolveItemPath(path);
            File itemTobeUpdated = new File(item);
            if (itemTobeUpdated.exists()){
                if (itemTobeUpdated.isDirectory()){
                    throw new PortalException(decrypt(-24101, -30045) + path + decrypt(-24178, 23454));
                }
            }
            if (!(new File(itemTobeUpdated.getParent())).exists()){
                (new File(itemTobeUpdated.getParent())).mkdirs();
            }
            FileUtil.writeStringToFile(itemTobeUpdated.getPath(), content,true);
        } catch (Exception ex){
            logger.log(Level.DEBUG,CommonLogCode.NO_CODE,new String[]{ex.getLocalizedMessage()});
            throw ex;
        } 
    }  
    
    /**
     * Both paths are made absolute and normalized before the check, so .. segments are resolved
     * first. For example, ../x resolves to basedir/x, which does not start with the items path and
     * is rejected. Path.startsWith compares whole name elements, so a sibling folder whose name
     * merely begins with the items folder's name does not pass.
     */
    private String resolveItemPath(String path) {
        String itemsDir = basedir + File.separator + decrypt(-24182, 19077);
        Path itemsPath = Paths.get(itemsDir).toAbsolutePath().normalize();
        Path itemPath = Paths.get(itemsDir + File.separator + path).toAbsolutePath().normalize();
        if (!itemPath.startsWith(itemsPath)) {
            throw new PortalException("Invalid item path: " + path);
        }
        return itemPath.toString();
    }

    @Override
    public JSONObject getContentStoreJson() throws Exception {
        return this.contentStoreJson;
    }
    
    @Override
    public void setContentStoreJson(JSONObject contentStoreJson) throws Exception {
        this.contentStoreJson = contentStoreJson;
    }
    
    @Override
    public IObjectStore getObjectStore(){
        return null;
    }
    
    @Override
    public void putDBStaging(String srcDBStaging) throws Exception{
        String tempDBLocation = getDBStagingLocation();
        ConfigUtil.cleanDir(tempDBLocation);
        ConfigUtil.copyDir(srcDBStaging,tempDBLocation,true);
    }
    
    @Override
    public void restoreDBFromStaging(String dbDir) throws Exception{
        String dbTempDir = getDBStagingLocation();
        File tempDir = new File(dbTempDir);
        if ( tempDir.exists() && tempDir.isDirectory() && tempDir.listFiles().length > 0){
                ConfigUtil.copyDir(dbTempDir,dbDir,true);
        } else {
            throw new PortalException(decrypt(-24122, -720));
        }       
    }
    
    @Override
    public void rollbackContentStore(String backupKeyPrefix,JSONObject backupContentStoreJson) throws ImportSiteException,Exception{
        String contentImportPath = backupContentStoreJson.optString(decrypt(-24099, -25708));
        if (!StringUtils.isEmpty(contentImportPath))
            importContentStore(contentImportPath,backupContentStoreJson.toString());
    }

    /**
     * The slot comes from the low 16 bits of id xor 0xffffa1c7. For example, id -24180 is
     * 0xffffa18c, and 0xffffa18c ^ 0xffffa1c7 is 0x4b, which is slot 75. The seed only affects the
     * first decode of a slot, because later calls return the cached string.
     */
    private static String decrypt(int id, int seed) {
        int slot = (id ^ 0xffffa1c7) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int key;
            // The starting key is chosen by the low byte of the first masked char, through a fixed
            // 256-entry table whose default case covers 255.
            switch (chars[0] & 0xff) {
                case 0: key = 221; break;
                case 1: key = 175; break;
                case 2: key = 139; break;
                case 3: key = 30; break;
                case 4: key = 27; break;
                case 5: key = 0; break;
                case 6: key = 116; break;
                case 7: key = 73; break;
                case 8: key = 181; break;
                case 9: key = 53; break;
                case 10: key = 179; break;
                case 11: key = 238; break;
                case 12: key = 31; break;
                case 13: key = 249; break;
                case 14: key = 251; break;
                case 15: key = 15; break;
                case 16: key = 125; break;
                case 17: key = 89; break;
                case 18: key = 148; break;
                case 19: key = 178; break;
                case 20: key = 95; break;
                case 21: key = 219; break;
                case 22: key = 182; break;
                case 23: key = 195; break;
                case 24: key = 172; break;
                case 25: key = 103; break;
                case 26: key = 234; break;
                case 27: key = 17; break;
                case 28: key = 24; break;
                case 29: key = 146; break;
                case 30: key = 128; break;
                case 31: key = 50; break;
                case 32: key = 184; break;
                case 33: key = 224; break;
                case 34: key = 127; break;
                case 35: key = 244; break;
                case 36: key = 4; break;
                case 37: key = 155; break;
                case 38: key = 47; break;
                case 39: key = 35; break;
                case 40: key = 12; break;
                case 41: key = 144; break;
                case 42: key = 92; break;
                case 43: key = 34; break;
                case 44: key = 38; break;
                case 45: key = 227; break;
                case 46: key = 7; break;
                case 47: key = 239; break;
                case 48: key = 164; break;
                case 49: key = 52; break;
                case 50: key = 86; break;
                case 51: key = 3; break;
                case 52: key = 136; break;
                case 53: key = 61; break;
                case 54: key = 170; break;
                case 55: key = 28; break;
                case 56: key = 191; break;
                case 57: key = 10; break;
                case 58: key = 176; break;
                case 59: key = 44; break;
                case 60: key = 56; break;
                case 61: key = 78; break;
                case 62: key = 13; break;
                case 63: key = 118; break;
                case 64: key = 132; break;
                case 65: key = 65; break;
                case 66: key = 229; break;
                case 67: key = 158; break;
                case 68: key = 64; break;
                case 69: key = 9; break;
                case 70: key = 111; break;
                case 71: key = 113; break;
                case 72: key = 197; break;
                case 73: key = 180; break;
                case 74: key = 185; break;
                case 75: key = 51; break;
                case 76: key = 252; break;
                case 77: key = 174; break;
                case 78: key = 39; break;
                case 79: key = 157; break;
                case 80: key = 218; break;
                case 81: key = 135; break;
                case 82: key = 108; break;
                case 83: key = 183; break;
                case 84: key = 194; break;
                case 85: key = 70; break;
                case 86: key = 131; break;
                case 87: key = 189; break;
                case 88: key = 16; break;
                case 89: key = 206; break;
                case 90: key = 68; break;
                case 91: key = 200; break;
                case 92: key = 91; break;
                case 93: key = 165; break;
                case 94: key = 57; break;
                case 95: key = 72; break;
                case 96: key = 217; break;
                case 97: key = 168; break;
                case 98: key = 115; break;
                case 99: key = 248; break;
                case 100: key = 22; break;
                case 101: key = 210; break;
                case 102: key = 242; break;
                case 103: key = 196; break;
                case 104: key = 236; break;
                case 105: key = 37; break;
                case 106: key = 45; break;
                case 107: key = 112; break;
                case 108: key = 121; break;
                case 109: key = 46; break;
                case 110: key = 98; break;
                case 111: key = 228; break;
                case 112: key = 107; break;
                case 113: key = 241; break;
                case 114: key = 199; break;
                case 115: key = 138; break;
                case 116: key = 36; break;
                case 117: key = 214; break;
                case 118: key = 209; break;
                case 119: key = 42; break;
                case 120: key = 105; break;
                case 121: key = 102; break;
                case 122: key = 81; break;
                case 123: key = 117; break;
                case 124: key = 161; break;
                case 125: key = 23; break;
                case 126: key = 26; break;
                case 127: key = 190; break;
                case 128: key = 43; break;
                case 129: key = 133; break;
                case 130: key = 66; break;
                case 131: key = 84; break;
                case 132: key = 77; break;
                case 133: key = 211; break;
                case 134: key = 137; break;
                case 135: key = 245; break;
                case 136: key = 213; break;
                case 137: key = 156; break;
                case 138: key = 193; break;
                case 139: key = 88; break;
                case 140: key = 110; break;
                case 141: key = 216; break;
                case 142: key = 247; break;
                case 143: key = 124; break;
                case 144: key = 122; break;
                case 145: key = 223; break;
                case 146: key = 41; break;
                case 147: key = 75; break;
                case 148: key = 62; break;
                case 149: key = 83; break;
                case 150: key = 230; break;
                case 151: key = 60; break;
                case 152: key = 101; break;
                case 153: key = 140; break;
                case 154: key = 201; break;
                case 155: key = 123; break;
                case 156: key = 20; break;
                case 157: key = 143; break;
                case 158: key = 160; break;
                case 159: key = 130; break;
                case 160: key = 99; break;
                case 161: key = 59; break;
                case 162: key = 147; break;
                case 163: key = 145; break;
                case 164: key = 154; break;
                case 165: key = 58; break;
                case 166: key = 29; break;
                case 167: key = 93; break;
                case 168: key = 79; break;
                case 169: key = 250; break;
                case 170: key = 159; break;
                case 171: key = 33; break;
                case 172: key = 109; break;
                case 173: key = 25; break;
                case 174: key = 226; break;
                case 175: key = 104; break;
                case 176: key = 231; break;
                case 177: key = 85; break;
                case 178: key = 207; break;
                case 179: key = 215; break;
                case 180: key = 188; break;
                case 181: key = 2; break;
                case 182: key = 134; break;
                case 183: key = 255; break;
                case 184: key = 106; break;
                case 185: key = 186; break;
                case 186: key = 163; break;
                case 187: key = 96; break;
                case 188: key = 254; break;
                case 189: key = 11; break;
                case 190: key = 142; break;
                case 191: key = 177; break;
                case 192: key = 240; break;
                case 193: key = 151; break;
                case 194: key = 82; break;
                case 195: key = 120; break;
                case 196: key = 232; break;
                case 197: key = 192; break;
                case 198: key = 205; break;
                case 199: key = 169; break;
                case 200: key = 87; break;
                case 201: key = 220; break;
                case 202: key = 5; break;
                case 203: key = 129; break;
                case 204: key = 167; break;
                case 205: key = 222; break;
                case 206: key = 80; break;
                case 207: key = 198; break;
                case 208: key = 100; break;
                case 209: key = 6; break;
                case 210: key = 49; break;
                case 211: key = 18; break;
                case 212: key = 114; break;
                case 213: key = 152; break;
                case 214: key = 166; break;
                case 215: key = 225; break;
                case 216: key = 126; break;
                case 217: key = 149; break;
                case 218: key = 76; break;
                case 219: key = 67; break;
                case 220: key = 243; break;
                case 221: key = 233; break;
                case 222: key = 208; break;
                case 223: key = 171; break;
                case 224: key = 94; break;
                case 225: key = 21; break;
                case 226: key = 173; break;
                case 227: key = 63; break;
                case 228: key = 153; break;
                case 229: key = 162; break;
                case 230: key = 32; break;
                case 231: key = 203; break;
                case 232: key = 69; break;
                case 233: key = 246; break;
                case 234: key = 97; break;
                case 235: key = 90; break;
                case 236: key = 202; break;
                case 237: key = 19; break;
                case 238: key = 48; break;
                case 239: key = 204; break;
                case 240: key = 1; break;
                case 241: key = 8; break;
                case 242: key = 237; break;
                case 243: key = 235; break;
                case 244: key = 119; break;
                case 245: key = 150; break;
                case 246: key = 212; break;
                case 247: key = 141; break;
                case 248: key = 187; break;
                case 249: key = 71; break;
                case 250: key = 253; break;
                case 251: key = 74; break;
                case 252: key = 54; break;
                case 253: key = 14; break;
                case 254: key = 55; break;
                default: key = 40; break;
            }
            // evenKey is the seed's low byte minus key, wrapped into 0 to 255, and oddKey does the
            // same with the seed's second byte. For example, seed -16258 is 0xc07e, with low byte
            // 126 and second byte 192. With key 221, evenKey becomes 126 - 221 + 256 = 161.
            int evenKey = (seed & 0xff) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // After each char, its key is rotated right by 3 within a byte and then xored
                    // with the decoded char. For example, 161 rotates to 52 before that xor, so
                    // each char depends on the previous decoded char of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded string is cached by slot, so every later call for that slot returns it
            // without decoding again.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }
}
