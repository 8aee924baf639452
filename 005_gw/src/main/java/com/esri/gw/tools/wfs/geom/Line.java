package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;

import java.util.List;

/**
 * A line (path or ring): its points in order.
 */
public class Line extends GeometryParts<Point>
{
    public Line() { }

    public Line(int wkid) {
        super(wkid);
    }

    public List<Point> getPoints() { return parts; }

    public void addPoint(Point point) {
        add(point);
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        // A single line counts as a polyline type.
        return EsriFeatureTypeEnum.esriGeometryPolyline;
    }

    /** Appends the [x, y] pair of each point to the JSON array. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        // Stops at the first non-finite point, and obj may still hold the points written before
        // it.
        for (Point p : parts) {
            JSONArray j = new JSONArray();
            if (!p.print2Json(j, errorMessages))
                return false;
            ((JSONArray) obj).put(j);
        }
        return true;
    }

    @Override
    public String print2Gml() {
        return "<gml:LineString>" + posList() + "</gml:LineString>";
    }

    /** The points as a GML position list. */
    String posList() {
        StringBuilder s = new StringBuilder();
        for (Point p : parts)
            s.append(s.length() > 0 ? " " : "").append(p.getX()).append(' ').append(p.getY());
        return "<gml:posList>" + s + "</gml:posList>";
    }
}
