package com.esri.arcgis.portal.admin.rest;

/** A requested resource that does not exist. */
public class ResourceNotFoundException extends RuntimeException {
	/**
	 * The class is unchecked, so resource methods can throw it without declaring it.
	 */
	private static final long serialVersionUID = 1L;
}
