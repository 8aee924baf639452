/*
 * Checks AdminProperties.get in both cases: a known key returns its expected value, and an unknown
 * key throws a RuntimeException whose message names the key.
 */
package com.esri.arcgis.discovery.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdminPropertiesTest {
	@Test
	void getReadsTheShippedFileAndNamesAMissingKey() {
		assertEquals("/portalhelp/en", AdminProperties.get("app.help.url.prefix"));
		RuntimeException missing = assertThrows(RuntimeException.class, () -> AdminProperties.get("NO_SUCH_KEY"));
		assertTrue(missing.getMessage().contains("NO_SUCH_KEY"), missing.getMessage());
	}
}
