/*
 * Tests Multipoint coordinate transforms, its extent, its OGC BBOX filter and its conversions to
 * other geometry types. The sample's null point is dropped by addPoint, which is why it holds two
 * points. A failed transform reports through the error list and leaves the geometry as it was.
 */
package com.esri.gw.tools.wfs.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MultipointTest {
	private static Multipoint sample() {
		Multipoint m = new Multipoint(4326);
		// Adds two points of wkid 4326 and one null.
		m.addPoint(new Point(4326, 10, 20));
		m.addPoint(new Point(4326, -5, 40));
		m.addPoint(null);
		return m;
	}

	private static void assertPoint(Point p, double x, double y, double delta) {
		assertEquals(x, p.getX(), delta);
		assertEquals(y, p.getY(), delta);
	}

	@Test
	void transformsBetweenGeographicAndWebMercator() {
		List<String> errors = new ArrayList<String>();
		Multipoint m = sample();
		assertTrue(m.transform(4326, 3857, errors));
		assertEquals(3857, m.getWkid());
		// Web Mercator x is 6378137 × lon × π/180, so 10° gives 1113194.9079; y follows the
		// latitude projection.
		assertPoint(m.getPoints().get(0), 1113194.9079, 2273030.9270, 1e-3);
		assertPoint(m.getPoints().get(1), -556597.4540, 4865942.2795, 1e-3);

		// back again: the points carry the new wkid
		assertTrue(m.transform(3857, 4326, errors));
		assertPoint(m.getPoints().get(0), 10, 20, 1e-9);
		assertPoint(m.getPoints().get(1), -5, 40, 1e-9);
		// The round trip restores the degrees to 1e-9 and records no errors.
		assertTrue(errors.isEmpty());

		Multipoint other = new Multipoint(4326);
		other.addPoint(new Point(4326, 180, 0));
		assertTrue(other.transform(4326, 102100, errors));
		assertEquals(102100, other.getWkid());
		// Wkid 102100 is handled like 3857: 180° maps to π × 6378137 = 20037508.3428.
		assertPoint(other.getPoints().get(0), 20037508.3428, 0, 1e-3);

		Multipoint unknown = new Multipoint(4326);
		unknown.addPoint(new Point(4326, 1, 2));
		// An unknown target wkid returns false, adds one error and changes neither the wkid nor
		// the coordinates.
		assertFalse(unknown.transform(4326, 99999, errors));
		assertEquals(1, errors.size());
		assertEquals(4326, unknown.getWkid());
		assertPoint(unknown.getPoints().get(0), 1, 2, 0);
	}

	@Test
	void extentFilterAndConversions() {
		List<String> errors = new ArrayList<String>();
		Multipoint m = sample();
		assertEquals(2, m.getPoints().size());
		assertEquals(EsriFeatureTypeEnum.esriGeometryMultipoint, m.getEsriGeometryType());

		// The extent spans the two real points: x from -5 to 10, y from 20 to 40.
		Extent e = m.getFullExtent(errors);
		assertEquals(4326, e.getWkid());
		assertEquals(-5, e.getXmin());
		assertEquals(20, e.getYmin());
		assertEquals(10, e.getXmax());
		assertEquals(40, e.getYmax());

		// The filter names the geometry property and writes the corners as "x y" pairs.
		String filter = m.getOGCFilterString("the_geom", "1.1.0", errors);
		assertTrue(filter.contains("BBOX") && filter.contains(">the_geom<"), filter);
		assertTrue(filter.contains("-5.0 20.0") && filter.contains("10.0 40.0"), filter);

		// Converting to a point returns the first point itself, and converting to multipoint
		// returns the same object.
		assertSame(m.getPoints().get(0), m.convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryPoint));
		assertSame(m, m.convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryMultipoint));
		// A polyline gets one line through both points.
		Polyline line = (Polyline) m.convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryPolyline);
		assertEquals(4326, line.getWkid());
		assertEquals(1, line.getLines().size());
		assertEquals(2, line.getLines().get(0).size());
		MultiPolygon polygons = (MultiPolygon) m.convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryPolygon);
		assertEquals(4326, polygons.getWkid());
		assertEquals(1, polygons.getPolygons().size());
		// The polygon ring has 3 points and is closed by repeating the first point object.
		Line ring = polygons.getPolygons().get(0).getLines().get(0);
		assertEquals(3, ring.size());
		assertSame(ring.getPoints().get(0), ring.getPoints().get(2));
		assertTrue(errors.isEmpty());

		// An empty multipoint has no point to convert to.
		assertNull(new Multipoint(4326).convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryPoint));
	}
}
