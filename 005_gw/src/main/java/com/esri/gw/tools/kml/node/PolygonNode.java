package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.AltitudeModeEnum;
import com.esri.gw.tools.kml.object.Extent;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.tools.kml.object.Line;
import org.json.JSONException;
import org.json.JSONWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PolygonNode extends GeometryNode {
  private boolean extrude = false;
  private boolean tessellate = false;
  private AltitudeModeEnum altitudeMode = AltitudeModeEnum.clampToGround;
  private Line outerBoundary;
  private List<Line> innerBoundaries;

  public PolygonNode(Utils utils) {
    super();
    super.setBodyStore(false);
    this.utils = utils;
  }

  public boolean isExtrude() {
    return this.extrude;
  }

  public void setExtrude(boolean extrude) {
    this.extrude = extrude;
  }

  public boolean isTessellate() {
    return this.tessellate;
  }

  public void setTessellate(boolean tessellate) {
    this.tessellate = tessellate;
  }

  public AltitudeModeEnum getAltitudeMode() {
    return this.altitudeMode;
  }

  public void setAltitudeMode(AltitudeModeEnum altitudeMode) {
    this.altitudeMode = altitudeMode;
  }

  public Line getOuterBoundary() {
    return this.outerBoundary;
  }

  public void setOuterBoundary(Line value) {
    this.outerBoundary = value;
  }

  public List<Line> getInnerBoundaries() {
    return this.innerBoundaries;
  }

  public void setInnerBoundaries(List<Line> value) {
    this.innerBoundaries = value;
  }

  public void addInnerBoundary(Line value) {
    if (this.innerBoundaries == null) {
      this.innerBoundaries = new ArrayList();
    }

    this.innerBoundaries.add(value);
  }

  @Override
  public void startElement(String name, Attributes attributes) throws SAXException {
    if (name.equalsIgnoreCase(decodeString(-12909, 24978)) && this.isTagClosed() && this.childNode == null) {
      this.OpenTag();
    } else {
      if (this.childNode == null) {
        if (name.equalsIgnoreCase(decodeString(-12907, 29475))) {
          this.childNode = new OuterBoundaryIsNode(this.utils);
        } else if (name.equalsIgnoreCase(decodeString(-12908, 32533))) {
          this.childNode = new InnerBoundaryIsNode(this.utils);
        } else if (name.equalsIgnoreCase(decodeString(-12901, 20169))) {
          this.childNode = new ExtrudeNode(this.utils);
        } else if (name.equalsIgnoreCase(decodeString(-12899, -2195))) {
          this.childNode = new TessellateNode(this.utils);
        } else if (name.equalsIgnoreCase(decodeString(-12912, 8005))) {
          this.childNode = new AltitudeModeNode(this.utils);
        }
      }

      if (this.childNode != null) {
        this.childNode.startElement(name, attributes);
      }

    }
  }

  @Override
  public void endElement(String name) throws SAXException {
    if (this.childNode != null) {
      this.childNode.endElement(name);
      if (this.childNode.isTagClosed()) {
        if (this.childNode instanceof OuterBoundaryIsNode) {
          Line l = ((OuterBoundaryIsNode)this.childNode).getGeometry();
          this.setOuterBoundary(l);
        } else if (this.childNode instanceof InnerBoundaryIsNode) {
          Line l = ((InnerBoundaryIsNode)this.childNode).getGeometry();
          this.addInnerBoundary(l);
        } else if (this.childNode instanceof ExtrudeNode) {
          ExtrudeNode n = (ExtrudeNode)this.childNode;
          this.setExtrude(n.getExtrude());
        } else if (this.childNode instanceof TessellateNode) {
          TessellateNode n = (TessellateNode)this.childNode;
          this.setTessellate(n.getTessellate());
        } else if (this.childNode instanceof AltitudeModeNode) {
          this.setAltitudeMode(((AltitudeModeNode)this.childNode).getAltitudeMode());
        }

        super.childNode = null;
      }
    } else if (name.equalsIgnoreCase(decodeString(-12900, 32403)) && this.isTagOpen()) {
      this.CloseTag();
    }

  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(decodeString(-12910, 1847));
    builder.append(decodeString(-12905, 1189));
    if (this.outerBoundary != null) {
      builder.append(this.outerBoundary);
    }

    builder.append(decodeString(-12898, 7347));
    if (this.innerBoundaries != null) {
      int count = 0;
      Iterator iterator = this.innerBoundaries.iterator();

      while(iterator.hasNext()) {
        Line innerBoundary = (Line)iterator.next();
        if (count++ > 0) {
          builder.append("");
        }

        builder.append(decodeString(-12911, -19667) + innerBoundary);
      }
    }

    builder.append(decodeString(-12897, -22530));
    return builder.toString();
  }

  @Override
  public Extent getExtent(KmlService service) {
    Extent ext = new Extent();
    if (this.outerBoundary != null) {
      List<PointNode> pnts = this.outerBoundary.getPoints();
      if (pnts != null) {
        Iterator iterator = pnts.iterator();

        while(iterator.hasNext()) {
          PointNode pnt = (PointNode)iterator.next();
          ext.addPoint(pnt.getX(), pnt.getY());
        }
      }
    }

    if (this.innerBoundaries != null) {
      Iterator iterator = this.innerBoundaries.iterator();

      while(iterator.hasNext()) {
        Line l = (Line)iterator.next();
        List<PointNode> pnts = l.getPoints();
        if (pnts != null) {
          Iterator pointIterator = pnts.iterator();

          while(pointIterator.hasNext()) {
            PointNode pnt = (PointNode)pointIterator.next();
            ext.addPoint(pnt.getX(), pnt.getY());
          }
        }
      }
    }

    return ext;
  }

  @Override
  public void toKmlJson(JSONWriter writer, SRTransformations trans) throws JSONException, IOException {
    writer.object();
    writer.key(decodeString(-12906, -1783));
    writer.array();

    Iterator iterator;
    PointNode pnt;
    if (this.outerBoundary != null) {
      writer.array();
      List<PointNode> pnts = this.outerBoundary.getPoints();
      if (!this.utils.isClockwise(this.outerBoundary)) {
        Collections.reverse(pnts);
      }

      if (pnts != null) {
        iterator = pnts.iterator();

        while(iterator.hasNext()) {
          pnt = (PointNode)iterator.next();
          double[] xy = new double[]{pnt.getX(), pnt.getY()};
          if (trans.project(xy, 1)) {
            writer.array();
            writer.value(xy[0]);
            writer.value(xy[1]);
            writer.endArray();
          }
        }
      }

      writer.endArray();
    }

    if (this.innerBoundaries != null) {
      iterator = this.innerBoundaries.iterator();

      while(iterator.hasNext()) {
        Line l = (Line)iterator.next();
        writer.array();
        List<PointNode> pnts = l.getPoints();
        if (this.utils.isClockwise(l)) {
          Collections.reverse(pnts);
        }

        if (pnts != null) {
          Iterator pointIterator = pnts.iterator();

          while(pointIterator.hasNext()) {
            pnt = (PointNode)pointIterator.next();
            double[] xy = new double[]{pnt.getX(), pnt.getY()};
            if (trans.project(xy, 1)) {
              writer.array();
              writer.value(xy[0]);
              writer.value(xy[1]);
              writer.endArray();
            }
          }
        }

        writer.endArray();
      }
    }

    writer.endArray();
    writer.endObject();
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Unpacks the string table: each part is prefixed by its length and xor-masked.
  static {
    final String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0010';
    int index = -1;
    int key = 33;
    boolean secondPart = false;
    while (true) {
      index++;
      final char[] chars = packed.substring(index, index + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: mask = 81; break;
          case 1: mask = 8; break;
          case 2: mask = 78; break;
          case 3: mask = 120; break;
          case 4: mask = 31; break;
          case 5: mask = 64; break;
          default: mask = 35; break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += partLength) < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0007';
      index = -1;
      key = 45;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
  }

  // Decrypts the string with the given id on first use and caches it.
  private static String decodeString(final int id, final int seed) {
    final int slot = (id ^ 0xffffcd97) & 0xffff;
    if (decodedStrings[slot] == null) {
      final char[] charArray = encodedStrings[slot].toCharArray();
      int key;
      switch (charArray[0] & 0xff) {
        case 0: key = 71; break;
        case 1: key = 236; break;
        case 2: key = 244; break;
        case 3: key = 207; break;
        case 4: key = 67; break;
        case 5: key = 115; break;
        case 6: key = 47; break;
        case 7: key = 76; break;
        case 8: key = 195; break;
        case 9: key = 151; break;
        case 10: key = 1; break;
        case 11: key = 178; break;
        case 12: key = 24; break;
        case 13: key = 182; break;
        case 14: key = 90; break;
        case 15: key = 233; break;
        case 16: key = 222; break;
        case 17: key = 158; break;
        case 18: key = 9; break;
        case 19: key = 132; break;
        case 20: key = 199; break;
        case 21: key = 127; break;
        case 22: key = 70; break;
        case 23: key = 83; break;
        case 24: key = 79; break;
        case 25: key = 19; break;
        case 26: key = 57; break;
        case 27: key = 180; break;
        case 28: key = 131; break;
        case 29: key = 16; break;
        case 30: key = 118; break;
        case 31: key = 68; break;
        case 32: key = 145; break;
        case 33: key = 130; break;
        case 34: key = 169; break;
        case 35: key = 185; break;
        case 36: key = 80; break;
        case 37: key = 213; break;
        case 38: key = 254; break;
        case 39: key = 228; break;
        case 40: key = 232; break;
        case 41: key = 8; break;
        case 42: key = 241; break;
        case 43: key = 111; break;
        case 44: key = 159; break;
        case 45: key = 50; break;
        case 46: key = 85; break;
        case 47: key = 208; break;
        case 48: key = 77; break;
        case 49: key = 117; break;
        case 50: key = 104; break;
        case 51: key = 214; break;
        case 52: key = 202; break;
        case 53: key = 128; break;
        case 54: key = 150; break;
        case 55: key = 174; break;
        case 56: key = 44; break;
        case 57: key = 223; break;
        case 58: key = 91; break;
        case 59: key = 101; break;
        case 60: key = 108; break;
        case 61: key = 123; break;
        case 62: key = 69; break;
        case 63: key = 45; break;
        case 64: key = 171; break;
        case 65: key = 29; break;
        case 66: key = 78; break;
        case 67: key = 146; break;
        case 68: key = 235; break;
        case 69: key = 0; break;
        case 70: key = 112; break;
        case 71: key = 99; break;
        case 72: key = 250; break;
        case 73: key = 138; break;
        case 74: key = 73; break;
        case 75: key = 32; break;
        case 76: key = 201; break;
        case 77: key = 56; break;
        case 78: key = 246; break;
        case 79: key = 135; break;
        case 80: key = 31; break;
        case 81: key = 7; break;
        case 82: key = 166; break;
        case 83: key = 30; break;
        case 84: key = 95; break;
        case 85: key = 162; break;
        case 86: key = 253; break;
        case 87: key = 210; break;
        case 88: key = 227; break;
        case 89: key = 219; break;
        case 90: key = 52; break;
        case 91: key = 164; break;
        case 92: key = 35; break;
        case 93: key = 167; break;
        case 94: key = 170; break;
        case 95: key = 212; break;
        case 96: key = 148; break;
        case 97: key = 107; break;
        case 98: key = 84; break;
        case 99: key = 184; break;
        case 100: key = 102; break;
        case 101: key = 39; break;
        case 102: key = 229; break;
        case 103: key = 141; break;
        case 104: key = 10; break;
        case 105: key = 129; break;
        case 106: key = 17; break;
        case 107: key = 203; break;
        case 108: key = 143; break;
        case 109: key = 153; break;
        case 110: key = 65; break;
        case 111: key = 119; break;
        case 112: key = 147; break;
        case 113: key = 224; break;
        case 114: key = 46; break;
        case 115: key = 191; break;
        case 116: key = 211; break;
        case 117: key = 237; break;
        case 118: key = 93; break;
        case 119: key = 215; break;
        case 120: key = 109; break;
        case 121: key = 86; break;
        case 122: key = 92; break;
        case 123: key = 6; break;
        case 124: key = 209; break;
        case 125: key = 51; break;
        case 126: key = 198; break;
        case 127: key = 121; break;
        case 128: key = 183; break;
        case 129: key = 11; break;
        case 130: key = 62; break;
        case 131: key = 106; break;
        case 132: key = 89; break;
        case 133: key = 234; break;
        case 134: key = 58; break;
        case 135: key = 134; break;
        case 136: key = 220; break;
        case 137: key = 41; break;
        case 138: key = 34; break;
        case 139: key = 172; break;
        case 140: key = 23; break;
        case 141: key = 239; break;
        case 142: key = 82; break;
        case 143: key = 25; break;
        case 144: key = 87; break;
        case 145: key = 230; break;
        case 146: key = 205; break;
        case 147: key = 114; break;
        case 148: key = 12; break;
        case 149: key = 98; break;
        case 150: key = 252; break;
        case 151: key = 116; break;
        case 152: key = 157; break;
        case 153: key = 42; break;
        case 154: key = 200; break;
        case 155: key = 74; break;
        case 156: key = 5; break;
        case 157: key = 26; break;
        case 158: key = 240; break;
        case 159: key = 66; break;
        case 160: key = 176; break;
        case 161: key = 186; break;
        case 162: key = 122; break;
        case 163: key = 155; break;
        case 164: key = 181; break;
        case 165: key = 137; break;
        case 166: key = 218; break;
        case 167: key = 59; break;
        case 168: key = 196; break;
        case 169: key = 175; break;
        case 170: key = 154; break;
        case 171: key = 248; break;
        case 172: key = 179; break;
        case 173: key = 103; break;
        case 174: key = 48; break;
        case 175: key = 3; break;
        case 176: key = 4; break;
        case 177: key = 192; break;
        case 178: key = 37; break;
        case 179: key = 120; break;
        case 180: key = 54; break;
        case 181: key = 245; break;
        case 182: key = 190; break;
        case 183: key = 75; break;
        case 184: key = 27; break;
        case 185: key = 226; break;
        case 186: key = 189; break;
        case 187: key = 221; break;
        case 188: key = 255; break;
        case 189: key = 238; break;
        case 190: key = 161; break;
        case 191: key = 125; break;
        case 192: key = 64; break;
        case 193: key = 20; break;
        case 194: key = 197; break;
        case 195: key = 139; break;
        case 196: key = 216; break;
        case 197: key = 188; break;
        case 198: key = 217; break;
        case 199: key = 156; break;
        case 200: key = 72; break;
        case 201: key = 21; break;
        case 202: key = 40; break;
        case 203: key = 193; break;
        case 204: key = 142; break;
        case 205: key = 177; break;
        case 206: key = 38; break;
        case 207: key = 249; break;
        case 208: key = 187; break;
        case 209: key = 126; break;
        case 210: key = 243; break;
        case 211: key = 81; break;
        case 212: key = 225; break;
        case 213: key = 163; break;
        case 214: key = 140; break;
        case 215: key = 61; break;
        case 216: key = 110; break;
        case 217: key = 88; break;
        case 218: key = 105; break;
        case 219: key = 53; break;
        case 220: key = 36; break;
        case 221: key = 247; break;
        case 222: key = 124; break;
        case 223: key = 242; break;
        case 224: key = 49; break;
        case 225: key = 96; break;
        case 226: key = 204; break;
        case 227: key = 100; break;
        case 228: key = 165; break;
        case 229: key = 22; break;
        case 230: key = 14; break;
        case 231: key = 97; break;
        case 232: key = 94; break;
        case 233: key = 194; break;
        case 234: key = 133; break;
        case 235: key = 113; break;
        case 236: key = 2; break;
        case 237: key = 173; break;
        case 238: key = 160; break;
        case 239: key = 152; break;
        case 240: key = 168; break;
        case 241: key = 33; break;
        case 242: key = 63; break;
        case 243: key = 136; break;
        case 244: key = 18; break;
        case 245: key = 251; break;
        case 246: key = 43; break;
        case 247: key = 55; break;
        case 248: key = 231; break;
        case 249: key = 28; break;
        case 250: key = 15; break;
        case 251: key = 149; break;
        case 252: key = 60; break;
        case 253: key = 206; break;
        case 254: key = 144; break;
        default: key = 13; break;
      }
      int evenKey = (seed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] = (char) (charArray[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }
}
