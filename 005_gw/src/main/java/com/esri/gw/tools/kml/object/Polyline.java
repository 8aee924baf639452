package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.node.GeometryNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONWriter;

/**
 * A polyline: one or more lines.
 */
public class Polyline extends GeometryNode {

	private final List<Line> lines = new ArrayList<Line>();

	public void addLine(Line line) {
		lines.add(line);
	}

	@Override
	public Extent getExtent(KmlService service) {
		Extent extent = new Extent();
		// The extents are of the unprojected points.
		for (Line line : lines) {
			extent.addExtent(line.getExtent(service));
		}
		return extent;
	}

	/** Writes an object with the lines, each an array of projected [x, y] pairs. */
	@Override
	public void toKmlJson(JSONWriter writer, SRTransformations trans) throws IOException {
		// Each line writes only its point array, not an object of its own, so the lines array
		// holds bare arrays of pairs.
		writer.object().key("lines").array();
		for (Line line : lines) {
			line.writePoints(writer, trans);
		}
		writer.endArray().endObject();
	}
}
