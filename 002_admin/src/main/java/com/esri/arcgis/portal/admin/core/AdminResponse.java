package com.esri.arcgis.portal.admin.core;

import java.util.ArrayList;
import java.util.List;

/** The outcome of an admin operation: its status and the messages gathered on the way. */
public class AdminResponse {
	private ResponseStatus status;
	private final List<String> messages = new ArrayList<>();

	public AdminResponse(ResponseStatus status) {
		this.status = status;
	}

	public ResponseStatus getStatus() {
		return status;
	}

	public void setStatus(ResponseStatus status) {
		this.status = status;
	}

	/**
	 * The live list comes back, so adding to it changes the response.
	 */
	public List<String> getMessages() {
		return messages;
	}

	public void addMessage(String message) {
		messages.add(message);
	}
}
