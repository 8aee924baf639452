package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of polygons.
 */
public class MultiPolygon implements AbstractGeometry
{
    List<Polygon> polygons = new ArrayList<Polygon>();
    int wkid = -1;

    public MultiPolygon() { }

    public MultiPolygon(int wkid) {
        this.wkid = wkid;
    }

    public List<Polygon> getPolygons() { return polygons; }

    public void addPolygon(Polygon polygon) {
        if (polygon != null)
            polygons.add(polygon);
    }

    @Override
    public int getWkid() { return wkid; }

    @Override
    public void setWkid(int wkid) { this.wkid = wkid; }

    @Override
    public boolean transform(int fromWkid, int toWkid, List<String> errorMessages) {
        for (Polygon p : polygons)
            if (!p.transform(fromWkid, toWkid, errorMessages))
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
        for (Polygon p : polygons)
            e.addExtent(p.getFullExtent(errorMessages), errorMessages);
        return e;
    }

    /** Puts the polygons, each an array of rings, into the JSON object under {@code polygons}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        JSONArray all = new JSONArray();
        for (Polygon p : polygons) {
            JSONArray rings = p.rings(errorMessages);
            if (rings == null)
                return false;
            all.put(rings);
        }
        ((JSONObject) obj).put("polygons", all);
        return true;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:MultiPolygon>");
        for (Polygon p : polygons)
            s.append("<gml:polygonMember>").append(p.print2Gml()).append("</gml:polygonMember>");
        return s.append("</gml:MultiPolygon>").toString();
    }

    /** Itself as a polygon; else converted as a multipoint of all its points. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        if (type == EsriFeatureTypeEnum.esriGeometryPolygon)
            return this;
        Multipoint m = new Multipoint(wkid);
        for (Polygon polygon : polygons)
            for (Line l : polygon.getLines())
                for (Point p : l.getPoints())
                    m.addPoint(p);
        return m.convertGeometryTypeTo(type);
    }
}
