/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.arcgisws;

/** One entry of a legend: its label and symbol. */
public class MapServerLegendClass {
	private String label;
	private ImageResult symbolImage;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ImageResult getSymbolImage() {
		return symbolImage;
	}

	public void setSymbolImage(ImageResult symbolImage) {
		this.symbolImage = symbolImage;
	}
}
