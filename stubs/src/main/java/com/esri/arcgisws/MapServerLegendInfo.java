/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.arcgisws;

/** The legend of one layer. */
public class MapServerLegendInfo {
	private int layerID;
	private String name;
	private MapServerLegendGroup[] legendGroups;

	public int getLayerID() {
		return layerID;
	}

	public void setLayerID(int layerID) {
		this.layerID = layerID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MapServerLegendGroup[] getLegendGroups() {
		return legendGroups;
	}

	public void setLegendGroups(MapServerLegendGroup[] legendGroups) {
		this.legendGroups = legendGroups;
	}
}
