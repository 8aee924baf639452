/*
 * Checks that the config decrypts a keystore password encrypted by the Cryptographer back to its
 * characters, and gives null when built with null.
 */
package com.esri.gw.security.ssl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.esri.arcgis.portal.util.Cryptographer;

import org.junit.jupiter.api.Test;

class TrustedSSLConnectionManagerConfigTest {
	@Test
	void decryptsTheKeystorePassword() {
		TrustedSSLConnectionManagerConfig config = new TrustedSSLConnectionManagerConfig(new Cryptographer().encrypt("changeit"));
		assertArrayEquals("changeit".toCharArray(), config.getDefaultKeystorePasswordAsCharArray());
		assertNull(new TrustedSSLConnectionManagerConfig(null).getDefaultKeystorePasswordAsCharArray());
	}
}
