package com.esri.arcgis.portal.admin.core.site;

import com.esri.commons.web.rest.HttpException;

/** A request that cannot be served as sent: an HTTP error with code 400. */
public class BadRequestException extends HttpException {
	private static final long serialVersionUID = 1L;

	public BadRequestException(String message, Throwable cause, String[] details) {
		// The status is always 400; message, cause and details go to HttpException as given.
		super(400, message, cause, details);
	}
}
