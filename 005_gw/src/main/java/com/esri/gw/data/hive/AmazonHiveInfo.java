/*
 * Holds three endpoint URLs of an Amazon hosting site, for publishing, tiles and features, as
 * independent strings; nothing checks their format, and each is null until set.
 */
package com.esri.gw.data.hive;

/**
 * Where an Amazon hosting site serves publishing, tiles and features.
 */
public class AmazonHiveInfo {

	private String pubUrl;
	private String tilesUrl;
	private String featuresUrl;

	public String getPubUrl() {
		return pubUrl;
	}

	public void setPubUrl(String pubUrl) {
		this.pubUrl = pubUrl;
	}

	public String getTilesUrl() {
		return tilesUrl;
	}

	public void setTilesUrl(String tilesUrl) {
		this.tilesUrl = tilesUrl;
	}

	public String getFeaturesUrl() {
		return featuresUrl;
	}

	public void setFeaturesUrl(String featuresUrl) {
		this.featuresUrl = featuresUrl;
	}
}
