/*
 * Converts a parsed Atom or RSS feed tree (RootNode) into one JSON object streamed through an
 * org.json JSONWriter. toJson writes the feed type, feed info and a whole-feed extent, then a
 * layer array with one layer per geometry kind, in polygon, polyline, point order. Each layer
 * writes a definition with a renderer picked by geometry kind and a FieldCollection read from the
 * whole tree. It then writes the matching features from Atom entries, feed-level RSS items and
 * channel items, and ends with a map of custom tag names. Every coordinate and extent passes
 * through the shared SRTransformations, so setTransformation must be called before toJson on a
 * non-null root. All JSON keys and many fixed values come from decodeString, which fills its cache
 * on demand from a static table built when the class loads.
 */
package com.esri.gw.tools.rss;

import com.esri.gw.tools.kml.SRTransformations;
import org.json.JSONException;
import org.json.JSONWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-conversion settings (url, requestUrl, default image, transformation) that the private
 * writers read while toJson runs. Nothing resets them after a call, so settings carry over to
 * later conversions on the same instance.
 */
public class RssWriter {
	// This variable  url is the input url
	private String url = decodeString(-22384, 2045);
	/**
	 * writeDefaultSymbol appends a fixed table string to this prefix. Left at its default, the
	 * written value is just that suffix.
	 */
	private String requestUrl = "";
	// base 64 data of the default symbol image
	private String defaultRssImageBase64 = null;

	/**
	 * Null until setTransformation is called. writeExtent, writeGeometryExtent, writeLayerBody and
	 * the three geometry writers all call it, so any conversion of a non-null root needs it set
	 * first.
	 */
	SRTransformations transformation = null;// the spatial reference transformation object

	/**
	 * Every setting keeps its initializer value until the setters below change it.
	 */
	public RssWriter() {

	}

	/**
	 * The Atom title fallback copies this value as it is, null included. The RSS fallback checks
	 * it for null first.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setRequestUrl(String url) {
		requestUrl = url;
	}

	// public setter and getters for base 64 image string
	public String getDefaultRssImageBASE64() {
		return defaultRssImageBase64;
	}

	/**
	 * writeDefaultSymbol writes this string under one symbol key exactly as given. Nothing here
	 * checks or converts it.
	 */
	public void setDefaultRssImageBASE64(String rssImage) {
		defaultRssImageBase64 = rssImage;
	}

	/**
	 * One object serves every coordinate and extent projection and also supplies the WKID written
	 * beside them.
	 */
	public void setTransformation(SRTransformations transformation) {
		this.transformation = transformation;
	}

	/**
	 * Writes one complete JSON object per call. A null root yields a one-pair object and an early
	 * return that never touches transformation. Otherwise the call order below builds the nesting,
	 * and every object() or array() must be matched by its end call, or JSONWriter throws on the
	 * next misplaced call.
	 */
	public void toJson(JSONWriter jsRootWriter, RootNode root) throws JSONException, IOException {

		if (root == null) {
			jsRootWriter.object();
			jsRootWriter.key(decodeString(-22308, 30221));
			jsRootWriter.value(decodeString(-22354, 24375));
			jsRootWriter.endObject();
			return;
		}

		jsRootWriter.object();

		// These three writers put pairs directly on the root object, before the nested container
		// that holds the layer array.
		writeFeedType(jsRootWriter, root);
		writeFeedInfo(jsRootWriter, root);
		writeExtent(jsRootWriter, root);

		// A nested object whose only key holds the layer array.
		jsRootWriter.key(decodeString(-22274, 28167));
		jsRootWriter.object();

		jsRootWriter.key(decodeString(-22375, 18635));
		jsRootWriter.array();
		// Fixed layer order: polygon, then polyline, then point. Each writeLayer call adds one
		// array element and reads the whole tree again.
		writeLayer(jsRootWriter, root, RssFeatureTypeEnum.esriGeometryPolygon);
		writeLayer(jsRootWriter, root, RssFeatureTypeEnum.esriGeometryPolyline);
		writeLayer(jsRootWriter, root, RssFeatureTypeEnum.esriGeometryPoint);
		jsRootWriter.endArray();

		jsRootWriter.endObject();

		jsRootWriter.endObject();
	}

	/**
	 * Writes feed type in JSON
	 *
	 * @param jsRootWriter the JSON writer object
	 * @param root         the RootNode object
	 */
	private void writeFeedType(JSONWriter jsRootWriter, RootNode root) {
		// Atom wins when a root carries both Atom and RSS. A root with neither still gets a third
		// fixed type value rather than no pair.
		String feedType = "";
		if (root.getAtom() != null) {
			feedType = decodeString(-22397, 1949);
		} else if (root.getRss() != null) {
			feedType = decodeString(-22321, 25201);
		} else {
			feedType = decodeString(-22394, 23588);
		}
		jsRootWriter.key(decodeString(-22285, 8016));
		jsRootWriter.value(feedType);
	}

	/**
	 * Writes feed info
	 *
	 * @param jw   the JSON writer object
	 * @param root the RootNode object
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeFeedInfo(JSONWriter jw, RootNode root) throws JSONException, IOException {
		AtomNode atom = root.getAtom();
		if (atom != null) {
			jw.key(decodeString(-22359, 21090));
			// The feed-level id is always 0 here, while writeFeature draws feature ids from
			// root.generateId.
			jw.value(0L);
			String feedTitle = atom.getTitle();
			// A null or empty Atom title falls back to url unchanged, so the title pair can carry
			// null.
			if (feedTitle == null || feedTitle.isEmpty()) {
				feedTitle = url;
			}
			jw.key(decodeString(-22311, 27386));
			jw.value(feedTitle);
			jw.key(decodeString(-22391, 14630));
			// String concatenation turns a null subtitle into the text null after the fixed
			// prefix. The raw subtitle is written again further down under its own key.
			jw.value(decodeString(-22287, -16838) + atom.getSubTitle());

			// Author stays empty text when the feed has no author node.
			String author = "";
			AuthorNode auth = atom.getAuthor();
			if (auth != null) {
				author = auth.getAuthorAndEmail();
			}
			jw.key(decodeString(-22396, -19915));
			jw.value(author);
			jw.key(decodeString(-22386, -27086));
			jw.value(1L);
			jw.key(decodeString(-22333, -4329));
			jw.value(atom.getSubTitle());
		}

		// This block runs whether or not the Atom block ran, so a root carrying both writes both
		// sets of pairs onto the same object.
		RssNode rss = root.getRss();
		if (rss != null) {
			jw.key(decodeString(-22359, 21090));
			jw.value(0L);
			String feedTitle = rss.getTitle();
			// Title fallback chain: the feed's own title, then the first channel with a non-null
			// title, then a piece of url.
			if (feedTitle == null || feedTitle.isEmpty()) {
				List<ChannelNode> channels = rss.getChannels();
				if (channels != null) {
					for (ChannelNode channel : channels) {
						String title;
						// The search stops at the first non-null channel title even if that title
						// is empty. The emptiness check below then still sends it on to the url
						// step.
						if (channel != null && (title = channel.getTitle()) != null) {
							feedTitle = title;
							break;
						}
					}
				}
				// Reached only when neither the feed nor any channel gave a non-empty title.
				if (feedTitle == null || feedTitle.isEmpty()) {
					if (url != null) {
						int nDelim = url.lastIndexOf("");
						if (nDelim != -1) {
							feedTitle = url.substring(nDelim + 1);
						}
					}
				}
			}
			jw.key(decodeString(-22311, 27386));
			jw.value(feedTitle);
			jw.key(decodeString(-22391, 14630));
			// As in the Atom block, a null description becomes the text null after the prefix, and
			// the raw description is written again at the end.
			jw.value(decodeString(-22307, 29643) + rss.getDescription());

			String author = "";
			AuthorNode auth = rss.getAuthor();
			if (auth != null) {
				author = auth.getAuthorAndEmail();
			}
			// The RSS author goes under a different key slot than the Atom author.
			jw.key(decodeString(-22273, 18146));
			jw.value(author);
			jw.key(decodeString(-22386, -27086));
			jw.value(1L);
			jw.key(decodeString(-22370, -14471));
			jw.value(rss.getDescription());
		}
	}

	/**
	 * Writes the layer extent
	 *
	 * @param jw   the JSON writer object
	 * @param root the RootNode object
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeExtent(JSONWriter jw, RootNode root) throws JSONException, IOException {
		// computeExtent never reads its second argument, so null here yields the box over every
		// geometry in the feed. A feed with no geometry gives 0, 0, 0, 0.
		BoxNode epsg4326Extent = computeExtent(root, null);
		jw.key(decodeString(-22324, -8200));
		jw.object();
		// The corners are packed as xmin, ymin, xmax, ymax so that project can rewrite both
		// corners in place. This call passes 2 as the second argument, while the single-coordinate
		// calls below pass 1.
		double[] extent = new double[]{epsg4326Extent.getXMin(), epsg4326Extent.getYMin(),
				epsg4326Extent.getXMax(), epsg4326Extent.getYMax()};
		// When project returns false, the extent object is still opened and closed, but holds no
		// corner pairs and no wkid.
		if (transformation.project(extent, 2)) {
			jw.key(decodeString(-22277, 14862));
			jw.value(extent[0]);
			jw.key(decodeString(-22360, 23394));
			jw.value(extent[1]);
			jw.key(decodeString(-22301, -18458));
			jw.value(extent[2]);
			jw.key(decodeString(-22340, 2049));
			jw.value(extent[3]);
			writeWkid(jw, transformation.getWKID());
		}
		jw.endObject();
	}

	/**
	 * Writes geometry extent
	 *
	 * @param jw      the JSON writer object
	 * @param root    the RootNode object
	 * @param geoType the geometry type according to {@link RssFeatureTypeEnum}
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeGeometryExtent(JSONWriter jw, RootNode root,
									 RssFeatureTypeEnum geoType) throws JSONException, IOException {
		// computeExtent does not read geoType, so every layer's extent equals the whole-feed
		// extent written by writeExtent.
		BoxNode epsg4326Extent = computeExtent(root, geoType);
		double[] extent = new double[]{epsg4326Extent.getXMin(), epsg4326Extent.getYMin(),
				epsg4326Extent.getXMax(), epsg4326Extent.getYMax()};
		// The key and the corner keys come from different table slots than in writeExtent, since
		// this box sits inside a layer definition.
		jw.key(decodeString(-22313, 29651));
		jw.object();
		if (transformation.project(extent, 2)) {
			jw.key(decodeString(-22278, -21761));
			jw.value(extent[0]);
			jw.key(decodeString(-22325, -10303));
			jw.value(extent[1]);
			jw.key(decodeString(-22305, -18545));
			jw.value(extent[2]);
			jw.key(decodeString(-22328, 14730));
			jw.value(extent[3]);
			writeWkid(jw, transformation.getWKID());
		}
		jw.endObject();
	}

	/**
	 * Computes the geometry extent
	 *
	 * @param root    the RootNode object
	 * @param geoType the geometry type according to {@link RssFeatureTypeEnum}
	 * @return the box node object
	 */
	private BoxNode computeExtent(RootNode root, RssFeatureTypeEnum geoType) {
		// Each point, line and polygon extent is merged into one BoxNode through extentTo. The box
		// is shared across Atom entries, feed-level RSS items and channel items.
		BoxNode extent = new BoxNode();
		AtomNode atom = root.getAtom();
		if (atom != null) {
			List<EntryNode> entries = atom.getEntries();
			// build the extent for the whole feed
			if (entries != null) {
				for (EntryNode entry : entries) {
					// Null entries are skipped, and a null geometry list just adds nothing.
					if (entry != null) {
						List<PointNode> points = entry.getPoints();
						if (points != null) {
							for (PointNode point : points) {
								extent.extentTo(point.getExtent());
							}
						}
						List<LineNode> lines = entry.getLines();
						if (lines != null) {
							for (LineNode line : lines) {
								extent.extentTo(line.getExtent());
							}
						}
						List<PolygonNode> polygons = entry.getPolygons();
						if (polygons != null) {
							for (PolygonNode polygon : polygons) {
								extent.extentTo(polygon.getExtent());
							}
						}
					}
				}
			}
		}
		RssNode rss = root.getRss();
		if (rss != null) {
			// items that sit on the feed itself, beside its channels
			for (ItemNode item : rss.getItems()) {
				for (PointNode point : item.getPoints()) {
					extent.extentTo(point.getExtent());
				}
				for (LineNode line : item.getLines()) {
					extent.extentTo(line.getExtent());
				}
				for (PolygonNode polygon : item.getPolygons()) {
					extent.extentTo(polygon.getExtent());
				}
			}
			// Channel items go into the same box as the feed-level items above, so the result
			// covers the whole feed.
			List<ChannelNode> channels = rss.getChannels();
			// build the extent for the whole feed
			if (channels != null) {
				for (ChannelNode channel : channels) {
					if (channel != null) {
						List<ItemNode> items = channel.getItems();
						if (items != null) {
							for (ItemNode item : items) {
								if (item != null) {
									List<PointNode> points = item.getPoints();
									if (points != null) {
										for (PointNode point : points) {
											extent.extentTo(point.getExtent());
										}
									}
									List<LineNode> lines = item.getLines();
									if (lines != null) {
										for (LineNode line : lines) {
											extent.extentTo(line.getExtent());
										}
									}
									List<PolygonNode> polygons = item.getPolygons();
									if (polygons != null) {
										for (PolygonNode polygon : polygons) {
											extent.extentTo(polygon.getExtent());
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// If no geometry made the box valid, for example a feed with no geometry at all, it is set
		// to zeros so callers always get four numbers to project.
		if (!extent.isValid()) {
			extent.setExtent(0, 0, 0, 0);
		}
		return extent;
	}

	/**
	 * Writes layer info
	 *
	 * @param jw   the JSON writer object
	 * @param root the RootNode object
	 * @param rfte the rss feature type enum {@link RssFeatureTypeEnum}
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeLayer(JSONWriter jw, RootNode root, RssFeatureTypeEnum rfte) throws JSONException, IOException {
		// Opens the layer object, then an inner definition object. writeLayerBody closes that
		// inner object before it adds the feature set, and the final endObject here closes the
		// layer, so the calls below must keep their order.
		jw.object();

		jw.key(decodeString(-22358, -7247));
		// Writes one fixed name value per geometry kind.
		switch (rfte) {
			case esriGeometryPoint:
				jw.value(decodeString(-22377, -21324));
				break;
			case esriGeometryPolyline:
				jw.value(decodeString(-22382, 196));
				break;
			case esriGeometryPolygon:
				jw.value(decodeString(-22389, 25498));
				break;
		}

		jw.key(decodeString(-22347, -1969));
		jw.object();
		jw.key(decodeString(-22341, -24169));
		jw.value(decodeString(-22336, 10115));
		// The definition gets the geometry type and the extent, then several fixed pairs whose
		// keys and values all come from the table.
		writeGeometryType(jw, rfte);
		writeGeometryExtent(jw, root, rfte);
		jw.key(decodeString(-22315, 31459));
		jw.value(decodeString(-22339, -19145));
		jw.key(decodeString(-22352, 1276));
		jw.value(decodeString(-22306, -28398));
		jw.key(decodeString(-22275, -4597));
		jw.value(decodeString(-22311, 27386));
		// This key's value is the object that writeRenderer writes.
		jw.key(decodeString(-22355, -15797));
		writeRenderer(jw, rfte);
		writeNothing(jw);
		// parse all the fields
		FieldCollection fields = new FieldCollection();
		// A new FieldCollection is read from the whole root, not only from features of this kind.
		// It prints into the definition here and is then passed along to format each feature's
		// attributes.
		fields.readFields(root);
		fields.printFieldCollection(jw);

		// Must follow the definition pairs, because the first call in writeLayerBody closes the
		// definition object.
		writeLayerBody(jw, root, rfte, fields);
		// Runs after the body, so the custom field map becomes the last pair on the layer object.
		writeFields(jw, root);
		jw.endObject();
	}

	/**
	 * Writes layer renderer
	 *
	 * @param jw   the JSON writer object
	 * @param rfte the rss feature type enum {@link RssFeatureTypeEnum}
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeRenderer(JSONWriter jw, RssFeatureTypeEnum rfte) throws JSONException, IOException {
		// Writes an object whose single key holds the renderer: a fixed type, an empty label and
		// description, then a symbol chosen by geometry kind.
		jw.object();
		jw.key(decodeString(-22376, -23081));
		jw.object();
		jw.key(decodeString(-22341, -24169));
		jw.value(decodeString(-22327, 2458));
		jw.key(decodeString(-22283, 387));
		jw.value("");
		jw.key(decodeString(-22391, 14630));
		jw.value("");
		// default is listed first, but Java still matches the named cases first, so point layers
		// reach it and get the image-based symbol. Polyline and polygon use one shared key with a
		// line or fill symbol.
		switch (rfte) {
			default:
				jw.key(decodeString(-22319, 26639));
				writeDefaultSymbol(jw);
				break;
			case esriGeometryPolyline:
				jw.key(decodeString(-22349, 18714));
				writeLineSymbol(jw);
				break;
			case esriGeometryPolygon:
				jw.key(decodeString(-22349, 18714));
				writeFillSymbol(jw);
				break;
		}
		jw.endObject();
		jw.endObject();
	}

	private void writeNothing(JSONWriter jw) throws JSONException, IOException {

	}

	/**
	 * Writes wkid
	 *
	 * @param jw   the JSON writer object
	 * @param wkid the wkid
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeWkid(JSONWriter jw, int wkid) throws JSONException, IOException {
		// The WKID goes inside a one-pair nested object. Each call site passes
		// transformation.getWKID().
		jw.key(decodeString(-22393, 2762));
		jw.object();
		jw.key(decodeString(-22373, 24469));
		jw.value(wkid);
		jw.endObject();
	}

	/**
	 * Writes layer body
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param rfte   the rss feature type enum {@link RssFeatureTypeEnum}
	 * @param fields the FieldCollection object
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeLayerBody(JSONWriter jw, RootNode root,
								RssFeatureTypeEnum rfte, FieldCollection fields) throws JSONException, IOException {
		// Closes the definition object opened in writeLayer. The feature set is then written as a
		// sibling object holding geometry type, wkid and the features array.
		jw.endObject();
		jw.key(decodeString(-22385, 30556));
		jw.object();
		writeGeometryType(jw, rfte);
		writeWkid(jw, transformation.getWKID());
		writeFeatures(jw, root, rfte, fields);
		jw.endObject();
	}

	/**
	 * Writes geometry type
	 *
	 * @param jw   the JSON writer object
	 * @param rfte the rss feature type enum {@link RssFeatureTypeEnum}
	 */
	private void writeGeometryType(JSONWriter jw, RssFeatureTypeEnum rfte) {
		// Called twice per layer, once in the definition and once in the feature set. Each call
		// writes the key plus a value picked by kind.
		jw.key(decodeString(-22388, 10847));
		switch (rfte) {
			case esriGeometryPoint:
				jw.value(decodeString(-22279, -28946));
				break;
			case esriGeometryPolyline:
				jw.value(decodeString(-22309, -20375));
				break;
			case esriGeometryPolygon:
				jw.value(decodeString(-22331, -16529));
				break;
		}
	}

	/**
	 * Writes features
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param rfte   the rss feature type enum {@link RssFeatureTypeEnum}
	 * @param fields the FieldCollection object
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeFeatures(JSONWriter jw, RootNode root,
							   RssFeatureTypeEnum rfte, FieldCollection fields) throws JSONException, IOException {
		// Features follow document order: Atom entries, then items attached to the RSS feed
		// itself, then each channel's items. Only nodes whose hasGeometryType matches rfte are
		// written, so each layer's array holds a single geometry kind.
		jw.key(decodeString(-22356, -31151));
		jw.array();
		AtomNode atom = root.getAtom();
		if (atom != null) {
			List<EntryNode> entries = atom.getEntries();
			if (entries != null) {
				for (EntryNode entry : entries) {
					// check if this entry has rfte and process it
					if (entry.hasGeometryType(rfte)) {
						switch (rfte) {
							case esriGeometryPoint:
								writePointGeometry(jw, root, fields, entry);
								break;
							case esriGeometryPolyline:
								writePolylineGeometry(jw, root, fields, entry);
								break;
							case esriGeometryPolygon:
								writePolygonGeometry(jw, root, fields, entry);
								break;
						}
					}
				}
			}
		}
		RssNode rss = root.getRss();
		if (rss != null) {
			List<ItemNode> items = rss.getItems();
			// Feed-level items and channel items pass through the same writeItems filter and end
			// up in the same features array.
			writeItems(jw, root, items, rfte, fields);

			List<ChannelNode> channels = rss.getChannels();
			if (channels != null) {
				for (ChannelNode channel : channels) {
					if (channel != null) {
						items = channel.getItems();
						writeItems(jw, root, items, rfte, fields);
					}
				}
			}
		}
		jw.endArray();
	}

	/**
	 * Writes items
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param list   the items list
	 * @param rfte   the rss feature type enum {@link RssFeatureTypeEnum}
	 * @param fields the FieldCollection object
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeItems(JSONWriter jw, RootNode root, List<ItemNode> list,
							RssFeatureTypeEnum rfte, FieldCollection fields) throws JSONException, IOException {
		// A null list writes nothing. One matching item can produce several features, depending on
		// how many geometries of this kind it holds.
		if (list != null) {
			for (ItemNode item : list) {
				if (item.hasGeometryType(rfte)) {
					switch (rfte) {
						case esriGeometryPoint:
							writePointGeometry(jw, root, fields, item);
							break;
						case esriGeometryPolyline:
							writePolylineGeometry(jw, root, fields, item);
							break;
						case esriGeometryPolygon:
							writePolygonGeometry(jw, root, fields, item);
							break;
					}
				}
			}
		}
	}

	/**
	 * Writes feature
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param fields the FieldCollection object
	 * @param object the object (ItemNode or EntryNode instance)
	 */
	private void writeFeature(JSONWriter jw, RootNode root,
							  FieldCollection fields, Object object) {
		// Writes a feature's attribute pair. Objects that are neither EntryNode nor ItemNode write
		// nothing, which would leave the enclosing feature object without attributes.
		if (object instanceof EntryNode) {
			EntryNode entry = (EntryNode) object;
			try {
				jw.key(decodeString(-22322, 6216));
				jw.object();
				jw.key(decodeString(-22359, 21090));
				// Calls generateId once per feature written and parses it with Integer.parseInt.
				// Text that is not a decimal int makes a NumberFormatException escape.
				jw.value(Integer.parseInt(root.generateId()));

				jw.key(decodeString(-22311, 27386));
				jw.value(entry.getTitle());
				jw.key(decodeString(-22386, -27086));
				jw.value(1L);

				// content is preferred, summary is the fallback
				String description = decodeString(-22391, 14630);
				if (entry.getContent() != null) {
					// The attribute name and value go to printAttribute on the same
					// FieldCollection that printed this layer's field definitions.
					fields.printAttribute(jw, description, entry.getContent());
				} else {
					fields.printAttribute(jw, description, entry.getSummary());
				}
				// The pairs below keep a fixed order, and several names are written with empty
				// text, so every Atom feature carries the same fixed attribute names before its
				// custom nodes.
				fields.printAttribute(jw, decodeString(-22312, -24348), "");
				fields.printAttribute(jw, decodeString(-22351, 19421), "");
				fields.printAttribute(jw, decodeString(-22337, 16536), entry.getTitle());
				fields.printAttribute(jw, decodeString(-22281, 13202), entry.getLink());
				fields.printAttribute(jw, decodeString(-22329, -27995), entry.getSummary());
				fields.printAttribute(jw, decodeString(-22379, 13675), entry.getContent());
				fields.printAttribute(jw, decodeString(-22273, 18146), "");
				fields.printAttribute(jw, decodeString(-22317, 22273), "");
				fields.printAttribute(jw, decodeString(-22371, -8537), "");
				fields.printAttribute(jw, decodeString(-22372, 19828), "");
				fields.printAttribute(jw, decodeString(-22361, 3707), "");
				fields.printAttribute(jw, decodeString(-22342, 19350), "");
				fields.printAttribute(jw, decodeString(-22276, 23215), "");

				// print the custom node's attributes
				for (CustomNode cn : entry.getCustomNodes()) {
					cn.toJson(jw);
				}
				jw.endObject();
			} catch (JSONException ex) {
				// wrapException returns ex itself, so this rethrows the original exception.
				throw wrapException(ex);
			}
		} else if (object instanceof ItemNode) {
			// Mirrors the Atom branch, but fills the names that the Atom branch leaves empty from
			// item fields such as author, category, guid and pubDate. This branch has no catch
			// block.
			ItemNode item = (ItemNode) object;
			jw.key(decodeString(-22284, -28404));
			jw.object();
			jw.key(decodeString(-22359, 21090));
			jw.value(Integer.parseInt(root.generateId()));
			jw.key(decodeString(-22311, 27386));
			jw.value(item.getTitle());
			jw.key(decodeString(-22386, -27086));
			jw.value(1L);
			// RSS items have no content/summary choice: only the description is written under this
			// name.
			fields.printAttribute(jw, decodeString(-22391, 14630), item.getDescription());
			fields.printAttribute(jw, decodeString(-22334, 31916), "");
			fields.printAttribute(jw, decodeString(-22362, -10017), "");
			fields.printAttribute(jw, decodeString(-22337, 16536), item.getTitle());
			fields.printAttribute(jw, decodeString(-22323, -21923), item.getLink());
			fields.printAttribute(jw, decodeString(-22395, -3642), "");
			fields.printAttribute(jw, decodeString(-22326, -2582), "");
			fields.printAttribute(jw, decodeString(-22273, 18146), item.getAuthor());
			fields.printAttribute(jw, decodeString(-22345, -16106), item.getCategory());
			fields.printAttribute(jw, decodeString(-22357, 13640), item.getComments());
			fields.printAttribute(jw, decodeString(-22383, 22538), item.getEnclosure());
			fields.printAttribute(jw, decodeString(-22335, -10224), item.getGuid());
			fields.printAttribute(jw, decodeString(-22400, 18403), item.getPubDate());
			fields.printAttribute(jw, decodeString(-22314, -17723), item.getSource());
			// print the custom node's attributes
			for (CustomNode cn : item.getCustomNodes()) {
				cn.toJson(jw);
			}
			jw.endObject();
		}
	}

	/**
	 * Writes point geometry
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param fields the FieldCollection object
	 * @param object the object (ItemNode or EntryNode instance)
	 */
	private void writePointGeometry(JSONWriter jw, RootNode root, FieldCollection fields,
									Object object) {
		// Writes one feature object per point, each being a geometry pair followed by the
		// attribute pair from writeFeature. An empty point list writes no feature.
		List<PointNode> host = null;
		if (object instanceof EntryNode) {
			host = ((EntryNode) object).getPoints();
		} else {
			host = ((ItemNode) object).getPoints();
		}
		// A lone point takes its own path, whose geometry key comes from a different table slot
		// than the one used by the multi-point loop below.
		if (host.size() == 1) {
			jw.object();
			jw.key(decodeString(-22332, 10473));
			PointNode point = host.get(0);
			double[] coord = new double[]{point.getX(), point.getY()};
			try {
				jw.object();
				// If project returns false, the geometry object is written empty rather than
				// skipped, and the feature keeps its attributes.
				if (transformation.project(coord, 1)) {
					jw.key("");
					jw.value(coord[0]);
					jw.key("");
					jw.value(coord[1]);
				}
			} catch (JSONException ex) {
				throw wrapException(ex);
			}
			jw.endObject();
			writeFeature(jw, root, fields, object);
			jw.endObject();
			return;
		}
		// Several points become several separate features that all repeat this node's attributes.
		for (PointNode point : host) {
			jw.object();
			jw.key(decodeString(-22330, 17904));
			jw.object();
			double[] coord = new double[]{point.getX(), point.getY()};
			try {
				if (transformation.project(coord, 1)) {
					jw.key("");
					jw.value(coord[0]);
					jw.key("");
					jw.value(coord[1]);
				}
			} catch (JSONException ex) {
				throw wrapException(ex);
			}
			jw.endObject();
			writeFeature(jw, root, fields, object);
			jw.endObject();
		}
	}

	/**
	 * Writes polyline geometry
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param fields the FieldCollection object
	 * @param object the object (ItemNode or EntryNode instance)
	 */
	private void writePolylineGeometry(JSONWriter jw, RootNode root, FieldCollection fields,
									   Object object) {
		// Each LineNode becomes one feature whose geometry holds exactly one path. The two opened
		// arrays are the path list and that single path, and each projected point is written as a
		// two-number array.
		List<LineNode> host = null;
		if (object instanceof EntryNode) {
			host = ((EntryNode) object).getLines();
		} else {
			host = ((ItemNode) object).getLines();
		}
		for (LineNode line : host) {
			jw.object();
			jw.key(decodeString(-22330, 17904));
			jw.object();
			jw.key(decodeString(-22378, 14910));
			jw.array();
			jw.array();
			List<PointNode> points = line.getPoints();
			if (points != null) {
				for (PointNode point : points) {
					double[] coord = new double[]{point.getX(), point.getY()};
					try {
						// Points whose projection fails are left out, so a path can come out
						// shorter than its node, or empty.
						if (transformation.project(coord, 1)) {
							jw.array();
							jw.value(coord[0]);
							jw.value(coord[1]);
							jw.endArray();
						}
					} catch (JSONException ex) {
						throw wrapException(ex);
					}
				}
			}
			jw.endArray();
			jw.endArray();
			jw.endObject();
			writeFeature(jw, root, fields, object);
			jw.endObject();
		}
	}

	/**
	 * Writes polygon geometry
	 *
	 * @param jw     the JSON writer object
	 * @param root   the RootNode object
	 * @param fields the FieldCollection object
	 * @param object the object (ItemNode or EntryNode instance)
	 */
	private void writePolygonGeometry(JSONWriter jw, RootNode root,
									  FieldCollection fields, Object object) {
		// Same layout as polylines, with each PolygonNode written as one ring under its own key.
		// The ring holds exactly the node's projected points; nothing here adds a closing point.
		List<PolygonNode> host = null;
		if (object instanceof EntryNode) {
			host = ((EntryNode) object).getPolygons();
		} else {
			host = ((ItemNode) object).getPolygons();
		}
		for (PolygonNode polygon : host) {
			jw.object();
			jw.key(decodeString(-22330, 17904));
			jw.object();
			jw.key(decodeString(-22343, 25970));
			jw.array();
			jw.array();
			List<PointNode> points = polygon.getPoints();
			if (points != null) {
				for (PointNode point : points) {
					double[] coord = new double[]{point.getX(), point.getY()};
					try {
						if (transformation.project(coord, 1)) {
							jw.array();
							jw.value(coord[0]);
							jw.value(coord[1]);
							jw.endArray();
						}
					} catch (JSONException ex) {
						throw wrapException(ex);
					}
				}
			}
			jw.endArray();
			jw.endArray();
			jw.endObject();
			writeFeature(jw, root, fields, object);
			jw.endObject();
		}
	}

	/**
	 * Writes fields
	 *
	 * @param jw   the JSON writer object
	 * @param root the RootNode object
	 * @throws JSONException writing the JSON properties
	 * @throws IOException   writing the JSON writer
	 */
	private void writeFields(JSONWriter jw, RootNode root) throws JSONException, IOException {
		// Collects distinct custom-node tag names in first-seen order, Atom entries first, then
		// channel items. list.contains keeps duplicates out at a cost that grows with the list.
		ArrayList<String> list = new ArrayList<>();
		AtomNode atom = root.getAtom();
		if (atom != null) {
			List<EntryNode> entries = atom.getEntries();
			if (entries != null) {
				// Elements are walked as Object and kept only when they are EntryNode, so null
				// elements fail instanceof and are skipped.
				for (Object object : entries) {
					if (object instanceof EntryNode) {
						EntryNode entry = (EntryNode) object;
						List<CustomNode> customNodes = entry.getCustomNodes();
						for (CustomNode cn : customNodes) {
							String tagName = cn.getTagName();
							try {
								if (!list.contains(tagName)) {
									list.add(tagName);
								}
							} catch (JSONException ex) {
								throw wrapException(ex);
							}
						}
					}
				}
			}
		}
		// Only channel items are scanned here, so items attached directly to the RSS feed add no
		// names to the map.
		RssNode rss = root.getRss();
		if (rss != null) {
			List<ChannelNode> channels = rss.getChannels();
			if (channels != null) {
				for (ChannelNode channel : channels) {
					if (channel != null) {
						List<ItemNode> items = channel.getItems();
						if (items != null) {
							for (Object object : items) {
								if (object instanceof ItemNode) {
									ItemNode item = (ItemNode) object;
									List<CustomNode> customNodes = item.getCustomNodes();
									for (CustomNode cn : customNodes) {
										String tagName = cn.getTagName();
										try {
											if (!list.contains(tagName)) {
												list.add(tagName);
											}
										} catch (JSONException ex) {
											throw wrapException(ex);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Writes the field map: two fixed pairs, then one pair per collected tag name, keyed by
		// that name, in collection order.
		jw.key(decodeString(-22353, -23856));
		jw.object();
		jw.key(decodeString(-22369, 1288));
		jw.value(decodeString(-22282, 21085));
		jw.key(decodeString(-22338, 10715));
		jw.value(decodeString(-22346, -28619));
		for (String field : list) {
			jw.key(field);
			jw.value("" + field + "");
		}
		jw.endObject();
	}

	/**
	 * Writes default symbol
	 *
	 * @param jw the JSON writer object
	 * @throws JSONException writing the symbol
	 * @throws IOException   writing the symbol
	 */
	private void writeDefaultSymbol(JSONWriter jw) throws JSONException, IOException {
		// Point symbol: a fixed type, a value formed by appending a fixed suffix to requestUrl,
		// the base64 image data, one more fixed text value, then five fixed numbers.
		jw.object();

		jw.key(decodeString(-22374, -7746));
		jw.value(decodeString(-22364, -13294));

		jw.key(decodeString(-22366, -14462));
		jw.value(requestUrl + decodeString(-22318, -20394));

		jw.key(decodeString(-22399, 29058));
		jw.value(defaultRssImageBase64);

		jw.key(decodeString(-22350, 20648));
		jw.value(decodeString(-22390, 17968));

		jw.key(decodeString(-22280, -21392));
		jw.value(18.75);

		jw.key(decodeString(-22392, -14483));
		jw.value(22.5);

		jw.key(decodeString(-22344, -32678));
		jw.value(0L);

		jw.key(decodeString(-22367, -28642));
		jw.value(0L);

		jw.key(decodeString(-22380, -22711));
		jw.value(11.25);

		jw.endObject();
	}

	/**
	 * Writes line symbols
	 *
	 * @param jw the JSON writer object
	 * @throws JSONException writing the symbol
	 * @throws IOException   writing the symbol
	 */
	private void writeLineSymbol(JSONWriter jw) throws JSONException, IOException {
		// Fixed line symbol: a type, a style, a four-number array and the number 1.5. The same
		// array and number appear again inside writeFillSymbol.
		jw.object();

		jw.key(decodeString(-22341, -24169));
		jw.value(decodeString(-22288, -21426));

		jw.key(decodeString(-22310, -24084));
		jw.value(decodeString(-22365, 25307));

		jw.key(decodeString(-22387, -27184));
		jw.array();
		jw.value(243L);
		jw.value(110L);
		jw.value(32L);
		jw.value(255L);
		jw.endArray();

		jw.key(decodeString(-22320, -26291));
		jw.value(1.5);

		jw.endObject();
	}

	/**
	 * Writes fill symbols
	 *
	 * @param jw the JSON writer object
	 * @throws JSONException writing the symbol
	 * @throws IOException   writing the symbol
	 */
	private void writeFillSymbol(JSONWriter jw) throws JSONException, IOException {
		// The fill symbol's four-number array matches the line symbol's except for the last entry,
		// 64 instead of 255. A nested object follows that uses the line symbol's keys with
		// different type and style values.
		jw.object();

		jw.key(decodeString(-22341, -24169));
		jw.value(decodeString(-22381, -24883));

		jw.key(decodeString(-22316, 26501));
		jw.value(decodeString(-22348, -10712));

		jw.key(decodeString(-22398, -27656));
		jw.array();
		jw.value(243L);
		jw.value(110L);
		jw.value(32L);
		jw.value(64L);
		jw.endArray();

		jw.key(decodeString(-22363, -28310));
		jw.object();

		jw.key(decodeString(-22341, -24169));
		jw.value(decodeString(-22368, 16917));

		jw.key(decodeString(-22310, -24084));
		jw.value(decodeString(-22286, -777));

		jw.key(decodeString(-22387, -27184));
		jw.array();
		jw.value(243L);
		jw.value(110L);
		jw.value(32L);
		jw.value(255L);
		jw.endArray();

		jw.key(decodeString(-22320, -26291));
		jw.value(1.5);

		jw.endObject();

		jw.endObject();
	}

	/**
	 * Returns its argument unchanged, so each throw wrapException(ex) rethrows the original
	 * JSONException with its original stack trace.
	 */
	private static JSONException wrapException(JSONException ex) {
		return ex;
	}

	/**
	 * encodedStrings is filled once by the static block below. decodedStrings starts with every
	 * slot null and is filled on demand by decodeString; both arrays have 113 slots.
	 */
	private static final String[] encodedStrings, decodedStrings;

	// unpacks two sources of length-prefixed chunks into the encoded string table
	static {
		// Sized to match decodedStrings. index counts the chunks stored so far.
		String[] encodedArr = new String[113];
		int index = 0;

		String cacheStr = "";
		int cacheLen = cacheStr.length();
		// chunkSize starts at 7 for the first source. After each chunk, the char that follows it
		// gives the next chunk's length, and the end++ at the top of the loop steps over that
		// char.
		char chunkSize = 7;
		int end = -1;
		int seed = 95;
		boolean lastSource = false;

		while (true) {
			end++;
			String str = cacheStr.substring(end, end + chunkSize);
			char[] chars = str.toCharArray();
			int charIndex = 0;
			// Each char is XORed with seed ^ mask, where mask cycles through seven constants by
			// position. With seed 95 at position 0, the combined value is 95 ^ 34 = 125.
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 13;
						break;
					case 4:
						mask = 83;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 71;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			// Interned so that equal table entries share one String instance.
			encodedArr[index++] = new String(chars).intern();

			// When the current source runs out, the loop either stops, once the second source is
			// done, or switches to the second source with chunk length 6 and seed 107.
			if ((end += chunkSize) < cacheLen) {
				chunkSize = cacheStr.charAt(end);
				continue;
			}
			if (lastSource) {
				break;
			}
			cacheStr = "";
			cacheLen = cacheStr.length();
			chunkSize = 6;
			end = -1;
			seed = 107;
			lastSource = true;
		}
		encodedStrings = encodedArr;
		decodedStrings = new String[113];
	}

	/**
	 * Turns its first argument into a table slot and returns the cached string when present.
	 * Otherwise it reverses the per-slot transform, caches the result and returns it.
	 */
	private static String decodeString(int index, int keySeed) {
		// The XOR with 0xffffa893, keeping 16 bits, turns the negative call-site numbers into
		// small slots. For example, -22384 is 0xffffa890, which XORs to 3.
		index = (index ^ 0xffffa893) & 0xffff;

		// Later calls for an already decoded slot return the cached string without repeating the
		// work.
		if (decodedStrings[index] != null) {
			return decodedStrings[index];
		}

		char[] charArr = encodedStrings[index].toCharArray();
		// The low byte of the first stored char selects initialKey from the table below. That char
		// is also transformed with the rest in the loop further down.
		int modifiedIndex = charArr[0] & 0xFF;
		int initialKey = 0;

		// Byte values 0 to 254 each map to their own key, and 255 falls to the default of 4.
		switch (modifiedIndex) {
			case 0:
				initialKey = 180;
				break;
			case 1:
				initialKey = 209;
				break;
			case 2:
				initialKey = 134;
				break;
			case 3:
				initialKey = 105;
				break;
			case 4:
				initialKey = 222;
				break;
			case 5:
				initialKey = 104;
				break;
			case 6:
				initialKey = 90;
				break;
			case 7:
				initialKey = 238;
				break;
			case 8:
				initialKey = 135;
				break;
			case 9:
				initialKey = 41;
				break;
			case 10:
				initialKey = 115;
				break;
			case 11:
				initialKey = 71;
				break;
			case 12:
				initialKey = 235;
				break;
			case 13:
				initialKey = 111;
				break;
			case 14:
				initialKey = 142;
				break;
			case 15:
				initialKey = 3;
				break;
			case 16:
				initialKey = 144;
				break;
			case 17:
				initialKey = 214;
				break;
			case 18:
				initialKey = 9;
				break;
			case 19:
				initialKey = 148;
				break;
			case 20:
				initialKey = 96;
				break;
			case 21:
				initialKey = 126;
				break;
			case 22:
				initialKey = 94;
				break;
			case 23:
				initialKey = 155;
				break;
			case 24:
				initialKey = 240;
				break;
			case 25:
				initialKey = 122;
				break;
			case 26:
				initialKey = 255;
				break;
			case 27:
				initialKey = 187;
				break;
			case 28:
				initialKey = 184;
				break;
			case 29:
				initialKey = 199;
				break;
			case 30:
				initialKey = 207;
				break;
			case 31:
				initialKey = 146;
				break;
			case 32:
				initialKey = 12;
				break;
			case 33:
				initialKey = 125;
				break;
			case 34:
				initialKey = 91;
				break;
			case 35:
				initialKey = 137;
				break;
			case 36:
				initialKey = 49;
				break;
			case 37:
				initialKey = 63;
				break;
			case 38:
				initialKey = 124;
				break;
			case 39:
				initialKey = 150;
				break;
			case 40:
				initialKey = 82;
				break;
			case 41:
				initialKey = 108;
				break;
			case 42:
				initialKey = 147;
				break;
			case 43:
				initialKey = 157;
				break;
			case 44:
				initialKey = 143;
				break;
			case 45:
				initialKey = 65;
				break;
			case 46:
				initialKey = 6;
				break;
			case 47:
				initialKey = 211;
				break;
			case 48:
				initialKey = 15;
				break;
			case 49:
				initialKey = 138;
				break;
			case 50:
				initialKey = 50;
				break;
			case 51:
				initialKey = 204;
				break;
			case 52:
				initialKey = 208;
				break;
			case 53:
				initialKey = 152;
				break;
			case 54:
				initialKey = 19;
				break;
			case 55:
				initialKey = 167;
				break;
			case 56:
				initialKey = 174;
				break;
			case 57:
				initialKey = 52;
				break;
			case 58:
				initialKey = 171;
				break;
			case 59:
				initialKey = 22;
				break;
			case 60:
				initialKey = 37;
				break;
			case 61:
				initialKey = 121;
				break;
			case 62:
				initialKey = 118;
				break;
			case 63:
				initialKey = 75;
				break;
			case 64:
				initialKey = 185;
				break;
			case 65:
				initialKey = 8;
				break;
			case 66:
				initialKey = 33;
				break;
			case 67:
				initialKey = 181;
				break;
			case 68:
				initialKey = 53;
				break;
			case 69:
				initialKey = 186;
				break;
			case 70:
				initialKey = 46;
				break;
			case 71:
				initialKey = 29;
				break;
			case 72:
				initialKey = 31;
				break;
			case 73:
				initialKey = 159;
				break;
			case 74:
				initialKey = 93;
				break;
			case 75:
				initialKey = 165;
				break;
			case 76:
				initialKey = 193;
				break;
			case 77:
				initialKey = 140;
				break;
			case 78:
				initialKey = 229;
				break;
			case 79:
				initialKey = 119;
				break;
			case 80:
				initialKey = 216;
				break;
			case 81:
				initialKey = 163;
				break;
			case 82:
				initialKey = 39;
				break;
			case 83:
				initialKey = 48;
				break;
			case 84:
				initialKey = 162;
				break;
			case 85:
				initialKey = 34;
				break;
			case 86:
				initialKey = 70;
				break;
			case 87:
				initialKey = 43;
				break;
			case 88:
				initialKey = 26;
				break;
			case 89:
				initialKey = 190;
				break;
			case 90:
				initialKey = 106;
				break;
			case 91:
				initialKey = 58;
				break;
			case 92:
				initialKey = 194;
				break;
			case 93:
				initialKey = 227;
				break;
			case 94:
				initialKey = 88;
				break;
			case 95:
				initialKey = 224;
				break;
			case 96:
				initialKey = 225;
				break;
			case 97:
				initialKey = 164;
				break;
			case 98:
				initialKey = 220;
				break;
			case 99:
				initialKey = 243;
				break;
			case 100:
				initialKey = 212;
				break;
			case 101:
				initialKey = 27;
				break;
			case 102:
				initialKey = 40;
				break;
			case 103:
				initialKey = 16;
				break;
			case 104:
				initialKey = 217;
				break;
			case 105:
				initialKey = 57;
				break;
			case 106:
				initialKey = 1;
				break;
			case 107:
				initialKey = 249;
				break;
			case 108:
				initialKey = 195;
				break;
			case 109:
				initialKey = 179;
				break;
			case 110:
				initialKey = 59;
				break;
			case 111:
				initialKey = 11;
				break;
			case 112:
				initialKey = 136;
				break;
			case 113:
				initialKey = 233;
				break;
			case 114:
				initialKey = 2;
				break;
			case 115:
				initialKey = 247;
				break;
			case 116:
				initialKey = 253;
				break;
			case 117:
				initialKey = 213;
				break;
			case 118:
				initialKey = 139;
				break;
			case 119:
				initialKey = 66;
				break;
			case 120:
				initialKey = 202;
				break;
			case 121:
				initialKey = 89;
				break;
			case 122:
				initialKey = 160;
				break;
			case 123:
				initialKey = 206;
				break;
			case 124:
				initialKey = 95;
				break;
			case 125:
				initialKey = 7;
				break;
			case 126:
				initialKey = 107;
				break;
			case 127:
				initialKey = 223;
				break;
			case 128:
				initialKey = 244;
				break;
			case 129:
				initialKey = 158;
				break;
			case 130:
				initialKey = 77;
				break;
			case 131:
				initialKey = 218;
				break;
			case 132:
				initialKey = 13;
				break;
			case 133:
				initialKey = 198;
				break;
			case 134:
				initialKey = 245;
				break;
			case 135:
				initialKey = 189;
				break;
			case 136:
				initialKey = 130;
				break;
			case 137:
				initialKey = 203;
				break;
			case 138:
				initialKey = 30;
				break;
			case 139:
				initialKey = 196;
				break;
			case 140:
				initialKey = 201;
				break;
			case 141:
				initialKey = 173;
				break;
			case 142:
				initialKey = 42;
				break;
			case 143:
				initialKey = 246;
				break;
			case 144:
				initialKey = 234;
				break;
			case 145:
				initialKey = 21;
				break;
			case 146:
				initialKey = 23;
				break;
			case 147:
				initialKey = 92;
				break;
			case 148:
				initialKey = 98;
				break;
			case 149:
				initialKey = 182;
				break;
			case 150:
				initialKey = 110;
				break;
			case 151:
				initialKey = 132;
				break;
			case 152:
				initialKey = 169;
				break;
			case 153:
				initialKey = 79;
				break;
			case 154:
				initialKey = 248;
				break;
			case 155:
				initialKey = 69;
				break;
			case 156:
				initialKey = 47;
				break;
			case 157:
				initialKey = 175;
				break;
			case 158:
				initialKey = 76;
				break;
			case 159:
				initialKey = 170;
				break;
			case 160:
				initialKey = 101;
				break;
			case 161:
				initialKey = 241;
				break;
			case 162:
				initialKey = 86;
				break;
			case 163:
				initialKey = 60;
				break;
			case 164:
				initialKey = 74;
				break;
			case 165:
				initialKey = 221;
				break;
			case 166:
				initialKey = 197;
				break;
			case 167:
				initialKey = 113;
				break;
			case 168:
				initialKey = 17;
				break;
			case 169:
				initialKey = 38;
				break;
			case 170:
				initialKey = 114;
				break;
			case 171:
				initialKey = 83;
				break;
			case 172:
				initialKey = 176;
				break;
			case 173:
				initialKey = 232;
				break;
			case 174:
				initialKey = 251;
				break;
			case 175:
				initialKey = 205;
				break;
			case 176:
				initialKey = 78;
				break;
			case 177:
				initialKey = 68;
				break;
			case 178:
				initialKey = 215;
				break;
			case 179:
				initialKey = 153;
				break;
			case 180:
				initialKey = 210;
				break;
			case 181:
				initialKey = 250;
				break;
			case 182:
				initialKey = 237;
				break;
			case 183:
				initialKey = 36;
				break;
			case 184:
				initialKey = 161;
				break;
			case 185:
				initialKey = 103;
				break;
			case 186:
				initialKey = 32;
				break;
			case 187:
				initialKey = 149;
				break;
			case 188:
				initialKey = 151;
				break;
			case 189:
				initialKey = 154;
				break;
			case 190:
				initialKey = 81;
				break;
			case 191:
				initialKey = 116;
				break;
			case 192:
				initialKey = 177;
				break;
			case 193:
				initialKey = 56;
				break;
			case 194:
				initialKey = 254;
				break;
			case 195:
				initialKey = 133;
				break;
			case 196:
				initialKey = 18;
				break;
			case 197:
				initialKey = 236;
				break;
			case 198:
				initialKey = 73;
				break;
			case 199:
				initialKey = 102;
				break;
			case 200:
				initialKey = 84;
				break;
			case 201:
				initialKey = 191;
				break;
			case 202:
				initialKey = 192;
				break;
			case 203:
				initialKey = 44;
				break;
			case 204:
				initialKey = 51;
				break;
			case 205:
				initialKey = 166;
				break;
			case 206:
				initialKey = 242;
				break;
			case 207:
				initialKey = 145;
				break;
			case 208:
				initialKey = 55;
				break;
			case 209:
				initialKey = 25;
				break;
			case 210:
				initialKey = 127;
				break;
			case 211:
				initialKey = 228;
				break;
			case 212:
				initialKey = 10;
				break;
			case 213:
				initialKey = 87;
				break;
			case 214:
				initialKey = 0;
				break;
			case 215:
				initialKey = 28;
				break;
			case 216:
				initialKey = 54;
				break;
			case 217:
				initialKey = 5;
				break;
			case 218:
				initialKey = 97;
				break;
			case 219:
				initialKey = 219;
				break;
			case 220:
				initialKey = 141;
				break;
			case 221:
				initialKey = 109;
				break;
			case 222:
				initialKey = 112;
				break;
			case 223:
				initialKey = 172;
				break;
			case 224:
				initialKey = 61;
				break;
			case 225:
				initialKey = 14;
				break;
			case 226:
				initialKey = 128;
				break;
			case 227:
				initialKey = 85;
				break;
			case 228:
				initialKey = 67;
				break;
			case 229:
				initialKey = 188;
				break;
			case 230:
				initialKey = 230;
				break;
			case 231:
				initialKey = 200;
				break;
			case 232:
				initialKey = 120;
				break;
			case 233:
				initialKey = 117;
				break;
			case 234:
				initialKey = 99;
				break;
			case 235:
				initialKey = 72;
				break;
			case 236:
				initialKey = 231;
				break;
			case 237:
				initialKey = 64;
				break;
			case 238:
				initialKey = 183;
				break;
			case 239:
				initialKey = 24;
				break;
			case 240:
				initialKey = 45;
				break;
			case 241:
				initialKey = 239;
				break;
			case 242:
				initialKey = 156;
				break;
			case 243:
				initialKey = 131;
				break;
			case 244:
				initialKey = 35;
				break;
			case 245:
				initialKey = 252;
				break;
			case 246:
				initialKey = 168;
				break;
			case 247:
				initialKey = 129;
				break;
			case 248:
				initialKey = 100;
				break;
			case 249:
				initialKey = 123;
				break;
			case 250:
				initialKey = 62;
				break;
			case 251:
				initialKey = 20;
				break;
			case 252:
				initialKey = 178;
				break;
			case 253:
				initialKey = 226;
				break;
			case 254:
				initialKey = 80;
				break;
			default:
				initialKey = 4;
				break;
		}

		final int key = initialKey;
		// keySeed supplies two starting bytes, its low byte and its second byte, each reduced by
		// key and wrapped into 0 to 255. With keySeed 2045 (0x07FD) and a key of 180, the low
		// start is 253 - 180 = 73 and the high start is 7 - 180 + 256 = 83.
		final int lowSeed = (keySeed & 0xff) - key;
		final int lowSeedPos = lowSeed < 0 ? lowSeed + 256 : lowSeed;
		final int highSeed = ((keySeed & 0xffff) >>> 8) - key;
		final int highSeedPos = highSeed < 0 ? highSeed + 256 : highSeed;

		// even and odd positions each use their own rolling key
		int lowKey = lowSeedPos;
		int highKey = highSeedPos;
		// Even positions use lowKey and odd positions use highKey. After each XOR, that key is
		// rotated right by 3 within 8 bits and XORed with the char just produced, so each output
		// depends on every earlier char of the same parity; a lowKey of 73 rotates to 41 before
		// that XOR.
		for (int i = 0; i < charArr.length; i++) {
			if (i % 2 == 0) {
				charArr[i] = (char) (charArr[i] ^ lowKey);
				lowKey = ((lowKey >>> 3 | lowKey << 5) ^ charArr[i]) & 0xff;
			} else {
				charArr[i] = (char) (charArr[i] ^ highKey);
				highKey = ((highKey >>> 3 | highKey << 5) ^ charArr[i]) & 0xff;
			}
		}
		// Interned and stored so later calls for this slot return at the cache check above.
		decodedStrings[index] = new String(charArr).intern();
		return decodedStrings[index];
	}

}
