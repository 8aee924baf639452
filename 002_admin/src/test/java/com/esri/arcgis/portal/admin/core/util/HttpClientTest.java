/*
 * Tests the HttpClient helpers against a local echo server started once for the class: GET and
 * POST encoding, multipart uploads, failure on error statuses, proxy routing, refusal of an
 * untrusted certificate, liveness checks, and the turning of error JSON into exceptions. The echo
 * reply lets each assertion read the method, raw query, X-H header, content type and body that the
 * client actually sent.
 */
package com.esri.arcgis.portal.admin.core.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.discovery.util.StreamUtil;
import com.esri.commons.web.rest.HttpException;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** HttpClient against a local server that echoes method|query|X-H|Content-Type|body, and answers 500 under /fail. */
class HttpClientTest {
	private static HttpServer server;
	private static String base;

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 picks a free port; base is built from the port the server actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
					+ exchange.getRequestHeaders().getFirst("X-H") + "|" + exchange.getRequestHeaders().getFirst("Content-Type")
					+ "|" + body).getBytes(StandardCharsets.UTF_8);
			// A path starting with /fail answers 500 with the same echo, which drives the error
			// paths.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@Test
	void callsSendParametersHeadersAndFilesAndFailOnAnErrorStatus() throws Exception {
		// The LinkedHashMap keeps a before f, so the order of the echoed query is fixed.
		Map<String, String> props = new LinkedHashMap<>();
		props.put("a", "1 2");
		props.put("f", "json");
		// The space in 1 2 is form-encoded as +, each parameter ends with &, and a GET sends no
		// content type and an empty body.
		assertEquals("GET|a=1+2&f=json&|v|null|", read(HttpClient.get(base + "/x", props, Map.of("X-H", "v"))));
		// A 500 throws, and the message names the URL with a ? appended even when there are no
		// parameters.
		RuntimeException failed = assertThrows(RuntimeException.class, () -> HttpClient.get(base + "/fail", null, null));
		assertTrue(failed.getMessage().contains("Server returned HTTP status code 500. Requested URL: " + base + "/fail?"),
				failed.getMessage());

		// Form parameters go in the body, UTF-8 form-encoded, and the query stays empty.
		assertEquals("POST|null|w|application/x-www-form-urlencoded; charset=UTF-8|a=b+c",
				read(HttpClient.post(base + "/p", Map.of("a", "b c"), Map.of("X-H", "w"))));

		Path file = dir.resolve("upload.txt");
		Files.writeString(file, "hello");
		// Even with null parameters the upload carries a part f=json beside the file part, which
		// holds the file's name and content.
		String multipart = read(HttpClient.postFiles(base + "/m", Map.of("file", file.toString()), null, null));
		assertTrue(multipart.startsWith("POST|null|null|multipart/form-data; boundary="), multipart);
		assertTrue(multipart.contains("name=\"file\"; filename=\"upload.txt\"") && multipart.contains("hello")
				&& multipart.contains("name=\"f\"") && multipart.contains("json"), multipart);
		// postFilesToURL also fails on a 500, and its message starts with the status.
		Exception postFailed = assertThrows(Exception.class,
				() -> HttpClient.postFilesToURL(base + "/fail", Map.of("file", file.toFile()), null, null));
		assertTrue(postFailed.getMessage().startsWith("Server returned HTTP status code 500"), postFailed.getMessage());
	}

	@Test
	void everySendGoesThroughTheProxySetting() throws Exception {
		Path file = dir.resolve("upload.txt");
		Files.writeString(file, "hello");
		// The proxy properties are saved here and restored in finally, so later tests run without
		// the proxy.
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// the host cannot be resolved: only the proxy, this server, can answer
			String multipart = read(HttpClient.postFilesToURL("http://proxied.invalid/m", Map.of("file", file.toFile()), null, null));
			assertTrue(multipart.contains("hello"), multipart);
			// GET goes through the proxy as well, and the echo server still reads the query from
			// the request it receives.
			assertEquals("GET|a=b&|null|null|", read(HttpClient.get("http://proxied.invalid/x", Map.of("a", "b"), null)));
		} finally {
			restore("http.proxyHost", host);
			restore("http.proxyPort", port);
		}
	}

	@Test
	void aServerWhoseCertificateIsNotTrustedIsRefused() throws Exception {
		Path store = dir.resolve("self-signed.p12");
		// keytool from the running JDK writes a one-day, self-signed RSA key pair into a PKCS12
		// store; a nonzero exit fails the test.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=localhost", "-validity", "1",
				"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store.toFile())) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(context));
		secure.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		secure.start();
		try {
			// The certificate is not in the client's default trust store, so the HTTPS call ends
			// in a RuntimeException.
			assertThrows(RuntimeException.class,
					() -> HttpClient.get("https://localhost:" + secure.getAddress().getPort() + "/x", null, null));
		} finally {
			secure.stop(0);
		}
	}

	@Test
	void urlAliveOnlyWhenSomethingAnswers() throws Exception {
		int closedPort;
		// Binding port 0 and then closing the socket leaves a port with nothing listening on it.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		String closed = "http://127.0.0.1:" + closedPort + "/x";
		assertTrue(HttpClient.isURLAlive(base + "/x"));
		// A 500 still counts as alive, because any answer does.
		assertTrue(HttpClient.isURLAlive(base + "/fail"));
		assertFalse(HttpClient.isURLAlive(closed));
		// A null URL gives false rather than an exception.
		assertFalse(HttpClient.isURLAlive(null));
		assertTrue(HttpClient.isURLAvailable(base + "/x", System.currentTimeMillis()));
		// The second argument is a time in milliseconds; set 2.5 seconds ahead, the closed port
		// still ends in false.
		assertFalse(HttpClient.isURLAvailable(closed, System.currentTimeMillis() + 2500));
	}

	@Test
	void errorRepliesBecomeExceptions() {
		// The messages of a status error reply are joined with no separator, so a and b give ab.
		assertEquals("ab", assertThrows(Exception.class,
				() -> HttpClient.assertResponseSuccess(new JSONObject("{status:error,messages:[a,b]}"))).getMessage());
		// An error object without a message falls back to the default text.
		assertEquals("The server returned an error.", assertThrows(Exception.class,
				() -> HttpClient.assertResponseSuccess(new JSONObject("{error:{code:498}}"))).getMessage());
		assertDoesNotThrow(() -> HttpClient.assertResponseSuccess(new JSONObject("{status:success}")));
		// With a URL, the message starts with that URL, then gives the error message and its
		// details, separated by spaces.
		assertEquals("The server at 'U' returned an error. m x", assertThrows(Exception.class,
				() -> HttpClient.assertResponseSuccess(new JSONObject("{error:{code:498,message:m,details:x}}"), "U")).getMessage());
		// success:false counts as an error and takes the default text after the URL prefix.
		assertEquals("The server at 'U' returned an error. The server returned an error.", assertThrows(Exception.class,
				() -> HttpClient.assertResponseSuccess(new JSONObject("{success:false}"), "U")).getMessage());

		HttpException error = HttpClient.getHttpException(new JSONObject("{error:{code:401,message:m,details:d}}"));
		assertEquals(401, error.getErrorCode());
		assertEquals("m", error.getMessage());
		assertEquals(List.of("d"), error.getDetails());
		// No error object, or a code of 0, gives null instead of an exception.
		assertNull(HttpClient.getHttpException(new JSONObject("{}")));
		assertNull(HttpClient.getHttpException(new JSONObject("{error:{code:0}}")));
	}

	private static void restore(String name, String value) {
		// System.setProperty rejects a null value, so a property that was unset is cleared
		// instead.
		if (value == null) {
			System.clearProperty(name);
		} else {
			System.setProperty(name, value);
		}
	}

	private static String read(InputStream in) throws Exception {
		return StreamUtil.readStringFromStream(in);
	}
}
