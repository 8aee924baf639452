package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.object.Extent;
import com.esri.gw.tools.kml.object.KmlService;

import java.io.IOException;

import org.json.JSONWriter;

/**
 * Base of the KML geometries: their extent and their JSON value. The static flags steer the parsers' branches: the
 * stop flag is set, the continue flag is clear.
 */
public abstract class GeometryNode extends Node {

	private static final int STOP = 1;

	private static final int CONTINUE = 0;

	public GeometryNode() {
	}

	/**
	 * Returns the same value as getStopFlag, and endFlag returns the same as getContinueFlag.
	 */
	public static int startFlag() {
		return STOP;
	}

	public static int endFlag() {
		return CONTINUE;
	}

	public static int getStopFlag() {
		return STOP;
	}

	public static int getContinueFlag() {
		return CONTINUE;
	}

	/** The extent of the geometry, empty here. */
	public Extent getExtent(KmlService service) {
		// Returns a new empty extent on each call, so callers may change it freely.
		return new Extent();
	}

	/** Writes the geometry as one JSON value, an empty object here. */
	public void toKmlJson(JSONWriter writer, SRTransformations trans) throws IOException {
		// Writes {} so that the writer always receives one value where a geometry is expected.
		writer.object();
		writer.endObject();
	}
}
