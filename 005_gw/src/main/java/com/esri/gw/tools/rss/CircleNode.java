package com.esri.gw.tools.rss;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * A circle, parsed from the text {@code lat lon radius} (radius in meters) of its element; its polygon is a ring of
 * 36 points around the center.
 */
public class CircleNode extends Node
{
  private static final double METERS_PER_DEGREE = 111320;

  private final PolygonNode polygon = new PolygonNode();

  public PolygonNode getPolygon()
  {
    return polygon;
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    super.endElement(name);
    double[] n = numbers();
    if (isTagClosed() && n.length >= 3)
    {
      // Example: a radius of 1113.2 m gives dy 0.01 degrees. At latitude 60 dx is 0.02, since
      // longitude degrees shrink by cos(lat).
      double dy = n[2] / METERS_PER_DEGREE;
      double dx = dy / Math.cos(Math.toRadians(n[0]));
      List<PointNode> ring = polygon.getPoints();
      ring.clear();
      // Makes 37 points, because i = 36 repeats the first one so the ring closes.
      for (int i = 0; i <= 36; i++)
      {
        double a = 2 * Math.PI * i / 36;
        ring.add(new PointNode(n[1] + dx * Math.cos(a), n[0] + dy * Math.sin(a)));
      }
    }
  }
}
