/*
 * Runs HelpFilter on an embedded Jetty server beside a help key file, and checks that help keys
 * redirect to their pages while other paths reach the servlet behind the filter.
 */
package com.esri.arcgis.portal.admin.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.esri.arcgis.portal.util.PathFinder;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.Test;

/** HelpFilter in a running web application under /portaladmin, as web.xml maps it; the install folder comes from the pom. */
class HelpFilterTest {
	@Test
	void helpKeysRedirectToTheirPagesAndOtherRequestsPassThrough() throws Exception {
		// The key file goes under the folder that PathFinder gives, and is written before the
		// server starts so the filter can read it.
		Path help = Path.of(PathFinder.getWebAppsDir(), "portalhelp", "en");
		Files.createDirectories(help);
		Files.writeString(help.resolve("cxhelp.js"), "{\"m\":{\"home\":\"index.html\",\"sec/ldap\":\"security/ldap.htm#cfg\"}}");

		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(server, "/portaladmin");
		context.addFilter(HelpFilter.class.getName(), "/help/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(PassedServlet.class, "/*");
		// The connector has no port set, so it takes a free one, read with getLocalPort once the
		// server has started.
		server.start();
		try {
			String base = "http://127.0.0.1:" + connector.getLocalPort();
			String pages = base + "/portalhelp/en/";
			// A key maps to its page through the m object of cxhelp.js, and the page is resolved
			// under /portalhelp/en/ on the same server.
			assertEquals("302 " + pages + "index.html", call(base + "/portaladmin/help/home"));
			assertEquals("302 " + pages + "security/ldap.htm#cfg", call(base + "/portaladmin/help/sec/ldap"));
			// The query string does not change the key.
			assertEquals("302 " + pages + "index.html", call(base + "/portaladmin/help/home?x=1"));
			// An unknown key, or an empty one, redirects to the help folder itself.
			assertEquals("302 " + pages, call(base + "/portaladmin/help/nokey"));
			assertEquals("302 " + pages, call(base + "/portaladmin/help/"));
			// /help with no trailing slash reaches the servlet without a redirect, as paths
			// outside /help do.
			assertEquals("200 passed", call(base + "/portaladmin/help"));
			assertEquals("200 passed", call(base + "/portaladmin/other"));
		} finally {
			server.stop();
		}
	}

	private static String call(String url) throws Exception {
		HttpResponse<String> response = HttpClient.newHttpClient()
				.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
		// The client does not follow redirects, so a 302 shows its Location header; any other
		// reply shows its body.
		return response.statusCode() + " " + response.headers().firstValue("Location").orElse(response.body());
	}

	/** The rest of the application: answers what the filter lets through. */
	public static class PassedServlet extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
			resp.getWriter().write("passed");
		}
	}
}
