/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.arcgisws;

/** An image from a map service: its bytes or its URL. */
public class ImageResult {
	private byte[] imageData;
	private String imageURL;

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
