package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline: one or more paths.
 */
public class Polyline implements AbstractGeometry
{
    List<Line> lines = new ArrayList<Line>();
    int wkid = -1;

    public Polyline() { }

    public Polyline(int wkid) {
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
        return EsriFeatureTypeEnum.esriGeometryPolyline;
    }

    @Override
    public Extent getFullExtent(List<String> errorMessages) {
        Extent e = new Extent(wkid);
        for (Line l : lines)
            e.addExtent(l.getFullExtent(errorMessages), errorMessages);
        return e;
    }

    /** Puts the paths, each an array of [x, y] pairs, into the JSON object under {@code lines}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        JSONArray paths = new JSONArray();
        for (Line l : lines) {
            JSONArray path = new JSONArray();
            if (!l.print2Json(path, errorMessages))
                return false;
            paths.put(path);
        }
        ((JSONObject) obj).put("lines", paths);
        return true;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:MultiLineString>");
        for (Line l : lines)
            s.append("<gml:lineStringMember>").append(l.print2Gml()).append("</gml:lineStringMember>");
        return s.append("</gml:MultiLineString>").toString();
    }

    /** Itself as a polyline; else converted as a multipoint of all its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        if (type == EsriFeatureTypeEnum.esriGeometryPolyline)
            return this;
        Multipoint m = new Multipoint(wkid);
        for (Line l : lines)
            for (Point p : l.getPoints())
                m.addPoint(p);
        return m.convertGeometryTypeTo(type);
    }
}
