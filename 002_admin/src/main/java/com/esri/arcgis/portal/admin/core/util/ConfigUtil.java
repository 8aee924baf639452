package com.esri.arcgis.portal.admin.core.util;

import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreConnection;
import com.esri.arcgis.portal.admin.core.store.content.ContentStore;
import com.esri.arcgis.portal.admin.core.store.content.FileSystemContentStore;
import com.esri.arcgis.portal.util.EnhancedProperties;
import com.esri.arcgis.portal.util.FileUtil;
import com.esri.arcgis.portal.util.IPUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/** Helpers for the site's settings, stores and folders. */
public class ConfigUtil {
	/** The key of the primary machine's name in the site's high availability settings. */
	public static final String PRIMARY_MACHINE_KEY = "primaryMachine";
	/** The key that a configuration store connection of a highly available site holds. */
	public static final String PORTAL_HA_KEY = "portalHA";
	/** The file of a folder that describes the content store it was taken from. */
	public static final String CONTENT_STORE_FILE = "contentstore.json";
	/** The key of the folder in a content store's JSON. */
	public static final String CONTENT_STORE_PATH_KEY = "path";

	/** The primary machine's name from the store's high availability settings, or null. */
	public static String getMasterNode(ContentStore contentStore) {
		// No high availability settings means no primary machine: null here, not an exception.
		EnhancedProperties haProperties = contentStore.getPortalHAConfigProperties();
		return haProperties == null ? null : haProperties.getString(PRIMARY_MACHINE_KEY);
	}

	/** True when this machine is the primary one. */
	public static boolean isPrimary(ContentStore contentStore) {
		// The local host is taken in its fully qualified form before it is compared with the
		// recorded primary name.
		return IPUtil.isHostIdentical(getMasterNode(contentStore), IPUtil.getFQLocalHost());
	}

	/** True when the host is the primary machine. */
	public static boolean isPrimaryIdentical(ContentStore contentStore, String host) {
		return IPUtil.isHostIdentical(getMasterNode(contentStore), host);
	}

	public static boolean isPortalHA(ConfigStoreConnection connection) {
		// A null connection is not highly available. Only the presence of the key counts, not its
		// value.
		return connection != null && connection.containsKey(PORTAL_HA_KEY);
	}

	/** Throws PortalException unless the folder exists and may be written to; the name says which folder it is. */
	public static void validateDir(String name, String dir) {
		// Null and "" both fail here, naming the folder, before any file system check.
		if (StringUtils.isEmpty(dir)) {
			throw new PortalException(AdminLogCode.DIR_PATH_EMPTY.params(name));
		}
		// A path to a regular file fails here as well.
		if (!new File(dir).isDirectory()) {
			throw new PortalException(AdminLogCode.PATH_NOT_FOUND.params(dir));
		}
		// Writability is checked only after the folder is known to exist, so the message names the
		// first problem.
		if (!FileUtil.canWrite(dir)) {
			throw new PortalException("The directory " + dir + " cannot be written to.");
		}
	}

	public static void validateContentDir(String dir) {
		validateDir("content", dir);
	}

	/** A file system content store over the folder that the JSON names, which must be valid. */
	public static ContentStore validateAndCreateStore(String name, String json) throws Exception {
		// Text that is not JSON throws from the parser. A missing path key gives "" from
		// optString, which validateDir rejects as empty.
		JSONObject storeJson = new JSONObject(json);
		String dir = storeJson.optString(CONTENT_STORE_PATH_KEY);
		validateDir(name, dir);
		ContentStore store = new FileSystemContentStore(dir);
		// The store keeps the whole parsed JSON, not only the path.
		store.setContentStoreJson(storeJson);
		return store;
	}

	/** The JSON text of the content store file in the folder. */
	public static String getContentStoreJson(String dir) throws IOException {
		return FileUtil.readFileAsString(dir + File.separator + CONTENT_STORE_FILE);
	}

	/** The child path under the path, normalized. */
	public static String normalizeFilePath(String path, String child) {
		// For example, "/a/b" with "./c/../d" gives "/a/b/d".
		return Paths.get(path, child).normalize().toString();
	}

	public static Properties readPropertiesFromPropertiesFile(String file) throws IOException {
		Properties properties = new Properties();
		// The reader is closed even when load throws.
		try (Reader in = new FileReader(file)) {
			properties.load(in);
		}
		return properties;
	}

	/** Writes to the file the properties read from the stream, with the key set to the value. */
	public static void updateProductConfiguration(InputStream in, String file, String key, String value) throws IOException {
		// The file is rewritten whole from the stream's properties. Entries found only in the file
		// are dropped, key order and comments are not kept, and store adds a date line. The stream
		// is not closed here.
		Properties properties = new Properties();
		properties.load(in);
		properties.setProperty(key, value);
		try (Writer out = new FileWriter(file)) {
			properties.store(out, null);
		}
	}

	public static void copyDir(String source, String dest, boolean overwrite) throws IOException {
		// With no only set and no skip list, every regular file is copied.
		copyDir(source, dest, overwrite, null, null);
	}

	public static void copyDir(String source, String dest, boolean overwrite, List<String> skip) throws IOException {
		copyDir(source, dest, overwrite, null, skip);
	}

	/**
	 * Copies the files under source to the same places under dest. With {@code only}, just those under one of its
	 * paths; a file or folder named in {@code skip} is left out; an existing file is replaced only with overwrite.
	 */
	public static void copyDir(String source, String dest, boolean overwrite, Set<Path> only, List<String> skip) throws IOException {
		// The source is made absolute and normalized so that relativize and isIncluded's
		// startsWith compare paths of the same form.
		Path from = Paths.get(source).toAbsolutePath().normalize();
		Path to = Paths.get(dest);
		// The stream from Files.walk holds open folder handles, so it must be closed.
		try (Stream<Path> paths = Files.walk(from)) {
			// Only regular files are copied, so empty folders are not recreated under dest.
			for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
				Path relative = from.relativize(path);
				// A skip entry matches any single name in the relative path. For example, "logs"
				// leaves out both "a/logs/x.txt" and a file named "logs".
				if (isSkipped(relative, skip) || !isIncluded(path, only)) {
					continue;
				}
				// The source layout is kept: "a/b.txt" under source goes to "a/b.txt" under dest.
				Path target = to.resolve(relative.toString());
				// REPLACE_EXISTING is still needed below. Without it, copy would throw
				// FileAlreadyExistsException when overwrite is true.
				if (Files.exists(target) && !overwrite) {
					continue;
				}
				// Missing parent folders are created, so dest itself need not exist.
				Files.createDirectories(target.getParent());
				Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Deletes all that the folder holds, keeping the folder. */
	public static void cleanDir(String dir) throws IOException {
		// listFiles gives null when dir is not a folder or cannot be listed. That case returns
		// quietly.
		File[] children = new File(dir).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			FileUtil.deleteDir(child.getPath());
		}
	}

	/** The milliseconds as hours, minutes, seconds and milliseconds: h:mm:ss.SSS. */
	public static String getTime(long millis) {
		// For example, 3723004 gives "1:02:03.004". Hours do not wrap: 90000000 gives
		// "25:00:00.000".
		return String.format("%d:%02d:%02d.%03d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
	}

	private static boolean isSkipped(Path relative, List<String> skip) {
		if (skip != null) {
			// Iterating a Path yields its name elements, without the root.
			for (Path part : relative) {
				if (skip.contains(part.toString())) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isIncluded(Path path, Set<Path> only) {
		if (only == null) {
			return true;
		}
		for (Path included : only) {
			// Each entry is resolved against the working folder. startsWith compares whole
			// elements, so "/a/bc" does not fall under "/a/b".
			if (path.startsWith(included.toAbsolutePath().normalize())) {
				return true;
			}
		}
		return false;
	}
}
