/*
 * Fetches legend and layer metadata from a map service over HTTP, parses the XML replies into
 * MapServerLegendInfo and MapLayerInfo arrays, and then either converts them to JSON or caches
 * their swatch images in an IObjectStore. getDefaultMapName has to run first, because the map name
 * it returns is substituted into the legend and layer-info request templates. generateLegends and
 * getLayerInfos chain these calls and turn failures into null. legendsJson joins a legend array
 * with a layer map by layer ID. updateLegendCache stores the images and points each class's image
 * URL at the cached copy. Keys, tag names, headers and log text come from decodeString, which
 * reads a table unpacked once in the static initializer.
 */
package com.esri.gw.tools.legend;

import com.esri.arcgisws.EsriImageReturnType;
import com.esri.arcgisws.ImageResult;
import com.esri.arcgisws.MapLayerInfo;
import com.esri.arcgisws.MapServerLegendClass;
import com.esri.arcgisws.MapServerLegendGroup;
import com.esri.arcgisws.MapServerLegendInfo;
import com.esri.gw.content.objectstore.IObjectStore;
import com.esri.gw.util.GWUtil;
import com.esri.gw.util.ReadWriteUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * This class is solely used to generate the legend for the request map service.
 *
 */
public class LegendGenerator {

	public static final String IMAGE_FORMAT = "png";
	public static final String LEGEND_STORE_FOLDER = "legends";
	public static final String LEGEND_CONTENT_TYPE = "image/png";
	/**
	 * Number of leading response bytes that isLegendURLPresent reads and compares against the PNG
	 * signature.
	 */
	public static final int IMAGE_HEADER_BYTES = 4;
	public static final String LEGEND_LOCAL_CACHE_URL = "legendcache";
	/**
	 * Read timeout in milliseconds (90 seconds), used both by the legend image probe and by every
	 * service request.
	 */
	public static final int SOCKET_TIMEOUT = 90000;
	/**
	 * Connect timeout in milliseconds for handleHttpRequest; isLegendURLPresent uses its own
	 * timeout argument instead.
	 */
	public static final int CONNECTION_TIMEOUT = 5000;
	public static final String LEGEND_LOCAL_CACHE_IMAGE_NAME = "cacheimage.png";
	private static final Log log = LogFactory.getLog(LegendGenerator.class);
	/**
	 * Assigned once at the end of the static initializer and sent as a request header value on
	 * every handleHttpRequest call.
	 */
	private static String requestHeaderValue;
	/**
	 * Response size cap of 10 * 1024 * 1024 bytes, passed to ReadWriteUtil.readMaxBytesFromStream;
	 * when that returns null, handleHttpRequest returns null.
	 */
	private static final int maxResponseBytes = 10485760;
	/**
	 * Holds the 58 unpacked entries; decodedStrings is a cache of the same size, indexed by the
	 * same slot and filled lazily by decodeString.
	 */
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	static {
		// Unpacks the encoded string table read by decodeString.
		String[] parts = new String[58];
		// Unpacks length-prefixed parts: the first part of a block has a preset length, and after
		// each part the next character gives the length of the following part.
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = 4;
		int index = -1;
		int key = 80;
		boolean lastBlock = false;
		// Each character of a part is XORed with key ^ masks[j % 7], so for key 80 the first
		// character of a part uses 80 ^ 27 = 75.
		int[] masks = { 27, 37, 54, 1, 115, 45, 82 };
		while (true) {
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
				j++;
			} while (j < chars.length);
			parts[count++] = new String(chars).intern();
			// index now points at the length character of the next part, and the index++ at the
			// top of the loop steps past it before the substring is read.
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			// Exactly two blocks are processed; the second starts with part length 3 and key 12,
			// and the loop stops when that block runs out.
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = 3;
			index = -1;
			key = 12;
			lastBlock = true;
		}
		encodedStrings = parts;
		decodedStrings = new String[58];
		// Must stay after both arrays are assigned, since decodeString reads encodedStrings and
		// writes decodedStrings.
		requestHeaderValue = decodeString(30008, 5524);
	}

	/**
	 * This method generates the legend for all the layers specified in the map
	 * service
	 * 
	 * @param mapServiceURL
	 *            String
	 * @param embedded
	 *            Whether the legend should be embedded or not, i.e. if it is true, return the data directly else a URL to the image
	 * @return MapServerLegendInfo[]
	 */
	public static MapServerLegendInfo[] generateLegends(String mapServiceURL,
			boolean embedded) {
		// Returns null when no map name can be obtained or an IOException escapes. A non-null
		// result can still be what getLegendInfo returned after a parse failure.
		try {
			String mapName = getDefaultMapName(mapServiceURL);
			if (mapName == null) {
				return null;
			}
			return getLegendInfo(mapServiceURL, mapName, embedded);
		} catch (IOException io) {
			return null;
		}
	}

	/**
	 * This method returns the layer level information required for the proper
	 * display of the legend. Basically the information required are:
	 * LayerType, MinScale above which it is not visible and the MaxScale above
	 * which it is not visible.
	 * 
	 * @param mapServiceURL
	 *            String
	 * @return HashMap
	 */
	public static HashMap<Integer, LayerInfo> getLayerInfos(String mapServiceURL) {
		// Resolves the map name first, because the layer-info request template needs it.
		try {
			String mapName = getDefaultMapName(mapServiceURL);
			if (mapName == null) {
				return null;
			}
			MapLayerInfo[] linfos = getMapLayerInfos(mapServiceURL, mapName);
			if (linfos == null) {
				return null;
			}
			HashMap<Integer, LayerInfo> lyrMap = new HashMap<Integer, LayerInfo>();
			// Keyed by layer ID; if two entries share an ID, the later one replaces the earlier.
			for (MapLayerInfo inf : linfos) {
				LayerInfo ninf = new LayerInfo();
				ninf.setLayerType(inf.getLayerType());
				ninf.setMinScale(inf.getMinScale());
				ninf.setMaxScale(inf.getMaxScale());
				lyrMap.put(inf.getLayerID(), ninf);
			}
			return lyrMap;
		} catch (IOException io) {
			return null;
		}
	}

	/**
	 * This method generates the JSON output of all the legends and layer level information.
	 * 
	 * @param mapLegendInfo
	 *            MapServerLegendInfo[]
	 * @param lyrInfo
	 *            HashMap
	 * @return JSONObject
	 */
	public static JSONObject legendsJson(MapServerLegendInfo[] mapLegendInfo,
			HashMap<Integer, LayerInfo> lyrInfo) {
		// Precondition: lyrInfo must hold an entry for every layer ID in mapLegendInfo, because
		// toLayerJson dereferences each lookup without a null check.
		JSONObject parent = new JSONObject();
		JSONArray arr = new JSONArray();
		// Layers keep the order of mapLegendInfo and are placed in one array under a single key of
		// the parent object.
		for (MapServerLegendInfo linfo : mapLegendInfo) {
			arr.put(toLayerJson(linfo, lyrInfo));
		}
		parent.put(decodeString(29969, -20046), arr);
		return parent;
	}

	/**
	 * Returns if at least the first legend url is present, i.e. the first legend
	 * image can be fetched and is a PNG image.
	 * 
	 * @param linfos
	 *            MapServerLegendInfo
	 * @param timeout
	 *            the timeout parameter value.
	 * @return whether the legend url is present or not
	 * @throws Exception
	 */
    public static boolean isLegendURLPresent(MapServerLegendInfo[] linfos, int timeout) throws Exception {
        // Only the first class of the first group of the first layer is probed; the other layers
        // are not checked.
        if (linfos != null && linfos.length > 0) {
            InputStream is = null;
            try {
                // Any break in this chain, such as empty arrays, a null symbol image or a
                // malformed URL, ends in the catch below and yields false.
                String imageUrl = linfos[0].getLegendGroups()[0].getLegendClasses()[0].getSymbolImage().getImageURL();
                if (imageUrl != null && imageUrl.length() > 0) {
                    URL url = new URL(imageUrl);
                    log.info(decodeString(29978, -29870) + url.toString());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // A timeout of zero or less leaves the connection's default connect timeout in
                    // place; the read timeout is always SOCKET_TIMEOUT.
                    if (timeout > 0) {
                        conn.setConnectTimeout(timeout);
                    }
                    conn.setReadTimeout(SOCKET_TIMEOUT);
                    int rc = conn.getResponseCode();
                    // Any status other than 200 falls through to false without the body being
                    // read.
                    if (rc == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        byte HEADER[] = new byte[IMAGE_HEADER_BYTES];
                        int numRead = 0;
                        do {
                            // Repeats while the last read returned between 0 and 3 bytes and the
                            // stream has not ended.
                            numRead = is.read(HEADER, numRead, IMAGE_HEADER_BYTES - numRead);
                        } while (numRead != -1 && IMAGE_HEADER_BYTES - numRead > 0);
                        //check for PNG
                        if (HEADER[0] == -119 && HEADER[1] == 80 && HEADER[2] == 78 && HEADER[3] == 71) {
                            //this is indeed a PNG file data-stream
                            return true;
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            } finally {
                // An IOException from close is not caught here and propagates out of the method.
                if (is != null) {
                    is.close();
                }
            }
        } else {
            return false;
        }
    }    
	/**
	 * This method stores all the legend images of the map service in the
	 * given object store. It also stores information about the service URL,
	 * integer hashcode of this string, a unique hashcode generated as per the order of the
	 * layer legend image information. If the hashcode is already found, it means that this Map Service
	 * has already been called.
	 * 
	 * @param mapServiceURL
	 *            String
	 * @param linfos
	 *            MapServerLegendInfo[]
	 * @param cachestore
	 *            IObjectStore
	 * @param baseUrl
	 *            String
	 * @throws Exception 
	 */
	public static synchronized void updateLegendCache(String mapServiceURL,
			MapServerLegendInfo[] linfos, IObjectStore cachestore, String baseUrl) throws Exception {
			
			// Synchronized on the class, so the exists-then-put check on servicePath and the image
			// writes are not interleaved between callers. Null or empty inputs raise
			// LegendException.
			if (GWUtil.isEmpty(mapServiceURL) || cachestore == null || linfos == null) {
				throw new LegendException(decodeString(29980, 3844));
			}
			boolean serviceExists = false;
			// The hash is null only when no layer has any legend class, and that case is rejected.
			String hash = computeLegendHash(linfos);
			if (hash == null) {
				throw new LegendException(decodeString(29963, -32031));
			}
			// String.valueOf of an int hash, so it can carry a leading minus sign, e.g. "-1234".
			String urlhashcode = String.valueOf(mapServiceURL.hashCode()).replace("", "");//$NON-NLS-1$
			// Parts are joined without a separator: a URL hash of 42 and a legend hash of 7 give
			// prefix + "427" + suffix. The existence of this object marks the service and its
			// class list as already cached.
			String servicePath = decodeString(29996, -27726) + urlhashcode + "" + hash + decodeString(29997, -8619);
			if (cachestore.exists(servicePath)) {
				serviceExists = true;
			} else {
				JSONObject svc = new JSONObject();
				svc.put(decodeString(29975, 20801), mapServiceURL);
				svc.put(decodeString(29974, -12058), urlhashcode);
				svc.put(decodeString(30007, -14304), hash);
				cachestore.put(servicePath, svc.toString());
			}
			// Each class is keyed by the hash of its layer ID concatenated with its label, so an
			// unchanged service maps to the same image names on every call.
			for (MapServerLegendInfo linfo : linfos) {
				String layerId = String.valueOf(linfo.getLayerID());
				for (MapServerLegendGroup group : linfo.getLegendGroups()) {
					if (group.getLegendClasses() != null) {
						for (MapServerLegendClass mslc : group.getLegendClasses()) {
							String idShort = layerId + mslc.getLabel();
							String id = String.valueOf(idShort.hashCode()).replace("", "");//$NON-NLS-1$;
							String localImgName = decodeString(29952, 17262) + urlhashcode + "" + id + "" + decodeString(29961, 9637);
							// Image bytes are written only when the service record was created on
							// this call; otherwise the stored images are reused.
							if (!serviceExists) {
								byte[] imgBytes = mslc.getSymbolImage().getImageData();
								cachestore.put(localImgName, new ByteArrayInputStream(
										imgBytes));
							}
							// The URL is rewritten whether or not the image was just written, so
							// callers always receive URLs under baseUrl.
							String fullImageURL = baseUrl + "" + localImgName;
							mslc.getSymbolImage().setImageURL(fullImageURL);
						}
					}
				}
			}
	}

	/**
	 * Fetches the legend swatch image from the specified location.
	 * 
	 * @param cachestore
	 *            IObjectStore
	 * @param imgUri
	 *            String
	 * @return InputStream
	 * @throws Exception 
	 */
	public static InputStream getLegendSwatch(IObjectStore cachestore,
			String imgUri) throws Exception {
		// imgUri is used as the store key unchanged; the store decides what happens when it is
		// absent.
		return cachestore.getAsInputStream(imgUri);
	}

	/**
	 * Builds one layer object: ID, name, then type and scales from the layer map, then the classes
	 * of all groups flattened into one array. Group headings are not output.
	 */
	private static JSONObject toLayerJson(MapServerLegendInfo layerinfo,
			HashMap<Integer, LayerInfo> layermap) {
		JSONObject o = new JSONObject();
		o.put(decodeString(29957, -23785), layerinfo.getLayerID());
		o.put(decodeString(29965, 31692), layerinfo.getName());
		o.put(decodeString(29993, 5042), layermap.get(layerinfo.getLayerID())
				.getLayerType());
		o.put(decodeString(30006, -3462), layermap.get(layerinfo.getLayerID())
				.getMinScale());
		o.put(decodeString(29994, 25445), layermap.get(layerinfo.getLayerID())
				.getMaxScale());
		JSONArray legendClasses = new JSONArray();
		// Groups whose class array is null are skipped rather than failing.
		for (MapServerLegendGroup group : layerinfo.getLegendGroups()) {
			if (group.getLegendClasses() != null) {
				for (MapServerLegendClass msc : group.getLegendClasses()) {
					legendClasses.put(toClassJson(msc));
				}
			}
		}
		o.put(decodeString(29979, -4877), legendClasses);
		return o;
	}

	/**
	 * Requires a non-null symbol image. Image data is Base64-encoded, or an empty string when it
	 * is null, so the key is always present.
	 */
	private static JSONObject toClassJson(MapServerLegendClass mslc) {
		JSONObject o = new JSONObject();
		o.put(decodeString(29990, 31001), mslc.getLabel());
		o.put(decodeString(29955, -8039), mslc.getSymbolImage().getImageURL());
		o.put(decodeString(29966, -20122), mslc
				.getSymbolImage().getImageData() != null ? Base64
				.encodeBase64String(mslc.getSymbolImage().getImageData())
				: (""));
		return o;
	}

	/**
	 * Concatenates layer ID and label for every class in traversal order, e.g. layer 0 with labels
	 * "A" and "B" gives "0A0B". Reordering the classes changes the hash, and a null label
	 * contributes "null" through string concatenation.
	 */
	private static String computeLegendHash(MapServerLegendInfo[] linfos) {
		StringBuilder legendId = new StringBuilder();
		for (MapServerLegendInfo linfo : linfos) {
			String layerId = String.valueOf(linfo.getLayerID());
			for (MapServerLegendGroup group : linfo.getLegendGroups()) {
				if (group.getLegendClasses() != null) {
					for (MapServerLegendClass mslc : group.getLegendClasses()) {
						legendId.append(layerId + "" + mslc.getLabel() + "");
					}
				}
			}
		}
		// An empty concatenation means there are no classes at all; returning null makes
		// updateLegendCache throw.
		if (legendId.toString().length() > 0) {
			return String.valueOf(legendId.toString().hashCode()).replace("", "");//$NON-NLS-1$;
		} else {
			return null;
		}
	}

	/**
	 * Returns if at least the first legend url is present.
	 * 
	 * @param legendJson
	 *            JSONObject
	 * @return boolean
	 */   
	public static boolean checkURLPresentInJSON(JSONObject legendJson) {
        // Inspects only the first class of the first layer, in the shape produced by legendsJson.
        if (legendJson == null) {
            return false;
        }
        // org.json's getJSONArray and getString throw JSONException when a key is missing, so a
        // malformed object raises an exception instead of returning false.
        JSONArray layers = legendJson.getJSONArray(decodeString(29981, -6478));
        if (layers != null && layers.length() > 0) {
            JSONObject layer1 = (JSONObject) layers.get(0);
            if (layer1 != null) {
                JSONArray legendClasses = layer1.getJSONArray(decodeString(30001, 10641));
                if (legendClasses != null && legendClasses.length() > 0) {
                    JSONObject legendClass1 = (JSONObject) legendClasses.get(0);
                    if (legendClass1 != null) {
                        // toClassJson writes an empty string when a class has no URL, which this
                        // check treats as absent.
                        String urlString = legendClass1.getString(decodeString(30000, 10411));
                        if (urlString != null && urlString.length() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
	}

	/**
	 * Returns the default map name reported by the map service.
	 * 
	 * @param mapServiceURLString
	 *            String
	 * @return String
	 * @throws IOException
	 */
	public static String getDefaultMapName(String mapServiceURLString)
			throws IOException {
		// Any parse or navigation error is caught and logged, and the method then returns null.
		String returnString = null;
		// Request the default map name.
		String xmlResponse = handleHttpRequest(mapServiceURLString,
				LegendRequest.DEFAULT_MAP_NAME_REQUEST);
		if (xmlResponse == null) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// DOCTYPE declarations are refused and entity references are not expanded; the same
			// parser settings are repeated in getLegendInfo and getMapLayerInfos.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document iDoc = builder.parse(LegendGenerator
					.getStringAsStream(xmlResponse));
			Element responseElement = iDoc.getDocumentElement();
			// Walks three first-child steps from the root. A whitespace text node at any step
			// makes the cast to Element throw ClassCastException, which is logged and gives null.
			Element mapInfoElement = (Element) responseElement.getFirstChild();
			Element mapDescElement = (Element) mapInfoElement.getFirstChild();
			Element mapsElement = (Element) mapDescElement.getFirstChild();

			returnString = mapsElement.getTextContent();
		} catch (Exception e) {
			log.error(decodeString(29973, 19814)
					+ mapServiceURLString + decodeString(29959, -26102) + e.getMessage());
		}
		return returnString;
	}

	/**
	 * Returns the legend information for each layer which has legend
	 * information, by essentially parsing the XML response
	 * 
	 * @param mapServiceURLString
	 *            String
	 * @param mapName
	 *            String
	 * @param forceEmbeddedLegends
	 *            boolean
	 * @return MapServerLegendInfo[]
	 * @throws IOException
	 */
	public static MapServerLegendInfo[] getLegendInfo(
			String mapServiceURLString, String mapName,
			boolean forceEmbeddedLegends) throws IOException {
		// Selects between embedded image data and image URLs as the return type requested from the
		// service.
		String format = forceEmbeddedLegends ? EsriImageReturnType.esriImageReturnMimeData
				.getValue() : EsriImageReturnType.esriImageReturnURL.getValue();
		// String.replace substitutes every occurrence of each placeholder, first with the map name
		// and then with the format value.
		String requestStr = LegendRequest.LEGEND_INFO_REQUEST.replace(decodeString(29958, 2186),
				mapName).replace(decodeString(29968, 32105), format);
		// Request the legend information.
		String xmlResponse = handleHttpRequest(mapServiceURLString,
				requestStr);
		if (xmlResponse == null) {
			return null;
		}
		MapServerLegendInfo[] legendInfos = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document iDoc = builder.parse(LegendGenerator
					.getStringAsStream(xmlResponse));
			Element responseElement = iDoc.getDocumentElement();
			// Each list element represents a unique layer
			NodeList lists = responseElement.getElementsByTagName(decodeString(29967, -13282));
			// The array is sized before parsing; if an element fails partway, the exception is
			// caught and the remaining slots stay null in the returned array.
			legendInfos = new MapServerLegendInfo[lists.getLength()];
			MapServerLegendInfo oLegendInfo = null;
			MapServerLegendGroup oLegendGroup = null;
			for (int i = 0; i < lists.getLength(); i++) {
				// Get LegendInfo
				Element elemListInfo = (Element) lists.item(i);
				oLegendInfo = new MapServerLegendInfo();
				NodeList idList = elemListInfo.getElementsByTagName(decodeString(29998, -6486));
				// Uses the first ID element; a missing element throws NullPointerException, and
				// non-numeric text throws NumberFormatException. Both are caught below.
				oLegendInfo.setLayerID(Integer.parseInt(idList.item(0)
						.getTextContent()));
				NodeList nameList = elemListInfo.getElementsByTagName(decodeString(29989, -27148));
				String name = nameList.item(0).getTextContent();
				oLegendInfo.setName((name != null) ? name : ""); //$NON-NLS-1$
				// Get all the LegendGroups
				NodeList lstLegendGroups = elemListInfo
						.getElementsByTagName(decodeString(29954, 30232));
				MapServerLegendGroup[] mslgs = new MapServerLegendGroup[lstLegendGroups
						.getLength()];
				for (int j = 0; j < lstLegendGroups.getLength(); j++) {
					Element elemListGroup = (Element) lstLegendGroups.item(j);
					// Get the heading; only the first one is read.
					oLegendGroup = new MapServerLegendGroup();
					NodeList head = elemListGroup
							.getElementsByTagName(decodeString(29983, 16874));
					// A group without a heading element makes item(0) null and ends parsing
					// through the catch.
					String headstr = head.item(0).getTextContent();
					oLegendGroup.setHeading((headstr != null) ? headstr : ""); //$NON-NLS-1$
					// Get the Legend classes under the group, under this
					// Heading, can be multiple
					NodeList lstLegendClasses = elemListGroup
							.getElementsByTagName(decodeString(29976, 16787));
					MapServerLegendClass[] mscs = new MapServerLegendClass[lstLegendClasses
							.getLength()];
					for (int k = 0; k < lstLegendClasses.getLength(); k++) {
						Element elemListClass = (Element) lstLegendClasses
								.item(k);
						MapServerLegendClass oLegendClass = new MapServerLegendClass();
						Node label = elemListClass
								.getElementsByTagName(decodeString(29992, 17436))
								.item(0);
						// The label is optional; a class without one keeps whatever label
						// MapServerLegendClass sets by default.
						if (label != null) {
							String labelstr = label.getTextContent();
							oLegendClass.setLabel((labelstr != null) ? labelstr
									: ""); //$NON-NLS-1$
						}
						// Only the first symbol of a legend class is read, if any
						NodeList lstSymbols = elemListClass
								.getElementsByTagName(decodeString(30003, 16166));
						// A class with no symbol element gets no symbol image, which later code
						// calling getSymbolImage has to tolerate.
						if (lstSymbols != null && lstSymbols.getLength() > 0) {
							Element elemSymbol = (Element) lstSymbols.item(0);
							Node mimeData = elemSymbol
									.getElementsByTagName(decodeString(29995, 26703)).item(0);
							String mimeDataStr = ""; //$NON-NLS-1$
							Node url = elemSymbol
									.getElementsByTagName(decodeString(29956, 20366)).item(0);
							String urlStr = ""; //$NON-NLS-1$
							if (mimeData != null) {
								mimeDataStr = mimeData.getTextContent();
							}
							if (url != null) {
								urlStr = url.getTextContent();
							}
							ImageResult ir = new ImageResult();
							ir
									.setImageData(mimeDataStr != null ? Base64
											.decodeBase64(mimeDataStr) : null);
							ir.setImageURL(urlStr != null ? urlStr : ""); //$NON-NLS-1$
							oLegendClass.setSymbolImage(ir);
						}
						mscs[k] = oLegendClass;
					}
					oLegendGroup.setLegendClasses(mscs);
					mslgs[j] = oLegendGroup;
				}
				oLegendInfo.setLegendGroups(mslgs);
				legendInfos[i] = oLegendInfo;
			}
		} catch (Exception e) {
			log.error(decodeString(30005, -29737)
					+ mapServiceURLString + decodeString(29959, -26102) + e.getMessage());
		}
		return legendInfos;
	}

	public static MapLayerInfo[] getMapLayerInfos(String mapServiceURLString,
			String mapName) {
		// The layer-info template has only the map name placeholder.
		String requestStr = LegendRequest.LAYER_INFO_REQUEST.replace(decodeString(30009, 10488), mapName);
		// Request the layer information.
		String xmlResponse = handleHttpRequest(mapServiceURLString,
				requestStr);
		if (xmlResponse == null) {
			return null;
		}
		MapLayerInfo[] layerInfos = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document iDoc = builder.parse(LegendGenerator
					.getStringAsStream(xmlResponse));
			Element responseElement = iDoc.getDocumentElement();
			// Each list element represents a unique layer
			NodeList lists = responseElement
					.getElementsByTagName(decodeString(29999, -16317));
			layerInfos = new MapLayerInfo[lists.getLength()];
			MapLayerInfo maplayerInfo = null;
			// Each layer needs an ID, a type and both scale elements; a missing element or
			// unparsable number aborts the loop, leaving the later slots null.
			for (int i = 0; i < lists.getLength(); i++) {
				// Read one layer's information
				Element elemListInfo = (Element) lists.item(i);
				maplayerInfo = new MapLayerInfo();
				NodeList idList = elemListInfo.getElementsByTagName(decodeString(29971, 16238));
				maplayerInfo.setLayerID(Integer.parseInt(idList.item(0)
						.getTextContent()));
				NodeList typeList = elemListInfo.getElementsByTagName(decodeString(29991, 25531));
				String typestr = typeList.item(0).getTextContent();
				maplayerInfo.setLayerType((typestr != null) ? typestr : ""); //$NON-NLS-1$
				NodeList minScaleList = elemListInfo
						.getElementsByTagName(decodeString(29987, 21276));
				Node minScaleNode = minScaleList.item(0);
				String minScalesstr = minScaleNode.getTextContent();
				maplayerInfo
						.setMinScale(Double
								.parseDouble(minScalesstr));
				NodeList maxscaleList = elemListInfo
						.getElementsByTagName(decodeString(29988, -23150));
				String maxscalestr = maxscaleList.item(0).getTextContent();
				maplayerInfo
						.setMaxScale(Double
								.parseDouble(maxscalestr));
				layerInfos[i] = maplayerInfo;
			}
		} catch (Exception e) {
			log.error(decodeString(29962, 5311)
					+ mapServiceURLString + decodeString(29986, 11578) + e.getMessage());
		}
		return layerInfos;
	}

	/**
	 * Returns the response body as text, or null on any exception, including error statuses, for
	 * which HttpURLConnection.getInputStream throws IOException.
	 */
	public static String handleHttpRequest(String sUrl, String request) {		
		HttpURLConnection httpConn = null;
		DataOutputStream wr = null;
		InputStream is = null;
		try {
			URL url = new URL(sUrl);
			log.info(decodeString(29964, 29189) + url.toString());
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setConnectTimeout(CONNECTION_TIMEOUT);
			httpConn.setReadTimeout(SOCKET_TIMEOUT);
			httpConn.setRequestMethod(decodeString(29953, 15846));
			// Every service request carries the same header value, decoded once at class load.
			httpConn.setRequestProperty(decodeString(29977, -20322), requestHeaderValue);
			// Content length is the byte count of the request in the charset returned by
			// decodeString(29984, -2172).
			httpConn.setRequestProperty(decodeString(29970, 5257), "" //$NON-NLS-1$ 
					+ Integer.toString(request.getBytes(decodeString(29984, -2172)).length));
			httpConn.setUseCaches(false);
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);

			// Send request
			wr = new DataOutputStream(httpConn.getOutputStream());
			wr.writeBytes(request);
			wr.flush();
			wr.close();

			is = httpConn.getInputStream();

			// Bytes beyond maxResponseBytes are handled by ReadWriteUtil; a null result is
			// returned to the caller as null.
			byte[] bytes = ReadWriteUtil.readMaxBytesFromStream(
					is, maxResponseBytes);
			if (bytes == null) {
				return null;
			}
			// convert bytes to text
			return new String(bytes, decodeString(29972, 14337));
		} catch (Exception e) {
			log.error(decodeString(29985, -7797)
					+ sUrl + " " + e.getMessage()); //$NON-NLS-1$ 
			return null;
		} finally {
			// Disconnect and both closes run on success and on failure; close errors are ignored
			// so they cannot hide the result.
			if (httpConn != null)
				httpConn.disconnect();
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException ignore) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * Encodes with the same charset name that handleHttpRequest uses to decode, so the text
	 * round-trips to the parser. Returns null if that charset is unsupported.
	 */
	public static InputStream getStringAsStream(String xmlResponse) {
		try {
			return new ByteArrayInputStream(xmlResponse
					.getBytes(decodeString(29972, 14337)));
		} catch (UnsupportedEncodingException e) {
			log.error(decodeString(30002, -7636) + e.getMessage());
		}
		return null;
	}

	/**
	 * Manual check against the service URL held in the string table: prints the map name, the
	 * legend count, each class's URL or image data, and then each layer's type and ID.
	 */
	public static void main(String[] args) throws IOException {
		String mapserviceurl = decodeString(30004, -19490);
		String map = LegendGenerator.getDefaultMapName(mapserviceurl);
		System.out.println(map);
		boolean forceEmbeddedLegends = false;
		MapServerLegendInfo[] linfos = LegendGenerator.getLegendInfo(mapserviceurl,
				map, forceEmbeddedLegends);
		System.out.println(decodeString(29982, -9917) + linfos.length);
		for (MapServerLegendInfo linfo : linfos) {
			String layerId = String.valueOf(linfo.getLayerID());
			System.out.print(layerId + decodeString(29959, -26102));
			for (MapServerLegendGroup group : linfo.getLegendGroups()) {
				if (group.getLegendClasses() != null) {
					for (MapServerLegendClass mslc : group.getLegendClasses()) {
						if (!forceEmbeddedLegends) {
							System.out.println(mslc.getSymbolImage()
									.getImageURL());
						} else {
							System.out.println(mslc.getSymbolImage()
									.getImageData());
						}
					}
				}
			}
		}
		MapLayerInfo[] maplayerinfos = LegendGenerator.getMapLayerInfos(
				mapserviceurl, map);
		System.out.println(decodeString(29960, 514) + maplayerinfos.length);
		for (MapLayerInfo info : maplayerinfos) {
			System.out.println(info.getLayerType());
			System.out.println(info.getLayerID());
		}
	}

	/**
	 * Decodes an entry of the encoded string table, caching the result.
	 */
	private static String decodeString(int id, int seed) {
		// Maps an id to a table slot; for example, 29953 is 0x7501 and gives slot 0, 29952 gives
		// 1, and 30009 gives 56. Ids must fall within the 58 slots.
		int slot = (id ^ 0x7501) & 0xffff;
		// Each slot is decoded once; later calls return the cached string, so only the seed given
		// on the first call for a slot has any effect.
		if (decodedStrings[slot] == null) {
			int[] keys = {
					70, 101, 92, 31, 74, 201, 210, 103, 42, 111, 8, 175, 59, 27, 172, 61,
					17, 222, 52, 169, 96, 142, 226, 88, 39, 46, 108, 154, 199, 49, 34, 116,
					143, 234, 138, 82, 153, 141, 24, 80, 72, 55, 242, 5, 7, 174, 224, 41,
					136, 217, 207, 231, 9, 129, 198, 40, 151, 177, 125, 156, 30, 243, 68, 213,
					113, 184, 115, 204, 28, 69, 71, 249, 83, 212, 32, 81, 2, 53, 75, 192,
					50, 73, 146, 168, 122, 220, 205, 240, 93, 178, 11, 223, 119, 133, 16, 77,
					155, 132, 191, 66, 214, 60, 152, 12, 200, 44, 215, 147, 127, 180, 56, 244,
					166, 37, 47, 85, 164, 229, 245, 235, 139, 181, 102, 182, 89, 196, 150, 228,
					14, 19, 78, 195, 51, 86, 65, 194, 173, 63, 137, 193, 161, 251, 6, 159,
					221, 79, 189, 140, 176, 236, 167, 186, 20, 202, 110, 218, 87, 114, 62, 131,
					187, 43, 134, 22, 157, 10, 94, 255, 239, 91, 145, 171, 26, 246, 144, 188,
					158, 120, 197, 216, 126, 64, 219, 54, 148, 1, 209, 76, 98, 104, 97, 48,
					4, 67, 163, 206, 170, 233, 38, 208, 185, 36, 160, 124, 84, 95, 15, 99,
					106, 135, 237, 3, 121, 252, 179, 165, 118, 45, 130, 232, 253, 25, 90, 128,
					241, 203, 0, 57, 162, 33, 13, 248, 190, 117, 123, 250, 112, 18, 100, 23,
					230, 105, 238, 149, 58, 211, 29, 254, 35, 227, 109, 183, 107, 21, 225, 247 };
			char[] chars = encodedStrings[slot].toCharArray();
			// The per-slot shift is looked up by the low byte of the first encoded character.
			int shift = keys[chars[0] & 0xff];
			// The low byte of the seed minus the shift, wrapped into 0..255. For seed -26102,
			// masking with 0xffff gives 39434, whose low byte is 10 and high byte is 154.
			int evenKey = (seed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Characters at even and odd indices use separate keys. After each character, its key
			// is rotated right by 3 within 8 bits and XORed with the decoded character, so each
			// output depends on the earlier characters of the same parity.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Interned so repeated lookups return the same String instance.
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}
}
