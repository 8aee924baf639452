package com.esri.gw;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A pluggable handler. init is expected before service is called.
 */
public interface GWRequestHandler
{
	/**
	 * Initialization handler
	 */
	void init();
	
	/**
	 * Service request 
	 * 
	 * @param request
	 * @param response
	 * @param gwRequest a gw request
	 * @throws ServletException
	 * @throws IOException
	 */
	void service(HttpServletRequest request, HttpServletResponse response, GWRequest gwRequest) throws ServletException, IOException;
}
