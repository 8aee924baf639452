package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.node.GeometryNode;
import com.esri.gw.tools.kml.node.PointNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONWriter;

/**
 * A line: its points, in a list that callers may change.
 */
public class Line extends GeometryNode {

	private final List<PointNode> points = new ArrayList<PointNode>();

	/**
	 * Returns the live list, not a copy, so adding to it changes both the extent and the written
	 * points.
	 */
	public List<PointNode> getPoints() {
		return points;
	}

	@Override
	public Extent getExtent(KmlService service) {
		Extent extent = new Extent();
		// The extent uses the raw, unprojected coordinates, unlike the written points.
		for (PointNode p : points) {
			extent.addPoint(p.getX(), p.getY());
		}
		return extent;
	}

	/** Writes an object with the projected points, as [x, y] pairs. */
	@Override
	public void toKmlJson(JSONWriter writer, SRTransformations trans) throws IOException {
		writer.object().key("points");
		writePoints(writer, trans);
		writer.endObject();
	}

	/** Writes the projected points as an array of [x, y] pairs; points that cannot be projected are left out. */
	void writePoints(JSONWriter writer, SRTransformations trans) {
		writer.array();
		for (PointNode p : points) {
			double[] xy = { p.getX(), p.getY() };
			// The pair is read back from xy after project. A point project rejects is dropped, so
			// the array may hold fewer pairs than the list.
			if (trans.project(xy, 1)) {
				writer.array().value(xy[0]).value(xy[1]).endArray();
			}
		}
		writer.endArray();
	}
}
