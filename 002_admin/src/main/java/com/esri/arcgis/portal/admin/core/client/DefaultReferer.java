package com.esri.arcgis.portal.admin.core.client;

import java.util.UUID;

/**
 * Default referer value: a fixed prefix followed by a random UUID.
 */
public class DefaultReferer {

	public static String value;
	static {
		final String defaultReferer = decode("");
		value = defaultReferer + UUID.randomUUID().toString();
	}

	// Unmasks a string stored XOR-encoded in the class file
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 26;
					break;
				case 4:
					key = 62;
					break;
				case 5:
					key = 6;
					break;
				default:
					key = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ (88 ^ key));
		}
		return new String(chars).intern();
	}
}
