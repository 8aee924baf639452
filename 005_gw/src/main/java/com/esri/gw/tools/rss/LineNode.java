package com.esri.gw.tools.rss;

/**
 * A line: its points, parsed from the text {@code lat lon lat lon ...} of its element.
 */
public class LineNode extends PointListNode
{
}
