package com.esri.gw.tools.kml;

import com.esri.gw.tools.kml.enums.StyleStateEnum;
import com.esri.gw.tools.kml.node.ExtendedDataNode;
import com.esri.gw.tools.kml.node.PointNode;
import com.esri.gw.tools.kml.node.SchemaNode;
import com.esri.gw.tools.kml.object.Icon;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.tools.kml.object.Line;
import com.esri.gw.tools.kml.object.StyleMap;

import java.util.List;

import org.json.JSONWriter;

/**
 * Helpers of one KML conversion: the id counter and small rules the nodes share.
 */
public class Utils {

	private int idCount = 1;

	public void setIdCount(int idCount) {
		this.idCount = idCount;
	}

	/** The next id, a decimal number. */
	public String generateId() {
		// Returns the current value and then advances, so starting from 1 gives "1", then "2".
		return Integer.toString(idCount++);
	}

	/** True when the first byte that is not white space is {@code <}. */
	public boolean isValidKmlFile(byte[] data) {
		if (data != null) {
			for (byte b : data) {
				// Each byte is tested as a code point. A non-ASCII byte, such as the first byte of
				// a UTF-8 byte order mark, is not white space, so the result is false.
				if (!Character.isWhitespace(b)) {
					return b == '<';
				}
			}
		}
		// Null, empty, or all white space gives false.
		return false;
	}

	/** True when the comma-separated list holds the id; an empty list holds every id. */
	public boolean isInList(String list, int id) {
		if (list == null || list.trim().isEmpty()) {
			return true;
		}
		// Each item is trimmed, so "1, 2" holds 2. A list of only commas splits to nothing and
		// holds no id.
		for (String item : list.split(",")) {
			if (item.trim().equals(Integer.toString(id))) {
				return true;
			}
		}
		return false;
	}

	/** The text with the extended data put in; the text as it is here. */
	public String replaceExtendedData(List<SchemaNode> schemas, ExtendedDataNode extendedData, Object feature, String text) {
		// Returns the text unchanged; no argument is read.
		return text;
	}

	/** The style URL the map gives for the state. */
	public String getStyleNameFromStyleMap(StyleMap styleMap, StyleStateEnum state) {
		return styleMap.getUrl(state);
	}

	/** Writes the image link under the key into the open object. */
	public void printHrefAndImageData(JSONWriter writer, KmlService kmlService, String href, String key,
			boolean provideImageData, byte[] wrongImage, Icon icon) {
		// Writes only the href under the key.
		writer.key(key).value(href);
	}

	/** True when the ring runs clockwise (x east, y north). */
	public boolean isClockwise(Line line) {
		List<PointNode> points = line.getPoints();
		double sum = 0;
		// Only consecutive pairs are summed, so the closing edge counts only when the last point
		// repeats the first. For example, (0,0) (0,1) (1,1) (1,0) (0,0) sums to 2, which is
		// clockwise. Fewer than two points gives false.
		for (int i = 0; i + 1 < points.size(); i++) {
			PointNode a = points.get(i);
			PointNode b = points.get(i + 1);
			sum += (b.getX() - a.getX()) * (b.getY() + a.getY());
		}
		return sum > 0;
	}
}
