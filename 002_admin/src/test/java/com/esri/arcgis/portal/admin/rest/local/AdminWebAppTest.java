/*
 * Starts the admin web application from src/main/webapp on an embedded Jetty server and checks the
 * status codes of help and local requests.
 */
package com.esri.arcgis.portal.admin.rest.local;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

/**
 * The admin web application as its web.xml wires it under /portaladmin: help keeps redirecting, while /local reaches
 * LocalResource through Jersey and answers its load failure (hidden strings), not an unavailable application.
 */
class AdminWebAppTest {
	@Test
	void helpRedirectsWhileLocalAnswersTheLoadFailureOfItsResource() throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		// The folder is relative to the working directory, so the test must run from the module
		// folder.
		server.setHandler(new WebAppContext("src/main/webapp", "/portaladmin"));
		server.start();
		try {
			String base = "http://127.0.0.1:" + connector.getLocalPort() + "/portaladmin";
			assertEquals(302, status("GET", base + "/help/home"));
			// The same call gives 500 a second time, so each request answers the failure again.
			assertEquals(500, status("GET", base + "/local/restart"));
			assertEquals(500, status("GET", base + "/local/restart"));
			assertEquals(500, status("POST", base + "/local/logClean"));
			// A path that LocalResource does not define gives 404.
			assertEquals(404, status("GET", base + "/local/nosuch"));
			// Help still redirects after the failures, so they leave the rest of the application
			// working.
			assertEquals(302, status("GET", base + "/help/home"));
		} finally {
			server.stop();
		}
	}

	private static int status(String method, String url) throws Exception {
		// Each call sends an empty body and discards the reply; only the status is kept.
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).method(method, HttpRequest.BodyPublishers.noBody()).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
	}
}
