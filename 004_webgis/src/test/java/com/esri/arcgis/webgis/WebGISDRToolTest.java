/*
 * Checks the command-line tool from the outside: the JSON that the config command prints for the
 * sample properties file, the exceptions and messages of bad requests, and reading web-auth
 * settings from JSON.
 */
package com.esri.arcgis.webgis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.webgis.service.impl.WebGISDRManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class WebGISDRToolTest {

	@Test
	void configPrintsThePortalOfTheSampleFileWithoutItsPassword() throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Captures what main prints; the stream flushes on each println, so the buffer holds the
		// whole output.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			// The path is relative, so the test must run with the module folder as its working
			// directory.
			WebGISDRTool.main(new String[] { "config", "conf/webgis-dr.properties" });
		} finally {
			// Restored in finally, so a failing main does not leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		JSONObject config = new JSONObject(buffer.toString(StandardCharsets.UTF_8));
		JSONObject portal = config.getJSONArray("portals").getJSONObject(0);
		assertEquals("https://portal.example.test/admin", portal.getString("adminURL"));
		assertEquals("admin", portal.getString("username"));
		// The printed config leaves the password out.
		assertFalse(portal.has("password"));
		assertTrue(config.getJSONArray("servers").isEmpty() && config.getJSONArray("dataStores").isEmpty());
		assertEquals("10.7.1", config.getString("version"));
	}

	@Test
	void requestsWithoutAComponentOrConfigFileGiveTheToolsMessage() throws Exception {
		WebGISException e = assertThrows(WebGISException.class,
				() -> WebGISDRManager.newInstance("https://portal.example.test/admin", "u", "p", ComponentType.DATASTORE).exportWebGIS());
		assertEquals(Messages.CREATE_DR_REQUEST_FAIL.getMessage(), e.getMessage());
		// A missing config file fails with FILE_NOT_EXISTS formatted with its path.
		e = assertThrows(WebGISException.class, () -> WebGISDRManager.getInstanceFromConfigFile("/no/such.properties", "r"));
		assertEquals(Messages.FILE_NOT_EXISTS.getMessage("/no/such.properties"), e.getMessage());
	}

	@Test
	void webAuthSettingsAreReadFromJSON() {
		assertEquals("u1", WebAuthConfiguration.fromJSONString("{\"WebAuthUsername\":\"u1\"}").getUsername());
		// Malformed JSON must come out as a WebGISException.
		assertThrows(WebGISException.class, () -> WebAuthConfiguration.fromJSONString("["));
	}
}
