/*
 * Grows a box point by point from infinite start bounds, merges other boxes into it, and writes
 * the result as projected JSON.
 */
package com.esri.gw.tools.kml.object;

import java.io.IOException;

import org.json.JSONWriter;

/**
 * A bounding box in degrees; invalid while empty.
 */
public class Extent {

	/**
	 * Mins start at positive infinity and maxes at negative infinity, so the first point sets all
	 * four and isValid is false until then.
	 */
	private double xmin = Double.POSITIVE_INFINITY;

	private double ymin = Double.POSITIVE_INFINITY;

	private double xmax = Double.NEGATIVE_INFINITY;

	private double ymax = Double.NEGATIVE_INFINITY;

	public boolean isValid() {
		return xmin <= xmax && ymin <= ymax;
	}

	public void addPoint(double x, double y) {
		xmin = Math.min(xmin, x);
		ymin = Math.min(ymin, y);
		xmax = Math.max(xmax, x);
		ymax = Math.max(ymax, y);
	}

	public void addExtent(Extent other) {
		// Adding the two corners is enough, since they already bound the other box; a null or
		// empty box adds nothing.
		if (other != null && other.isValid()) {
			addPoint(other.xmin, other.ymin);
			addPoint(other.xmax, other.ymax);
		}
	}

	/** Writes the box, projected to the service's spatial reference, under the key; nothing when invalid. */
	public void toKmlExtent(JSONWriter writer, String key, KmlService kmlService) throws IOException {
		// Corners go in as two x,y pairs, such as {-10, 5, 20, 40}, and project rewrites them in
		// place, so the projected values are written.
		double[] box = { xmin, ymin, xmax, ymax };
		if (!isValid() || !kmlService.getTransformation().project(box, 2)) {
			return;
		}
		writer.key(key).object();
		writer.key("xmin").value(box[0]);
		writer.key("ymin").value(box[1]);
		writer.key("xmax").value(box[2]);
		writer.key("ymax").value(box[3]);
		writer.key("wkid").value(kmlService.getTransformation().getWKID());
		writer.endObject();
	}
}
