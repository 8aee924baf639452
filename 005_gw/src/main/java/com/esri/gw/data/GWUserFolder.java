package com.esri.gw.data;

/**
 * A folder of a user.
 */
public class GWUserFolder {

	/**
	 * Null until set; a folder is known here only by this id.
	 */
	private String folderId;

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
}
