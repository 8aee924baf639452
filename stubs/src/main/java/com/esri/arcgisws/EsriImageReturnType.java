/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.arcgisws;

/** How a map service hands back an image: its bytes, or a URL. */
public enum EsriImageReturnType {
	esriImageReturnMimeData, esriImageReturnURL;

	public String getValue() {
		return name();
	}
}
