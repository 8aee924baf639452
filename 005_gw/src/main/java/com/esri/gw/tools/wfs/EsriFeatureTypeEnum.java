package com.esri.gw.tools.wfs;

/**
 * Geometry type of a feature.
 */
public enum EsriFeatureTypeEnum
{
    /**
     * Includes multipoint, because geometries of other types convert through it.
     */
    esriGeometryPoint, esriGeometryMultipoint, esriGeometryPolyline, esriGeometryPolygon
}
