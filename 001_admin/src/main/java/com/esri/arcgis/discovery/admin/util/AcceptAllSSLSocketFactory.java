/*
 * Wraps a JSSE SSL socket factory, built from an SSLContext for a protocol name held in a static
 * field, and forwards cipher-suite queries and socket creation to it. Two of the socket methods
 * also read or set a shared static array of AdminLogCode values through the static b accessors.
 * Any IOException from the wrapped factory is rethrown unchanged. The protocol name is built once
 * in the static initializer, before any instance exists.
 */
package com.esri.arcgis.discovery.admin.util;

import com.esri.arcgis.portal.admin.AdminLogCode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class AcceptAllSSLSocketFactory extends SSLSocketFactory
{
	/**
	 * Set only by the constructor; it stays null if context setup throws.
	 */
	private SSLSocketFactory delegate;
	private static final String protocol;

	public AcceptAllSSLSocketFactory()
	{
		try
		{
			SSLContext context = SSLContext.getInstance(protocol);
			// Null key and trust managers make the context use the provider's default ones, so
			// certificate checks follow the default trust store.
			context.init(null, null, new SecureRandom());
			delegate = context.getSocketFactory();
		} catch (Exception e)
		{
			// The failure is only printed; construction still completes.
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Returns a new instance on each call rather than a shared one.
	 */
	public static SocketFactory getDefault()
	{
		return new AcceptAllSSLSocketFactory();
	}

	public String[] getDefaultCipherSuites()
	{
		return delegate.getDefaultCipherSuites();
	}

	public String[] getSupportedCipherSuites()
	{
		return delegate.getSupportedCipherSuites();
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException
	{
		return delegate.createSocket(socket, host, port, autoClose);
	}

	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException
	{
		return delegate.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException
	{
		// The returned array is not used here.
		b();
		try
		{
			Socket socket = delegate.createSocket(host, port, localAddress, localPort);
			// When AdminLogCode.b() gives null, logCodes is replaced with a one-element array
			// holding null before the socket is returned.
			if (AdminLogCode.b() == null)
				b(new com.esri.arcgis.portal.admin.AdminLogCode[]
				{ null });
			return socket;
		} catch (java.io.IOException exception)
		{
			throw function(exception);
		}
	}

	public Socket createSocket(InetAddress address, int port)
			throws IOException
	{
		return delegate.createSocket(address, port);
	}

	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException
	{
		// Read before connecting, so the check below uses the value from before the socket was
		// created.
		com.esri.arcgis.portal.admin.AdminLogCode[] arr = b();
		try
		{
			Socket socket = delegate.createSocket(address, port, localAddress,
					localPort);
			if (arr != null)
				AdminLogCode.b(new com.esri.arcgis.portal.admin.AdminLogCode[]
				{ null, null, null });
			return socket;
		} catch (java.io.IOException exception)
		{
			throw function(exception);
		}
	}

	public static void b(
			com.esri.arcgis.portal.admin.AdminLogCode[] arr)
	{
		AcceptAllSSLSocketFactory.logCodes = arr;
	}

	public static com.esri.arcgis.portal.admin.AdminLogCode[] b()
	{
		return logCodes;
	}

	/**
	 * Returns its argument unchanged, so callers rethrow the original IOException.
	 */
	private static java.io.IOException function(java.io.IOException exception)
	{
		return exception;
	}

	/**
	 * Static and shared by all instances; the static block sets it to null first.
	 */
	private static com.esri.arcgis.portal.admin.AdminLogCode[] logCodes;
	static
	{
		b((com.esri.arcgis.portal.admin.AdminLogCode[]) null);
		char chars[] = "".toCharArray();
		int idx = 0, len = chars.length;
		// decodes the protocol name; a string of at most one character is
		// decoded once before its length is checked
		boolean decodeFirst = len <= 1;
		while (decodeFirst || idx < len)
		{
			decodeFirst = false;
			char ch = chars[idx];
			char cmp = (char) (idx % 7);
			if (cmp == 0)
				cmp = (char) 6;
			else if (cmp == 1)
				cmp = (char) 25;
			else if (cmp == 2)
				cmp = (char) 26;
			else if (cmp == 3)
				cmp = (char) 107;
			else if (cmp == 4)
				cmp = (char) 20;
			else if (cmp == 5)
				cmp = (char) 23;
			else
				cmp = (char) 124;

			// Each character is XORed with 17 combined with one of seven key values picked by its
			// index modulo 7.
			ch = (char) (ch ^ (17 ^ cmp));
			chars[idx] = ch;
			idx++;
		}

		// Interned and stored once; every instance's SSLContext is requested under this name.
		protocol = (new String(chars)).intern();
	}
}
