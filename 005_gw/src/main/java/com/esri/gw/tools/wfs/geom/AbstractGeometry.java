package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;

import java.util.List;

/**
 * A geometry read from GML: its spatial reference, extent, JSON and GML forms, OGC filter, projection and
 * conversion to another geometry type.
 */
public interface AbstractGeometry
{
    int getWkid();

    void setWkid(int wkid);

    /**
     * Reprojects in place; returns false, with a message, when the projection fails.
     */
    boolean transform(int fromWkid, int toWkid, List<String> errorMessages);

    EsriFeatureTypeEnum getEsriGeometryType();

    Extent getFullExtent(List<String> errorMessages);

    /**
     * obj is a JSONArray for points and lines and a JSONObject for the other types.
     */
    boolean print2Json(Object obj, List<String> errorMessages);

    String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages);

    String print2Gml();

    AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type);
}
