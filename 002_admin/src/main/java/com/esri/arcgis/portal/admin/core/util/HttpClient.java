/*
 * Sends HTTP requests and checks JSON replies from ArcGIS-style services. Each request method
 * builds a fresh client through getNewHttpClient and applies any JVM proxy settings through
 * setProxyAuth. It then requires status 200, reads the whole body into memory and shuts down the
 * client's connection manager in finally, so the returned stream does not depend on the
 * connection. The assertResponseSuccess overloads turn error-shaped JSON into exceptions. The wait
 * and availability methods poll isURLAlive until a deadline passes.
 */
package com.esri.arcgis.portal.admin.core.util;

import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.discovery.util.StreamUtil;
import com.esri.commons.web.rest.HttpException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;

/**
 * Utility class to perform various HTTP operations.
 */
public class HttpClient {
	/**
	 * In milliseconds. Applied as "http.connection.timeout" only by the two multipart upload
	 * methods; get and post use the client defaults.
	 */
	public static final int CONNECTION_TIMEOUT=5000;

	/**
	 * Builds an exception from an "error" object, for example
	 * {"error":{"code":498,"message":"Invalid token"}} gives code 498 with that message. It
	 * returns null when there is no "error" key, when the code is missing or 0, or when parsing
	 * fails.
	 */
	public static HttpException getHttpException(JSONObject jsonRespObj) {
		try {
			if (! jsonRespObj.has("error")) {
				return null;
			}

			JSONObject error = jsonRespObj.getJSONObject("error");
			int code = error.optInt("code");
			String message = error.optString("message");
			String details=error.optString("details");

			if(message == null) {
				message = "The server returned an error.";
			}

			// optInt returns 0 for a missing or non-numeric code, so such errors are treated as no
			// error.
			if(code == 0) {
				return null;
			}

			return new HttpException(code, message, null, new String[] { details });
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Non-200 statuses, encoding errors and client setup failures all surface as RuntimeException
	 * wrapping the cause.
	 */
	public static InputStream get(String url, Map<String,String> props, Map<String,String> headers) {

		DefaultHttpClient client = null;
		try {

			client = getNewHttpClient(url);

			String query = "";
			if(props != null){
				for(String key:props.keySet()) {
					// Every pair ends with "&", so {a:"1 2"} gives "a=1+2&"; URLEncoder turns
					// spaces into "+".
					query = query + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(props.get(key), "UTF-8")+ "&";
				}
			}
			// The "?" is appended even when props is null, leaving the URL ending in "?".
			url += "?" + query;

			HttpGet get = new HttpGet(url);

			if(headers != null){
				for (String headerName : headers.keySet()){
					get.setHeader(headerName, headers.get(headerName));
				}
			}

			setProxyAuth(client, get);

			HttpResponse response = client.execute(get);
			int responseCode = response.getStatusLine().getStatusCode();
			if(responseCode != 200) {
				throw new Exception("Server returned HTTP status code " + responseCode +". Requested URL: " + url);
			}
			// Reads the body into memory before finally shuts down the connection manager, which
			// would otherwise close the underlying stream.
			byte[] data = StreamUtil.readBytesFromStream(response.getEntity().getContent());
			return new ByteArrayInputStream(data);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Multipart upload where filesToUpload maps a form field name to a file path. Only IOException
	 * is wrapped; a non-200 status escapes as the checked Exception thrown below.
	 */
	public static InputStream postFiles(String url,
			Map<String,String> filesToUpload, Map<String,String> props,
			Map<String,String> headers) throws Exception {

		DefaultHttpClient client = null;
		try {
			if(props == null){
				props = new HashMap<String,String>();
			}
			// The default "f=json" is put into the caller's own map when one is passed, so the
			// caller sees the added entry.
			if(! props.containsKey("f")){
				props.put("f", "json");
			}

			client = getNewHttpClient(url);

			HttpPost post = new HttpPost(url);
			if(headers != null){
				for (String headerName : headers.keySet()){
					post.setHeader(headerName, headers.get(headerName));
				}
			}

			setProxyAuth(client, post);

			// Limits only the connect phase for this request to CONNECTION_TIMEOUT.
			post.getParams().setParameter("http.connection.timeout", new Integer(CONNECTION_TIMEOUT));

			MultipartEntity entity = new MultipartEntity();
			if(filesToUpload != null){
				for(String paramName : filesToUpload.keySet()){
					String fileName = filesToUpload.get(paramName);
					entity.addPart(paramName, new FileBody(new File(fileName)));
				}
			}
			if(props != null){
				for(String key:props.keySet()) {
					entity.addPart(key, new StringBody(props.get(key)));
				}
			}

			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			int responseCode = response.getStatusLine().getStatusCode();
			if(responseCode != 200) {
				throw new Exception("Server returned HTTP status code " + responseCode +". Requested URL: " + url);
			}
			byte[] data = StreamUtil.readBytesFromStream(response.getEntity().getContent());
			return new ByteArrayInputStream(data);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Same flow as postFiles, but the map holds File objects instead of paths.
	 */
	public static InputStream postFilesToURL(String url,
			Map<String,File> filesToUpload, Map<String,String> props,
			Map<String,String> headers) throws Exception {

		DefaultHttpClient client = null;
		try {
			if(props == null){
				props = new HashMap<String,String>();
			}
			if(! props.containsKey("f")){
				props.put("f", "json");
			}

			client = getNewHttpClient(url);

			HttpPost post = new HttpPost(url);
			if(headers != null){
				for (String headerName : headers.keySet()){
					post.setHeader(headerName, headers.get(headerName));
				}
			}

			setProxyAuth(client, post);

			post.getParams().setParameter("http.connection.timeout", new Integer(CONNECTION_TIMEOUT));

			MultipartEntity entity = new MultipartEntity();
			if(filesToUpload != null){
				for(String paramName : filesToUpload.keySet()){
					File file = filesToUpload.get(paramName);
					entity.addPart(paramName, new FileBody(file));
				}
			}
			if(props != null){
				for(String key:props.keySet()) {
					entity.addPart(key, new StringBody(props.get(key)));
				}
			}
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			int responseCode = response.getStatusLine().getStatusCode();
			if(responseCode != 200) {
				throw new Exception("Server returned HTTP status code " + responseCode +". Requested URL: " + url);
			}

			byte[] data = StreamUtil.readBytesFromStream(response.getEntity().getContent());
			return new ByteArrayInputStream(data);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Sends params as a UTF-8 form-encoded body; with null params no body is set. Unlike the
	 * upload methods it adds no "f" parameter.
	 */
	public static InputStream post(String url, Map<String,String> params, Map<String,String> headers) {

		DefaultHttpClient client = null;
		try {
			client = getNewHttpClient(url);

			HttpPost post = new HttpPost(url);
			if(headers != null){
				for (String headerName : headers.keySet()){
					post.setHeader(headerName, headers.get(headerName));
				}
			}

			setProxyAuth(client, post);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			if(params != null){
				for (String key : params.keySet()){
					nvps.add(new BasicNameValuePair(key, params.get(key)));
				}
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}

			HttpResponse response = client.execute(post);

			int responseCode = response.getStatusLine().getStatusCode();
			if(responseCode != 200) {
				throw new Exception("Server returned HTTP status code " + responseCode +". Requested URL: " + url);
			}
			byte[] data = StreamUtil.readBytesFromStream(response.getEntity().getContent());
			return new ByteArrayInputStream(data);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Returns true once a connection succeeds, and for non-http schemes once any response arrives,
	 * whatever its status code. Null and any exception give false.
	 */
	public static boolean isURLAlive(String urlStr) {
		if (urlStr == null) {
			return false;
		}

		HttpGet get=null;
		DefaultHttpClient client = null;
		try {
			URL url = new URL(urlStr);
			if(url.getProtocol().toLowerCase().equals("http")){
				// Plain http only opens a java.net connection, without the client proxy
				// credentials used in the other branch.
				url.openConnection().connect();
			}else{
				get = new HttpGet(urlStr);
				client = getNewHttpClient(urlStr);

				setProxyAuth(client, get);

				client.execute(get).getEntity();
			}

		} catch (Exception e) {
			// Aborts the pending request so its connection is released before the manager shuts
			// down.
			if(get!=null)
				get.abort();

			return false;
		}finally{
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
		return true;
	}

	/**
	 * Checks three reply shapes in order: "status" equal to "error" (any case), else "success"
	 * false, then an "error" object. When "status" is present, "success" is not consulted.
	 */
	public static void assertResponseSuccess(JSONObject jsonRespObj, String linkToTheRequest) throws Exception {
		if(jsonRespObj.has("status")) {
			if(jsonRespObj.getString("status").equalsIgnoreCase("error")) {
				StringBuilder errorsStr = new StringBuilder();
				errorsStr.append("The server returned an error.");
				JSONArray errors = jsonRespObj.optJSONArray("messages");
				if(errors != null) {
					errorsStr = new StringBuilder();
					for (int i = 0; i < errors.length(); i++) {
						// Messages are joined with no separator; ["a","b"] gives "...returned an
						// error. ab".
						errorsStr.append(errors.get(i));
					}
				}
				throw new Exception("The server at '" +  linkToTheRequest + "' returned an error. " +
						errorsStr.toString());
			}
		}else if(jsonRespObj.has("success")){
			if(! jsonRespObj.getBoolean("success")){
				StringBuilder errorsStr = new StringBuilder();
				errorsStr.append("The server returned an error.");
				JSONArray errors = jsonRespObj.optJSONArray("messages");
				if(errors != null) {
					errorsStr = new StringBuilder();
					for (int i = 0; i < errors.length(); i++) {
						errorsStr.append(errors.get(i));
					}
				}
				throw new Exception("The server at '" +  linkToTheRequest + "' returned an error. " +
						errorsStr.toString());
			}
		}

		if(jsonRespObj.has("error")) {
			JSONObject error = jsonRespObj.getJSONObject("error");
			String message = error.optString("message");
			String details=error.optString("details");
			// Adds details to the message unless they are empty or the literal text "null".
			if(!StringUtils.isEmpty(details) && !StringUtils.equalsIgnoreCase(details, "null")){
				message+= " " + details; 
			}
			if(message == null) {
				message = "The server returned an error.";
			}
			throw new Exception("The server at '" + linkToTheRequest + "' returned an error. " + message);
		}
	}
	
	/**
	 * Same checks as the overload above, but messages carry no URL prefix and details are ignored.
	 * A status or success failure without a "messages" array throws with an empty message.
	 */
	public static void assertResponseSuccess(JSONObject jsonRespObj) throws Exception {
		if(jsonRespObj.has("status")) {
			if(jsonRespObj.getString("status").equalsIgnoreCase("error")) {
				StringBuilder errorsStr = new StringBuilder();
				JSONArray errors = jsonRespObj.optJSONArray("messages");
				if(errors != null) {
					errorsStr = new StringBuilder();
					for (int i = 0; i < errors.length(); i++) {
						errorsStr.append(errors.get(i));
					}
				}
				throw new Exception(errorsStr.toString());
			}
		}else if(jsonRespObj.has("success")){
			if(! jsonRespObj.getBoolean("success")){
				StringBuilder errorsStr = new StringBuilder();
				JSONArray errors = jsonRespObj.optJSONArray("messages");
				if(errors != null) {
					errorsStr = new StringBuilder();
					for (int i = 0; i < errors.length(); i++) {
						errorsStr.append(errors.get(i));
					}
				}
				throw new Exception(errorsStr.toString());
			}
		}

		if(jsonRespObj.has("error")) {
			JSONObject error = jsonRespObj.getJSONObject("error");
			String message = error.optString("message");
			if(StringUtils.isEmpty(message)){
				message = "The server returned an error.";
			}
			throw new Exception(message);
		}

	}

	/**
	 * Reads the standard http.proxyHost and http.proxyPort system properties, with port 80 when
	 * none is set, and makes that proxy the client's default route.
	 */
	private static void setProxyAuth(DefaultHttpClient client, HttpRequest request){
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		if(proxyHost != null){
			HttpHost proxy = new HttpHost(proxyHost, proxyPort == null ? 80 : Integer.parseInt(proxyPort));
			client.getParams().setParameter("http.route.default-proxy", proxy);

			// Check if user authentication is required to access proxy
			String proxyUser = System.getProperty("http.proxyUser");
			String proxyPass = System.getProperty("http.proxyPassword");
			if (proxyUser != null) {
				// Credentials are registered for any scope, and a Basic Proxy-Authorization header
				// is also set directly, so the first request carries them without waiting for a
				// challenge.
				client.getCredentialsProvider().setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(proxyUser, proxyPass));

				String autorization = proxyUser + ":" + proxyPass;
				// getBytes uses the platform default charset for "user:password".
				autorization = Base64.encodeBase64String(autorization.getBytes());
				request.setHeader("Proxy-Authorization", "Basic " + autorization);
			}
		}

	}

	/**
	 * Builds a client for a plain http URL. For any other protocol it builds a
	 * SystemDefaultHttpClient with an https scheme on the URL's port. Exceptions from building the
	 * SSL setup propagate to the caller.
	 */
	private static DefaultHttpClient getNewHttpClient(String url) throws Exception {
		URL _url = new URL(url);

		DefaultHttpClient httpclient=null;

		if (_url.getProtocol().equalsIgnoreCase("http")) {
			httpclient = new DefaultHttpClient();
			// The http client also gets an https scheme from getHttpsScheme, backed by the JVM
			// default SSL context.
			httpclient.getConnectionManager().getSchemeRegistry().register(getHttpsScheme(_url));
		}else{
			try {
				// Passing null key and trust managers to init makes JSSE use its default managers.
				SSLContext sslContext = SSLContext.getInstance("SSL");

				// set up the default TrustManagers
				sslContext.init(null, null, new SecureRandom());

				@SuppressWarnings("deprecation")
				SSLSocketFactory sf = new SSLSocketFactory(sslContext, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER) {

					@Override
					public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
							HttpParams params) throws IOException, ConnectTimeoutException {

						// set the "host" property on SSL sockets
						if (sock instanceof SSLSocket) {
							try {
								// Sets a "host" bean property on SSL sockets to the remote host
								// name by reflection. Sockets that lack such a property are left
								// unchanged, because the reflection errors are ignored.
								PropertyUtils.setProperty(sock, "host", remoteAddress.getHostName());
							} catch (NoSuchMethodException ignored) {
							} catch (IllegalAccessException ignored) {
							} catch (InvocationTargetException ignored) {
							}
						}

						return super.connectSocket(sock, remoteAddress, localAddress, params);
					}
				};
				int port=_url.getPort() != -1?_url.getPort():_url.getDefaultPort();

				Scheme httpsScheme = new Scheme("https", port, sf);
				httpclient = new SystemDefaultHttpClient();
				httpclient.getConnectionManager().getSchemeRegistry().register(httpsScheme);
			} catch (Exception e) {
				throw e;
			}
		}

		return httpclient;
	}

	private static  Scheme getHttpsScheme(URL _url) throws NoSuchAlgorithmException{
		SSLContext ctx = SSLContext.getDefault();

		@SuppressWarnings("deprecation")
		SSLSocketFactory sf = new SSLSocketFactory(ctx) {
			@Override
			public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
					HttpParams params) throws IOException, ConnectTimeoutException {
				// set the "host" property on SSL sockets
				if (sock instanceof SSLSocket) {
					try {
						PropertyUtils.setProperty(sock, "host", remoteAddress.getHostName());
					} catch (NoSuchMethodException ignored) {
					} catch (IllegalAccessException ignored) {
					} catch (InvocationTargetException ignored) {
					}
				}

				return super.connectSocket(sock, remoteAddress, localAddress, params);
			}
		};
		// For a plain http URL without a port this is 80, so the registered https scheme defaults
		// to that port.
		int port=_url.getPort() != -1?_url.getPort():_url.getDefaultPort();
		return new Scheme("https", port, sf);
	}

	/**
	 * Checks whether a URL becomes available before the given point in time (in milliseconds).
	 */
	public static boolean isURLAvailable(String url, long deadline){
		int interval=0;
		while (! isURLAlive(url)) {
			if(System.currentTimeMillis() > deadline){
				return false;
			}

			try {
				Thread.sleep((int) Math.round(Math.pow(2, interval))*1000); //exponential sleep seconds            
				// Skipped when the sleep is interrupted, so the next wait repeats the same length.
				interval++;
			} catch (InterruptedException ignored) {}//ignored
		}

		return true;
	}

	/**
	 * Waits up to 5 minutes for the URL to respond. After a success it checks again with a fresh
	 * 5-minute deadline, so it can take up to about 10 minutes in all. InterruptedException
	 * propagates here, unlike in the other polling methods.
	 */
	public static boolean waitURLStart(String url) throws Exception{
		/**
		 * Check if url is available.
		 * Polls once per second.
		 * If URL is not available within 5 minutes, we return false.
		 * */
		int expirySeconds=60*5; //5 minutes = 60*5 seconds
		if(isURLReachable(url, System.currentTimeMillis()+expirySeconds*1000)){
			long deadline=System.currentTimeMillis()+expirySeconds*1000;
			while (!HttpClient.isURLAlive(url)) {
				if(System.currentTimeMillis() > deadline){
					return false;
				}

				Thread.sleep(1000);
			}
			return true;
		}else{
			return false;
		} 
	}

	/**
	 * Polls each second until the URL stops responding; true once it is down, false if it still
	 * responds after 5 minutes.
	 */
	public static boolean waitURLStop(String url){
		/**
		 * Check if url is not available.
		 * Polls once per second.
		 * If URL is still available after 5 minutes, we return false.
		 * */
		long deadline=System.currentTimeMillis()+60*5*1000;
		while (HttpClient.isURLAlive(url)) {
			if(System.currentTimeMillis() > deadline){
				return false;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignored) {}//ignored
		}
		return true;
	}

	/**
	 * Same loop as isURLAvailable, but with a fixed 1-second interval.
	 */
	private static boolean isURLReachable(String url, long deadline){
		/**
		 * Checks if url is reachable before deadline.
		 * Polls once per second.
		 * */
		while (! isURLAlive(url)) {
			if(System.currentTimeMillis() > deadline){
				return false;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignored) {}//ignored
		}

		return true;
	}

}
