/*
 * Maps the flag to a status: true gives ResponseStatus.success and false gives
 * ResponseStatus.failure; nothing else is set here.
 */
package com.esri.arcgis.portal.admin.core.site.migration;

import com.esri.arcgis.portal.admin.core.AdminResponse;
import com.esri.arcgis.portal.admin.core.ResponseStatus;

/** The outcome of an upgrade. */
public class MigrationResponse extends AdminResponse {
	public MigrationResponse(boolean success) {
		super(success ? ResponseStatus.success : ResponseStatus.failure);
	}
}
