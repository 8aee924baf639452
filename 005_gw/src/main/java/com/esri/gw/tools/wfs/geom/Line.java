package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A line (path or ring): its points in order.
 */
public class Line implements AbstractGeometry
{
    List<Point> points = new ArrayList<Point>();
    int wkid = -1;

    public Line() { }

    public Line(int wkid) {
        this.wkid = wkid;
    }

    public List<Point> getPoints() { return points; }

    public void addPoint(Point point) {
        if (point != null)
            points.add(point);
    }

    public int size() { return points.size(); }

    @Override
    public int getWkid() { return wkid; }

    @Override
    public void setWkid(int wkid) { this.wkid = wkid; }

    @Override
    public boolean transform(int fromWkid, int toWkid, List<String> errorMessages) {
        for (Point p : points)
            if (!p.transform(fromWkid, toWkid, errorMessages))
                return false;
        wkid = toWkid;
        return true;
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryPolyline;
    }

    @Override
    public Extent getFullExtent(List<String> errorMessages) {
        Extent e = new Extent(wkid);
        for (Point p : points)
            e.addExtent(p.getFullExtent(errorMessages), errorMessages);
        return e;
    }

    /** Appends the [x, y] pair of each point to the JSON array. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        for (Point p : points) {
            JSONArray j = new JSONArray();
            if (!p.print2Json(j, errorMessages))
                return false;
            ((JSONArray) obj).put(j);
        }
        return true;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    @Override
    public String print2Gml() {
        return "<gml:LineString>" + posList() + "</gml:LineString>";
    }

    /** The points as a GML position list. */
    String posList() {
        StringBuilder s = new StringBuilder();
        for (Point p : points)
            s.append(s.length() > 0 ? " " : "").append(p.getX()).append(' ').append(p.getY());
        return "<gml:posList>" + s + "</gml:posList>";
    }

    /** Converted as a multipoint of its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        Multipoint m = new Multipoint(wkid);
        for (Point p : points)
            m.addPoint(p);
        return m.convertGeometryTypeTo(type);
    }
}
