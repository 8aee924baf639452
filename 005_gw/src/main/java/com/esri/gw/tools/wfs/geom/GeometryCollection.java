package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A collection of geometries of any types.
 */
public class GeometryCollection extends GeometryParts<AbstractGeometry>
{
    public GeometryCollection() { }

    /**
     * This is the live list; adding through it skips the null check of addGeometry.
     */
    public List<AbstractGeometry> getGeometries() { return parts; }

    public void addGeometry(AbstractGeometry geometry) {
        add(geometry);
    }

    /** The type every member has; null when they differ or there is none. */
    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        // An empty collection gives null, the same result as mixed types.
        EsriFeatureTypeEnum type = null;
        for (AbstractGeometry g : parts) {
            if (type != null && type != g.getEsriGeometryType())
                return null;
            type = g.getEsriGeometryType();
        }
        return type;
    }

    /** Puts the members' JSON (an array for a point or line, else an object) into the object under {@code geometries}. */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages) {
        JSONArray all = new JSONArray();
        for (AbstractGeometry g : parts) {
            // Points and lines write into an array and the other types into an object, matching
            // the cast each print2Json makes.
            Object member = g instanceof Point || g instanceof Line ? new JSONArray() : new JSONObject();
            // Stops at the first member that fails, and obj then gets no geometries key.
            if (!g.print2Json(member, errorMessages))
                return false;
            all.put(member);
        }
        ((JSONObject) obj).put("geometries", all);
        return true;
    }

    @Override
    public String print2Gml() {
        StringBuilder s = new StringBuilder("<gml:MultiGeometry>");
        for (AbstractGeometry g : parts)
            s.append("<gml:geometryMember>").append(g.print2Gml()).append("</gml:geometryMember>");
        return s.append("</gml:MultiGeometry>").toString();
    }
}
