/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.commons.web.rest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An error reply of a REST call: its code, message and details. */
public class HttpException extends Exception {
	private final int errorCode;
	private final List<String> details;

	public HttpException(int errorCode, String message, Throwable cause, String[] details) {
		super(message, cause);
		this.errorCode = errorCode;
		this.details = details == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(details));
	}

	public int getErrorCode() {
		return errorCode;
	}

	public List<String> getDetails() {
		return details;
	}
}
