package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A polygon: its rings, the exterior one first.
 */
public class Polygon extends GeometryParts<Line>
{
    public Polygon() { }

    public Polygon(int wkid) {
        super(wkid);
    }

    public List<Line> getLines() { return parts; }

    public void addLine(Line line) {
        add(line);
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryPolygon;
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
        for (Line l : parts) {
            JSONArray ring = new JSONArray();
            // Each ring is written by the Line path writer; a failed point ends the loop with
            // null, and its message has already been added.
            if (!l.print2Json(ring, errorMessages))
                return null;
            rings.put(ring);
        }
        return rings;
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:Polygon>");
        for (int i = 0; i < parts.size(); i++) {
            // The first ring is written as exterior and every later ring as interior, so ring
            // order matters.
            String side = i == 0 ? "exterior" : "interior";
            s.append("<gml:").append(side).append("><gml:LinearRing>").append(parts.get(i).posList())
                    .append("</gml:LinearRing></gml:").append(side).append('>');
        }
        return s.append("</gml:Polygon>").toString();
    }

    /** Itself as a polygon; else converted as a multipoint of all its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        // Returns this same object for the polygon type; other types go through a multipoint of
        // every ring point.
        return type == EsriFeatureTypeEnum.esriGeometryPolygon ? this : super.convertGeometryTypeTo(type);
    }
}
