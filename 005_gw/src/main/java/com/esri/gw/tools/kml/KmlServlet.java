/*
 * Converts a KML document, or a KMZ ZIP archive holding one, into JSON, and also serves images
 * kept in a shared cache. init takes its collaborators from servlet-context attributes and its
 * limits from init parameters. service reads the request parameters, picks one response and writes
 * it. Documents pass through writeKmlResponse, then parseDocument, then parseZipArchive when the
 * data is an archive, then parseKml. parseKml builds a KmlNode tree with SAX and hands the
 * resulting KmlService the shared cache so it can emit JSON. Fresh downloads, successful JSON
 * results and non-document archive entries are stored in that cache under keys it derives.
 */
package com.esri.gw.tools.kml;

import com.esri.gw.GWEnvironment;
import com.esri.gw.content.objectstore.IObjectStore;
import com.esri.gw.security.GWTrustManager;
import com.esri.gw.tools.kml.node.KmlNode;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.util.BytesExceededException;
import com.esri.gw.util.GWUtil;
import org.json.JSONWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import static org.apache.commons.lang3.StringEscapeUtils.escapeHtml4;

/**
 * Works both as a servlet and as a filter, and in either role the work happens in service. One
 * instance's cache and settings serve every request it handles.
 */
public class KmlServlet extends HttpServlet implements Filter {
	private static final long serialVersionUID = 1L;
	/**
	 * This instance holds a single cache. init gives it the object store. Each call to service
	 * resets the cache's servlet URL, expiration time and refresh flag, and calls clearCache
	 * before any lookup.
	 */
	private final Cache cache = new Cache();
	/**
	 * Handed to the cache on each request. It stays 1 when the init parameter is missing or is not
	 * an integer.
	 */
	private int expirationTime = 1;
	/**
	 * A byte limit applied to downloads, to a single KML document and to the summed size of all
	 * expanded ZIP entries.
	 */
	private int maxSize = 2000000;
	/**
	 * Passed to the downloader for document fetches and to KmlService. The debug page uses its own
	 * fixed 30000 instead.
	 */
	private long connectionTimeOut = 30000;
	/**
	 * The time budget given to KmlService. When makeSimpleJson reports a timeout, parseKml
	 * replaces the output with an error that quotes this value.
	 */
	private long executionTimeLimit = 50000;
	private final Log log = LogFactory.getLog(KmlServlet.class);
	/**
	 * Fallback image bytes loaded in init. They are sent for an image key that has nothing cached
	 * and are also handed to KmlService. The field stays null if the resource cannot be read.
	 */
	private byte[] wrongImage = null;
	private String imageLibraryUrl = null;
	private IObjectStore objectStore;
	private GWDownloader downloader;
	/**
	 * When false, isUrlValid accepts any well-formed URL without consulting trustManager.
	 */
	private boolean trustCheckEnabled = false;
	private GWEnvironment environment = null;
	/**
	 * Fetched from the context only when init enables the trust check; otherwise it stays null.
	 */
	protected GWTrustManager trustManager;

	/**
	 * Nothing is set up here. The fields that service needs are filled only by
	 * init(ServletConfig).
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		// The request is answered here and chain is not called, so later filters and the target
		// resource do not see it.
		service((HttpServletRequest) servletRequest,
				(HttpServletResponse) servletResponse);
	}

	public void init(ServletConfig servletConfig) throws ServletException {
		// The store and the downloader are taken from servlet-context attributes and stored as
		// given, or null if absent. The cache receives the store here, before any request runs.
		objectStore = (IObjectStore) servletConfig.getServletContext()
				.getAttribute(decodeString(4299, 19013));
		cache.setObjectStore(objectStore);
		cache.setUseCache(true);
		downloader = (GWDownloader) servletConfig.getServletContext()
				.getAttribute(decodeString(4244, -19979));
		// Integer.parseInt throws on a null or non-numeric parameter, so a missing entry lands in
		// the catch and restores the default. Each of the following blocks guards itself the same
		// way, so one bad value does not affect the others.
		try {
			expirationTime = Integer.parseInt(servletConfig
					.getInitParameter(decodeString(4288, 29155)));
		} catch (Exception e) {
			expirationTime = 1;
		}
		try {
			maxSize = Integer.parseInt(servletConfig.getInitParameter(decodeString(4266,
					31659)));
		} catch (Exception e) {
			maxSize = 2000000;
		}
		try {
			connectionTimeOut = Long.parseLong(servletConfig
					.getInitParameter(decodeString(4243, -6829)));
		} catch (Exception e) {
			connectionTimeOut = 30000;
		}
		try {
			executionTimeLimit = Long.parseLong(servletConfig
					.getInitParameter(decodeString(4282, 1252)));
		} catch (Exception e) {
			executionTimeLimit = 50000;
		}
		try {
			// getInitParameter returns null for a missing name, so in that case this field ends up
			// null without the catch being involved.
			imageLibraryUrl = servletConfig.getInitParameter(decodeString(4287, 21422));
		} catch (Exception e) {
			imageLibraryUrl = null;
		}
		try {
			// The inner finally closes the stream even when reading fails. Any failure, including
			// a missing resource, is only logged and leaves wrongImage null.
			InputStream is = null;
			try {
				is = servletConfig.getServletContext().getResourceAsStream(
						decodeString(4302, 19764));
				wrongImage = IOUtils.toByteArray(is);
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (Exception e) {
			log.warn(decodeString(4314, 6871), e);
		}
		{
			String paramValue = servletConfig
					.getInitParameter(decodeString(4228, -12453));
			// The comparison ignores case. Any other value, or a missing parameter, keeps the
			// trust check off.
			if (paramValue != null
					&& paramValue.equalsIgnoreCase(decodeString(4275, -22003))) {
				trustCheckEnabled = true;
				// Errors while reading these attributes are swallowed, so the check can be enabled
				// while trustManager is still null.
				try {
	                environment =  (GWEnvironment)servletConfig.getServletContext().getAttribute(decodeString(4280, -2242));
	                trustManager = (GWTrustManager) servletConfig.getServletContext().getAttribute(decodeString(4325, -8270));
	            }
	            catch (Exception e) {
	            }
			}
		}
	}

	@Override
	protected void service(HttpServletRequest servletRequest,
			HttpServletResponse servletResponse) throws ServletException {
		// Any throwable, checked or not, is caught at the end and rethrown unchanged by
		// sneakyThrow, so the container sees the original exception rather than a ServletException
		// wrapper.
		try {
			log.info(decodeString(4333, -2408) + servletRequest.getQueryString() + decodeString(4342, -16330));
			// When a certain request header is present, a response header is set to an empty value
			// before any body is written.
			if (servletRequest.getHeader(decodeString(4240, -28603)) != null) {
				servletResponse.setHeader(decodeString(4283, -14332), "");
			}
			// Each optional parameter is read case-insensitively and normalised to an empty
			// string, so later checks only need to test isEmpty.
			String out_sr = GWUtil.getParamIgnoreCase(decodeString(4230, -9534), servletRequest);
			if (out_sr == null) {
				out_sr = "";
			}
			String jsonp_callback = GWUtil.getParamIgnoreCase(decodeString(4284, -19109), servletRequest);
			// The callback name may contain only word characters, dollar signs and dots. Anything
			// else, such as a value with parentheses or spaces, is dropped and the reply becomes
			// plain JSON.
			if (jsonp_callback == null || !jsonp_callback.matches("[\\w$.]*")) {
				jsonp_callback = "";
			}
			String callback = GWUtil.getParamIgnoreCase("", servletRequest);
			if (callback == null) {
				callback = "";
			}
			String folders = GWUtil.getParamIgnoreCase(decodeString(4233, 4529), servletRequest);
			if (folders == null) {
				folders = "";
			}
			String ckey = GWUtil.getParamIgnoreCase(decodeString(4327, -8956), servletRequest);
			if (ckey == null) {
				ckey = "";
			}
			String kml_url = GWUtil.getParamIgnoreCase(decodeString(4310, -7429), servletRequest);
			if (kml_url == null) {
				kml_url = "";
			}
			// A supplied URL is checked before any other work. A malformed or untrusted one ends
			// the request with status 400 and a short text body.
			if (!kml_url.isEmpty()) {
				if (!isUrlValid(kml_url)) {
					log.info(decodeString(4343, -27293) + kml_url);
					servletResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					try {
						Writer w = servletResponse.getWriter();
						w.write(decodeString(4334, -16501));
					} catch (Exception e) {
						log.debug(e);
					}
					return;
				}
			}
			String kml_data = GWUtil.getParamIgnoreCase(decodeString(4237, 284), servletRequest);
			if (kml_data == null) {
				kml_data = "";
			}
			boolean debug = false;
			{
				String debugStr = GWUtil.getParamIgnoreCase(decodeString(4316, 771), servletRequest);
				if (debugStr != null && debugStr.compareToIgnoreCase(decodeString(4290, 2655)) == 0) {
					debug = true;
				}
			}
			boolean refresh = false;
			{
				String refreshStr = GWUtil.getParamIgnoreCase(decodeString(4246, 13314), servletRequest);
				if (refreshStr != null && refreshStr.equalsIgnoreCase(decodeString(4290, 2655))) {
					refresh = true;
				}
			}
			// Image data is included by default. Only the one matching parameter value turns it
			// off.
			boolean forceProvideImageDataInResponse = true;
			{
				String img_data_Str = GWUtil.getParamIgnoreCase(decodeString(4322, -9345), servletRequest);
				if (img_data_Str != null && img_data_Str.equalsIgnoreCase(decodeString(4300, -32161))) {
					forceProvideImageDataInResponse = false;
				}
			}
			// A fresh Utils is created per request with its id counter restarted at 1, so ids in
			// one response do not depend on earlier requests.
			Utils utils = new Utils();
			utils.setIdCount(1);
			cache.setServletUrl(servletRequest.getRequestURL().toString());
			cache.setExpirationTime(expirationTime);
			cache.clearCache();
			cache.setRefresh(refresh);
			// When callback contains a certain text, the JSONP wrapper is dropped even if
			// jsonp_callback passed the pattern check.
			if (callback.indexOf(decodeString(4323, -16452)) != -1) {
				jsonp_callback = "";
			}
			// The key covers every input that shapes the JSON, so the same URL requested with a
			// different output reference or folder filter is stored separately. jsonp_callback is
			// left out because withPrefix is applied after the lookup.
			String jkey = decodeString(4253, 11097)
					+ out_sr + callback + folders + kml_url + kml_data;
			String key = cache.createKey(jkey);
			String json = null;
			// Cached JSON is read only in debug mode, or when neither refresh nor an image key is
			// given. Otherwise json stays null and a new result is built.
			if (debug || (!refresh && ckey.isEmpty())) {
				try {
					json = (String) cache.getObject(key);
				} catch (Exception ex) {
					json = null;
				}
			} else {
				log.info(decodeString(4319, -9493) + key);
			}
			// The order of these checks decides the response. Debug comes first, then a cache hit,
			// then an image key, then inline data, then a URL; with none of these the help page is
			// written. For example, a request with kml_url set, refresh off and a cached entry
			// gets the cached JSON, wrapped by withPrefix.
			if (debug) {
				writeDebugPage(servletRequest, servletResponse, out_sr,
						jsonp_callback, callback, folders, ckey, kml_url,
						kml_data, debug, refresh, forceProvideImageDataInResponse, jkey, key, json);
			} else if (json != null && !refresh && ckey.isEmpty()) {
				log.info(decodeString(4309, -4993) + key);
				if (json != null) {
					try {
						servletResponse.setContentType(decodeString(4307, -26774));
						Writer writer = servletResponse.getWriter();
						writer.write(withPrefix(json, jsonp_callback));
						writer.close();
					} catch (Exception ignore) {
					}
				}
			} else {
				// An image key bypasses document handling. The bytes come straight from the cache,
				// with wrongImage as a fallback, and the body is empty if both are missing. IO
				// errors are dropped.
				if (!ckey.isEmpty()) {
					try {
						byte[] image = (byte[]) cache.getObject(ckey);
						OutputStream os = null;
						try {
							servletResponse.setContentType(decodeString(4331, -2436));
							os = servletResponse.getOutputStream();
							if (image != null) {
								os.write(image, 0, image.length);
							} else if (wrongImage != null) {
								os.write(wrongImage, 0, wrongImage.length);
							}
						} finally {
							os.close();
						}
					} catch (IOException ignore) {
					}
				} else if (!kml_data.isEmpty()) {
					if (json == null && !refresh) {
						log.info(decodeString(4274, -26008) + key);
					}
					// The inline data is URL-decoded once more here. If the charset name is
					// rejected the text stays empty, and the parse that follows falls into an
					// error reply.
					String strKMLData = "";
					try {
						strKMLData = URLDecoder.decode(kml_data,
								decodeString(4235, 14418));
					} catch (UnsupportedEncodingException ignore) {
					}
					// getBytes uses the platform default charset. The byte count is passed as the
					// size, so the maxSize check applies to the encoded inline text.
					byte[] kmlByteArray = strKMLData.getBytes();
					writeKmlResponse(kmlByteArray, kmlByteArray.length,
							kml_url, out_sr, jsonp_callback, folders, refresh,
							servletResponse, key, utils,
							forceProvideImageDataInResponse);
				} else if (!kml_url.isEmpty()) {
					if (json == null && !refresh) {
						log.info(decodeString(4312, -27517) + key);
					}
					// Raw downloads are cached under a key made from the URL alone, so every
					// output setting for the same URL shares one download.
					String kml_key = cache.createKey(kml_url);
					byte[] kmlByteArray = null;
					if (!refresh) {
						try {
							kmlByteArray = (byte[]) cache.getObject(kml_key);
						} catch (Exception ignore) {
							kmlByteArray = null;
						}
						if (kmlByteArray == null) {
							log.info(decodeString(4279, 21996) + kml_key);
						}
					} else {
						log.info(decodeString(4297, 28603) + kml_key);
					}
					// fileSize stays -1 until it is known. A value of -1 together with a null
					// array means the download returned nothing, and writeKmlResponse then reports
					// a missing document.
					int fileSize = -1;
					if (kmlByteArray == null) {
						try {
							// Only a non-null download is cached, so a null result is fetched
							// again on the next request.
							kmlByteArray = downloader.urlToByteArray(kml_url,  connectionTimeOut, maxSize);
						} catch (BytesExceededException ex) {
							// reported as too large by writeKmlResponse
							fileSize=maxSize+1;
							// With the default maxSize of 2000000, fileSize becomes 2000001, which
							// writeKmlResponse's first check rejects with an error naming both
							// numbers.
							kmlByteArray = null;
						}
						if (kmlByteArray != null) {
							cache.putObject(kml_key, kmlByteArray);
						}
					} else {
						log.info(decodeString(4241, -9283) + kml_key);
					}
					// A cached array also gets its real length here, so cached and freshly
					// downloaded documents go through the same size check.
					if (fileSize==-1 && kmlByteArray != null) {
						fileSize=kmlByteArray.length;
					}
					writeKmlResponse(kmlByteArray, fileSize, kml_url,
							out_sr, jsonp_callback, folders, refresh,
							servletResponse, key, utils,
							forceProvideImageDataInResponse);
				} else {
					writeHelpPage(servletRequest, servletResponse);
				}
			}
			log.info(decodeString(4337, -16203));
		} catch (Throwable thrown) {
			// The return type of sneakyThrow only lets this line be written as a throw; the
			// original throwable is what actually propagates.
			throw sneakyThrow(thrown);
		}
	}
	
	
	
	/**
	 * Returns false only for a string that java.net.URL cannot parse. A parseable URL is accepted
	 * outright when the trust check is off; otherwise the trust manager decides, and any exception
	 * it raises propagates unchanged.
	 */
	public boolean isUrlValid(String urlString) {
		URL u = null;
		try {
			u = new URL(urlString);
		} catch (Exception e) {
			return false;
		}		
		try {
			if(!trustCheckEnabled)//do not check trust
				return true;
			return trustManager.isTrustedUrl(u);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * With a non-empty callback, the name is placed directly before the JSON and a fixed suffix
	 * after it. Otherwise the JSON is returned untouched.
	 */
	private String withPrefix(String json, String jsonp_callback) {
		if (jsonp_callback != null && !jsonp_callback.isEmpty()) {
			return jsonp_callback + "" + json + decodeString(4238, -21308);
		} else {
			return json;
		}
	}

	/**
	 * The checks run in this order: an oversize fileSize, then a missing array, and only then a
	 * parse. This way a download that hit the limit is reported by its size even though its array
	 * is null. For example, fileSize 2000001 with maxSize 2000000 yields a 400 error JSON.
	 */
	private void writeKmlResponse(byte[] kmlByteArray, int fileSize, String kml_url,
			String out_sr, String jsonp_callback, String folders, boolean refresh,
			HttpServletResponse servletResponse, String key, Utils utils,
			boolean forceProvideImageDataInResponse) {
		// Every exception is swallowed, so a failure while writing leaves the client with whatever
		// was already sent.
		try {
			StringWriter sw = null;
			boolean isParsed = false;
			if (fileSize>maxSize) {
				sw = errorJson(400 , decodeString(4261, -666)+fileSize+decodeString(4286, 14277)+maxSize+decodeString(4298, -24915), null);
			} else if (kmlByteArray == null) {
				sw = errorJson(400 , decodeString(4273, -22377), null);
			} else {
				sw = parseDocument(kmlByteArray, kml_url, out_sr, jsonp_callback,
						folders, refresh, utils,
						forceProvideImageDataInResponse);
				// Only a real parse result counts here. Error JSON, whether from parseDocument or
				// from the checks above, is written to the client but not cached.
				isParsed = !(sw instanceof ErrorJson);
			}
			String json = withPrefix(sw.toString(), jsonp_callback);
			servletResponse.setContentType(decodeString(4277, -3437));
			Writer writer = servletResponse.getWriter();
			// The JSON is cached only after the write succeeds, and it is stored without the
			// callback wrapper, so a cache hit can be replayed under any callback.
			try {
				writer.write(json);
				writer.close();
				if (isParsed && cache.isUseCache()) {
					cache.putObject(key, sw.toString());
				}
			} finally {
				sw.close();
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Chooses the ZIP path or the plain-KML path from the first two bytes. Any exception from
	 * either path, including an oversize archive or a failed second parse, becomes one generic 400
	 * error JSON, so callers always get a StringWriter.
	 */
	public StringWriter parseDocument(byte[] array,
			String urlParameter, String outSRParameter, String callbackParameter,
			String foldersParameter, boolean refreshParameter, Utils utils,
			boolean forceProvideImageDataInResponse)
			throws Exception {
		try {
			// KMZ files are ZIP archives, which start with "PK"
			if (array.length >= 2 && array[0] == (byte) 'P'
					&& array[1] == (byte) 'K') {
				return parseZipArchive(array, urlParameter, outSRParameter, foldersParameter,
						refreshParameter, utils, forceProvideImageDataInResponse);
			} else {
				return parseKml(array, urlParameter, outSRParameter, foldersParameter, utils,
						forceProvideImageDataInResponse);
			}
		} catch (Exception e) {
			String[] details = new String[1];
			details[0] = e.getMessage();
			return errorJson(400, decodeString(4305, 18247), null);
		}
	}

	/**
	 * Every file entry is expanded. The entry that passes the document checks becomes the text to
	 * parse, and the other entries are stored in the cache.
	 */
	private StringWriter parseZipArchive(byte[] kmlByteArray,
			String url, String out_sr, String folders,
			boolean refresh, Utils utils, boolean forceProvideImageDataInResponse) throws Exception {
		StringWriter sw = new StringWriter();
		byte[] doc_data = null;
		InputStream fin = null;
		ZipInputStream zipStream = null;
		try {
			fin = new ByteArrayInputStream(kmlByteArray);
			zipStream = new ZipInputStream(fin);
			ZipEntry entry;
			// A running total of expanded bytes across all entries, so the limit holds for the
			// archive as a whole rather than for each entry.
			long expandedSize = 0;
			while ((entry = zipStream.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				// The bound is the remaining budget plus one byte, so an entry that would overflow
				// yields exactly one byte too many and trips the check below. Example: with
				// maxSize 100 and expandedSize 60 the bound is 41. A 50-byte entry then reads 41
				// bytes, the total becomes 101, which exceeds 100, and BytesExceededException is
				// thrown.
				byte[] data = IOUtils.toByteArray(new BoundedInputStream(zipStream, maxSize - expandedSize + 1));
				expandedSize += data.length;
				if (expandedSize > maxSize) {
					throw new BytesExceededException(url);
				}
				String file_url = entry.getName();
				// When more than one entry qualifies, the last one read replaces the earlier ones.
				if (file_url.endsWith(decodeString(4294, -16034))
						&& utils.isValidKmlFile(data)) {
					doc_data = data;
				} else {
					// Other entries are keyed by the document URL plus the entry path, so entries
					// from different archives do not collide. An existing cached entry is kept
					// unless refresh is set.
					String key = cache.createKey(url + file_url);
					if (cache.getObject(key) == null || refresh) {
						cache.putObject(key, data);
					}
				}
			}
			// If no entry qualified, doc_data is still null and parseKml answers with its
			// missing-document error.
			return parseKml(doc_data, url, out_sr, folders, utils,
					forceProvideImageDataInResponse);
		} finally {
			if (zipStream != null) {
				zipStream.close();
			}
			if (fin != null) {
				fin.close();
			}
		}
	}

	/**
	 * A null document, an oversize document or an unusable output reference is rejected before
	 * parsing, so each of these comes back as error JSON rather than as an exception.
	 */
	private StringWriter parseKml(byte[] kml_data, String url,
			String out_sr, String folders, Utils util,
			boolean forceProvideImageDataInResponse) throws Exception {
		if (kml_data == null) {
			return errorJson(400 ,  decodeString(4339, -7500), null);
		}
		if (kml_data.length > maxSize) {
			return errorJson(400 , decodeString(4292, -31186)
			+kml_data.length+decodeString(4285, -16134)+maxSize+decodeString(4265, -17351), null);
		}
		SRTransformations transformations = new SRTransformations();
		// setOutSR returns false for a value it cannot use, and the empty default goes through the
		// same check.
		if (!transformations.setOutSR(out_sr)) {
			return errorJson(400 ,  decodeString(4239, -8524)+out_sr+decodeString(4304, -13833), null);
		}
		InputStream isKmlData = null;
		KmlNode nodeKml = null;
		try {
			try {
				nodeKml = new KmlNode(util);
				isKmlData = new ByteArrayInputStream(kml_data);
				// A new namespace-aware factory is created per call, with four features switched
				// off. These include external general and parameter entities, so external entity
				// references are not fetched.
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature(decodeString(4341, -32711), false);
				factory.setFeature(decodeString(4259, -30440), false);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.newSAXParser().parse(isKmlData, nodeKml);
			} finally {
				if (isKmlData != null) {
					isKmlData.close();
				}
			}
		} catch (Exception e) {
			// retry with the document text adjusted
			try {
				// The second attempt uses a fresh KmlNode, because the first may hold partial
				// state. The text is decoded with the platform charset, one pattern is replaced
				// once, and the result is re-encoded with a named charset. A failure here
				// propagates to parseDocument.
				nodeKml = new KmlNode(util);
				String kmlStr = new String(kml_data).replaceFirst(
						decodeString(4257, -30727), decodeString(4289, -6385));
				isKmlData = new ByteArrayInputStream(kmlStr
						.getBytes(decodeString(4324, -30199)));
				SAXParserFactory factory = SAXParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature(decodeString(4268, -21476), false);
				factory.setFeature(
						decodeString(4330, -25151), false);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.newSAXParser().parse(isKmlData, nodeKml);
			} finally {
				if (isKmlData != null) {
					isKmlData.close();
				}
			}
		}
		// The service from the parsed tree is given the shared cache and this instance's limits.
		// The start time is taken only now, so parsing time does not count against
		// executionTimeLimit.
		KmlService kmlSrv = nodeKml.getKml();
		kmlSrv.setCache(cache);
		kmlSrv.setDocUrl(url);
		kmlSrv.setImageLibraryUrl(imageLibraryUrl);
		kmlSrv.setWrongImage(wrongImage);
		kmlSrv.setConnectionTimeOut(connectionTimeOut);
		kmlSrv.setExecutionTimeLimit(executionTimeLimit);
		kmlSrv.setBeginExecutionTime(System.currentTimeMillis());
		kmlSrv.setTransformation(transformations);
		kmlSrv.setForceProvideImageDataInResponse(forceProvideImageDataInResponse);
		StringWriter sw = new StringWriter();
		JSONWriter jw = new JSONWriter(sw);
		try {
			kmlSrv.makeSimpleJson(jw, folders);
			// On a timeout, the partial JSON already in sw is dropped and an error naming the
			// limit is returned instead.
			if (kmlSrv.isTimeOut()) {
				return errorJson(400 ,  decodeString(4249, -31243)+ executionTimeLimit + decodeString(4311, -15514), null);
			}
		} catch (Exception e) {
			throw e;
		}
		return sw;
	}

	/**
	 * Writes a fixed page as a series of pieces, some of which are reused at several points. An
	 * IOException stops the page at that point and is not reported.
	 */
	private void writeHelpPage(HttpServletRequest servletRequest,
			HttpServletResponse servletResponse) {
		try {
			servletResponse.setContentType(decodeString(4256, -21004));
			Writer writer = servletResponse.getWriter();
			writer.write(decodeString(4293, -1623));
			writer.write(decodeString(4336, -21879));
			writer.write(decodeString(4321, 22620));
			writer.write(decodeString(4251, 20386));
			writer.write(decodeString(4225, -3864));
			writer.write(decodeString(4254, -32503));
			writer.write(decodeString(4276, 24602));
			writer.write(decodeString(4335, -24020));
			writer.write(decodeString(4320, -12355));
			writer.write(decodeString(4313, 8037));
			writer.write(decodeString(4247, -32044));
			writer.write(decodeString(4267, -25709));
			writer.write(decodeString(4245, -5547));
			writer.write(decodeString(4269, 8802));
			writer.write(decodeString(4247, -32044));
			writer.write(decodeString(4252, -1187));
			writer.write(decodeString(4255, -23158));
			writer.write(decodeString(4269, 8802));
			writer.write(decodeString(4247, -32044));
			writer.write(decodeString(4248, 13499));
			writer.write(decodeString(4296, -2531));
			writer.write(decodeString(4269, 8802));
			writer.write(decodeString(4247, -32044));
			writer.write(decodeString(4262, 12556));
			writer.write(decodeString(4232, 5545));
			writer.write(decodeString(4269, 8802));
			writer.write(decodeString(4301, -7457));
			writer.write(decodeString(4263, -32742));
			writer.write(decodeString(4269, 8802));
			writer.write(decodeString(4247, -32044));
			writer.write(decodeString(4318, 7435));
			writer.write(decodeString(4308, 11052));
			writer.write(decodeString(4269, 8802));
			writer.write(decodeString(4270, 13789));
			writer.write(decodeString(4306, -888));
			writer.write(decodeString(4258, -25240));
			writer.write(decodeString(4315, 28184));
			writer.close();
		} catch (IOException ioex) {
		}
	}

	/** The error JSON that {@link #errorJson} writes; an answer of this kind is not cached. */
	private static class ErrorJson extends StringWriter {
	}

	/**
	 * Builds one object holding a nested object with the code, the message and a details array;
	 * null details give an empty array. Returning the ErrorJson subclass lets writeKmlResponse
	 * tell errors from results.
	 */
	private StringWriter errorJson(int code, String message, String[] details) {
		StringWriter sw = new ErrorJson();
		JSONWriter writer = new JSONWriter(sw);
		writer.object();
		writer.key(decodeString(4340, -18916));
		writer.object();
		writer.key(decodeString(4231, -7868));
		writer.value(code);
		writer.key(decodeString(4291, 15263));
		writer.value(message);	
		writer.key(decodeString(4229, -11608));
		writer.array();
		if (details != null) {
			for (String detail : details) {
				writer.value(detail);
			}
		}
		writer.endArray();
		writer.endObject();
		writer.endObject();
		return sw;
	}

	/**
	 * Echoes every request value and both keys, HTML-escaped. It then fetches kml_url again with a
	 * fixed timeout of 30000 and the usual size limit, ignoring the cache. It shows the fetched
	 * length and escaped text, or the escaped exception if the fetch fails.
	 */
	private void writeDebugPage(HttpServletRequest servletRequest,
			HttpServletResponse servletResponse, String out_sr,
			String jsonp_callback, String callback, String folders, String ckey,
			String kml_url, String kml_data, boolean debug,
			boolean refresh, boolean forceProvideImageDataInResponse, String jkey, String key, String json) {
		try {
			servletResponse.setContentType(decodeString(4260, 19203));
			Writer writer = servletResponse.getWriter();
			writer.write(decodeString(4227, 14734));
			writer.write(decodeString(4234, -8576));
			writer.write(decodeString(4328, -19550) + escapeHtml4(out_sr) + "");
			writer.write(decodeString(4264, 21846) + escapeHtml4(jsonp_callback) + "");
			writer.write(decodeString(4226, -15223) + escapeHtml4(callback) + "");
			writer.write(decodeString(4332, 19596) + escapeHtml4(folders) + "");
			writer.write(decodeString(4281, 32414) + escapeHtml4(ckey) + "");
			writer.write(decodeString(4278, -29401) + escapeHtml4(kml_url) + "");
			writer.write(decodeString(4317, -8639) + escapeHtml4(kml_data) + "");
			// The three flags are written without escaping, since each can only be true or false.
			writer.write(decodeString(4271, 2693) + debug + "");
			writer.write(decodeString(4303, 24141) + refresh + "");
			writer.write(decodeString(4250, -10848) + forceProvideImageDataInResponse + "");
			writer.write(decodeString(4295, 6763) + escapeHtml4(jkey) + "");
			writer.write(decodeString(4338, -11199) + escapeHtml4(key) + "");
			writer.write(decodeString(4346, 10246) + escapeHtml4(json) + "");
			try {
				byte[] kmlData = downloader.urlToByteArray(kml_url,  30000L, maxSize);
				if (kmlData == null) {
					writer.write(decodeString(4326, -5935));
				} else {
					writer.write(decodeString(4224, -3587)+kmlData.length);
					String strKMLData = new String(kmlData);
					writer.write(decodeString(4242, -24330) + escapeHtml4(strKMLData));
				}
			} catch (Exception e) {
				writer.write(decodeString(4329, 11106));
				writer.write(escapeHtml4(e.toString()));
			}
			writer.write(decodeString(4272, 19747));
			writer.write(decodeString(4236, 29589));
			writer.close();
		} catch (IOException ioex) {
		}
	}
	
	/**
	 * Only the field changes. The cache keeps the store it was given in init.
	 */
	public void setObjectStore(IObjectStore objectStore) {
        this.objectStore = objectStore;
    }

    /**
     * Replaces the downloader used by later URL requests and by the debug page.
     */
    public void setDownloader(GWDownloader downloader) {
        this.downloader = downloader;
    }

	// Rethrows any exception, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no check happens at run time and the throwable
		// leaves unchanged. The declared return value is never produced.
		throw (T) thrown;
	}

	/**
	 * encodedStrings holds the table built by the static block. decodedStrings caches each entry's
	 * text once decodeString has processed it.
	 */
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unpacks the encoded string table; each segment is preceded by its length
	static {
		// The 121 slots match the ids decodeString accepts through the index (id ^ 0x1082). For
		// example, 4226 maps to 0 and 4346 maps to 120.
		String[] strings = new String[121];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 16;
		int position = -1;
		// Two parts are read in turn, each with its own xor key and first segment length: 16 for
		// the first part and '>' (62) for the second. lastPart marks the second pass so the loop
		// ends after it.
		int xorKey = 35;
		boolean lastPart = false;
		while (true) {
			position++;
			// position starts one before the segment, because the increment above steps over the
			// length character; the first segment therefore starts at index 0.
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Each character is xored with xorKey ^ mask, where the mask cycles through seven
				// values by position within the segment and restarts at each new segment.
				switch (index % 7) {
				case 0: mask = 67; break;
				case 1: mask = 54; break;
				case 2: mask = 62; break;
				case 3: mask = 84; break;
				case 4: mask = 80; break;
				case 5: mask = 18; break;
				default: mask = 121; break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			// After a segment, position sits on the next length character, whose char value gives
			// the next segment's length.
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '>';
			position = -1;
			xorKey = 102;
			lastPart = true;
		}
		encodedStrings = strings;
		// The slots start empty and are filled lazily by decodeString.
		decodedStrings = new String[121];
	}

	// Decodes the string with the given id once and caches the result
	private static String decodeString(int id, int key) {
		// Example: id 4227 (0x1083) xor 0x1082 gives index 1.
		int index = (id ^ 0x1082) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int seed;
			// The seed comes from a fixed 256-entry table indexed by the low byte of the stored
			// first character.
			switch (chars[0] & 0xff) {
			case 0: seed = 161; break; case 1: seed = 162; break; case 2: seed = 88; break; case 3: seed = 58; break;
			case 4: seed = 184; break; case 5: seed = 121; break; case 6: seed = 237; break; case 7: seed = 150; break;
			case 8: seed = 166; break; case 9: seed = 215; break; case 10: seed = 160; break; case 11: seed = 219; break;
			case 12: seed = 238; break; case 13: seed = 144; break; case 14: seed = 196; break; case 15: seed = 136; break;
			case 16: seed = 48; break; case 17: seed = 235; break; case 18: seed = 106; break; case 19: seed = 205; break;
			case 20: seed = 234; break; case 21: seed = 32; break; case 22: seed = 99; break; case 23: seed = 80; break;
			case 24: seed = 210; break; case 25: seed = 128; break; case 26: seed = 226; break; case 27: seed = 241; break;
			case 28: seed = 22; break; case 29: seed = 191; break; case 30: seed = 132; break; case 31: seed = 16; break;
			case 32: seed = 59; break; case 33: seed = 159; break; case 34: seed = 154; break; case 35: seed = 118; break;
			case 36: seed = 29; break; case 37: seed = 123; break; case 38: seed = 180; break; case 39: seed = 206; break;
			case 40: seed = 189; break; case 41: seed = 209; break; case 42: seed = 2; break; case 43: seed = 10; break;
			case 44: seed = 89; break; case 45: seed = 170; break; case 46: seed = 142; break; case 47: seed = 50; break;
			case 48: seed = 181; break; case 49: seed = 152; break; case 50: seed = 49; break; case 51: seed = 217; break;
			case 52: seed = 221; break; case 53: seed = 36; break; case 54: seed = 65; break; case 55: seed = 143; break;
			case 56: seed = 14; break; case 57: seed = 19; break; case 58: seed = 0; break; case 59: seed = 82; break;
			case 60: seed = 34; break; case 61: seed = 5; break; case 62: seed = 107; break; case 63: seed = 194; break;
			case 64: seed = 171; break; case 65: seed = 131; break; case 66: seed = 223; break; case 67: seed = 240; break;
			case 68: seed = 97; break; case 69: seed = 224; break; case 70: seed = 227; break; case 71: seed = 255; break;
			case 72: seed = 239; break; case 73: seed = 105; break; case 74: seed = 135; break; case 75: seed = 6; break;
			case 76: seed = 218; break; case 77: seed = 246; break; case 78: seed = 28; break; case 79: seed = 138; break;
			case 80: seed = 113; break; case 81: seed = 40; break; case 82: seed = 198; break; case 83: seed = 108; break;
			case 84: seed = 153; break; case 85: seed = 112; break; case 86: seed = 102; break; case 87: seed = 111; break;
			case 88: seed = 93; break; case 89: seed = 172; break; case 90: seed = 176; break; case 91: seed = 190; break;
			case 92: seed = 37; break; case 93: seed = 75; break; case 94: seed = 244; break; case 95: seed = 71; break;
			case 96: seed = 155; break; case 97: seed = 199; break; case 98: seed = 175; break; case 99: seed = 17; break;
			case 100: seed = 85; break; case 101: seed = 151; break; case 102: seed = 47; break; case 103: seed = 158; break;
			case 104: seed = 247; break; case 105: seed = 104; break; case 106: seed = 54; break; case 107: seed = 4; break;
			case 108: seed = 53; break; case 109: seed = 27; break; case 110: seed = 39; break; case 111: seed = 115; break;
			case 112: seed = 31; break; case 113: seed = 72; break; case 114: seed = 222; break; case 115: seed = 90; break;
			case 116: seed = 83; break; case 117: seed = 125; break; case 118: seed = 61; break; case 119: seed = 43; break;
			case 120: seed = 109; break; case 121: seed = 141; break; case 122: seed = 231; break; case 123: seed = 7; break;
			case 124: seed = 15; break; case 125: seed = 20; break; case 126: seed = 188; break; case 127: seed = 167; break;
			case 128: seed = 245; break; case 129: seed = 165; break; case 130: seed = 101; break; case 131: seed = 252; break;
			case 132: seed = 122; break; case 133: seed = 200; break; case 134: seed = 253; break; case 135: seed = 77; break;
			case 136: seed = 195; break; case 137: seed = 203; break; case 138: seed = 232; break; case 139: seed = 177; break;
			case 140: seed = 145; break; case 141: seed = 202; break; case 142: seed = 25; break; case 143: seed = 146; break;
			case 144: seed = 243; break; case 145: seed = 11; break; case 146: seed = 248; break; case 147: seed = 228; break;
			case 148: seed = 174; break; case 149: seed = 207; break; case 150: seed = 57; break; case 151: seed = 87; break;
			case 152: seed = 86; break; case 153: seed = 70; break; case 154: seed = 204; break; case 155: seed = 98; break;
			case 156: seed = 149; break; case 157: seed = 96; break; case 158: seed = 3; break; case 159: seed = 233; break;
			case 160: seed = 30; break; case 161: seed = 148; break; case 162: seed = 120; break; case 163: seed = 81; break;
			case 164: seed = 42; break; case 165: seed = 117; break; case 166: seed = 147; break; case 167: seed = 33; break;
			case 168: seed = 183; break; case 169: seed = 103; break; case 170: seed = 185; break; case 171: seed = 24; break;
			case 172: seed = 45; break; case 173: seed = 251; break; case 174: seed = 137; break; case 175: seed = 124; break;
			case 176: seed = 92; break; case 177: seed = 9; break; case 178: seed = 254; break; case 179: seed = 211; break;
			case 180: seed = 201; break; case 181: seed = 94; break; case 182: seed = 26; break; case 183: seed = 134; break;
			case 184: seed = 168; break; case 185: seed = 129; break; case 186: seed = 212; break; case 187: seed = 1; break;
			case 188: seed = 56; break; case 189: seed = 8; break; case 190: seed = 130; break; case 191: seed = 35; break;
			case 192: seed = 67; break; case 193: seed = 163; break; case 194: seed = 79; break; case 195: seed = 140; break;
			case 196: seed = 73; break; case 197: seed = 13; break; case 198: seed = 193; break; case 199: seed = 156; break;
			case 200: seed = 230; break; case 201: seed = 182; break; case 202: seed = 100; break; case 203: seed = 116; break;
			case 204: seed = 114; break; case 205: seed = 186; break; case 206: seed = 41; break; case 207: seed = 173; break;
			case 208: seed = 213; break; case 209: seed = 95; break; case 210: seed = 18; break; case 211: seed = 119; break;
			case 212: seed = 197; break; case 213: seed = 236; break; case 214: seed = 214; break; case 215: seed = 51; break;
			case 216: seed = 110; break; case 217: seed = 178; break; case 218: seed = 127; break; case 219: seed = 46; break;
			case 220: seed = 139; break; case 221: seed = 60; break; case 222: seed = 23; break; case 223: seed = 78; break;
			case 224: seed = 52; break; case 225: seed = 250; break; case 226: seed = 62; break; case 227: seed = 126; break;
			case 228: seed = 69; break; case 229: seed = 225; break; case 230: seed = 74; break; case 231: seed = 91; break;
			case 232: seed = 12; break; case 233: seed = 64; break; case 234: seed = 179; break; case 235: seed = 68; break;
			case 236: seed = 242; break; case 237: seed = 133; break; case 238: seed = 84; break; case 239: seed = 249; break;
			case 240: seed = 187; break; case 241: seed = 208; break; case 242: seed = 192; break; case 243: seed = 76; break;
			case 244: seed = 169; break; case 245: seed = 38; break; case 246: seed = 216; break; case 247: seed = 229; break;
			case 248: seed = 164; break; case 249: seed = 44; break; case 250: seed = 220; break; case 251: seed = 157; break;
			case 252: seed = 55; break; case 253: seed = 63; break; case 254: seed = 66; break;
			default: seed = 21; break;
			}
			// The two starting keys are the low byte and the second byte of the key argument, each
			// reduced by the seed modulo 256. The masks first fold a negative key such as -19979
			// to 45557. Example with key 19013 (0x4A45) and seed 161: evenKey = 69 - 161 + 256 =
			// 164, and oddKey = 74 - 161 + 256 = 169.
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions each carry their own key. After each character, that key is
			// rotated right by three bits within a byte and mixed with the output character, so
			// every output depends on all earlier outputs of the same parity.
			for (int pos = 0; pos < chars.length; pos++) {
				if (pos % 2 == 0) {
					chars[pos] = (char) (chars[pos] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (chars[pos] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			// Later calls with the same id return this stored string without redoing the work, and
			// their key argument is then not used.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
