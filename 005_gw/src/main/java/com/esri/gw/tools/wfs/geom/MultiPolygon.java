package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A set of polygons.
 */
public class MultiPolygon extends GeometryParts<Polygon>
{
    public MultiPolygon() { }

    public MultiPolygon(int wkid) {
        super(wkid);
    }

    public List<Polygon> getPolygons() { return parts; }

    public void addPolygon(Polygon polygon) {
        add(polygon);
    }

    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryPolygon;
    }

    /** Puts the polygons, each an array of rings, into the JSON object under {@code polygons}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        // The output key is polygons, not the lines key that a single Polygon uses.
        JSONArray all = new JSONArray();
        for (Polygon p : parts) {
            // Uses the ring writer of Polygon; null means a point failed and its message has
            // already been added.
            JSONArray rings = p.rings(errorMessages);
            if (rings == null)
                return false;
            all.put(rings);
        }
        ((JSONObject) obj).put("polygons", all);
        return true;
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:MultiPolygon>");
        // Each polygon is wrapped in its own polygonMember element.
        for (Polygon p : parts)
            s.append("<gml:polygonMember>").append(p.print2Gml()).append("</gml:polygonMember>");
        return s.append("</gml:MultiPolygon>").toString();
    }

    /** Itself as a polygon; else converted as a multipoint of all its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        // Returns this same object for the polygon type; other types go through a multipoint of
        // every ring point.
        return type == EsriFeatureTypeEnum.esriGeometryPolygon ? this : super.convertGeometryTypeTo(type);
    }
}
