/*
 * Holds a collection of mixed geometries in a list that callers may change. The extent and the
 * JSON output each delegate to the member geometries, so a nested collection recurses through the
 * same methods.
 */
package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.enums.FeatureTypeEnum;
import com.esri.gw.tools.kml.node.GeometryNode;
import com.esri.gw.tools.kml.node.PointNode;
import com.esri.gw.tools.kml.node.PolygonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONWriter;

/**
 * A collection of geometries.
 */
public class MultiGeometry extends GeometryNode {

	private final List<GeometryNode> geometries = new ArrayList<GeometryNode>();

	public List<GeometryNode> getGeometries() {
		return geometries;
	}

	/** The type all the geometries share (lines count as polylines), else unknown. */
	public FeatureTypeEnum bestApproachGeometryType() {
		// Null means that no geometry has been seen yet, which keeps an empty list apart from a
		// list whose shared type is unknown.
		FeatureTypeEnum shared = null;
		for (GeometryNode g : geometries) {
			FeatureTypeEnum type = FeatureTypeEnum.esriGeometryUnknown;
			if (g instanceof PointNode) {
				type = FeatureTypeEnum.esriGeometryPoint;
			} else if (g instanceof Line || g instanceof Polyline) {
				type = FeatureTypeEnum.esriGeometryPolyline;
			} else if (g instanceof PolygonNode) {
				type = FeatureTypeEnum.esriGeometryPolygon;
			} else if (g instanceof MultiGeometry) {
				// A nested collection counts as the one type all of its own members share, or as
				// unknown when they differ.
				type = ((MultiGeometry) g).bestApproachGeometryType();
			}
			// Returns on the first mismatch: point, point gives point, but point, line returns
			// unknown at the second geometry.
			if (shared != null && shared != type) {
				return FeatureTypeEnum.esriGeometryUnknown;
			}
			shared = type;
		}
		// An empty list gives unknown.
		return shared == null ? FeatureTypeEnum.esriGeometryUnknown : shared;
	}

	@Override
	public Extent getExtent(KmlService service) {
		Extent extent = new Extent();
		for (GeometryNode g : geometries) {
			// The extent is the union of the member extents.
			extent.addExtent(g.getExtent(service));
		}
		return extent;
	}

	/** Writes an array of the geometries' values. */
	@Override
	public void toKmlJson(JSONWriter writer, SRTransformations trans) throws IOException {
		// Written as a bare array of the members' values, not as an object as lines and polylines
		// are.
		writer.array();
		for (GeometryNode g : geometries) {
			g.toKmlJson(writer, trans);
		}
		writer.endArray();
	}
}
