/*
 * Mutable holder of log settings with plain getters and setters. Every field starts null and
 * nothing checks the values, so a reader must treat each one as possibly unset.
 */
package com.esri.arcgis.discovery.logging;

/** Log settings: folder, level and how long log files are kept. */
public class LogConfig {
	private String logDir;
	private Level logLevel;
	private Integer maxLogFileAge;

	public String getLogDir() {
		return logDir;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	public Level getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(Level logLevel) {
		this.logLevel = logLevel;
	}

	public Integer getMaxLogFileAge() {
		return maxLogFileAge;
	}

	public void setMaxLogFileAge(Integer maxLogFileAge) {
		this.maxLogFileAge = maxLogFileAge;
	}
}
