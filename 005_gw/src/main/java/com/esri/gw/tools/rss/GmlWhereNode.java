package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Node of a GML location: the points, lines and polygons (envelopes count as polygons) of the GML geometries in it.
 */
public class GmlWhereNode extends Node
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
  public void startElement(String name, Attributes attributes) throws SAXException
  {
    if (isTagClosed())
    {
      OpenTag();
      return;
    }
    if (child == null)
    {
      String local = localName(name);
      if (local.equals("Point"))
      {
        child = new PointNode();
      }
      else if (local.equals("LineString"))
      {
        child = new LineNode();
      }
      else if (local.equals("Polygon"))
      {
        child = new PolygonNode();
      }
      else if (local.equals("Envelope"))
      {
        child = new BoxNode();
      }
      else
      {
        child = new CustomNode();
      }
    }
    child.startElement(name, attributes);
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    if (child == null)
    {
      CloseTag();
      return;
    }
    child.endElement(name);
    if (child.isTagClosed())
    {
      if (child instanceof PointNode)
      {
        points.add((PointNode) child);
      }
      else if (child instanceof LineNode)
      {
        lines.add((LineNode) child);
      }
      else if (child instanceof PolygonNode)
      {
        polygons.add((PolygonNode) child);
      }
      else if (child instanceof BoxNode)
      {
        polygons.add(((BoxNode) child).getPolygon());
      }
      child = null;
    }
  }
}
