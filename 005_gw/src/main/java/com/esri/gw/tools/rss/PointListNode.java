package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Base of the nodes made of a list of points, parsed from the text {@code lat lon lat lon ...} of their element.
 */
abstract class PointListNode extends Node
{
  private final List<PointNode> points = new ArrayList<PointNode>();

  public List<PointNode> getPoints()
  {
    return points;
  }

  public BoxNode getExtent()
  {
    // Builds a new box on each call. It is invalid when there are no points.
    return BoxNode.extentOf(points);
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    super.endElement(name);
    if (isTagClosed())
    {
      // The points are rebuilt from the text each time the element closes, replacing earlier ones.
      points.clear();
      points.addAll(BoxNode.pointsOf(numbers()));
    }
  }
}
