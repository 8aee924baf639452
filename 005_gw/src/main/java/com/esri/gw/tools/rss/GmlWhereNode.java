/*
 * Collects the GML geometries inside a location element. newChild picks a node kind from the
 * child's local name, and childClosed sorts each finished node into the points, lines or polygons
 * list by its type.
 */
package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of a GML location: the points, lines and polygons (envelopes count as polygons) of the GML geometries in it.
 */
public class GmlWhereNode extends ParentNode
{
  private final List<PointNode> points = new ArrayList<PointNode>();

  private final List<LineNode> lines = new ArrayList<LineNode>();

  private final List<PolygonNode> polygons = new ArrayList<PolygonNode>();

  public List<PointNode> getPoints()
  {
    return points;
  }

  public List<LineNode> getLines()
  {
    return lines;
  }

  public List<PolygonNode> getPolygons()
  {
    return polygons;
  }

  @Override
  Node newChild(String name)
  {
    // Matching is case-sensitive, unlike the Atom node; only the namespace prefix is removed.
    String local = localName(name);
    if (local.equals("Point"))
    {
      return new PointNode();
    }
    if (local.equals("LineString"))
    {
      return new LineNode();
    }
    if (local.equals("Polygon"))
    {
      return new PolygonNode();
    }
    if (local.equals("Envelope"))
    {
      // An envelope is parsed as a box and turned into a polygon when it closes.
      return new BoxNode();
    }
    // Other elements are parsed so that their nesting is tracked, then ignored on close.
    return new CustomNode();
  }

  @Override
  void childClosed(Node closed)
  {
    if (closed instanceof PointNode)
    {
      points.add((PointNode) closed);
    }
    else if (closed instanceof LineNode)
    {
      lines.add((LineNode) closed);
    }
    else if (closed instanceof PolygonNode)
    {
      polygons.add((PolygonNode) closed);
    }
    else if (closed instanceof BoxNode)
    {
      // Stored as a closed five-point ring: (xMin,yMin), (xMin,yMax), (xMax,yMax), (xMax,yMin),
      // then back to (xMin,yMin).
      polygons.add(((BoxNode) closed).getPolygon());
    }
  }
}
