package com.esri.gw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream reading helpers.
 */
public class ReadWriteUtil
{
	/** All bytes of the stream, or null when it holds more than {@code max} bytes. */
	public static byte[] readMaxBytesFromStream(InputStream in, int max) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
		{
			// Checked before writing, so the buffer never grows past max. Exactly max bytes is
			// accepted. The stream is left open.
			if (out.size() + n > max)
			{
				return null;
			}
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
