package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Extent;
import com.esri.gw.tools.kml.object.KmlService;

import java.io.IOException;

import org.json.JSONWriter;

/**
 * A point geometry: longitude x, latitude y.
 */
public class PointNode extends GeometryNode {

	private double x;

	private double y;

	public PointNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	@Override
	public Extent getExtent(KmlService service) {
		Extent extent = new Extent();
		// A one-point extent: min equals max, so it is valid but has zero size.
		extent.addPoint(x, y);
		return extent;
	}

	/** Writes the projected point as an object with x and y; nothing when it cannot be projected. */
	@Override
	public void toKmlJson(JSONWriter writer, SRTransformations trans) throws IOException {
		double[] xy = { x, y };
		writer.object();
		// The array is projected in place, so the fields keep their degrees. When projection
		// fails, the object is still written, but empty.
		if (trans.project(xy, 1)) {
			writer.key("x").value(xy[0]);
			writer.key("y").value(xy[1]);
		}
		writer.endObject();
	}
}
