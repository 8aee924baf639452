/*
 * POST helpers that build a whole request body in memory and send it through the private post
 * routine, returning the response body as UTF-8 text. postPropsToURL builds a form-encoded body,
 * and postFilesToURL builds a multipart body around one file. Both pass the bytes, the content
 * type and the optional caller headers to post, which opens the connection, writes the body, reads
 * the reply and disconnects. extractDomainFromUrl stands apart and only parses the host with URI.
 */
package com.esri.gw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.fileupload.FileItem;

/**
 * HTTP helpers; the POST helpers return the response body as text.
 */
public class HttpUtil
{
	/** A file downloaded from a peer. */
	public static class FileDownload
	{
	}

	public static String postPropsToURL(String url, Map<String, String> props) throws IOException
	{
		// Delegates with null headers, so only the form Content-Type is set.
		return postPropsToURL(url, props, null);
	}

	/** Posts the properties form-encoded, with the given request headers (may be null). */
	public static String postPropsToURL(String url, Map<String, String> props, Map<String, String> headers) throws IOException
	{
		StringBuilder form = new StringBuilder();
		if (props != null)
		{
			for (Map.Entry<String, String> e : props.entrySet())
			{
				// The '&' goes only before the second and later pairs; for {a:"x y", b:null} the
				// body is "a=x+y&b=", with the pairs in the map's iteration order and a null value
				// sent as empty.
				if (form.length() > 0)
				{
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return post(url, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8), headers);
	}

	/** Posts the file and the properties as multipart/form-data, with the given request headers (may be null). */
	public static String postFilesToURL(String url, FileItem file, Map<String, String> props, Map<String, String> headers) throws IOException
	{
		// One random boundary opens every part, and with a trailing "--" it closes the body.
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (props != null)
		{
			for (Map.Entry<String, String> e : props.entrySet())
			{
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ (e.getValue() == null ? "" : e.getValue()) + "\r\n");
			}
		}
		// A file with no content type is sent as application/octet-stream; the part headers end
		// with the blank line that multipart needs before the content.
		write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getFieldName() + "\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: " + (file.getContentType() == null ? "application/octet-stream" : file.getContentType())
				+ "\r\n\r\n");
		// FileItem.get returns the whole file content, so the file and the full body are held in
		// memory before anything is sent.
		body.write(file.get());
		// The CRLF ends the file content before the closing delimiter.
		write(body, "\r\n--" + boundary + "--\r\n");
		return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), headers);
	}

	/** The host part of the URL. */
	public static String extractDomainFromUrl(String url)
	{
		return URI.create(url).getHost();
	}

	private static void write(ByteArrayOutputStream out, String text)
	{
		out.writeBytes(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String post(String url, String contentType, byte[] body, Map<String, String> headers) throws IOException
	{
		// The cast fails with ClassCastException for a URL whose connection is not HTTP.
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			if (headers != null)
			{
				// Caller headers are set after Content-Type, so a Content-Type entry in them
				// replaces the one chosen here.
				headers.forEach(con::setRequestProperty);
			}
			// The output stream is closed before the response code is read.
			try (OutputStream out = con.getOutputStream())
			{
				out.write(body);
			}
			// For status 400 and up the error stream is read, so an error reply comes back as text
			// instead of the IOException getInputStream would throw; a missing error stream gives
			// "".
			InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			if (in == null)
			{
				return "";
			}
			try (InputStream is = in)
			{
				return new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		finally
		{
			// Runs on success and on every exception.
			con.disconnect();
		}
	}
}
