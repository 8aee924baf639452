package com.esri.gw.tools.rss;

import org.xml.sax.SAXException;

/**
 * A point: x is the longitude, y the latitude. Parsed from the text {@code lat lon} of its element.
 */
public class PointNode extends Node
{
  private double x;

  private double y;

  public PointNode()
  {
  }

  public PointNode(double lon, double lat)
  {
    this.x = lon;
    this.y = lat;
  }

  public double getX()
  {
    return x;
  }

  public double getY()
  {
    return y;
  }

  /** The extent of the point alone. */
  public BoxNode getExtent()
  {
    BoxNode box = new BoxNode();
    box.setExtent(x, y, x, y);
    return box;
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    super.endElement(name);
    double[] n = numbers();
    if (isTagClosed() && n.length >= 2)
    {
      // The text is latitude first, so the first number is y and the second x; with fewer than two
      // numbers the point keeps its earlier values.
      y = n[0];
      x = n[1];
    }
  }
}
