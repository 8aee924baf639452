/*
 * Contract for a component's disaster-recovery site import and export, each returning JSON.
 */
package com.esri.arcgis.webgis.component.service;

import org.json.JSONObject;

public interface ComponentDRService {

	public JSONObject importSite() throws Exception;

	public JSONObject exportSite() throws Exception;

}
