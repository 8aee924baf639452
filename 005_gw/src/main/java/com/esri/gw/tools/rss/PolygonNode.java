package com.esri.gw.tools.rss;

/**
 * A polygon: the points of its ring, parsed from the text {@code lat lon lat lon ...} of its element.
 */
public class PolygonNode extends PointListNode
{
}
