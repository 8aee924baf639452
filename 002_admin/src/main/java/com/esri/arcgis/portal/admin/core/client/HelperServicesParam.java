/*
 * Groups eight public String fields, one per helper service, each starting as null so that an
 * unset service stays distinguishable from a set one.
 */
package com.esri.arcgis.portal.admin.core.client;

public class HelperServicesParam {
	public String printServiceTask = null;
	public String analysisService = null;
	public String geoanalyticsService = null;
	public String rasterAnalyticsService = null;
	public String asyncGeocodeToolsService = null;
	public String rasterUtilitiesService = null;
	public String orthoMappingToolsService = null;
	public String packagingService = null;
}
