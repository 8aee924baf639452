/*
 * Plain holder of an icon's id, link, image part (x, y, w, h) and refresh settings; only the link
 * can be read back, the rest are only set.
 */
package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.Utils;

/**
 * An icon: its link, the part of the image it shows and how it refreshes.
 */
public class Icon {

	private String id;

	private String href;

	/**
	 * x, y, w, h and the refresh interval default to 0, and the text fields to null, until set.
	 */
	private double x;

	private double y;

	private double w;

	private double h;

	private String refreshMode;

	private double refreshInterval;

	private String viewRefreshMode;

	public Icon(Utils utils) {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setW(double w) {
		this.w = w;
	}

	public void setH(double h) {
		this.h = h;
	}

	public void setRefreshMode(String refreshMode) {
		this.refreshMode = refreshMode;
	}

	public void setRefreshInterval(double refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setViewRefreshMode(String viewRefreshMode) {
		this.viewRefreshMode = viewRefreshMode;
	}
}
