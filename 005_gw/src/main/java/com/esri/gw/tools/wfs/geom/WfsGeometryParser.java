/*
 * Builds geometry objects (Point, Line, Polyline, Polygon, Multipoint, MultiPolygon,
 * GeometryCollection) from XML elements in a DOM tree. readGeometry looks at the children of a
 * node and, by the suffix of each child's node name, hands off to a type-specific reader. That
 * reader descends through member and ring wrappers until parseCoordinates, parsePointNode or
 * parseLinePosList turns text into Points. Each reader first lets a wkid found on its own node
 * (via WfsUtils.readWkidFromNode) replace the one passed in, so nested elements inherit the
 * nearest declared wkid. The version and vendor given at construction feed WfsUtils.isReverse,
 * which decides whether the two parsed ordinates are swapped.
 */
package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.WfsUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class parses geometry instances from XML DOM.
 *
 */
public class WfsGeometryParser {

  private static final String PRELOADED_TEXT_20;
  private static final String PRELOADED_TEXT_25;
  private static final String PRELOADED_TEXT_24;
  private static final String PRELOADED_TEXT_31;

  /**
   * Compiled once during class loading; parseCoordinates picks one of these by the dimension that
   * parseDimension reads, and each find() match is taken as the text of one point.
   */
  private static final Pattern dimensionTwoPattern;
  private static final Pattern dimensionThreePattern;
  private static final Pattern dimensionZeroPattern;

  /**
   * Supplies both the per-node wkid lookup used at the top of every reader and the axis-order
   * decision used wherever ordinates become a Point.
   */
  private WfsUtils wfsUtils = new WfsUtils();

  /**
   * Passed with the wkid to WfsUtils.isReverse, so changing version or vendor can flip the X/Y
   * order of every point this parser produces.
   */
  String version;
  String vendor;

  boolean enabled = true;

  /**
   * Parallel 55-entry tables: encodedTexts holds the unpacked entries in unpack order, and
   * decodedTexts caches each entry the first time decodeText turns it into plain text.
   */
  private static final String[] encodedTexts;
  private static final String[] decodedTexts;

  // Unpacks the encoded text table used by decodeText.
  static {
    // Entries are stored in unpack order through count, so the array length caps the table at 55
    // entries and decodeText's computed index refers to this order.
    String[] texts = new String[55];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length comes from this initial value; every later chunk is preceded by a
    // one-character length prefix read at the bottom of the loop.
    char chunkLength = '\u0012';
    // Starting at -1 lets the position++ at the top of the loop step past each length prefix, so
    // the very first chunk starts at offset 0.
    int position = -1;
    int key = 117;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        int mask;
        // Each character is XORed with the block key combined with one of seven masks chosen by
        // its index modulo 7; for example the character at index 8 uses the case 1 mask because 8
        // % 7 == 1.
        switch (n % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 55;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 126;
            break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
      }
      // Interning makes equal entries share a single String instance.
      texts[count++] = new String(chars).intern();
      // Moves past the chunk just read; if data remains, the character at the new position is the
      // next chunk's length and the loop continues within the same block.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second block ends the loop; after the first block the code below switches to the
      // second block, with its own key and initial chunk length, and sets lastBlock.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0083';
      position = -1;
      key = 125;
      lastBlock = true;
    }
    // Both tables must be assigned before the decodeText calls that follow, because decodeText
    // reads them directly and static initialization runs top to bottom.
    encodedTexts = texts;
    decodedTexts = new String[55];
    PRELOADED_TEXT_25 = decodeText(16022, -24340);
    PRELOADED_TEXT_31 = decodeText(16016, 10555);
    PRELOADED_TEXT_20 = decodeText(16027, -17387);
    PRELOADED_TEXT_24 = decodeText(16023, -12638);
    // Compiling here means parseCoordinates only creates a Matcher per coordinate text instead of
    // recompiling the pattern on every call.
    dimensionTwoPattern = Pattern.compile(decodeText(16002, -5910));
    dimensionThreePattern = Pattern.compile(decodeText(16058, 868));
    dimensionZeroPattern = Pattern.compile(decodeText(16057, -12647));
  }

  /**
   * Constructs a new parser for a specified version and vendor.
   *
   * @param version
   * @param vendor
   */
  public WfsGeometryParser(String version, String vendor) {
    this.version = version;
    this.vendor = vendor;
  }

  /**
   * Parses a Point-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public Point readPoint(Node node, int wkid) {
    // Scans the children in document order and returns the first point produced by the first child
    // that matches a checked suffix; null comes back when no child yields a point.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    // -1 means the node carries no wkid of its own; any other value replaces the inherited wkid
    // for this node and everything parsed beneath it.
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      String nodeName = item.getNodeName();
      try {
        // parseLineNode may return several points, e.g. text holding two coordinate pairs gives a
        // two-point line, but only the first becomes the returned Point.
        if (nodeName.endsWith(decodeText(16012, 23412))) {
          Line line = parseLineNode(item, wkid);
          if (line != null) {
            List<Point> points = line.getPoints();
            if (points != null && points.size() >= 1) {
              return points.get(0);
            }
          }
          // A null or empty line does not end the scan; the loop goes on to the next child.
          continue;
        }
      } catch (NumberFormatException number) {
        // wrapException hands back the same exception, and @SneakyThrows lets it propagate without
        // a throws clause on this method.
        throw wrapException(number);
      }

      try {
        if (nodeName.endsWith(decodeText(16012, 23412))) {
          return parsePointNode(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      if (nodeName.endsWith(decodeText(16019, 3705))) {
        return parsePointNode(item, wkid);
      }

      try {
        if (nodeName.endsWith(decodeText(16047, 6726))) {
          // parseLinePosList builds at most one point from the numeric children of item, so this
          // branch returns that point when it exists and otherwise keeps scanning.
          Line line = parseLinePosList(item, wkid);
          if (line != null) {
            List<Point> points = line.getPoints();
            if (points != null && points.size() >= 1) {
              return points.get(0);
            }
          }
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Parses a Polyline-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public Polyline readMultiLineString(Node node, int wkid) {
    // Returns null only when the node has no child nodes at all; whitespace text nodes count as
    // children, so an element holding only whitespace gives an empty Polyline.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    if (nl.getLength() > 0) {
      Polyline polyline = new Polyline();
      polyline.setWkid(wkid);
      for (int i = 0; i < nl.getLength(); i++) {
        Node item = nl.item(i);
        try {
          // Each matching child contributes one line in document order; readLineStringMember
          // returns null when the member holds no line string, and that result is passed to
          // addLine as it is.
          if (item.getNodeName().endsWith(decodeText(16039, -27856))) {
            polyline.addLine(readLineStringMember(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }
      }
      return polyline;
    }
    return null;
  }

  /**
   * Parses a Multipoint-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the AbstractGeometry
   */
  @SneakyThrows
  public Multipoint readMultiPoint(Node node, int wkid) {
    // Unlike readMultiLineString, this never returns null: a node with no matching child yields an
    // empty Multipoint carrying the resolved wkid.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    NodeList nl = node.getChildNodes();
    Multipoint multiPoint = new Multipoint();
    multiPoint.setWkid(wkid);
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);
      try {
        if (item.getNodeName().endsWith(decodeText(16031, 22008))) {
          // readPointMember returns null for a member with no point child, and that value is
          // passed to addPoint unchanged.
          multiPoint.addPoint(readPointMember(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return multiPoint;
  }

  /**
   * Parses a box geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the bounding box.
   */
  @SneakyThrows
  public Polygon readBox(Node node, int wkid) {
    // Every box child adds one closed five-point ring and every coordinate-list child adds its
    // line as given, so several children produce several rings in document order.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    NodeList nl = node.getChildNodes();
    Polygon polygon = new Polygon();
    polygon.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      if (item.getNodeName().endsWith(decodeText(16012, 23412))) {
        // The first parsed point is taken as the lower-left corner and the second as the
        // upper-right; with only one point both corners are that point and the ring collapses onto
        // it.
        Line line = parseLineNode(item, wkid);
        if (line != null) {
          // These fresh points are kept only when the line has no points; their coordinates are
          // whatever a newly constructed Point holds.
          Point llc = new Point();
          llc.setWkid(line.getWkid());

          Point urc = new Point();
          urc.setWkid(line.getWkid());

          if (line.size() >= 1) {
            llc = urc = line.getPoints().get(0);
          }

          if (line.size() >= 2) {
            urc = line.getPoints().get(1);
          }

          // Corners (0,0) and (10,5) give the ring (0,0), (10,0), (10,5), (0,5), (0,0); repeating
          // the first point closes it.
          Line ring = new Line();
          ring.setWkid(line.getWkid());
          // Every ring point takes the lower-left corner's wkid, even where its X or Y comes from
          // the upper-right corner.
          ring.addPoint(new Point(llc.getWkid(), llc.getX(), llc.getY()));
          ring.addPoint(new Point(llc.getWkid(), urc.getX(), llc.getY()));
          ring.addPoint(new Point(llc.getWkid(), urc.getX(), urc.getY()));
          ring.addPoint(new Point(llc.getWkid(), llc.getX(), urc.getY()));
          ring.addPoint(new Point(llc.getWkid(), llc.getX(), llc.getY()));

          polygon.addLine(ring);
        }
      }

      if (item.getNodeName().endsWith(decodeText(16047, 6726))) {

        // parseLinePosList yields a line of one point, which is added to the polygon without being
        // expanded into a ring.
        Line line = parseLinePosList(item, wkid);
        try {
          if (line != null) {

            polygon.addLine(line);
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }
      }
    }

    return polygon;
  }

  /**
   * Parses a Polygon-type geometry envelope from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the envelope.
   */
  @SneakyThrows
  public Polygon readEnvelope(Node node, int wkid) {
    // Looks for two corner children and returns null unless both are present; when a corner name
    // occurs more than once, the last occurrence wins.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    Point llc = null;
    Point urc = null;

    Line lineLlc = null;
    Line lineUrc = null;

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      if (item.getNodeName().endsWith(decodeText(16004, -18219))) {
        lineLlc = parseLineNode(item, wkid);
      }

      if (item.getNodeName().endsWith(decodeText(16062, -27589))) {
        lineUrc = parseLineNode(item, wkid);
      }
    }

    // Only point 0 of each corner line is read, so each corner line must hold at least one point.
    try {
      if (lineLlc != null && lineUrc != null) {
        llc = lineLlc.getPoints().get(0);
        urc = lineUrc.getPoints().get(0);

        double llcx = llc.getX();
        double llcy = llc.getY();
        double urcx = urc.getX();
        double urcy = urc.getY();

        // Corners (0,0) and (10,5) give (0,0), (0,5), (10,5), (10,0), (0,0), which runs the
        // opposite way round to the ring readBox builds; every point uses the envelope's wkid, not
        // the corner lines' own.
        Line ring = new Line(wkid);
        ring.addPoint(new Point(wkid, llcx, llcy));
        ring.addPoint(new Point(wkid, llcx, urcy));
        ring.addPoint(new Point(wkid, urcx, urcy));
        ring.addPoint(new Point(wkid, urcx, llcy));
        ring.addPoint(new Point(wkid, llcx, llcy));

        Polygon polygon = new Polygon(wkid);
        polygon.addLine(ring);

        return polygon;
      }
    } catch (NumberFormatException number) {
      throw wrapException(number);
    }

    return null;
  }

  /**
   * Parses a Polygon-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public Polygon readPolygon(Node node, int wkid) {
    // Returns null only for a node with no child nodes; otherwise rings are appended in document
    // order, with nothing marking which ring is outer and which inner.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    if (nl.getLength() > 0) {
      Polygon polygon = new Polygon();
      polygon.setWkid(wkid);
      for (int i = 0; i < nl.getLength(); i++) {
        Node item = nl.item(i);
        try {
          // Each child is tested against all four suffixes in turn, so the four wrapper kinds can
          // be mixed; each wrapper reader unwraps down to readLinearRing.
          if (item.getNodeName().endsWith(decodeText(16042, -2654))) {
            polygon.addLine(readLinearRingMember(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }

        try {
          if (item.getNodeName().endsWith(decodeText(16037, -14743))) {
            polygon.addLine(readRingMember(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }

        try {
          if (item.getNodeName().endsWith(decodeText(16000, -5893))) {
            polygon.addLine(readExteriorRing(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }

        try {
          if (item.getNodeName().endsWith(decodeText(16006, 16498))) {
            polygon.addLine(readInteriorRing(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }
      }
      return polygon;

    }
    return null;
  }

  /**
   * Parses a MultiPolygon-type geometry from the specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public MultiPolygon readMultiPolygon(Node node, int wkid) {
    // Null only when the node has no children; each matching child adds the Polygon from
    // readPolygonMember, which is null when the member holds no polygon element.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    if (nl.getLength() > 0) {
      MultiPolygon multiPolygon = new MultiPolygon();
      multiPolygon.setWkid(wkid);
      for (int i = 0; i < nl.getLength(); i++) {
        Node item = nl.item(i);

        try {
          if (item.getNodeName().endsWith(decodeText(16001, 18598))) {
            multiPolygon.addPolygon(readPolygonMember(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }
      }
      return multiPolygon;
    }
    return null;
  }

  /**
   * Parses a GeometryCollection-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public GeometryCollection readGeometryCollection(Node node, int wkid) {
    // Each matching member is added as one nested GeometryCollection, so a member holding a point
    // and a line becomes a single entry that itself contains two geometries.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16018, 22877))) {
          gc.addGeometry(readMemberGeometries(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return gc;
  }

  /**
   * Parses a MultiGeometry-type geometry from a specified XML node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  public GeometryCollection readMultiGeometry(Node node, int wkid) {
    // Unlike readGeometryCollection, member geometries are copied into gc one by one, so the
    // result is flat; two members holding two points each give four entries.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      if (item.getNodeName().endsWith(decodeText(16003, -7284))) {
        GeometryCollection gcTemp = readMemberGeometries(item, wkid);
        for (int j = 0; j < gcTemp.size(); j++) {
          gc.addGeometry(gcTemp.getGeometries().get(j));
        }
      }
    }
    return gc;
  }

  /**
   * Parses a MultiSurface-type geometry from a specified XML node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public GeometryCollection readMultiSurface(Node node, int wkid) {
    // Both child kinds add their polygons as one nested collection per child instead of flattening
    // them into gc.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16029, 23353))) {
          gc.addGeometry(readPolygonCollection(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16038, -20483))) {
          gc.addGeometry(readPolygonCollectionMember(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return gc;
  }

  /**
   * Parses a MultiCurve-type geometry from a specified XML node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  public GeometryCollection readMultiCurve(Node node, int wkid) {
    // Line strings from each child collection are copied into gc individually, giving a flat
    // collection, unlike readMultiSurface.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      if (item.getNodeName().endsWith(decodeText(16017, 7186))) {
        GeometryCollection gcTemp = readLineStringCollection(item, wkid);
        for (AbstractGeometry g1 : gcTemp.getGeometries()) {
          gc.addGeometry(g1);
        }
      }

      if (item.getNodeName().endsWith(decodeText(16036, -22581))) {
        GeometryCollection gcTemp = readLineStringCollectionMember(item, wkid);
        for (AbstractGeometry g2 : gcTemp.getGeometries()) {
          gc.addGeometry(g2);
        }
      }
    }
    return gc;
  }

  /**
   * Adds a Point for each child matching the same suffix that readGeometry routes to readPoint;
   * other children are ignored, and an empty collection comes back when none match.
   */
  @SneakyThrows
  public GeometryCollection readCurve(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16007, -9624))) {
          gc.addGeometry(readPoint(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return gc;
  }

  /**
   *
   * Parses a Surface-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public GeometryCollection readSurface(Node node, int wkid) {
    // Both suffixes are tested for every child and results enter gc in document order; a patches
    // child becomes a single MultiPolygon entry.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16007, -9624))) {
          gc.addGeometry(readPoint(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16025, -11240))) {
          gc.addGeometry(readPatches(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return gc;
  }

  /**
   *
   * Parses a MultiPolygon-type geometry from a specified node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public MultiPolygon readPatches(Node node, int wkid) {
    // Null only for a node without children; each matching child is read directly with
    // readPolygon, with no member wrapper in between.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    NodeList nl = node.getChildNodes();

    if (nl.getLength() > 0) {
      MultiPolygon mp = new MultiPolygon();
      mp.setWkid(wkid);

      for (int i = 0; i < nl.getLength(); i++) {
        Node item = nl.item(i);

        try {
          if (item.getNodeName().endsWith(decodeText(16020, 23035))) {
            mp.addPolygon(readPolygon(item, wkid));
          }
        } catch (NumberFormatException number) {
          throw wrapException(number);
        }
      }
      return mp;
    }
    return null;
  }

  /**
   * Parses a generic geometry from a specified XML node and wkid.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  public AbstractGeometry readGeometry(Node node, int wkid) {
    // The first child whose name matches any suffix decides the result; later children are never
    // examined, and null comes back when no child matches.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);
      String itemName;
      itemName = item.getNodeName();

      // Tests use endsWith, so a name that ends in more than one suffix goes to whichever check
      // comes first; the hand-offs to the readMulti methods come before the single-part ones, and
      // reordering these blocks can change which reader runs.
      try {
        if (itemName.endsWith(decodeText(16035, -10451))) {
          return readMultiPolygon(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16032, -31135))) {
          return readMultiLineString(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16010, -19186))) {
          return readMultiSurface(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16061, 24621))) {
          return readMultiCurve(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16028, -26533))) {
          return readMultiPoint(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16063, 28288))) {
          return readMultiGeometry(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16009, 20667))) {
          return readBox(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16060, -6901))) {
          return readEnvelope(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16007, -9624))) {
          return readPoint(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16044, -27805))) {
          return readPolygon(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16040, -15532))) {
          return readLineString(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16008, -9564))) {
          return readLinearRing(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        // Recurses into a wrapper child with the current wkid, so nested wrappers are peeled off
        // until a concrete geometry or nothing is found.
        if (itemName.endsWith(decodeText(16011, -18808))) {
          return readGeometry(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16015, -22090))) {
          return readGeometryCollection(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16024, 2876))) {
          return readSurface(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (itemName.endsWith(decodeText(16013, -23158))) {
          return readCurve(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   *
   * Parses a line from the specified coordinate text and wkid.
   *
   * @param wkid
   * @param text
   * @param dimension
   * @return the line.
   */
  @SneakyThrows
  private Line parseCoordinates(int wkid, String text, int dimension) {
    // Returns null only for null text; a dimension other than 0, 2 or 3 matches none of the
    // branches below and gives an empty line.
    if (text != null) {
      Line line = new Line(wkid);
      // Evaluated once per text, so every point in the resulting line uses the same axis order.
      boolean reverseXY = wfsUtils.isReverse(wkid, version, vendor);

      if (dimension == 0) {
        // Each regex match is the text of one point; it is trimmed, split, and only its first two
        // fields are read.
        Matcher matcher = dimensionZeroPattern.matcher(text.trim());
        while (matcher.find()) {
          String line2 = matcher.group(0);
          String[] pointCoords = line2.trim().split(decodeText(16026, 23956));
          if (pointCoords != null) {
            double a = 0;
            double b = 0;
            // A failed or missing second field leaves b at 0 while a keeps any value already
            // parsed; the exception is swallowed, so a bad pair still yields a point rather than
            // aborting the line.
            try {
              a = Double.parseDouble(pointCoords[0]);
              b = Double.parseDouble(pointCoords[1]);
            } catch (Exception e) {
            }

            Point point;
            try {
              point = new Point(wkid);
              // With reverseXY, a first field of 45.0 and a second of -93.0 give x = -93.0 and y =
              // 45.0; without it, x = 45.0 and y = -93.0.
              if (reverseXY) {
                point.setX(b);
                point.setY(a);
              } else {
                point.setX(a);
                point.setY(b);
              }
            } catch (Exception number) {
              throw wrapException(number);

            }
            line.addPoint(point);

          }
        }
      }

      // Same steps as the dimension 0 branch, but with the two-dimensional pattern and the
      // separator from decodeText(16059, -17301).
      if (dimension == 2) {
        Matcher matcher = dimensionTwoPattern.matcher(text.trim());
        while (matcher.find()) {
          String line2 = matcher.group(0);
          String[] pointCoords = line2.trim().split(decodeText(16059, -17301));
          if (pointCoords != null) {
            double a = 0;
            double b = 0;
            try {
              a = Double.parseDouble(pointCoords[0]);
              b = Double.parseDouble(pointCoords[1]);
            } catch (Exception e) {
            }

            Point point;
            try {
              point = new Point(wkid);
              if (reverseXY) {
                point.setX(b);
                point.setY(a);
              } else {
                point.setX(a);
                point.setY(b);
              }
            } catch (Exception number) {
              throw wrapException(number);

            }
            line.addPoint(point);
          }
        }
      }

      if (dimension == 3) {
        Matcher matcher = dimensionThreePattern.matcher(text.trim());
        while (matcher.find()) {
          String line2 = matcher.group(0);
          // Any third ordinate in the matched text is never parsed; only the first two fields
          // reach the Point.
          String[] pointCoords = line2.trim().split(decodeText(16059, -17301));
          if (pointCoords != null) {
            double a = 0;
            double b = 0;
            try {
              a = Double.parseDouble(pointCoords[0]);
              b = Double.parseDouble(pointCoords[1]);
            } catch (Exception e) {
            }

            Point point;
            try {
              point = new Point(wkid);
              if (reverseXY) {
                point.setX(b);
                point.setY(a);
              } else {
                point.setX(a);
                point.setY(b);
              }
            } catch (Exception number) {
              throw wrapException(number);

            }
            line.addPoint(point);
          }
        }
      }

      return line;
    }
    return null;
  }

  private int parseDimension(Node node) {

    // 2 is the fallback when the attribute is absent or not an integer, because parseInt then
    // throws and the empty catch keeps the default.
    int dimension = 2;
    // The cast requires node to be an Element.
    Element el = (Element) node;

    String dimAttr = el.getAttributeNS(null, decodeText(16041, -15740));
    try {
      dimension = Integer.parseInt(dimAttr);
    } catch (NumberFormatException nfException) {
    }
    return dimension;
  }

  /**
   * Applies the node's own wkid, then parses its whole text content with the dimension read from
   * its attribute.
   */
  private Line parseLineNode(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    return parseCoordinates(wkid, node.getTextContent(), parseDimension(node));
  }

  /**
   * Performs the same steps as parseLineNode; readLineString reaches it through a different child
   * suffix.
   */
  private Line parseCoordinateLine(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    return parseCoordinates(wkid, node.getTextContent(), parseDimension(node));
  }

  @SneakyThrows
  private Line parseLinePosList(Node node, int wkid) {
    // Returns null for a node without children, otherwise a line of exactly one point built from
    // the values read from its children.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    if (nl.getLength() > 0) {
      Line line = new Line(wkid);
      boolean reverseXY = wfsUtils.isReverse(wkid, version, vendor);

      // a and b stay 0 unless a child's text parses, so a missing or malformed value becomes 0
      // rather than an error.
      double a = 0;
      double b = 0;
      for (int i = 0; i < nl.getLength(); i++) {
        Node item = nl.item(i);

        // A later child that passes the check overwrites the value taken from an earlier one.
        if (item.getNodeName().endsWith("")) {
          a = parseDoubleText(item);
        }

        if (item.getNodeName().endsWith("")) {
          b = parseDoubleText(item);
        }

      }

      Point point;

      try {
        point = new Point(wkid);

        // Same swap rule as parseCoordinates: with reverseXY the second value becomes X and the
        // first becomes Y.
        if (reverseXY) {
          point.setX(b);
          point.setY(a);
        } else {
          point.setX(a);
          point.setY(b);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      line.addPoint(point);

      return line;
    }
    return null;
  }

  @SneakyThrows
  private Point parsePointNode(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    // Any failure while parsing or setting the two ordinates, including text with only one field,
    // is caught by the outer handler and the point becomes (0,0); for example, the text 12.5 alone
    // gives (0,0).
    String line = node.getTextContent();
    if (line != null) {
      // The point gets its wkid before parsing starts, so even the (0,0) fallback keeps the
      // resolved wkid.
      Point point = new Point(wkid);
      boolean reverseXY = wfsUtils.isReverse(wkid, version, vendor);
      String[] pointCoords = line.trim().split(decodeText(16059, -17301));
      if (pointCoords != null && pointCoords.length > 0) {
        double a, b;
        try {
          a = Double.parseDouble(pointCoords[0]);
          b = Double.parseDouble(pointCoords[1]);

          if (reverseXY) {
            try {
              point.setX(b);
              point.setY(a);
            } catch (Exception number) {
              // This rethrow lands in the enclosing catch, so it resets the point to (0,0) instead
              // of leaving the method.
              throw wrapException(number);

            }

          } else {
            try {
              point.setX(a);
              point.setY(b);
            } catch (Exception number) {
              throw wrapException(number);

            }
          }
        } catch (Exception ex) {
          point.setX(0);
          point.setY(0);
        }
      }
      return point;
    }
    return null;
  }

  /**
   * Returns the point of the first matching child, or null when no child matches.
   */
  @SneakyThrows
  private Point readPointMember(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16007, -9624))) {
          return readPoint(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Returns the line of the first matching child, or null when none matches; readMultiLineString
   * passes that null on to addLine.
   */
  @SneakyThrows
  private Line readLineStringMember(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);
      try {
        if (item.getNodeName().endsWith(decodeText(16040, -15532))) {
          return readLineString(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return null;
  }

  /**
   * Accepts three child forms; the first child matching any of them is parsed and returned, and
   * null comes back when none matches.
   */
  @SneakyThrows
  public Line readLineString(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16012, 23412))) {
          return parseLineNode(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16046, -15819))) {
          return parseLinePosList(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16030, -16885))) {
          return parseCoordinateLine(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Two child kinds return a complete parsed line at once and discard ring; the third adds one
   * point per matching child to ring, which is returned after the loop, empty if no child matched.
   */
  @SneakyThrows
  public Line readLinearRing(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }

    Line ring = new Line(wkid);
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16021, -15192))) {
          return parseLineNode(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16033, -8384))) {

          return parseLineNode(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16043, 6679))) {
          ring.addPoint(parsePointNode(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return ring;
  }

  /**
   * Unwraps the first matching child through readLinearRing, returning null when no such child
   * exists.
   */
  @SneakyThrows
  private Line readLinearRingMember(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16008, -9564))) {
          return readLinearRing(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Works like readLinearRingMember but tests children against its own suffix; readPolygon adds
   * the result as one ring.
   */
  @SneakyThrows
  private Line readExteriorRing(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16014, 26184))) {
          return readLinearRing(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }
    return null;
  }

  /**
   * Unwraps the first matching child through readLinearRing; null means the node held no ring.
   */
  @SneakyThrows
  private Line readInteriorRing(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16008, -9564))) {
          return readLinearRing(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Same unwrapping as readInteriorRing, reached from readPolygon through a different wrapper
   * suffix.
   */
  @SneakyThrows
  private Line readRingMember(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16008, -9564))) {
          return readLinearRing(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Returns the polygon of the first matching child, or null when none matches.
   */
  @SneakyThrows
  private Polygon readPolygonMember(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16044, -27805))) {
          return readPolygon(item, wkid);
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return null;
  }

  /**
   * Gathers points, line strings and polygons from the children in document order; each child is
   * tested against all three suffixes independently.
   */
  @SneakyThrows
  private GeometryCollection readMemberGeometries(Node node, int wkid) {
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16005, -12509))) {
          gc.addGeometry(readPoint(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16045, 11276))) {
          gc.addGeometry(readLineString(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

      try {
        if (item.getNodeName().endsWith(decodeText(16034, -2435))) {
          gc.addGeometry(readPolygon(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }

    return gc;
  }

  /**
   *
   * Collects the polygons among the children of a specified node.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  private GeometryCollection readPolygonCollection(Node node, int wkid) {
    // Never returns null; children that match no suffix are skipped, so the collection may be
    // empty.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16044, -27805))) {
          gc.addGeometry(readPolygon(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }

    return gc;
  }

  /**
   *
   * Collects the polygons among the children of a specified member node.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  private GeometryCollection readPolygonCollectionMember(Node node, int wkid) {
    // Same steps as readPolygonCollection; readMultiSurface calls it for its other child suffix.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16044, -27805))) {
          gc.addGeometry(readPolygon(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }

    return gc;
  }

  /**
   * Collects the line strings among the children of a specified node.
   */
  @SneakyThrows
  private GeometryCollection readLineStringCollection(Node node, int wkid) {
    // Never returns null; each matching child adds one line string, in document order.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16040, -15532))) {
          gc.addGeometry(readLineString(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }
    }

    return gc;
  }

  /**
   * Collects the line strings among the children of a specified member node.
   *
   * @param node
   * @param wkid
   * @return the generic geometry model.
   */
  @SneakyThrows
  private GeometryCollection readLineStringCollectionMember(Node node, int wkid) {
    // Same steps as readLineStringCollection; readMultiCurve calls it for its other child suffix
    // and flattens the result.
    int nodeWkid = wfsUtils.readWkidFromNode(node);
    if (nodeWkid != -1) {
      wkid = nodeWkid;
    }
    NodeList nl = node.getChildNodes();

    GeometryCollection gc = new GeometryCollection();
    gc.setWkid(wkid);

    for (int i = 0; i < nl.getLength(); i++) {
      Node item = nl.item(i);

      try {
        if (item.getNodeName().endsWith(decodeText(16040, -15532))) {
          gc.addGeometry(readLineString(item, wkid));
        }
      } catch (NumberFormatException number) {
        throw wrapException(number);
      }

    }
    return gc;
  }

  /**
   * Surrounding whitespace is trimmed before parsing, so " 3.5 " gives 3.5; null text or a
   * malformed number such as abc gives 0.
   */
  private double parseDoubleText(Node node) {
    String text = node.getTextContent();
    if (text != null) {
      try {
        return Double.parseDouble(text.trim());
      } catch (NumberFormatException ex) {
        return 0;
      }
    }
    return 0;
  }

  /**
   * Returns the given exception unchanged so that it can be rethrown.
   *
   * @param ex - the exception to be rethrown
   * @return the same exception
   */
  private static Exception wrapException(Exception ex) {
    // The declared return type is Exception, so each throw site sits in a method marked
    // @SneakyThrows to get past checked-exception rules.
    return ex;
  }

  /**
   * Decodes the text stored under the given id and caches the result.
   */
  private static String decodeText(int id, int salt) {
    // XORing with 0x3e8f turns each id into its table index; for example id 16015 (0x3e8f) maps to
    // 0 and 16016 (0x3e90) maps to 31.
    int index = (id ^ 0x3e8f) & 0xffff;
    // Each entry is decoded once; later calls return the cached, interned string.
    if (decodedTexts[index] == null) {
      char[] chars = encodedTexts[index].toCharArray();
      int seed;
      // The low byte of the first encoded character selects a seed from this table; values 0 to
      // 254 each have their own case, and 255 falls to the default of 1.
      switch (chars[0] & 0xff) {
        case 0: seed = 70; break;
        case 1: seed = 115; break;
        case 2: seed = 168; break;
        case 3: seed = 72; break;
        case 4: seed = 5; break;
        case 5: seed = 163; break;
        case 6: seed = 48; break;
        case 7: seed = 129; break;
        case 8: seed = 46; break;
        case 9: seed = 132; break;
        case 10: seed = 253; break;
        case 11: seed = 197; break;
        case 12: seed = 188; break;
        case 13: seed = 101; break;
        case 14: seed = 155; break;
        case 15: seed = 38; break;
        case 16: seed = 32; break;
        case 17: seed = 110; break;
        case 18: seed = 162; break;
        case 19: seed = 13; break;
        case 20: seed = 179; break;
        case 21: seed = 149; break;
        case 22: seed = 209; break;
        case 23: seed = 94; break;
        case 24: seed = 29; break;
        case 25: seed = 14; break;
        case 26: seed = 54; break;
        case 27: seed = 95; break;
        case 28: seed = 45; break;
        case 29: seed = 205; break;
        case 30: seed = 226; break;
        case 31: seed = 147; break;
        case 32: seed = 124; break;
        case 33: seed = 2; break;
        case 34: seed = 136; break;
        case 35: seed = 61; break;
        case 36: seed = 248; break;
        case 37: seed = 134; break;
        case 38: seed = 89; break;
        case 39: seed = 86; break;
        case 40: seed = 114; break;
        case 41: seed = 200; break;
        case 42: seed = 185; break;
        case 43: seed = 173; break;
        case 44: seed = 250; break;
        case 45: seed = 85; break;
        case 46: seed = 69; break;
        case 47: seed = 196; break;
        case 48: seed = 203; break;
        case 49: seed = 97; break;
        case 50: seed = 216; break;
        case 51: seed = 137; break;
        case 52: seed = 195; break;
        case 53: seed = 219; break;
        case 54: seed = 27; break;
        case 55: seed = 227; break;
        case 56: seed = 169; break;
        case 57: seed = 53; break;
        case 58: seed = 193; break;
        case 59: seed = 113; break;
        case 60: seed = 223; break;
        case 61: seed = 4; break;
        case 62: seed = 51; break;
        case 63: seed = 60; break;
        case 64: seed = 28; break;
        case 65: seed = 184; break;
        case 66: seed = 35; break;
        case 67: seed = 150; break;
        case 68: seed = 241; break;
        case 69: seed = 158; break;
        case 70: seed = 135; break;
        case 71: seed = 9; break;
        case 72: seed = 235; break;
        case 73: seed = 7; break;
        case 74: seed = 189; break;
        case 75: seed = 151; break;
        case 76: seed = 146; break;
        case 77: seed = 83; break;
        case 78: seed = 247; break;
        case 79: seed = 39; break;
        case 80: seed = 153; break;
        case 81: seed = 144; break;
        case 82: seed = 50; break;
        case 83: seed = 131; break;
        case 84: seed = 208; break;
        case 85: seed = 16; break;
        case 86: seed = 245; break;
        case 87: seed = 19; break;
        case 88: seed = 18; break;
        case 89: seed = 87; break;
        case 90: seed = 254; break;
        case 91: seed = 166; break;
        case 92: seed = 36; break;
        case 93: seed = 237; break;
        case 94: seed = 171; break;
        case 95: seed = 71; break;
        case 96: seed = 77; break;
        case 97: seed = 232; break;
        case 98: seed = 96; break;
        case 99: seed = 104; break;
        case 100: seed = 17; break;
        case 101: seed = 122; break;
        case 102: seed = 67; break;
        case 103: seed = 130; break;
        case 104: seed = 30; break;
        case 105: seed = 103; break;
        case 106: seed = 157; break;
        case 107: seed = 81; break;
        case 108: seed = 244; break;
        case 109: seed = 170; break;
        case 110: seed = 43; break;
        case 111: seed = 133; break;
        case 112: seed = 138; break;
        case 113: seed = 187; break;
        case 114: seed = 56; break;
        case 115: seed = 125; break;
        case 116: seed = 64; break;
        case 117: seed = 177; break;
        case 118: seed = 199; break;
        case 119: seed = 252; break;
        case 120: seed = 84; break;
        case 121: seed = 243; break;
        case 122: seed = 207; break;
        case 123: seed = 228; break;
        case 124: seed = 106; break;
        case 125: seed = 31; break;
        case 126: seed = 204; break;
        case 127: seed = 174; break;
        case 128: seed = 92; break;
        case 129: seed = 105; break;
        case 130: seed = 41; break;
        case 131: seed = 217; break;
        case 132: seed = 33; break;
        case 133: seed = 142; break;
        case 134: seed = 59; break;
        case 135: seed = 231; break;
        case 136: seed = 191; break;
        case 137: seed = 156; break;
        case 138: seed = 165; break;
        case 139: seed = 73; break;
        case 140: seed = 118; break;
        case 141: seed = 139; break;
        case 142: seed = 20; break;
        case 143: seed = 42; break;
        case 144: seed = 8; break;
        case 145: seed = 3; break;
        case 146: seed = 111; break;
        case 147: seed = 21; break;
        case 148: seed = 240; break;
        case 149: seed = 119; break;
        case 150: seed = 183; break;
        case 151: seed = 100; break;
        case 152: seed = 75; break;
        case 153: seed = 66; break;
        case 154: seed = 194; break;
        case 155: seed = 140; break;
        case 156: seed = 233; break;
        case 157: seed = 220; break;
        case 158: seed = 11; break;
        case 159: seed = 172; break;
        case 160: seed = 57; break;
        case 161: seed = 211; break;
        case 162: seed = 98; break;
        case 163: seed = 242; break;
        case 164: seed = 182; break;
        case 165: seed = 123; break;
        case 166: seed = 164; break;
        case 167: seed = 224; break;
        case 168: seed = 117; break;
        case 169: seed = 93; break;
        case 170: seed = 218; break;
        case 171: seed = 160; break;
        case 172: seed = 222; break;
        case 173: seed = 201; break;
        case 174: seed = 52; break;
        case 175: seed = 246; break;
        case 176: seed = 91; break;
        case 177: seed = 74; break;
        case 178: seed = 229; break;
        case 179: seed = 62; break;
        case 180: seed = 181; break;
        case 181: seed = 213; break;
        case 182: seed = 78; break;
        case 183: seed = 68; break;
        case 184: seed = 47; break;
        case 185: seed = 186; break;
        case 186: seed = 99; break;
        case 187: seed = 23; break;
        case 188: seed = 12; break;
        case 189: seed = 107; break;
        case 190: seed = 127; break;
        case 191: seed = 175; break;
        case 192: seed = 116; break;
        case 193: seed = 55; break;
        case 194: seed = 161; break;
        case 195: seed = 0; break;
        case 196: seed = 120; break;
        case 197: seed = 25; break;
        case 198: seed = 76; break;
        case 199: seed = 145; break;
        case 200: seed = 126; break;
        case 201: seed = 34; break;
        case 202: seed = 37; break;
        case 203: seed = 15; break;
        case 204: seed = 255; break;
        case 205: seed = 198; break;
        case 206: seed = 212; break;
        case 207: seed = 202; break;
        case 208: seed = 152; break;
        case 209: seed = 214; break;
        case 210: seed = 10; break;
        case 211: seed = 192; break;
        case 212: seed = 215; break;
        case 213: seed = 225; break;
        case 214: seed = 102; break;
        case 215: seed = 206; break;
        case 216: seed = 44; break;
        case 217: seed = 24; break;
        case 218: seed = 90; break;
        case 219: seed = 176; break;
        case 220: seed = 63; break;
        case 221: seed = 190; break;
        case 222: seed = 239; break;
        case 223: seed = 128; break;
        case 224: seed = 180; break;
        case 225: seed = 236; break;
        case 226: seed = 167; break;
        case 227: seed = 40; break;
        case 228: seed = 22; break;
        case 229: seed = 251; break;
        case 230: seed = 121; break;
        case 231: seed = 26; break;
        case 232: seed = 112; break;
        case 233: seed = 58; break;
        case 234: seed = 230; break;
        case 235: seed = 221; break;
        case 236: seed = 159; break;
        case 237: seed = 80; break;
        case 238: seed = 154; break;
        case 239: seed = 234; break;
        case 240: seed = 141; break;
        case 241: seed = 82; break;
        case 242: seed = 109; break;
        case 243: seed = 6; break;
        case 244: seed = 249; break;
        case 245: seed = 65; break;
        case 246: seed = 79; break;
        case 247: seed = 178; break;
        case 248: seed = 88; break;
        case 249: seed = 49; break;
        case 250: seed = 108; break;
        case 251: seed = 148; break;
        case 252: seed = 210; break;
        case 253: seed = 238; break;
        case 254: seed = 143; break;
        default: seed = 1; break;
      }
      // The low byte of salt minus the seed, wrapped into 0..255, is the starting mask for even
      // positions; for example a low byte of 10 with seed 70 gives 10 - 70 + 256 = 196.
      int evenMask = (salt & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The second byte of salt gives the starting mask for odd positions in the same way.
      int oddMask = ((salt & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // After each character is XORed, the mask for its parity is rotated right by 3 within 8 bits
      // and XORed with the decoded character, so each output depends on all earlier characters of
      // the same parity; a mask of 1 rotates to 32.
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (chars[n] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[n]) & 0xff;
        }
      }
      // Interning lets repeated lookups of the same entry share one String instance.
      decodedTexts[index] = new String(chars).intern();
    }
    return decodedTexts[index];
  }

}
