package com.esri.arcgis.portal.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

/** Host name helpers. */
public class IPUtil {
	/** This machine's fully qualified name, or its loopback name when it has none. */
	public static String getFQLocalHost() {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName().toLowerCase(Locale.ROOT);
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress().getHostName();
		}
	}

	/** True when both names stand for the same host: the same name, or the same address. */
	public static boolean isHostIdentical(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		if (first.equalsIgnoreCase(second)) {
			return true;
		}
		try {
			// Each name may need a name lookup, which can block. Only the first address of each
			// name is compared.
			return InetAddress.getByName(first).equals(InetAddress.getByName(second));
		} catch (UnknownHostException e) {
			return false;
		}
	}
}
