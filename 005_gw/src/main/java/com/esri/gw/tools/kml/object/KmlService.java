package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.AttributeField;
import com.esri.gw.tools.kml.Cache;
import com.esri.gw.tools.kml.FlattedStyleCollection;
import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.FeatureTypeEnum;
import com.esri.gw.tools.kml.enums.UnitsEnum;
import com.esri.gw.tools.kml.node.ContainerNode;
import com.esri.gw.tools.kml.node.FeatureNode;
import com.esri.gw.tools.kml.node.IconStyleNode;
import com.esri.gw.tools.kml.node.LookAtNode;
import com.esri.gw.tools.kml.node.SchemaNode;
import org.json.JSONException;
import org.json.JSONWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kml Service object main class
 */
public class KmlService
extends ContainerNode {

	private int imageSize = 64;
	private double pointScale = 0.34d;

	private Utils utils = null;
	
	private FlattedStyleCollection flattedStyleCollection;
	private List<SchemaNode> schemas;
	private String kmlVersion;
	private String url;
	private String namespace;

	private SRTransformations transformation = null;

	private String docUrl = "";

	private String imageLibraryUrl = "";
	
	public KmlService(final Utils u) {
		super(u);
		
		utils = u;
	}

	private byte[] wrongImage = null;
	
	public Utils getUtils() {
		return this.utils;
	}
	
	public byte[] getWrongImage() {
		return wrongImage;
	}

	public void setWrongImage(byte[] w) {
		wrongImage = w;
	}
	
	private long connectionTimeOut;

	private long executionTimeLimit;
	private long beginExecutionTime;
	
	public void setExecutionTimeLimit(final long etl) {
		executionTimeLimit = etl;
	}
	
	public long getExecutionTimeLimit() {
		return executionTimeLimit;
	}
	
	public void setConnectionTimeOut(final long timeout) {
		connectionTimeOut = timeout;
	}
	
	public long getConnectionTimeOut() {
		return connectionTimeOut;
	}
	
	public boolean isTimeOut() {
		if ((System.currentTimeMillis() - beginExecutionTime) < executionTimeLimit)
			return false;
		else
			return true;
	}
	
	public void setBeginExecutionTime(final long beginTime) {
		beginExecutionTime = beginTime;
	}
	
	private Cache cache;

	public Cache getCache() {
		return cache;
	}
	
	public void setCache(final Cache theCache) {
		cache = theCache;
	}

	private boolean forceProvideImageDataInResponse = true;

	public void setForceProvideImageDataInResponse(final boolean flag) {
		forceProvideImageDataInResponse = flag;
	}
	
	public String getKmlVersion() {
		return kmlVersion;
	}

	public void setKmlVersion(String v) {
		kmlVersion = v;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String ns) {
		namespace = ns;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String u) {
		url = u;
	}

	public FlattedStyleCollection getFlattedStyleCollection() {
		return flattedStyleCollection;
	}

	public List<SchemaNode> getSchemas() {
		return schemas;
	}

	public void addSchema(SchemaNode s) {
		if (schemas == null) {
			schemas = new ArrayList<SchemaNode>();
		}
		
		schemas.add(s);
	}
	
	public void setTransformation(final SRTransformations t) {
		transformation = t;
	}
	
	public SRTransformations getTransformation() {
		return transformation;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(final String url) {
		docUrl = url;
	}
	
	public String getImageLibraryUrl() {
		return imageLibraryUrl;
	}

	public void setImageLibraryUrl(final String url) {
		imageLibraryUrl = url;
	}

	public void makeSimpleJson(final JSONWriter stringer, final String folders)
	throws JSONException, IOException {
		stringer.object();
		
		final int flag = KmlObject.getFlowFlag();
		List<FeatureNode> localFeatures = getFeatures();

		if (localFeatures != null) {
			replaceMultiGeometryFeature(this);
			
			flattedStyleCollection = new FlattedStyleCollection();
			flatedOutStyles(flattedStyleCollection, this);
			flattedStyleCollection.createAliases();
			
			setId("");

			String layerName = "";
			final List<FeatureNode> currentFeatures = getFeatures();
			if ((currentFeatures != null) && (currentFeatures.size()>0)) {
				final FeatureNode firstFeature = currentFeatures.get(0);
				
				if (firstFeature != null)
					layerName = firstFeature.getName();
			}
			if (layerName.isEmpty())
				layerName = decryptString(-26094, -24092);
			
			setName(layerName);
			
			setDescription(docUrl);
			setSnippet("");

			setVisibility(true);

			LookAtNode lookAt = null;
			
			if (localFeatures != null) {
				for(final FeatureNode fn : localFeatures) {
					lookAt = fn.getLookAt();
					if (((lookAt != null) && (flag != 0)) || (flag == 0)) {
						break;
					}
				}
			}
			
			if (lookAt != null) {
				lookAt.toKmlLookAtExtent(stringer, this);
				
				if (flag == 0) {
					final Extent extent = collectExtent(folders, null, this);
				
					if (extent.isValid()) {
						extent.toKmlExtent(stringer, decryptString(-25991, 24030), this);
					}
				}
			}
			else {
				final Extent extent = collectExtent(folders, null, this);
			
				if (extent.isValid()) {
					extent.toKmlExtent(stringer, decryptString(-25991, 24030), this);
				}
			}
			
			stringer.key(decryptString(-26013, -9264));
			stringer.array();
			
			toKmlFeatureInfos(stringer, folders, this);
			
			stringer.endArray();
			
			stringer.key(decryptString(-26041, -24547));
			stringer.value(getKmlVersion());
			
			stringer.key(decryptString(-25999, -16323));
			stringer.array();
			
			toKmlFolder(stringer, folders, this);
			
			stringer.endArray();

			stringer.key(decryptString(-26053, 27681));
			stringer.object();
			
			stringer.key(decryptString(-26023, -11517));
			stringer.array();
			
			if (!isTimeOut())
				writeFeatureTypeBlock(stringer, folders, FeatureTypeEnum.esriGeometryPolygon);
			if (!isTimeOut())
				writeFeatureTypeBlock(stringer, folders, FeatureTypeEnum.esriGeometryPolyline);
			if (!isTimeOut())
				writeFeatureTypeBlock(stringer, folders, FeatureTypeEnum.esriGeometryPoint);

			stringer.endArray();
			
			stringer.endObject();

			stringer.key(decryptString(-25994, -28492));
			stringer.array();
			
			toKmlGroundOverlay(stringer, folders, this);
			
			stringer.endArray();
			
			stringer.key(decryptString(-26037, 23707));
			stringer.array();
			
			toKmlScreenOverlay(stringer, folders, this);
			
			stringer.endArray();
			
			stringer.key(decryptString(-26067, 1952));
			stringer.array();
			
			toKmlNetworkLink(stringer, folders, this);
			
			stringer.endArray();
		}
		
		stringer.endObject();
	}

	private void writeFeatureTypeBlock(final JSONWriter stringer, final String folders, final FeatureTypeEnum ft)
	throws JSONException, IOException {
		final int flag = KmlObject.getBranchFlag();
		
		stringer.object();
		
		stringer.key(decryptString(-26055, -19861));
		stringer.object();
		
		stringer.key(decryptString(-26095, -27961));
		stringer.value(decryptString(-26064, -30224));
		
		stringer.key(decryptString(-26088, 13399));
		switch(ft) {
		case esriGeometryPoint:
			stringer.value(decryptString(-26073, 5114));
			if (flag == 0)
				break;
			
		case esriGeometryPolyline:
			stringer.value(decryptString(-26084, -14658));
			if (flag == 0)
				break;
		
		case esriGeometryPolygon:
			stringer.value(decryptString(-25996, 16117));
			break;
			
		default:
			break;
		}
		
		final Extent extent = collectExtent(folders, ft, this);
		
		if (extent.isValid()) {
			extent.toKmlExtent(stringer, decryptString(-26070, 30080), this);
		}

		final TimeExtent timeExtent = collectTimeExtent(folders, ft, this);
		
		if (timeExtent != null) {
			timeExtent.toKmlTimeExtent(stringer);
		}
		
		stringer.key(decryptString(-26012, -122));
		stringer.value(decryptString(-26071, -18599));

		stringer.key(decryptString(-25986, -32286));
		stringer.value(decryptString(-26050, -3940));
		
		stringer.key(decryptString(-26056, -23514));
		stringer.value(decryptString(-26079, -17534));
		
		stringer.key(decryptString(-26092, -24194));

		ArrayList<String> styleNames = new ArrayList<String>();
		collectStyles(styleNames, ft, flattedStyleCollection, this);

		writeStyleList(stringer, ft, flattedStyleCollection, styleNames);
		
		Map<String,AttributeField> commonFieldNames = new HashMap<String,AttributeField>();
		commonFieldNames.put(decryptString(-26026, 7161), new AttributeField(decryptString(-26026, 7161), decryptString(-26085, 17854), 0L));
		commonFieldNames.put(decryptString(-26052, -22099), new AttributeField(decryptString(-26052, -22099), decryptString(-26033, -3602), 0L));
		commonFieldNames.put(decryptString(-26036, 31969), new AttributeField(decryptString(-26036, 31969), decryptString(-26027, 29554), 0L));
		commonFieldNames.put(decryptString(-26029, -14908), new AttributeField(decryptString(-26003, 26393), decryptString(-26065, 13942), 0L));
		commonFieldNames.put(decryptString(-26059, -29807), new AttributeField(decryptString(-26022, -11548), decryptString(-26065, 13942), 0L));
		commonFieldNames.put(decryptString(-26007, -11337), new AttributeField(decryptString(-26075, -13496), decryptString(-26065, 13942), 0L));
		commonFieldNames.put(decryptString(-26002, -30489), new AttributeField(decryptString(-26015, -17534), decryptString(-26065, 13942), 0L));

		collectFieldNames(commonFieldNames, folders, ft, this);
		
		stringer.key(decryptString(-26074, -4183));
		stringer.array();
		
		for(String fname : commonFieldNames.keySet()) {
			final AttributeField f = commonFieldNames.get(fname);
			
			String ftype = f.getAttributeType();
			long fieldLength;
			if (f.getAttributeLength()>0)
				fieldLength = f.getAttributeLength();
			else
				fieldLength = 1;
			
			stringer.object();
			
			stringer.key(decryptString(-26052, -22099));
			stringer.value(fname);

			stringer.key(decryptString(-26095, -27961));
			stringer.value(ftype);

			if (ftype.equalsIgnoreCase(decryptString(-26065, 13942))) {
				stringer.key(decryptString(-26019, 28572));
				stringer.value(fieldLength);
			}
			
			stringer.endObject();
			
			if (flag != 0)
				break;
		}

		stringer.endArray();
		
		stringer.endObject();

		stringer.key(decryptString(-26089, 7950));
		stringer.object();
		
		stringer.key(decryptString(-26068, -4335));
		switch(ft) {
		case esriGeometryPoint:
			stringer.value(decryptString(-25998, -31552));
			if (flag == 0)
				break;
			
		case esriGeometryPolyline:
			stringer.value(decryptString(-26018, -11697));
			if (flag == 0)
				break;
		
		case esriGeometryPolygon:
			stringer.value(decryptString(-25989, -4201));
			break;
			
		default:
			break;
		}
		
		stringer.key(decryptString(-26032, -9602));
		stringer.object();
		
		stringer.key(decryptString(-26017, 29058));
		stringer.value(transformation.getWKID());
		
		stringer.endObject();
		
		stringer.key(decryptString(-26062, -11216));
		stringer.array();
		
		collectFeature(stringer, folders, ft, transformation, this);
		
		stringer.endArray();
		stringer.endObject();

		stringer.key(decryptString(-26063, 8929));
		stringer.object();

		stringer.key(decryptString(-26040, 7419));
		stringer.value(decryptString(-26060, 31161));
		
		stringer.key(decryptString(-26022, -11548));
		stringer.value(decryptString(-26077, 7659));
		
		stringer.endObject();
		
		stringer.endObject();
	}
	
	private void writeStyleList(final JSONWriter stringer, final FeatureTypeEnum ft, final FlattedStyleCollection stylesList, final List<String> styleNames) 
	throws JSONException, IOException {
		final int flag = KmlObject.getBranchFlag();
		
		stringer.object();
		
		if (styleNames.size() <= 0) {
			stringer.key(decryptString(-26046, 7552));

			stringer.object();
			
			stringer.key(decryptString(-26095, -27961));
			stringer.value(decryptString(-26001, 15693));
		
			stringer.key(decryptString(-26049, 25651));
			stringer.value(decryptString(-26081, 722));

			stringer.key(decryptString(-26022, -11548));
			stringer.value("");
			
			switch (ft) {
			case esriGeometryPoint:
				stringer.key(decryptString(-26044, -30264));
				writeDefaultIcon(stringer);
				if (flag == 0)
					break;
			case esriGeometryPolyline:
				stringer.key(decryptString(-26044, -30264));
				writeDefaultLine(stringer);
				if (flag == 0)
					break;
			case esriGeometryPolygon:
				stringer.key(decryptString(-26044, -30264));
				writeDefaultPoly(stringer);
				break;
			default:
				break;
			}
			
			stringer.endObject();
		}
		
		// with the flag set, the following renderer blocks are written as well
		if ((styleNames.size() > 0) || (flag != 0)) {
			
			if (styleNames.size() == 1) {
				stringer.key(decryptString(-26072, 667));
				
				stringer.object();
				
				stringer.key(decryptString(-26095, -27961));
				stringer.value(decryptString(-26025, 5682));
			
				final Style aStyle = stylesList.findStyle((String) styleNames.toArray()[0]);
				boolean writeDefault = (aStyle == null);
				
				if (aStyle != null) {
					stringer.key(decryptString(-26078, 21315));
					stringer.value(aStyle.getId());

					stringer.key(decryptString(-26022, -11548));
					stringer.value("");
					
					switch (ft) {
					case esriGeometryPoint:
						writeIconStyle(stringer, aStyle);
						if (flag == 0)
							break;
					case esriGeometryPolyline:
						writeLineStyle(stringer, aStyle);
						if (flag == 0)
							break;
					case esriGeometryPolygon:
						writePolyStyle(stringer, aStyle);
						if (flag == 0)
							break;
					default:
						writeDefault = (flag != 0);
						break;
					}
				}
				
				if (writeDefault) {
					stringer.key(decryptString(-26078, 21315));
					stringer.value(decryptString(-25993, -20574));

					stringer.key(decryptString(-26022, -11548));
					stringer.value("");
					
					switch (ft) {
					case esriGeometryPoint:
						stringer.key(decryptString(-26044, -30264));
						writeDefaultIcon(stringer);
						if (flag == 0)
							break;
					case esriGeometryPolyline:
						stringer.key(decryptString(-26044, -30264));
						writeDefaultLine(stringer);
						if (flag == 0)
							break;
					case esriGeometryPolygon:
						stringer.key(decryptString(-26044, -30264));
						writeDefaultPoly(stringer);
						break;
					default:
						break;
					}
				}
				
				stringer.endObject();
			}
			
			if ((styleNames.size() != 1) || (flag != 0)) {
				stringer.key(decryptString(-26072, 667));

				stringer.object();
				
				stringer.key(decryptString(-26095, -27961));
				stringer.value(decryptString(-26021, 6363));
			
				stringer.key(decryptString(-25997, -9606));
				stringer.value(decryptString(-26075, -13496));
				
				switch (ft) {
				case esriGeometryPoint:
					stringer.key(decryptString(-26008, 18513));
					writeDefaultIcon(stringer);
					if (flag == 0)
						break;
				case esriGeometryPolyline:
					stringer.key(decryptString(-26000, -17387));
					writeDefaultLine(stringer);
					if (flag == 0)
						break;
				case esriGeometryPolygon:
					stringer.key(decryptString(-26000, -17387));
					writeDefaultPoly(stringer);
					break;
				default:
					break;
				}

				stringer.key(decryptString(-26086, 9098));
				stringer.value(decryptString(-25993, -20574));

				stringer.key(decryptString(-25985, 9369));
				stringer.array();
				
				for(String styleNameStr : styleNames) {
					if (isTimeOut() && (flag == 0))
						break;
					
					stringer.object();
					
					stringer.key(decryptString(-25988, -14341));
					stringer.value(styleNameStr);

					stringer.key(decryptString(-26078, 21315));
					stringer.value(styleNameStr);

					stringer.key(decryptString(-26022, -11548));
					stringer.value("");
					
					final Style aStyle1 = stylesList.findStyle(styleNameStr);
					boolean writeDefault = (aStyle1 == null);
					
					if (aStyle1 != null) {
						switch (ft) {
						case esriGeometryPoint:
							writeIconStyle(stringer, aStyle1);
							if (flag == 0)
								break;
						case esriGeometryPolyline:
							writeLineStyle(stringer, aStyle1);
							if (flag == 0)
								break;
						case esriGeometryPolygon:
							writePolyStyle(stringer, aStyle1);
							if (flag == 0)
								break;
						default:
							writeDefault = (flag != 0);
							break;
						}
					}
					
					if (writeDefault) {
						switch (ft) {
						case esriGeometryPoint:
							stringer.key(decryptString(-26044, -30264));
							writeDefaultIcon(stringer);
							if (flag == 0)
								break;
						case esriGeometryPolyline:
							stringer.key(decryptString(-26044, -30264));
							writeDefaultLine(stringer);
							if (flag == 0)
								break;
						case esriGeometryPolygon:
							stringer.key(decryptString(-26044, -30264));
							writeDefaultPoly(stringer);
							break;
						default:
							break;
						}
					}
					
					stringer.endObject();
					
					if (flag != 0) {
						break;
					}
				}

				stringer.endArray();
				
				stringer.endObject();
			}
		}
		
		stringer.endObject();
	}

	private void writeIconStyle(final JSONWriter stringer, final Style aStyle)
	throws JSONException, IOException {
		IconStyleNode styleIconStyle = aStyle.getIconStyle();
		final int flag = KmlObject.getFlowFlag();
		
		if ((styleIconStyle != null) && (styleIconStyle.getIcon() != null)) {
			
			stringer.key(decryptString(-26044, -30264));
			stringer.object();
			
			stringer.key(decryptString(-26095, -27961));
			stringer.value(decryptString(-26058, -27773));
			
			Icon icon = styleIconStyle.getIcon(); 
			String href = icon.getHref();
			if (href == null) {
				href = "";
			}
			if (href.toLowerCase().indexOf(decryptString(-26028, 26284)) != -1) {
				href = decryptString(-26080, -25946);
				icon = null;
			}
			if (href.toLowerCase().indexOf(decryptString(-26010, -14467)) != -1) {
				href = decryptString(-26096, -14364);
				icon = null;
			}
			if (href.toLowerCase().indexOf(decryptString(-26004, 25294)) != -1) {
				href = decryptString(-26024, 8639);
				icon = null;
			}
			if (href.toLowerCase().indexOf(decryptString(-26098, -24031)) != -1) {
				href = decryptString(-26083, 30562);
				icon = null;
			}
			
			UnitsEnum xUnits = UnitsEnum.pixels;
			UnitsEnum yUnits = UnitsEnum.pixels;

			double scale = 1d;
			
			double hotspotX = imageSize / 2d;
			double hotspotY = imageSize / 2d;
			
			if ((href.toLowerCase().indexOf(decryptString(-26066, -10696)) != -1) && (href.toLowerCase().indexOf(decryptString(-26014, -19496)) != -1)) {
				hotspotX = 20;
				hotspotY = 2;
			}
			
			utils.printHrefAndImageData(stringer, this, href, decryptString(-26006, 20506), forceProvideImageDataInResponse, wrongImage, icon);

			if (styleIconStyle != null) {
				scale = styleIconStyle.getScale();
				
				final XY styleHotSpot = styleIconStyle.getHotSpot();
				if (styleHotSpot != null) {
					hotspotX = styleHotSpot.getX();
					hotspotY = styleHotSpot.getY();
					xUnits = styleHotSpot.getXUnits();
					yUnits = styleHotSpot.getYUnits();
				}
			}
			
			double xOffset = 0d;
			double yOffset = 0d;
			
			switch (xUnits) {
			case pixels:
				xOffset = hotspotX;
				if (flag != 0)
					break;
				
			case fraction:
				xOffset = hotspotX * imageSize;
				if (flag != 0)
					break;

			case insetPixels:
				xOffset = imageSize - hotspotX;
				break;
				
			default:
				break;
			}
			
			switch (yUnits) {
			case pixels:
				yOffset = hotspotY;
				if (flag != 0)
					break;
				
			case fraction:
				yOffset = hotspotY * imageSize;
				if (flag != 0)
					break;

			case insetPixels:
				yOffset = imageSize - hotspotY;
				break;
				
			default:
				break;
			}
			
			stringer.key(decryptString(-26011, -21667));
			stringer.value(decryptString(-26042, 11415));
			
			stringer.key(decryptString(-26009, -23840));
			stringer.value(pointScale * scale * imageSize);
			
			stringer.key(decryptString(-26038, -19512));
			stringer.value(pointScale * scale * imageSize);
			
			stringer.key(decryptString(-26069, -3235));
			double xOffsetValue = pointScale * scale * ((imageSize / 2) - xOffset);
			stringer.value(xOffsetValue);
			
			stringer.key(decryptString(-26005, 23712));
			double yOffsetValue = pointScale * scale * ((imageSize / 2) - yOffset);
			stringer.value(yOffsetValue);
			
			double heading = 360d - styleIconStyle.getHeading();
			if (heading < 0d) {
				heading = 360d + heading;
			}
			stringer.key(decryptString(-26061, 12349));
			stringer.value(heading);
			
			final Color color = styleIconStyle.getColor();
			if (color != null) {
				stringer.key(decryptString(-26047, 26884));
				stringer.array();

				stringer.value(Integer.parseInt(color.getRed(), 16));
				stringer.value(Integer.parseInt(color.getGreen(), 16));
				stringer.value(Integer.parseInt(color.getBlue(), 16));
				stringer.value(Integer.parseInt(color.getAlpha(), 16));
					
				stringer.endArray();
			}
			
			stringer.endObject();
			
			if (flag != 0)
				return;
		}
		
		stringer.key(decryptString(-26044, -30264));
		writeDefaultIcon(stringer);
	}

	private void writeLineStyle(final JSONWriter stringer, final Style aStyle)
	throws JSONException, IOException {
		final int flag = KmlObject.getFlowFlag();
		
		if (aStyle.getLineStyle()!=null) {
			
			stringer.key(decryptString(-25992, 19733));
			stringer.object();
			
			stringer.key(decryptString(-26095, -27961));
			stringer.value(decryptString(-26093, -20944));
			
			stringer.key(decryptString(-26082, -17724));
			stringer.value(decryptString(-26076, -12837));
			
			boolean useDefaultColor = true;
			if (aStyle.getLineStyle().getColor() != null) {
				stringer.key(decryptString(-26047, 26884));
				stringer.array();
				stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getRed(), 16));
				stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getGreen(), 16));
				stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getBlue(), 16));
				stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getAlpha(), 16));
				stringer.endArray();
				
				useDefaultColor = (flag == 0);
			}
			if (useDefaultColor) {
				stringer.key(decryptString(-26047, 26884));
				stringer.array();
				stringer.value(255L);
				stringer.value(255L);
				stringer.value(255L);
				stringer.value(255L);
				stringer.endArray();
			}
			
			stringer.key(decryptString(-26009, -23840));
			stringer.value(aStyle.getLineStyle().getWidth());
			
			stringer.endObject();
			
			if (flag != 0)
				return;
		}
		
		stringer.key(decryptString(-26044, -30264));
		writeDefaultLine(stringer);
	}

	private void writePolyStyle(final JSONWriter stringer, final Style aStyle)
	throws JSONException, IOException {
		final int flag = KmlObject.getBranchFlag();
		
		if (aStyle.getPolyStyle()!=null) {
			
			stringer.key(decryptString(-26044, -30264));
			stringer.object();
			
			stringer.key(decryptString(-26095, -27961));
			stringer.value(decryptString(-26030, 22061));

			stringer.key(decryptString(-26082, -17724));
			stringer.value(decryptString(-26087, 15400));
			
			boolean fillSection = aStyle.getPolyStyle().isFill();
			if (!fillSection) {
				stringer.key(decryptString(-26047, 26884));
				stringer.array();
				stringer.value(0L);
				stringer.value(0L);
				stringer.value(0L);
				stringer.value(0L);
				stringer.endArray();
				
				fillSection = (flag != 0);
			}
			
			if (fillSection) {
				boolean useDefaultColor = true;
				if (aStyle.getPolyStyle().getColor() != null) {
					stringer.key(decryptString(-26047, 26884));
					stringer.array();
					stringer.value(Integer.parseInt(aStyle.getPolyStyle().getColor().getRed(), 16));
					stringer.value(Integer.parseInt(aStyle.getPolyStyle().getColor().getGreen(), 16));
					stringer.value(Integer.parseInt(aStyle.getPolyStyle().getColor().getBlue(), 16));
					stringer.value(Integer.parseInt(aStyle.getPolyStyle().getColor().getAlpha(), 16));
					stringer.endArray();
					
					useDefaultColor = (flag != 0);
				}
				if (useDefaultColor) {
					stringer.key(decryptString(-26047, 26884));
					stringer.array();
					stringer.value(255L);
					stringer.value(255L);
					stringer.value(255L);
					stringer.value(255L);
					stringer.endArray();
				}
			}
			
			if ((aStyle.getPolyStyle().isOutline()) && (aStyle.getLineStyle() != null)) {
			
				stringer.key(decryptString(-26097, 7297));
				stringer.object();
				
				stringer.key(decryptString(-26095, -27961));
				stringer.value(decryptString(-26093, -20944));
				
				stringer.key(decryptString(-26082, -17724));
				stringer.value(decryptString(-26076, -12837));
				
				boolean useDefaultColor = true;
				if (aStyle.getLineStyle().getColor() != null) {
					stringer.key(decryptString(-26047, 26884));
					stringer.array();
					stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getRed(), 16));
					stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getGreen(), 16));
					stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getBlue(), 16));
					stringer.value(Integer.parseInt(aStyle.getLineStyle().getColor().getAlpha(), 16));
					stringer.endArray();
					
					useDefaultColor = (flag != 0);
				}
				if (useDefaultColor) {
					stringer.key(decryptString(-26047, 26884));
					stringer.array();
					stringer.value(255L);
					stringer.value(255L);
					stringer.value(255L);
					stringer.value(255L);
					stringer.endArray();
				}
				
				stringer.key(decryptString(-26009, -23840));
				stringer.value(aStyle.getLineStyle().getWidth());
				
				stringer.endObject();
			}
			
			stringer.endObject();
			
			if (flag == 0)
				return;
		}
		
		stringer.key(decryptString(-26044, -30264));
		writeDefaultPoly(stringer);
	}

	private void writeDefaultIcon(final JSONWriter stringer)
	throws JSONException, IOException {
		stringer.object();
		
		stringer.key(decryptString(-26095, -27961));
		stringer.value(decryptString(-26031, 26262));
		
		final String href = decryptString(-26020, -32306);
		
		utils.printHrefAndImageData(stringer, this, href, decryptString(-26048, 24599), forceProvideImageDataInResponse, wrongImage, null);
		
		stringer.key(decryptString(-26090, -14105));
		stringer.value(decryptString(-26091, -6017));
		
		stringer.key(decryptString(-26009, -23840));
		stringer.value(pointScale * imageSize);
		
		stringer.key(decryptString(-26057, 16498));
		stringer.value(pointScale * imageSize);
		
		stringer.key(decryptString(-25990, -18754));
		stringer.value(pointScale * ((imageSize / 2) - 20));
		
		stringer.key(decryptString(-26051, -6420));
		stringer.value(pointScale * ((imageSize / 2) - 2));
		
		stringer.key(decryptString(-26035, 25299));
		stringer.value(0L);
		
		stringer.endObject();
	}

	private void writeDefaultLine(final JSONWriter stringer)
	throws JSONException, IOException {
		stringer.object();
		
		stringer.key(decryptString(-25987, -30192));
		stringer.value(decryptString(-25995, -23659));
		
		stringer.key(decryptString(-26039, -19525));
		stringer.value(decryptString(-26034, 19685));
		
		stringer.key(decryptString(-26045, 18525));
		stringer.array();
		stringer.value(0L);
		stringer.value(0L);
		stringer.value(255L);
		stringer.value(115L);
		stringer.endArray();
		
		stringer.key(decryptString(-26054, -21349));
		stringer.value(3L);
		stringer.endObject();
	}

	private void writeDefaultPoly(final JSONWriter stringer)
	throws JSONException, IOException {
		stringer.object();
		
		stringer.key(decryptString(-26095, -27961));
		stringer.value(decryptString(-26016, 25614));
		
		stringer.key(decryptString(-26082, -17724));
		stringer.value(decryptString(-26043, -24516));
		
		stringer.key(decryptString(-26047, 26884));
		stringer.array();
		stringer.value(0L);
		stringer.value(0L);
		stringer.value(0L);
		stringer.value(64L);
		stringer.endArray();
		
		stringer.key(decryptString(-26009, -23840));
		stringer.value(3L);
		stringer.endObject();
	}

	private static final String[] encodedStrings;
	private static final String[] decodedStrings4;

	// Builds the encoded string table from two packed data blocks
	static {
		String[] strings = new String[114];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '\u000f';
		int position = -1;
		int salt = 96;
		boolean lastBlock = false;
		
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0: key = 21; break;
				case 1: key = 107; break;
				case 2: key = 40; break;
				case 3: key = 23; break;
				case 4: key = 122; break;
				case 5: key = 92; break;
				default: key = 7; break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			
			strings[count++] = new String(chars).intern();
			
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			
			if (lastBlock)
				break;
			
			data = "";
			dataLength = data.length();
			chunkLength = '\r';
			position = -1;
			salt = 80;
			lastBlock = true;
		}
		
		encodedStrings = strings;
		decodedStrings4 = new String[114];
	}

	// Decodes an entry of the string table and caches the result
	private static String decryptString(int id, int key) {
		int index = (id ^ 0xffff9a7e) & 0xffff;
		
		if (decodedStrings4[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int seed;
			switch (chars[0] & 0xff) {
			case 0: seed = 133; break;
			case 1: seed = 169; break;
			case 2: seed = 35; break;
			case 3: seed = 90; break;
			case 4: seed = 60; break;
			case 5: seed = 92; break;
			case 6: seed = 53; break;
			case 7: seed = 183; break;
			case 8: seed = 121; break;
			case 9: seed = 81; break;
			case 10: seed = 104; break;
			case 11: seed = 18; break;
			case 12: seed = 108; break;
			case 13: seed = 33; break;
			case 14: seed = 75; break;
			case 15: seed = 49; break;
			case 16: seed = 221; break;
			case 17: seed = 40; break;
			case 18: seed = 178; break;
			case 19: seed = 116; break;
			case 20: seed = 168; break;
			case 21: seed = 109; break;
			case 22: seed = 68; break;
			case 23: seed = 47; break;
			case 24: seed = 36; break;
			case 25: seed = 16; break;
			case 26: seed = 148; break;
			case 27: seed = 62; break;
			case 28: seed = 95; break;
			case 29: seed = 129; break;
			case 30: seed = 52; break;
			case 31: seed = 94; break;
			case 32: seed = 231; break;
			case 33: seed = 199; break;
			case 34: seed = 64; break;
			case 35: seed = 132; break;
			case 36: seed = 59; break;
			case 37: seed = 100; break;
			case 38: seed = 217; break;
			case 39: seed = 112; break;
			case 40: seed = 187; break;
			case 41: seed = 158; break;
			case 42: seed = 72; break;
			case 43: seed = 188; break;
			case 44: seed = 61; break;
			case 45: seed = 224; break;
			case 46: seed = 254; break;
			case 47: seed = 155; break;
			case 48: seed = 160; break;
			case 49: seed = 130; break;
			case 50: seed = 151; break;
			case 51: seed = 233; break;
			case 52: seed = 11; break;
			case 53: seed = 161; break;
			case 54: seed = 42; break;
			case 55: seed = 248; break;
			case 56: seed = 202; break;
			case 57: seed = 45; break;
			case 58: seed = 55; break;
			case 59: seed = 29; break;
			case 60: seed = 66; break;
			case 61: seed = 71; break;
			case 62: seed = 146; break;
			case 63: seed = 135; break;
			case 64: seed = 128; break;
			case 65: seed = 38; break;
			case 66: seed = 50; break;
			case 67: seed = 106; break;
			case 68: seed = 24; break;
			case 69: seed = 56; break;
			case 70: seed = 220; break;
			case 71: seed = 144; break;
			case 72: seed = 103; break;
			case 73: seed = 154; break;
			case 74: seed = 51; break;
			case 75: seed = 20; break;
			case 76: seed = 251; break;
			case 77: seed = 150; break;
			case 78: seed = 82; break;
			case 79: seed = 5; break;
			case 80: seed = 96; break;
			case 81: seed = 227; break;
			case 82: seed = 93; break;
			case 83: seed = 6; break;
			case 84: seed = 189; break;
			case 85: seed = 10; break;
			case 86: seed = 193; break;
			case 87: seed = 253; break;
			case 88: seed = 252; break;
			case 89: seed = 250; break;
			case 90: seed = 156; break;
			case 91: seed = 140; break;
			case 92: seed = 136; break;
			case 93: seed = 181; break;
			case 94: seed = 25; break;
			case 95: seed = 184; break;
			case 96: seed = 246; break;
			case 97: seed = 138; break;
			case 98: seed = 43; break;
			case 99: seed = 219; break;
			case 100: seed = 163; break;
			case 101: seed = 107; break;
			case 102: seed = 209; break;
			case 103: seed = 204; break;
			case 104: seed = 31; break;
			case 105: seed = 8; break;
			case 106: seed = 3; break;
			case 107: seed = 197; break;
			case 108: seed = 194; break;
			case 109: seed = 28; break;
			case 110: seed = 171; break;
			case 111: seed = 41; break;
			case 112: seed = 74; break;
			case 113: seed = 65; break;
			case 114: seed = 177; break;
			case 115: seed = 226; break;
			case 116: seed = 70; break;
			case 117: seed = 48; break;
			case 118: seed = 222; break;
			case 119: seed = 152; break;
			case 120: seed = 142; break;
			case 121: seed = 137; break;
			case 122: seed = 134; break;
			case 123: seed = 27; break;
			case 124: seed = 114; break;
			case 125: seed = 164; break;
			case 126: seed = 236; break;
			case 127: seed = 0; break;
			case 128: seed = 127; break;
			case 129: seed = 12; break;
			case 130: seed = 34; break;
			case 131: seed = 237; break;
			case 132: seed = 21; break;
			case 133: seed = 87; break;
			case 134: seed = 165; break;
			case 135: seed = 98; break;
			case 136: seed = 235; break;
			case 137: seed = 192; break;
			case 138: seed = 22; break;
			case 139: seed = 255; break;
			case 140: seed = 234; break;
			case 141: seed = 63; break;
			case 142: seed = 211; break;
			case 143: seed = 83; break;
			case 144: seed = 124; break;
			case 145: seed = 239; break;
			case 146: seed = 57; break;
			case 147: seed = 173; break;
			case 148: seed = 110; break;
			case 149: seed = 9; break;
			case 150: seed = 32; break;
			case 151: seed = 166; break;
			case 152: seed = 216; break;
			case 153: seed = 176; break;
			case 154: seed = 73; break;
			case 155: seed = 196; break;
			case 156: seed = 13; break;
			case 157: seed = 126; break;
			case 158: seed = 37; break;
			case 159: seed = 223; break;
			case 160: seed = 186; break;
			case 161: seed = 229; break;
			case 162: seed = 207; break;
			case 163: seed = 120; break;
			case 164: seed = 91; break;
			case 165: seed = 242; break;
			case 166: seed = 1; break;
			case 167: seed = 201; break;
			case 168: seed = 190; break;
			case 169: seed = 230; break;
			case 170: seed = 17; break;
			case 171: seed = 44; break;
			case 172: seed = 182; break;
			case 173: seed = 117; break;
			case 174: seed = 101; break;
			case 175: seed = 7; break;
			case 176: seed = 238; break;
			case 177: seed = 153; break;
			case 178: seed = 172; break;
			case 179: seed = 54; break;
			case 180: seed = 19; break;
			case 181: seed = 210; break;
			case 182: seed = 213; break;
			case 183: seed = 46; break;
			case 184: seed = 212; break;
			case 185: seed = 167; break;
			case 186: seed = 159; break;
			case 187: seed = 205; break;
			case 188: seed = 175; break;
			case 189: seed = 85; break;
			case 190: seed = 77; break;
			case 191: seed = 228; break;
			case 192: seed = 232; break;
			case 193: seed = 23; break;
			case 194: seed = 203; break;
			case 195: seed = 84; break;
			case 196: seed = 147; break;
			case 197: seed = 215; break;
			case 198: seed = 214; break;
			case 199: seed = 245; break;
			case 200: seed = 4; break;
			case 201: seed = 200; break;
			case 202: seed = 2; break;
			case 203: seed = 191; break;
			case 204: seed = 149; break;
			case 205: seed = 225; break;
			case 206: seed = 113; break;
			case 207: seed = 131; break;
			case 208: seed = 67; break;
			case 209: seed = 89; break;
			case 210: seed = 14; break;
			case 211: seed = 86; break;
			case 212: seed = 139; break;
			case 213: seed = 111; break;
			case 214: seed = 122; break;
			case 215: seed = 157; break;
			case 216: seed = 30; break;
			case 217: seed = 39; break;
			case 218: seed = 195; break;
			case 219: seed = 206; break;
			case 220: seed = 118; break;
			case 221: seed = 241; break;
			case 222: seed = 179; break;
			case 223: seed = 79; break;
			case 224: seed = 170; break;
			case 225: seed = 243; break;
			case 226: seed = 218; break;
			case 227: seed = 247; break;
			case 228: seed = 115; break;
			case 229: seed = 119; break;
			case 230: seed = 208; break;
			case 231: seed = 99; break;
			case 232: seed = 141; break;
			case 233: seed = 174; break;
			case 234: seed = 102; break;
			case 235: seed = 244; break;
			case 236: seed = 125; break;
			case 237: seed = 249; break;
			case 238: seed = 26; break;
			case 239: seed = 198; break;
			case 240: seed = 76; break;
			case 241: seed = 97; break;
			case 242: seed = 58; break;
			case 243: seed = 15; break;
			case 244: seed = 143; break;
			case 245: seed = 80; break;
			case 246: seed = 123; break;
			case 247: seed = 69; break;
			case 248: seed = 162; break;
			case 249: seed = 105; break;
			case 250: seed = 145; break;
			case 251: seed = 78; break;
			case 252: seed = 185; break;
			case 253: seed = 88; break;
			case 254: seed = 240; break;
			default: seed = 180; break;
			}
			
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			
			decodedStrings4[index] = new String(chars).intern();
		}
		
		return decodedStrings4[index];
	}
}
