/*
 * Checks that the factory picks the service class by component kind. A component with no admin URL
 * gives a JSON message naming its kind instead of throwing, and a null component gives null.
 */
package com.esri.arcgis.webgis.component.service.impl;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.webgis.Messages;
import com.esri.arcgis.webgis.component.DataStore;
import com.esri.arcgis.webgis.component.Server;
import com.esri.arcgis.webgis.component.service.ComponentDRService;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ComponentDRServiceFactoryTest {

	@Test
	void serverAndDataStoreWithoutAdminUrlReportUrlEmpty() throws Exception {
		ComponentDRService server = ComponentDRServiceFactory.getInstance(new Server.Builder("", "", null).build());
		assertInstanceOf(ServerDRService.class, server);
		assertTrue(server.exportSite().getString("message").contains(Messages.URL_EMPTY.getMessage("server")));

		// An empty JSON object gives a data store with no admin URL.
		ComponentDRService dataStore = ComponentDRServiceFactory.getInstance(DataStore.fromJSON(new JSONObject()));
		assertInstanceOf(DataStoreDRService.class, dataStore);
		assertTrue(dataStore.importSite().getString("message").contains(Messages.URL_EMPTY.getMessage("data store")));

		assertNull(ComponentDRServiceFactory.getInstance(null));
	}
}
