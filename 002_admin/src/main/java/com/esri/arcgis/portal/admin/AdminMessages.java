/*
 * Message texts of the admin web application, each a MessageFormat pattern. message() returns the
 * raw pattern, and getMessage fills in its placeholders.
 */
package com.esri.arcgis.portal.admin;

import java.text.MessageFormat;

/** Messages of the admin web application; {0}, {1}… are filled in by {@link #getMessage(Object...)}. */
public enum AdminMessages {
	SERVER_GENERATE_TOKEN_INVALID_CREDENTIALS("The user name or password is not valid."),
	FAILED_GENERATE_TOKEN_FOR_SERVER("A token could not be generated for the server {0} as the user {1}: {2}"),
	FAILED_TO_GET_URL("The URL {0} could not be read."),
	FAILED_TO_POST_URL("The URL {0} could not be posted to.");

	private final String text;

	AdminMessages(String text) {
		this.text = text;
	}

	public String message() {
		return text;
	}

	public String getMessage(Object... args) {
		// A placeholder with no argument stays as written. For example,
		// FAILED_TO_GET_URL.getMessage() yields the literal {0}.
		return new MessageFormat(text).format(args);
	}
}
