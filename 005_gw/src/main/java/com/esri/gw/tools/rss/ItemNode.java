package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemNode
  extends Node
{
  String title;
  String link;
  String description;
  AuthorNode author;
  String category;
  String comments;
  String enclosure;
  String guid;
  String pubDate;
  String source;
  List<RssFeatureTypeEnum> geometryTypes = new ArrayList();
  LatitudeNode latitudeNode = null;
  LongitudeNode longitudeNode = null;
  List<PointNode> points = new ArrayList();
  List<LineNode> lines = new ArrayList();
  List<PolygonNode> polygons = new ArrayList();
  List<CustomNode> customNodes = new ArrayList();
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  // per-string key offsets, selected by the first character of an encoded string
  private static final int[] keyTable = {
    173, 222, 33, 121, 19, 31, 230, 79, 36, 70,
    18, 254, 171, 40, 143, 15, 151, 188, 126, 87,
    13, 245, 106, 139, 251, 218, 20, 242, 142, 100,
    21, 200, 88, 34, 227, 153, 53, 7, 162, 152,
    104, 196, 166, 179, 16, 214, 129, 115, 56, 176,
    118, 178, 2, 246, 51, 207, 14, 204, 132, 172,
    208, 205, 175, 97, 83, 5, 17, 82, 192, 237,
    86, 85, 156, 184, 26, 177, 63, 164, 89, 128,
    215, 48, 147, 78, 170, 161, 255, 216, 94, 95,
    250, 253, 117, 146, 25, 98, 198, 194, 114, 24,
    75, 211, 122, 239, 226, 90, 150, 248, 73, 123,
    66, 238, 224, 236, 186, 136, 127, 54, 195, 47,
    27, 180, 165, 133, 91, 71, 32, 131, 223, 1,
    252, 158, 35, 137, 199, 144, 74, 183, 145, 105,
    39, 65, 62, 37, 155, 67, 69, 93, 44, 46,
    193, 210, 234, 225, 112, 84, 168, 103, 109, 138,
    52, 228, 140, 221, 119, 181, 201, 45, 187, 125,
    189, 219, 243, 113, 141, 231, 80, 135, 134, 206,
    241, 38, 60, 64, 96, 159, 149, 102, 220, 57,
    116, 12, 154, 92, 182, 148, 61, 240, 72, 197,
    185, 28, 10, 235, 41, 3, 111, 232, 9, 43,
    212, 160, 190, 59, 8, 191, 209, 4, 203, 50,
    233, 244, 110, 169, 23, 247, 6, 49, 163, 167,
    120, 68, 130, 107, 11, 99, 0, 213, 58, 202,
    30, 76, 157, 174, 77, 124, 101, 108, 229, 22,
    55, 249, 29, 42, 81, 217
  };
  
  static
  {
    String[] strings = new String[20];
    int count = 0;
    int[] mask = { 15, 97, 13, 87, 108, 7, 17 };
    // two blocks of length-prefixed entries, each decoded with its own key
    String data = "";
    int dataLength = "".length();
    char entryLength = '\u0003';
    int key = 29;
    boolean secondBlock = false;
    int pos = -1;
    while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + entryLength).toCharArray();
      int index = 0;
      do
      {
        chars[index] = (char)(chars[index] ^ (key ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      pos += entryLength;
      if (pos < dataLength)
      {
        entryLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      entryLength = '\u0004';
      key = 46;
      secondBlock = true;
      pos = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getLink()
  {
    return this.link;
  }
  
  public void setLink(String link)
  {
    this.link = link;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public String getAuthor()
  {
    if (this.author != null) {
      return this.author.getAuthorAndEmail();
    }
    return null;
  }
  
  public void setAuthor(AuthorNode author)
  {
    this.author = author;
  }
  
  public String getCategory()
  {
    return this.category;
  }
  
  public void setCategory(String category)
  {
    this.category = category;
  }
  
  public String getComments()
  {
    return this.comments;
  }
  
  public void setComments(String comments)
  {
    this.comments = comments;
  }
  
  public String getEnclosure()
  {
    return this.enclosure;
  }
  
  public void setEnclosure(String enclosure)
  {
    this.enclosure = enclosure;
  }
  
  public String getGuid()
  {
    return this.guid;
  }
  
  public void setGuid(String guid)
  {
    this.guid = guid;
  }
  
  public String getPubDate()
  {
    return this.pubDate;
  }
  
  public void setPubDate(String pubDate)
  {
    this.pubDate = pubDate;
  }
  
  public String getSource()
  {
    return this.source;
  }
  
  public void setSource(String source)
  {
    this.source = source;
  }
  
  public boolean hasGeometryType(RssFeatureTypeEnum fType)
  {
    for (RssFeatureTypeEnum aType : this.geometryTypes)
    {
      if (fType == aType) {
        return true;
      }
    }
    return false;
  }
  
  public void addGeometryType(RssFeatureTypeEnum fType)
  {
    if (!hasGeometryType(fType)) {
      this.geometryTypes.add(fType);
    }
  }
  
  public List<PointNode> getPoints()
  {
    return this.points;
  }
  
  public void addPoint(PointNode point)
  {
    this.points.add(point);
  }
  
  public List<LineNode> getLines()
  {
    return this.lines;
  }
  
  public void addLine(LineNode line)
  {
    this.lines.add(line);
  }
  
  public List<PolygonNode> getPolygons()
  {
    return this.polygons;
  }
  
  public void addPolygon(PolygonNode polygon)
  {
    this.polygons.add(polygon);
  }
  
  public List<CustomNode> getCustomNodes()
  {
    return this.customNodes;
  }
  
  public void addCustomNode(CustomNode customNode)
  {
    this.customNodes.add(customNode);
  }
  
  @Override
  public void startElement(String name, Attributes attributes)
    throws SAXException
  {
    if ((name.equalsIgnoreCase(decodeString(-22338, 8751))) && 
      (isTagClosed()) && (this.child == null))
    {
      OpenTag();
      return;
    }
    if (this.child == null)
    {
      if (name.equalsIgnoreCase(decodeString(-22360, 29347))) {
        this.child = new TitleNode();
      } else if (name.equalsIgnoreCase(decodeString(-22346, 13720))) {
        this.child = new LinkNode();
      } else if (name.equalsIgnoreCase(decodeString(-22352, 6440))) {
        this.child = new DescriptionNode();
      } else if (name.equalsIgnoreCase(decodeString(-22359, -14913))) {
        this.child = new AuthorNode();
      } else if (name.equalsIgnoreCase(decodeString(-22345, 12943))) {
        this.child = new CategoryNode();
      } else if (name.equalsIgnoreCase(decodeString(-22342, 24060))) {
        this.child = new CommentsNode();
      } else if (name.equalsIgnoreCase(decodeString(-22344, -31759))) {
        this.child = new EnclosureNode();
      } else if (name.equalsIgnoreCase(decodeString(-22347, -1406))) {
        this.child = new GuidNode();
      } else if (name.equalsIgnoreCase(decodeString(-22350, 19725))) {
        this.child = new PubDateNode();
      } else if (name.equalsIgnoreCase(decodeString(-22349, 23471))) {
        this.child = new SourceNode();
      } else if (name.equalsIgnoreCase(decodeString(-22343, -26087))) {
        this.child = new LatitudeNode();
      } else if (name.equalsIgnoreCase(decodeString(-22357, 27538))) {
        this.child = new LongitudeNode();
      } else if (name.equalsIgnoreCase(decodeString(-22340, 8771))) {
        this.child = new PointNode();
      } else if (name.equalsIgnoreCase(decodeString(-22341, 29340))) {
        this.child = new LineNode();
      } else if (name.equalsIgnoreCase(decodeString(-22348, 21177))) {
        this.child = new PolygonNode();
      } else if (name.equalsIgnoreCase(decodeString(-22358, 11053))) {
        this.child = new BoxNode();
      } else if (name.equalsIgnoreCase(decodeString(-22351, 16561))) {
        this.child = new CircleNode();
      } else if (name.equalsIgnoreCase(decodeString(-22339, -15397))) {
        this.child = new GmlWhereNode();
      } else {
        this.child = new CustomNode();
      }
    }
    if (this.child != null) {
      this.child.startElement(name, attributes);
    }
  }
  
  @Override
  public void endElement(String name)
    throws SAXException
  {
    if (this.child != null)
    {
      this.child.endElement(name);
      if (this.child.isTagClosed())
      {
        if ((this.child instanceof TitleNode)) {
          setTitle(((TitleNode)this.child).getTitle());
        }
        if ((this.child instanceof LinkNode)) {
          setLink(((LinkNode)this.child).getLink());
        }
        if ((this.child instanceof DescriptionNode)) {
          setDescription(((DescriptionNode)this.child).getDescription());
        }
        if ((this.child instanceof AuthorNode)) {
          setAuthor((AuthorNode)this.child);
        }
        if ((this.child instanceof CategoryNode)) {
          setCategory(((CategoryNode)this.child).getCategory());
        }
        if ((this.child instanceof CommentsNode)) {
          setComments(((CommentsNode)this.child).getComments());
        }
        if ((this.child instanceof EnclosureNode)) {
          setEnclosure(((EnclosureNode)this.child).getEnclosure());
        }
        if ((this.child instanceof GuidNode)) {
          setGuid(((GuidNode)this.child).getGuid());
        }
        if ((this.child instanceof PubDateNode)) {
          setPubDate(((PubDateNode)this.child).getPubDate());
        }
        if ((this.child instanceof SourceNode)) {
          setSource(((SourceNode)this.child).getSource());
        }
        if ((this.child instanceof LatitudeNode))
        {
          this.latitudeNode = ((LatitudeNode)this.child);
          addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
        }
        if ((this.child instanceof LongitudeNode))
        {
          this.longitudeNode = ((LongitudeNode)this.child);
          addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
        }
        if ((this.child instanceof PointNode))
        {
          addPoint((PointNode)this.child);
          addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
        }
        if ((this.child instanceof LineNode))
        {
          addLine((LineNode)this.child);
          addGeometryType(RssFeatureTypeEnum.esriGeometryPolyline);
        }
        if ((this.child instanceof PolygonNode))
        {
          addPolygon((PolygonNode)this.child);
          addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
        }
        if ((this.child instanceof BoxNode))
        {
          addPolygon(((BoxNode)this.child).getPolygon());
          addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
        }
        if ((this.child instanceof CircleNode))
        {
          addPolygon(((CircleNode)this.child).getPolygon());
          addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
        }
        if ((this.child instanceof GmlWhereNode))
        {
          GmlWhereNode whereNode = (GmlWhereNode)this.child;
          List<PointNode> wherePoints = whereNode.getPoints();
          for (PointNode node : wherePoints) {
            addPoint(node);
          }
          List<LineNode> whereLines = whereNode.getLines();
          for (LineNode node : whereLines) {
            addLine(node);
          }
          List<PolygonNode> wherePolygons = whereNode.getPolygons();
          for (PolygonNode node : wherePolygons) {
            addPolygon(node);
          }
          if (!wherePoints.isEmpty()) {
            addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
          }
          if (!whereLines.isEmpty()) {
            addGeometryType(RssFeatureTypeEnum.esriGeometryPolyline);
          }
          if (!wherePolygons.isEmpty()) {
            addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
          }
        }
        if ((this.child instanceof CustomNode))
        {
          CustomNode customNode = (CustomNode)this.child;
          customNode.setTagName(name);
          addCustomNode(customNode);
        }
        this.child = null;
        return;
      }
    }
    if ((!name.equalsIgnoreCase(decodeString(-22337, 72))) || (!isTagOpen()) || (this.child != null)) {
      return;
    }
    // separate lat/long elements together form a point
    if ((this.latitudeNode != null) && (this.longitudeNode != null)) {
      this.points.add(new PointNode(this.longitudeNode.getLongitude(), this.latitudeNode.getLatitude()));
    }
    CloseTag();
  }
  
  private static String decodeString(int id, int seed)
  {
    int index = (id ^ 0xffffa8b9) & 0xffff;
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int base = keyTable[chars[0] & 0xff];
      int evenKey = (seed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++)
      {
        if (i % 2 == 0)
        {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else
        {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
