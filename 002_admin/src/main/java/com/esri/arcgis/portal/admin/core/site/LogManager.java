package com.esri.arcgis.portal.admin.core.site;

import com.esri.arcgis.discovery.logging.LogConfig;
import com.esri.arcgis.discovery.logging.query.LogQueryRequest;
import com.esri.arcgis.portal.admin.core.util.ConfigUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;

/** This machine's log settings and the logs in their folder. */
public class LogManager {
	/**
	 * Null until updateLogConfigurationLocal; both methods then treat the log folder as absent.
	 */
	private LogConfig logConfig;

	public void updateLogConfigurationLocal(LogConfig logConfig) {
		this.logConfig = logConfig;
	}

	/** Deletes all that the log folder holds; nothing without log settings. */
	public void cleanAllLogsLocal() throws IOException {
		if (logConfig != null && logConfig.getLogDir() != null) {
			ConfigUtil.cleanDir(logConfig.getLogDir());
		}
	}

	/** The lines of the files in the log folder, at most the request's page size. */
	public Object queryLocal(LogQueryRequest request) throws IOException {
		JSONArray lines = new JSONArray();
		// listFiles gives null for a missing or unreadable folder. The filter skips sub-folders.
		File[] files = logConfig == null || logConfig.getLogDir() == null ? null : new File(logConfig.getLogDir()).listFiles(File::isFile);
		if (files == null) {
			return lines;
		}
		// listFiles has no set order; sorting by path reads files in name order.
		Arrays.sort(files);
		for (File file : files) {
			for (String line : Files.readAllLines(file.toPath())) {
				// A null page size means no limit. The check runs before each put, so size 0
				// returns []. Example: size 3, files of 2 and 5 lines gives both lines of the
				// first and the first line of the second.
				if (request.getPageSize() != null && lines.length() >= request.getPageSize()) {
					return lines;
				}
				lines.put(line);
			}
		}
		return lines;
	}
}
