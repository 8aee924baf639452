package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon: its rings, the exterior one first.
 */
public class Polygon implements AbstractGeometry
{
    List<Line> lines = new ArrayList<Line>();
    int wkid = -1;

    public Polygon() { }

    public Polygon(int wkid) {
        this.wkid = wkid;
    }

    public List<Line> getLines() { return lines; }

    public void addLine(Line line) {
        if (line != null)
            lines.add(line);
    }

    @Override
    public int getWkid() { return wkid; }

    @Override
    public void setWkid(int wkid) { this.wkid = wkid; }

    @Override
    public boolean transform(int fromWkid, int toWkid, List<String> errorMessages) {
        for (Line l : lines)
            if (!l.transform(fromWkid, toWkid, errorMessages))
                return false;
        wkid = toWkid;
        return true;
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryPolygon;
    }

    @Override
    public Extent getFullExtent(List<String> errorMessages) {
        Extent e = new Extent(wkid);
        for (Line l : lines)
            e.addExtent(l.getFullExtent(errorMessages), errorMessages);
        return e;
    }

    /** Puts the rings, each an array of [x, y] pairs, into the JSON object under {@code lines}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        JSONArray rings = rings(errorMessages);
        if (rings == null)
            return false;
        ((JSONObject) obj).put("lines", rings);
        return true;
    }

    /** The rings as arrays of [x, y] pairs; null when a point cannot be written. */
    JSONArray rings(List<String> errorMessages) {
        JSONArray rings = new JSONArray();
        for (Line l : lines) {
            JSONArray ring = new JSONArray();
            if (!l.print2Json(ring, errorMessages))
                return null;
            rings.put(ring);
        }
        return rings;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:Polygon>");
        for (int i = 0; i < lines.size(); i++) {
            String side = i == 0 ? "exterior" : "interior";
            s.append("<gml:").append(side).append("><gml:LinearRing>").append(lines.get(i).posList())
                    .append("</gml:LinearRing></gml:").append(side).append('>');
        }
        return s.append("</gml:Polygon>").toString();
    }

    /** Itself as a polygon; else converted as a multipoint of all its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        if (type == EsriFeatureTypeEnum.esriGeometryPolygon)
            return this;
        Multipoint m = new Multipoint(wkid);
        for (Line l : lines)
            for (Point p : l.getPoints())
                m.addPoint(p);
        return m.convertGeometryTypeTo(type);
    }
}
