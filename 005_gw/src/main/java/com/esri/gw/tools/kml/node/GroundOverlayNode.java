/*
 * Parses one KML overlay element from SAX events and writes it out as JSON. startElement opens
 * this node on its own tag, then creates one child node for each recognized nested element and
 * sends it every later event. endElement copies the child's value into this node when the child's
 * tag closes, then clears the shared child field so the next element can start a new child. After
 * parsing, toKmlJson records the node's id, and toKmlGroundOverlay writes the icon, projected
 * extent, rotation and time range. Every tag name and JSON key comes from decode, which reads a
 * string table built once in the static initializer.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.AltitudeModeEnum;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.tools.kml.object.LatLonBox;
import org.json.JSONException;
import org.json.JSONWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroundOverlayNode extends OverlayNode
{
	
	private double altitude;
	private AltitudeModeEnum altitudeMode;
	private LatLonBox latLonBox;

	/** Per-position xor values used when unpacking the encoded string table. */
	private static final int[] SEGMENT_KEYS = { 70, 86, 54, 102, 20, 7, 57 };

	/** Substitution table that turns the first char of an encoded string into its seed offset. */
	private static final int[] SEED_TABLE = {
			132, 114, 11, 58, 89, 252, 158, 76, 169, 171,
			27, 176, 147, 131, 161, 220, 50, 91, 195, 253,
			97, 28, 249, 126, 79, 172, 19, 104, 78, 144,
			42, 156, 205, 152, 167, 244, 40, 190, 117, 116,
			248, 6, 234, 142, 69, 145, 209, 214, 88, 64,
			222, 155, 212, 90, 189, 101, 137, 1, 30, 105,
			112, 118, 217, 122, 240, 181, 210, 202, 7, 191,
			166, 33, 45, 52, 38, 204, 41, 0, 233, 225,
			4, 98, 186, 34, 243, 17, 237, 20, 221, 53,
			5, 129, 8, 87, 68, 23, 141, 93, 238, 170,
			109, 177, 75, 250, 164, 143, 119, 99, 120, 173,
			246, 32, 206, 163, 48, 247, 180, 14, 71, 24,
			255, 81, 44, 61, 12, 198, 9, 200, 43, 227,
			94, 66, 83, 29, 77, 148, 124, 194, 60, 236,
			62, 2, 67, 183, 106, 21, 25, 111, 125, 22,
			115, 128, 223, 242, 226, 18, 157, 80, 57, 95,
			245, 162, 254, 218, 96, 13, 185, 174, 196, 207,
			159, 130, 154, 251, 36, 74, 230, 165, 175, 10,
			168, 231, 51, 153, 215, 192, 49, 113, 26, 241,
			92, 84, 63, 193, 201, 121, 100, 228, 102, 70,
			65, 160, 82, 140, 187, 188, 16, 208, 224, 149,
			239, 135, 199, 203, 151, 211, 54, 55, 232, 184,
			85, 39, 72, 73, 219, 15, 179, 123, 86, 133,
			216, 139, 35, 46, 138, 31, 134, 107, 37, 110,
			213, 235, 150, 108, 59, 182, 136, 103, 47, 229,
			56, 197, 3, 127, 178, 146 };

	/**
	 * Both arrays have 33 slots that share one index: ENCODED_STRINGS is filled once at class
	 * load, and DECODED_STRINGS is a cache that decode fills one entry at a time on first use.
	 */
	private static final String[] ENCODED_STRINGS, DECODED_STRINGS;
	static {
		// Unpacks the length-prefixed encoded strings of both data blocks into ENCODED_STRINGS.
		String[] strings = new String[33];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first block starts with an 8-char segment; after each segment, the char that follows
		// it gives the length of the next one.
		int segmentLength = 8;
		int offset = -1;
		outer:
		while (true)
		{
			int key = 101;
			offset++;
			String segment = data.substring(offset, offset + segmentLength);
			int mode = -1;
			while (true)
			{
				char[] chars = segment.toCharArray();
				int index = 0;
				do
				{
					// Each char is xored with the block key and with SEGMENT_KEYS cycled by
					// position, so the 8th char reuses the key of the 1st.
					chars[index] = (char) (chars[index] ^ (key ^ SEGMENT_KEYS[index % 7]));
					index++;
				}
				while (index < chars.length);
				strings[count++] = new String(chars).intern();
				offset += segmentLength;
				// mode is -1 while reading the first block and 0 while reading the second, so the
				// loop runs through both blocks in order and stops when the second block runs out.
				if (mode == 0)
				{
					if (offset >= dataLength)
					{
						break outer;
					}
					segmentLength = data.charAt(offset);
				}
				else
				{
					if (offset < dataLength)
					{
						segmentLength = data.charAt(offset);
						continue outer;
					}
					// When the first block is used up, the state is reset for the second block,
					// which uses key 120 and an initial segment length of 4.
					data = "";
					dataLength = "".length();
					segmentLength = 4;
					offset = -1;
				}
				key = 120;
				offset++;
				segment = data.substring(offset, offset + segmentLength);
				mode = 0;
			}
		}
		ENCODED_STRINGS = strings;
		DECODED_STRINGS = new String[33];
	}

	public GroundOverlayNode(Utils utils)
	{
		super(utils);
		// The inherited utils field is also assigned here; startElement uses it for ids and
		// toKmlGroundOverlay uses it for list checks and image output.
		this.setBodyStore(false);
		this.utils = utils;
	}

	public double getAltitude()
	{
		return altitude;
	}

	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	public AltitudeModeEnum getAltitudeMode()
	{
		return altitudeMode;
	}

	public void setAltitudeMode(AltitudeModeEnum altitudeMode)
	{
		this.altitudeMode = altitudeMode;
	}

	public LatLonBox getLatLonBox()
	{
		return latLonBox;
	}

	public void setLatLonBox(LatLonBox latLonBox)
	{
		this.latLonBox = latLonBox;
	}

	@Override
	public void startElement(String name, Attributes attributes) throws SAXException
	{
		// This node's own start tag opens it only while it is closed and no child is active, and
		// it gets a newly generated id at that point.
		if (name.equalsIgnoreCase(decode(28676,2304)) && isTagClosed() && child == null)
		{
			setId(utils.generateId());
			OpenTag();
			return;
		}
		// A new child is created only when none is active; a name that matches no branch leaves
		// child null, so that element is ignored.
		if (child == null)
		{
			if (name.equalsIgnoreCase(decode(28690,-29907)))
			{
				child = new NameNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28723,19209)))
			{
				child = new VisibilityNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28674,-21249)))
			{
				child = new OpenNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28688,-17021)))
			{
				child = new AddressNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28696,-4549)))
			{
				child = new PhoneNumberNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28695,-2103)))
			{
				child = new SnippetNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28686,-23517)))
			{
				child = new DescriptionNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28697,-5188)))
			{
				child = new LookAtNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28691,-17347)))
			{
				child = new TimeSpanNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28679,22285)))
			{
				child = new TimeStampNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28701,-13816)))
			{
				child = new StyleUrlNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28700,-15391)))
			{
				child = new StyleMapNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28693,26274)))
			{
				child = new StyleNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28677,16370)))
			{
				child = new RegionNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28698,30956)))
			{
				child = new ExtendedDataNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28675,-13385)))
			{
				child = new ColorNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28680,-2083)))
			{
				child = new DrawOrderNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28683,3121)))
			{
				child = new IconNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28687,-19005)))
			{
				child = new AltitudeNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28692,32524)))
			{
				child = new AltitudeModeNode(utils);
			}
			else if (name.equalsIgnoreCase(decode(28703,21933)))
			{
				child = new LatLonBoxNode(utils);
			}
		}
		if (child != null)
		{
			// The start event that created the child is also passed to it, so the child opens on
			// its own tag; after that, every nested event goes to the child until it closes.
			child.startElement(name, attributes);
		}
	}

	@Override
	public void endElement(String name) throws SAXException
	{
		if (child != null)
		{
			child.endElement(name);
			// A value is copied only after the child's tag has closed, so the child has read its
			// full content by then.
			if (child.isTagClosed())
			{
				if (child instanceof NameNode)
				{
					NameNode node = (NameNode) child;
					setName(node.getName());
				}
				else if (child instanceof VisibilityNode)
				{
					VisibilityNode node = (VisibilityNode) child;
					setVisibility(node.getVisibility());
				}
				else if (child instanceof OpenNode)
				{
					OpenNode node = (OpenNode) child;
					setOpen(node.getOpen());
				}
				else if (child instanceof AddressNode)
				{
					AddressNode node = (AddressNode) child;
					setAddress(node.getAddress());
				}
				else if (child instanceof PhoneNumberNode)
				{
					PhoneNumberNode node = (PhoneNumberNode) child;
					setPhoneNumber(node.getPhoneNumber());
				}
				else if (child instanceof SnippetNode)
				{
					SnippetNode node = (SnippetNode) child;
					setSnippet(node.getSnippet());
				}
				else if (child instanceof DescriptionNode)
				{
					DescriptionNode node = (DescriptionNode) child;
					setDescription(node.getDescription());
				}
				else if (child instanceof LookAtNode)
				{
					LookAtNode node = (LookAtNode) child;
					setLookAt(node);
				}
				else if (child instanceof TimeSpanNode)
				{
					TimeSpanNode node = (TimeSpanNode) child;
					setTimePrimitive(node);
				}
				else if (child instanceof TimeStampNode)
				{
					TimeStampNode node = (TimeStampNode) child;
					setTimePrimitive(node);
				}
				else if (child instanceof StyleUrlNode)
				{
					StyleUrlNode node = (StyleUrlNode) child;
					setStyleUrl(node.getStyleUrl());
				}
				else if (child instanceof StyleMapNode)
				{
					// An inline style map or style is registered as a selector, and its id
					// replaces the style URL, so whichever of styleUrl, StyleMap or Style comes
					// last wins.
					StyleMapNode node = (StyleMapNode) child;
					addStyleSelector(node.getStyleMap());
					setStyleUrl(node.getStyleMap().getId());
				}
				else if (child instanceof StyleNode)
				{
					StyleNode node = (StyleNode) child;
					addStyleSelector(node.getStyle());
					setStyleUrl(node.getStyle().getId());
				}
				else if (child instanceof RegionNode)
				{
					RegionNode node = (RegionNode) child;
					setRegion(node.getRegion());
				}
				else if (child instanceof ExtendedDataNode)
				{
					ExtendedDataNode node = (ExtendedDataNode) child;
					setExtendedData(node);
				}
				else if (child instanceof ColorNode)
				{
					ColorNode node = (ColorNode) child;
					setColor(node.getColor().toString());
				}
				else if (child instanceof DrawOrderNode)
				{
					DrawOrderNode node = (DrawOrderNode) child;
					setDrawOrder(node.getDrawOrder());
				}
				else if (child instanceof IconNode)
				{
					IconNode node = (IconNode) child;
					setIcon(node.getIcon());
				}
				else if (child instanceof AltitudeNode)
				{
					AltitudeNode node = (AltitudeNode) child;
					setAltitude(node.getAltitude());
				}
				else if (child instanceof AltitudeModeNode)
				{
					AltitudeModeNode node = (AltitudeModeNode) child;
					setAltitudeMode(node.getAltitudeMode());
				}
				else if (child instanceof LatLonBoxNode)
				{
					LatLonBoxNode node = (LatLonBoxNode) child;
					setLatLonBox(node.getLatLonBox());
				}
				// Clearing child lets the next sibling element start a new child.
				child = null;
			}
			// While a child is active, end events never close this node, even when the name
			// matches.
			return;
		}
		if (name.equalsIgnoreCase(decode(28689,-14658))
				&& isTagOpen() && child == null)
		{
			CloseTag();
		}
	}

	/**
	 * Only appends this node's id to the list; nothing is written to jsonWriter.
	 */
	public void toKmlJson(JSONWriter jsonWriter, List<String> groundOverlayIds)
			throws JSONException, IOException
	{
		groundOverlayIds.add(getId());
	}

	public void toKmlGroundOverlay(JSONWriter jsonWriter, String folders,
			KmlService kmlService) throws JSONException, IOException
	{
		// The node is written only if its id is in the folders list; getId() must be numeric, or
		// Integer.parseInt throws NumberFormatException.
		if (!utils.isInList(folders, Integer.parseInt(getId())))
		{
			return;
		}
		jsonWriter.object();
		toKmlCommonProperties(jsonWriter, kmlService);

		if (getIcon() != null && getIcon().getHref() != null)
		{
			utils.printHrefAndImageData(jsonWriter, kmlService, getIcon().getHref(), decode(28699,-26206), false,
					kmlService.getWrongImage(), null);
		}

		if (latLonBox != null)
		{
			// Corner order is west, south, east, north; the entries are read back after project,
			// and if project returns false, the extent and rotation are left out.
			double[] coordinates = new double[]
			{ latLonBox.getWest(), latLonBox.getSouth(), latLonBox.getEast(),
					latLonBox.getNorth() };

			if (kmlService.getTransformation().project(coordinates, 2))
			{
				// The nested objects are the four projected corner values followed by a
				// spatial-reference object holding the transformation's WKID; rotation comes from
				// the LatLonBox without projection.
				jsonWriter.key(decode(28678,-9017));
				jsonWriter.object();
				jsonWriter.key(decode(28685,-12755));
				jsonWriter.value(coordinates[0]);
				jsonWriter.key(decode(28672,-19879));
				jsonWriter.value(coordinates[1]);
				jsonWriter.key(decode(28684,-26304));
				jsonWriter.value(coordinates[2]);
				jsonWriter.key(decode(28681,-29986));
				jsonWriter.value(coordinates[3]);
				jsonWriter.key(decode(28702,29490));
				jsonWriter.object();
				jsonWriter.key(decode(28694,-877));
				jsonWriter.value(kmlService.getTransformation().getWKID());
				jsonWriter.endObject();
				jsonWriter.endObject();
				jsonWriter.key(decode(28673,-27082));
				jsonWriter.value(latLonBox.getRotation());
			}
		}

		if (getTimePrimitive() != null)
		{
			// The time range is a two-element array of epoch milliseconds; a missing date becomes
			// JSON null.
			jsonWriter.key(decode(28682,2502));
			jsonWriter.array();

			if (getTimePrimitive() instanceof TimeSpanNode)
			{
				TimeSpanNode node = (TimeSpanNode) getTimePrimitive();
				Date begin = node.getBegin();
				Long beginMS = begin != null ? begin.getTime() : null;
				jsonWriter.value(beginMS);
				Date end = node.getEnd();
				Long endMS = end != null ? end.getTime() : null;
				jsonWriter.value(endMS);
			}
			else if (getTimePrimitive() instanceof TimeStampNode)
			{
				TimeStampNode node = (TimeStampNode) getTimePrimitive();
				Date when = node.getWhen();
				Long beginMS = when != null ? when.getTime() : null;
				jsonWriter.value(beginMS);
				// A time stamp writes the same instant as both begin and end, so [t, t] stands for
				// a single moment.
				Long endMS = when != null ? when.getTime() : null;
				jsonWriter.value(endMS);
			}

			jsonWriter.endArray();
		}
		jsonWriter.endObject();
	}

	/** Decodes the string stored under the given id on first use and caches the result. */
	private static String decode(int id, int seed)
	{
		// Maps an id onto a table slot by xoring it with 0x7013; for example, 28672 (0x7000) gives
		// 0x13, which is slot 19.
		int index = (id ^ 0x7013) & 0xFFFF;
		if (DECODED_STRINGS[index] == null)
		{
			char[] chars = ENCODED_STRINGS[index].toCharArray();
			// The low byte of the string's first char picks a starting offset from SEED_TABLE, and
			// that offset is subtracted from both bytes of seed.
			int offset = SEED_TABLE[chars[0] & 0xFF];
			int low = (seed & 0xFF) - offset;
			if (low < 0)
				low += 256;
			// For example, seed -29907 masked to 16 bits is 35629 (0x8B2D), giving low 45 and high
			// 139 before the offset is subtracted; a negative result wraps by adding 256, so 45 -
			// 50 becomes 251.
			int high = ((seed & 0xFFFF) >>> 8) - offset;
			if (high < 0)
				high += 256;
			for (int j = 0; j < chars.length; j++)
			{
				// Even positions use the low key and odd positions use the high key; after each
				// char, its key is rotated right by 3 within 8 bits and xored with the decoded
				// char, so each char depends on all earlier ones and every string is decoded from
				// index 0.
				if (j % 2 == 0)
				{
					chars[j] = (char) (chars[j] ^ low);
					low = ((low >>> 3 | low << 5) ^ chars[j]) & 0xFF;
				}
				else
				{
					chars[j] = (char) (chars[j] ^ high);
					high = ((high >>> 3 | high << 5) ^ chars[j]) & 0xFF;
				}
			}
			DECODED_STRINGS[index] = new String(chars).intern();
		}
		return DECODED_STRINGS[index];
	}
}
