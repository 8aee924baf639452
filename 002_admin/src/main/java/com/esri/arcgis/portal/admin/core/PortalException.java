package com.esri.arcgis.portal.admin.core;

import com.esri.arcgis.discovery.LogCode;

/** An error of the admin core; it carries the text of a log code or a message of its own. */
public class PortalException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PortalException(LogCode code) {
		super(code.message());
	}

	public PortalException(LogCode code, Throwable cause) {
		super(code.message(), cause);
	}

	public PortalException(String message) {
		super(message);
	}

	public PortalException(String message, Throwable cause) {
		super(message, cause);
	}

	public PortalException(Throwable cause) {
		super(cause);
	}
}
