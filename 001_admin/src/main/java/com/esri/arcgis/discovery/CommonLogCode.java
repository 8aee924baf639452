package com.esri.arcgis.discovery;

/** Log codes shared by every part. */
public enum CommonLogCode implements LogCode {
	/** No text of its own: the log line is made of the arguments alone. */
	NO_CODE;

	@Override
	public String message() {
		return "";
	}
}
