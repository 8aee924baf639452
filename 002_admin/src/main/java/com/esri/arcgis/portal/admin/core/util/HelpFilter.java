/*
 * Redirects requests whose URI contains the context path plus "/help/" to external help pages.
 * init reads a JSON file once and copies its "m" object into a static key-to-path map. doFilter
 * uses the rest of the URI as the key, looks it up through getURL, and redirects. Other requests
 * pass down the chain unchanged.
 */
package com.esri.arcgis.portal.admin.core.util;

import org.json.JSONObject;
import com.esri.arcgis.portal.util.FileUtil;
import com.esri.arcgis.discovery.admin.AdminProperties;
import com.esri.arcgis.portal.util.PathFinder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelpFilter implements Filter
{
	public static final String HELP_MAPPING_FILE= PathFinder.getWebAppsDir() + AdminProperties.get("app.help.file.prefix") +File.separator + "cxhelp.js";
	private static final String urlPrefix=AdminProperties.get("app.help.url.prefix");
	
	/**
	 * Static and filled only by init, so every instance shares it; entries are never removed.
	 */
	private static Map<String, String> helpLinks = new HashMap<String, String>();

	public static String getURL(String key)
	{	
		if (helpLinks.containsKey(key))
		{	
			return helpLinks.get(key);
		}
		else
		{
			// Unknown keys, including every key when loading failed, give an empty string rather
			// than null.
			return "";
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException
	{
		try
		{
			// A missing file, bad JSON or a missing "m" object throws, and the empty catch leaves
			// the map empty.
			String content = FileUtil.readFileAsString(HELP_MAPPING_FILE);
			JSONObject map = new JSONObject(content).getJSONObject("m");
			if (map!=null)
			{
				Iterator<?> iter =map.keys();
				while(iter.hasNext())
				{
					String key=(String) iter.next();
					helpLinks.put(key, map.getString(key));
				}
			}
			
		}
		catch(Exception e){}
	}
	

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,FilterChain filterChain) throws IOException, ServletException
	{
		HttpServletRequest request= (HttpServletRequest) servletRequest;
		String reqURL=request.getRequestURI();
		String contextPath=request.getContextPath();
		String helpURLPrefixFull=contextPath+ "/" + "help"+"/";

		int p = reqURL.indexOf(helpURLPrefixFull);
		if(p != -1)
		{	
			if((p+helpURLPrefixFull.length()) <= reqURL.length())
			{
				String shortURL = reqURL.substring(p+ helpURLPrefixFull.length());
				String targetURL = getURL(shortURL);
				// getURL never returns null, so every matched request redirects, and an unknown
				// key goes to the bare help prefix.
				if (targetURL != null)
				{	
					// Keeps the context path before "/portaladmin" and adds the configured prefix:
					// context "/arcgis/portaladmin" with key "a.htm" mapped to "x/a.htm" gives
					// "/arcgis" + prefix + "/x/a.htm".
					String helpURLPrefix = contextPath.substring(0, contextPath.indexOf("/portaladmin")) + urlPrefix+"/";
					targetURL = helpURLPrefix+targetURL;
					HttpServletResponse response = (HttpServletResponse) servletResponse;
					response.sendRedirect(targetURL);
				}
			}
		}
		else
		{
			filterChain.doFilter(servletRequest, servletResponse);
		}
	}

	public void destroy(){}

}
