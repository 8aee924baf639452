/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.arcgisws;

/** A group of legend entries under one heading. */
public class MapServerLegendGroup {
	private String heading;
	private MapServerLegendClass[] legendClasses;

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public MapServerLegendClass[] getLegendClasses() {
		return legendClasses;
	}

	public void setLegendClasses(MapServerLegendClass[] legendClasses) {
		this.legendClasses = legendClasses;
	}
}
