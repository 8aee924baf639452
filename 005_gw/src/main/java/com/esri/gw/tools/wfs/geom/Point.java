/*
 * Holds one x,y position and gives it the geometry operations: projection goes through
 * SRTransformations, the extent is a box of zero size at the point, and conversion to another type
 * goes through a one-point multipoint.
 */
package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import com.esri.gw.tools.wfs.SRTransformations;
import org.json.JSONArray;

import java.util.List;

/**
 * A point; its wkid is -1 until set.
 */
public class Point implements AbstractGeometry
{
    double x;
    double y;
    /**
     * -1 marks no spatial reference; Extent writes srsName only for a positive wkid.
     */
    int wkid = -1;

    public Point() { }

    public Point(int wkid) {
        this.wkid = wkid;
    }

    public Point(int wkid, double x, double y) {
        this.wkid = wkid;
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }

    @Override
    public int getWkid() { return wkid; }

    @Override
    public void setWkid(int wkid) { this.wkid = wkid; }

    @Override
    public boolean transform(int fromWkid, int toWkid, List<String> errorMessages) {
        // Projected on a copy, so x, y and wkid stay unchanged when the projection fails. From
        // 4326 to 3857, longitude 180 gives x = 6378137 × π ≈ 20037508.34, and latitude 90 is
        // refused as beyond 85.0511287798.
        double[] xy = {x, y};
        if (!SRTransformations.project(xy, 1, fromWkid, toWkid, errorMessages))
            return false;
        x = xy[0];
        y = xy[1];
        wkid = toWkid;
        return true;
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryPoint;
    }

    @Override
    public Extent getFullExtent(List<String> errorMessages) {
        // xmin equals xmax, which Extent still counts as not empty.
        return new Extent(wkid, x, y, x, y);
    }

    /** Appends x and y to the JSON array; false, with a message, when one is not a finite number. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        // Checked before anything is appended, so a refused point leaves the array as it was.
        if (!Double.isFinite(x) || !Double.isFinite(y)) {
            if (errorMessages != null)
                errorMessages.add("Point (" + x + ", " + y + ") has no finite coordinates");
            return false;
        }
        ((JSONArray) obj).put(x).put(y);
        return true;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    @Override
    public String print2Gml() {
        // Written x then y, with no swap of axis order.
        return "<gml:Point><gml:pos>" + x + " " + y + "</gml:pos></gml:Point>";
    }

    /** Converted as a multipoint of this one point. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        Multipoint m = new Multipoint(wkid);
        m.addPoint(this);
        return m.convertGeometryTypeTo(type);
    }
}
