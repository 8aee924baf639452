/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.arcgisws;

/** A layer of a map service and the scales it shows at. */
public class MapLayerInfo {
	private int layerID;
	private String layerType;
	private double minScale;
	private double maxScale;

	public int getLayerID() {
		return layerID;
	}

	public void setLayerID(int layerID) {
		this.layerID = layerID;
	}

	public String getLayerType() {
		return layerType;
	}

	public void setLayerType(String layerType) {
		this.layerType = layerType;
	}

	public double getMinScale() {
		return minScale;
	}

	public void setMinScale(double minScale) {
		this.minScale = minScale;
	}

	public double getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}
}
