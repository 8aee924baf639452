package com.esri.gw.util;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers of the sharing web application. {@link #isPortal()} reads the system property
 * {@value #PORTAL_PROPERTY} once (default true).
 */
public class GWUtil
{
	public static final String PORTAL_PROPERTY = "gw.portal";

	/**
	 * Read once when the class loads, so setting the property later has no effect. Only "true" in
	 * any case gives true; any other value gives false.
	 */
	private static final boolean PORTAL = Boolean.parseBoolean(System.getProperty(PORTAL_PROPERTY, "true"));

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/** True when this deployment is a portal. */
	public static boolean isPortal()
	{
		return PORTAL;
	}

	public static boolean isEmptyCollection(Collection<?> c)
	{
		return c == null || c.isEmpty();
	}

	public static boolean isEmptyMap(Map<?, ?> m)
	{
		return m == null || m.isEmpty();
	}

	/** The value of the request parameter whose name matches, ignoring case; null if none. */
	public static String getParamIgnoreCase(String name, HttpServletRequest request)
	{
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements())
		{
			String n = names.nextElement();
			if (n.equalsIgnoreCase(name))
			{
				// When several names differ only by case, the first one the request lists wins.
				// Only that parameter's first value is returned.
				return request.getParameter(n);
			}
		}
		return null;
	}

	/** The milliseconds of the date, 0 for null. */
	public static long datemillis(Date d)
	{
		return d == null ? 0 : d.getTime();
	}

	public static String guessContentTypeFromName(String name)
	{
		return URLConnection.guessContentTypeFromName(name);
	}

	public static String getUniqueId()
	{
		// 32 hex digits with no dashes.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getShortUniqueId()
	{
		// The first 12 of those 32 hex digits.
		return getUniqueId().substring(0, 12);
	}

	/** URL-encodes the text as UTF-8; with {@code spaceAsPercent20} a space becomes %20 rather than +. */
	public static String encodeUrl(String s, boolean spaceAsPercent20)
	{
		if (s == null)
		{
			return null;
		}
		try
		{
			String encoded = URLEncoder.encode(s, "UTF-8");
			// URLEncoder writes a space as + and a literal + as %2B, so this replace touches only
			// spaces. For example, "a b+c" gives "a%20b%2Bc".
			return spaceAsPercent20 ? encoded.replace("+", "%20") : encoded;
		}
		catch (UnsupportedEncodingException e)
		{
			// Java always supports UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static String convertToCSV(List<String> values)
	{
		// Values are joined as they are, and an empty list gives "".
		return values == null ? null : String.join(",", values);
	}
}
