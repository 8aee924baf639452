package com.esri.gw.tools.legend;

/**
 * What the legend keeps of a map layer: its type and scale range.
 */
public class LayerInfo {

	private String layerType;

	/**
	 * Both scales default to 0 and are stored as given, without checking which is larger.
	 */
	private double minScale;

	private double maxScale;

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
