/*
 * Decrypts an encoded default keystore password once at construction and hands it out as a String
 * or a char array; blank input or a failed decryption leaves it null.
 */
package com.esri.gw.security.ssl;

import com.esri.arcgis.portal.util.Cryptographer;
import com.esri.gw.util.GWUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrustedSSLConnectionManagerConfig {

    protected String defaultKeystorePassword;

	private static final Log log = LogFactory
			.getLog(TrustedSSLConnectionManagerConfig.class);

    private static final String warnMessage = new String("".toCharArray()).intern();

    public TrustedSSLConnectionManagerConfig(String encodedDefaultKeystorePassword) {
        if (GWUtil.isEmpty(encodedDefaultKeystorePassword))
            return;

        try {
            defaultKeystorePassword = new Cryptographer()
                    .decrypt(encodedDefaultKeystorePassword);
        } catch (Exception e) {
			// Decryption errors are logged and swallowed, so callers see only a null password.
			log.warn(warnMessage, e);
        }
    }

    public String getDefaultKeystorePassword() {
        return defaultKeystorePassword;
    }

    public char[] getDefaultKeystorePasswordAsCharArray() {
        // Callers get null, not an empty array, when no password is held.
        if (GWUtil.isEmpty(defaultKeystorePassword))
            return null;

        return defaultKeystorePassword.toCharArray();
    }
}
