/*
 * Gives the multi-part geometries one shared implementation over a list of parts: transform,
 * extent and conversion each loop over the parts and combine their results, and the OGC filter is
 * the bounding box of the combined extent.
 */
package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the geometries made of parts (points, lines, polygons or any geometries): the spatial reference,
 * reprojection, extent and conversion run over the parts.
 */
abstract class GeometryParts<T extends AbstractGeometry> implements AbstractGeometry
{
    final List<T> parts = new ArrayList<T>();
    int wkid = -1;

    GeometryParts() { }

    GeometryParts(int wkid) {
        this.wkid = wkid;
    }

    /**
     * Null parts are skipped rather than stored.
     */
    void add(T part) {
        if (part != null)
            parts.add(part);
    }

    public int size() { return parts.size(); }

    @Override
    public int getWkid() { return wkid; }

    @Override
    public void setWkid(int wkid) { this.wkid = wkid; }

    @Override
    public boolean transform(int fromWkid, int toWkid, List<String> errorMessages) {
        // Stops at the first part that cannot be projected and leaves wkid as it was.
        for (T part : parts)
            if (!part.transform(fromWkid, toWkid, errorMessages))
                return false;
        wkid = toWkid;
        return true;
    }

    @Override
    public Extent getFullExtent(List<String> errorMessages) {
        // Starts empty, so a geometry with no parts gives an empty extent and empty filter text.
        Extent e = new Extent(wkid);
        for (T part : parts)
            e.addExtent(part.getFullExtent(errorMessages), errorMessages);
        return e;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    /** Converted as a multipoint of the points of all parts. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        // Each part is flattened to a multipoint and its points are gathered into one multipoint
        // of this wkid, which makes the final conversion.
        Multipoint m = new Multipoint(wkid);
        for (T part : parts) {
            List<Point> points = ((Multipoint) part.convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryMultipoint)).getPoints();
            if (points != null)
                for (Point p : points)
                    m.addPoint(p);
        }
        return m.convertGeometryTypeTo(type);
    }
}
