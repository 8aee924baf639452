package com.esri.arcgis.portal.admin.core.store;

import com.esri.arcgis.portal.util.PathFinder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/** Reads and writes the connection to the configuration store, kept in a file of the config folder. */
public class ConfigStoreFactory {
	public static final String CONNECTION_FILE = "config-store-connection.properties";

	/** The connection of the file in {@link PathFinder#getConfigDir()}, or null when it is missing or unreadable. */
	public static ConfigStoreConnection getConfigStoreConnection() {
		File file = new File(connectionFile());
		// A missing file, or a folder with that name, gives null.
		if (!file.isFile()) {
			return null;
		}
		ConfigStoreConnection connection = new ConfigStoreConnection();
		try (Reader in = new FileReader(file)) {
			connection.load(in);
		} catch (IOException e) {
			// A read error also gives null, so callers cannot tell it from a missing file.
			return null;
		}
		return connection;
	}

	public static void writeConnectionToDisk(ConfigStoreConnection connection) throws IOException {
		writeConnectionToDisk(connection, connectionFile());
	}

	public static void writeConnectionToDisk(ConfigStoreConnection connection, String file) throws IOException {
		// getAbsoluteFile makes sure a bare file name still has a parent folder; otherwise
		// getParentFile returns null.
		new File(file).getAbsoluteFile().getParentFile().mkdirs();
		// FileWriter replaces any earlier content. Reader and writer both use the platform default
		// charset.
		try (Writer out = new FileWriter(file)) {
			// With a null comment, store writes only its date line before the entries.
			connection.store(out, null);
		}
	}

	private static String connectionFile() {
		return PathFinder.getConfigDir() + File.separator + CONNECTION_FILE;
	}
}
