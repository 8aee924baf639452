package com.esri.gw.tools.rss;

/**
 * Geometry type of a feed layer.
 */
public enum RssFeatureTypeEnum
{
  /**
   * Unlike the WFS geometry types, there is no multipoint type here.
   */
  esriGeometryPoint, esriGeometryPolyline, esriGeometryPolygon
}
