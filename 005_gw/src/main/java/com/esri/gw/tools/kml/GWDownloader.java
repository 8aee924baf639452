package com.esri.gw.tools.kml;

import com.esri.gw.util.BytesExceededException;
import com.esri.gw.util.ReadWriteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the content of a URL, up to a number of bytes.
 */
public class GWDownloader {

	/** The bytes at the URL, read with the timeout for connecting and reading; throws past {@code maxBytes}. */
	public byte[] urlToByteArray(String url, long timeoutMillis, int maxBytes) throws IOException, BytesExceededException {
		URLConnection connection = new URL(url).openConnection();
		// The cast to int wraps values past Integer.MAX_VALUE. A timeout of 0 means the connection
		// waits without limit.
		connection.setConnectTimeout((int) timeoutMillis);
		connection.setReadTimeout((int) timeoutMillis);
		// The stream is closed on every path, including the exceeded case.
		try (InputStream in = connection.getInputStream()) {
			byte[] bytes = ReadWriteUtil.readMaxBytesFromStream(in, maxBytes);
			// A null result is taken to mean the limit was passed.
			if (bytes == null) {
				throw new BytesExceededException(url);
			}
			return bytes;
		}
	}
}
