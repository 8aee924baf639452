package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.node.AtomAuthorNode;
import com.esri.gw.tools.kml.node.AtomLinkNode;
import com.esri.gw.tools.kml.node.FeatureNode;
import com.esri.gw.tools.kml.node.GeometryNode;
import com.esri.gw.tools.kml.node.TimePrimitiveNode;
import com.esri.gw.tools.kml.node.TimeSpanNode;
import com.esri.gw.tools.kml.node.TimeStampNode;

import java.io.IOException;

import org.json.JSONWriter;

/**
 * A placemark: a feature with a geometry.
 */
public class Placemark extends FeatureNode implements Cloneable {

	private GeometryNode geometry;

	private String balloonStyleText;

	private AtomAuthorNode atomAuthor;

	private AtomLinkNode atomLink;

	public Placemark(Utils utils) {
		super(utils);
	}

	public GeometryNode getGeometry() {
		return geometry;
	}

	public void setGeometry(GeometryNode geometry) {
		this.geometry = geometry;
	}

	public String getBalloonStyleText() {
		return balloonStyleText;
	}

	public void setBalloonStyleText(String balloonStyleText) {
		this.balloonStyleText = balloonStyleText;
	}

	public void setAtomAuthor(AtomAuthorNode atomAuthor) {
		this.atomAuthor = atomAuthor;
	}

	public void setAtomLink(AtomLinkNode atomLink) {
		this.atomLink = atomLink;
	}

	/** A shallow copy: geometry, styles and data are shared. */
	@Override
	public Placemark clone() {
		try {
			// Fields are copied by reference. Setting a new geometry on the copy leaves the
			// original alone, but changing the shared geometry affects both.
			return (Placemark) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen while the class implements Cloneable. It is rethrown unchecked so
			// callers need no catch.
			throw new IllegalStateException(e);
		}
	}

	/** The extent of the geometry, empty without one. */
	public Extent getExtent(KmlService kmlService) {
		// Without a geometry the extent is empty rather than null, so callers can merge it
		// directly.
		return geometry == null ? new Extent() : geometry.getExtent(kmlService);
	}

	/** The time range of the time span or stamp, empty without one. */
	public TimeExtent getTimeExtent(KmlService kmlService) {
		TimeExtent extent = new TimeExtent();
		TimePrimitiveNode time = getTimePrimitive();
		// A span adds both ends. TimeExtent skips a null end, so a span missing one end widens
		// only to the other.
		if (time instanceof TimeSpanNode) {
			extent.add(((TimeSpanNode) time).getBegin());
			extent.add(((TimeSpanNode) time).getEnd());
		} else if (time instanceof TimeStampNode) {
			extent.add(((TimeStampNode) time).getWhen());
		}
		return extent;
	}

	/** Writes the feature as one object: its common properties, style URL and geometry. */
	public void toKmlFeature(JSONWriter writer, SRTransformations trans, KmlService kmlService) throws IOException {
		writer.object();
		toKmlCommonProperties(writer, kmlService);
		writer.key("styleUrl").value(getStyleUrl());
		// Without a geometry the key is left out entirely.
		if (geometry != null) {
			writer.key("geometry");
			geometry.toKmlJson(writer, trans);
		}
		writer.endObject();
	}
}
