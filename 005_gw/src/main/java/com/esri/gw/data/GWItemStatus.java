/*
 * Records the outcome of a job on an item: item and job ids, a GWItemStatusType of completed,
 * failed or partial, a message, and job progress as an org.json JSONObject. It can be built empty
 * and filled through setters, or filled at once by the five-argument constructor.
 */
package com.esri.gw.data;

import org.json.JSONObject;

/**
 * The status of a job on an item, with its message and progress.
 */
public class GWItemStatus {

	private String itemId;
	private GWItemStatusType status;
	private String statusMessage;
	/**
	 * Held by reference: the JSONObject passed in is kept, so the caller's later changes show
	 * through getJobProgress.
	 */
	private JSONObject jobProgress;
	private String jobId;

	/**
	 * Leaves every field null, for code that fills the status through setters.
	 */
	public GWItemStatus() {
	}

	/**
	 * Takes the fields in declaration order: item id, status, message, progress, job id.
	 */
	public GWItemStatus(String itemId, GWItemStatusType status, String statusMessage, JSONObject jobProgress, String jobId) {
		this.itemId = itemId;
		this.status = status;
		this.statusMessage = statusMessage;
		this.jobProgress = jobProgress;
		this.jobId = jobId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public GWItemStatusType getStatus() {
		return status;
	}

	public void setStatus(GWItemStatusType status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public JSONObject getJobProgress() {
		return jobProgress;
	}

	public void setJobProgress(JSONObject jobProgress) {
		this.jobProgress = jobProgress;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
}
