/*
 * Reads an input stream fully into memory, as bytes or as UTF-8 text; the text method goes through
 * the byte method. Neither method closes the stream, which stays the caller's to close.
 */
package com.esri.arcgis.discovery.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads streams to their end. */
public class StreamUtil {
	public static byte[] readBytesFromStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** The stream's text, read as UTF-8. */
	public static String readStringFromStream(InputStream in) throws IOException {
		return new String(readBytesFromStream(in), StandardCharsets.UTF_8);
	}
}
