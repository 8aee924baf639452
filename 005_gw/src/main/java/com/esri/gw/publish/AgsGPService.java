/*
 * Submits jobs to the tasks of one geoprocessing service and reads their state, using the
 * inherited form POST and the token given at construction. waitForAsyncGPJob keeps calling getJob
 * until the jobStatus text ends in a final state or the time runs out. The static helpers then
 * read that last JSON: they classify the job as succeeded, failed or still running, and gather its
 * message descriptions for reporting.
 */
package com.esri.gw.publish;

import com.esri.gw.data.GWItemStatusType;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Client of one geoprocessing service: submits jobs of its tasks and reads their state.
 */
public class AgsGPService extends AgsBaseClient {
	private final String serviceUrl;
	private final String token;

	public AgsGPService(String serviceUrl, String token) {
		this.serviceUrl = serviceUrl;
		this.token = token;
	}

	public String getServiceURL() {
		return serviceUrl;
	}

	public JSONObject submitJob(String taskName, Map<String, String> inputs) {
		return request(serviceUrl + "/" + taskName + "/submitJob", inputs, token);
	}

	public JSONObject getJob(String taskName, String jobId) {
		return request(serviceUrl + "/" + taskName + "/jobs/" + jobId, null, token);
	}

	/**
	 * Reads the job once a second until it has ended or the timeout has passed, and returns its last state.
	 */
	public static JSONObject waitForAsyncGPJob(AgsGPService service, String taskName, String jobId, int timeoutSeconds) {
		// Multiplying by a long keeps large second counts from overflowing int. With a timeout of
		// zero or less, the job is still read once.
		long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
		JSONObject job = service.getJob(taskName, jobId);
		while (!jobSucceeded(job) && !jobFailed(job) && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops polling, so the caller gets the last state
				// read before the interrupt.
				Thread.currentThread().interrupt();
				break;
			}
			job = service.getJob(taskName, jobId);
		}
		return job;
	}

	private static boolean jobSucceeded(JSONObject job) {
		return job.optString("jobStatus").endsWith("Succeeded");
	}

	public static boolean jobFailed(JSONObject job) {
		// A missing jobStatus reads as empty text, which counts as neither failed nor succeeded.
		String status = job.optString("jobStatus");
		return status.endsWith("Failed") || status.endsWith("TimedOut") || status.endsWith("Cancelled");
	}

	/**
	 * The descriptions of the job's messages, one a line.
	 */
	public static String getJobErrorDescription(JSONObject job) {
		StringBuilder sb = new StringBuilder();
		JSONArray messages = job.optJSONArray("messages");
		for (int i = 0; messages != null && i < messages.length(); i++) {
			sb.append(messages.getJSONObject(i).optString("description")).append('\n');
		}
		return sb.toString().trim();
	}

	public static GWItemStatusType toGWItemStatus(JSONObject job) {
		if (jobSucceeded(job)) {
			return GWItemStatusType.completed;
		}
		// A job that is neither succeeded nor failed maps to partial, for example one still
		// running when the wait timed out.
		return jobFailed(job) ? GWItemStatusType.failed : GWItemStatusType.partial;
	}
}
