package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A polyline: one or more paths.
 */
public class Polyline extends GeometryParts<Line>
{
    public Polyline() { }

    public Polyline(int wkid) {
        super(wkid);
    }

    public List<Line> getLines() { return parts; }

    public void addLine(Line line) {
        add(line);
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryPolyline;
    }

    /** Puts the paths, each an array of [x, y] pairs, into the JSON object under {@code lines}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        JSONArray paths = new JSONArray();
        for (Line l : parts) {
            JSONArray path = new JSONArray();
            // Stops at the first path with a non-finite point, and obj then gets no lines key.
            if (!l.print2Json(path, errorMessages))
                return false;
            paths.put(path);
        }
        ((JSONObject) obj).put("lines", paths);
        return true;
    }

    @Override
    public String print2Gml() {
        // Written as a MultiLineString even with one path, each path in its own lineStringMember.
        StringBuilder s = new StringBuilder("<gml:MultiLineString>");
        for (Line l : parts)
            s.append("<gml:lineStringMember>").append(l.print2Gml()).append("</gml:lineStringMember>");
        return s.append("</gml:MultiLineString>").toString();
    }

    /** Itself as a polyline; else converted as a multipoint of all its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        // Returns this same object for the polyline type; any other type goes through a
        // multipoint.
        return type == EsriFeatureTypeEnum.esriGeometryPolyline ? this : super.convertGeometryTypeTo(type);
    }
}
