package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of geometries of any types.
 */
public class GeometryCollection implements AbstractGeometry
{
    List<AbstractGeometry> geometries = new ArrayList<AbstractGeometry>();
    int wkid = -1;

    public GeometryCollection() { }

    public List<AbstractGeometry> getGeometries() { return geometries; }

    public void addGeometry(AbstractGeometry geometry) {
        if (geometry != null)
            geometries.add(geometry);
    }

    public int size() { return geometries.size(); }

    @Override
    public int getWkid() { return wkid; }

    @Override
    public void setWkid(int wkid) { this.wkid = wkid; }

    @Override
    public boolean transform(int fromWkid, int toWkid, List<String> errorMessages) {
        for (AbstractGeometry g : geometries)
            if (!g.transform(fromWkid, toWkid, errorMessages))
                return false;
        wkid = toWkid;
        return true;
    }

    /** The type every member has; null when they differ or there is none. */
    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        EsriFeatureTypeEnum type = null;
        for (AbstractGeometry g : geometries) {
            if (type != null && type != g.getEsriGeometryType())
                return null;
            type = g.getEsriGeometryType();
        }
        return type;
    }

    @Override
    public Extent getFullExtent(List<String> errorMessages) {
        Extent e = new Extent(wkid);
        for (AbstractGeometry g : geometries)
            e.addExtent(g.getFullExtent(errorMessages), errorMessages);
        return e;
    }

    /** Puts the members' JSON (an array for a point or line, else an object) into the object under {@code geometries}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        JSONArray all = new JSONArray();
        for (AbstractGeometry g : geometries) {
            Object member = g instanceof Point || g instanceof Line ? new JSONArray() : new JSONObject();
            if (!g.print2Json(member, errorMessages))
                return false;
            all.put(member);
        }
        ((JSONObject) obj).put("geometries", all);
        return true;
    }

    @Override
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages) {
        return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersion, errorMessages);
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:MultiGeometry>");
        for (AbstractGeometry g : geometries)
            s.append("<gml:geometryMember>").append(g.print2Gml()).append("</gml:geometryMember>");
        return s.append("</gml:MultiGeometry>").toString();
    }

    /** Converted as a multipoint of the points of all members. */
    @Override
    public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) {
        Multipoint m = new Multipoint(wkid);
        for (AbstractGeometry g : geometries) {
            Multipoint part = (Multipoint) g.convertGeometryTypeTo(EsriFeatureTypeEnum.esriGeometryMultipoint);
            if (part.getPoints() != null)
                for (Point p : part.getPoints())
                    m.addPoint(p);
        }
        return m.convertGeometryTypeTo(type);
    }
}
