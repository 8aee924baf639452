package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * A bounding box in degrees, invalid until set; parsed from the text {@code lat lon lat lon} (lower, upper corner) of
 * its element.
 */
public class BoxNode extends Node
{
  private double xMin;

  private double yMin;

  private double xMax;

  private double yMax;

  private boolean valid;

  public boolean isValid()
  {
    return valid;
  }

  public void setExtent(double xMin, double yMin, double xMax, double yMax)
  {
    this.xMin = xMin;
    this.yMin = yMin;
    this.xMax = xMax;
    this.yMax = yMax;
    this.valid = true;
  }

  /** Widens the box to take in the other one; an invalid one is skipped. */
  public void extentTo(BoxNode other)
  {
    if (other == null || !other.valid)
    {
      return;
    }
    // An invalid box takes the other as is, so its zero defaults never widen the result.
    if (!valid)
    {
      setExtent(other.xMin, other.yMin, other.xMax, other.yMax);
      return;
    }
    setExtent(Math.min(xMin, other.xMin), Math.min(yMin, other.yMin), Math.max(xMax, other.xMax),
        Math.max(yMax, other.yMax));
  }

  public double getXMin()
  {
    return xMin;
  }

  public double getYMin()
  {
    return yMin;
  }

  public double getXMax()
  {
    return xMax;
  }

  public double getYMax()
  {
    return yMax;
  }

  /** The box as a closed ring. */
  public PolygonNode getPolygon()
  {
    PolygonNode polygon = new PolygonNode();
    List<PointNode> ring = polygon.getPoints();
    // Corners go lower left, upper left, upper right, lower right, and then repeat the first to
    // close the ring.
    ring.add(new PointNode(xMin, yMin));
    ring.add(new PointNode(xMin, yMax));
    ring.add(new PointNode(xMax, yMax));
    ring.add(new PointNode(xMax, yMin));
    ring.add(new PointNode(xMin, yMin));
    return polygon;
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    super.endElement(name);
    double[] n = numbers();
    // Runs only once the element closes. With fewer than four numbers the box stays as it was.
    if (isTagClosed() && n.length >= 4)
    {
      // The text is lat lon lat lon, so x and y swap. Example: "10 20 30 40" gives xMin 20, yMin
      // 10, xMax 40, yMax 30.
      setExtent(n[1], n[0], n[3], n[2]);
    }
  }

  /** The points of {@code lat lon} pairs. */
  static List<PointNode> pointsOf(double[] latLon)
  {
    List<PointNode> points = new ArrayList<PointNode>();
    // A trailing odd number is ignored.
    for (int i = 0; i + 1 < latLon.length; i += 2)
    {
      // Swapped to x as longitude, y as latitude.
      points.add(new PointNode(latLon[i + 1], latLon[i]));
    }
    return points;
  }

  static BoxNode extentOf(List<PointNode> points)
  {
    // Starts invalid, so an empty point list gives an invalid box.
    BoxNode box = new BoxNode();
    for (PointNode p : points)
    {
      box.extentTo(p.getExtent());
    }
    return box;
  }
}
