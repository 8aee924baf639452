package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EntryNode extends Node {
    RootNode root = null;
    String title;
    String link;
    String id;
    String updated;
    String summary;
    String content;
    List<RssFeatureTypeEnum> geometryTypes = new ArrayList<RssFeatureTypeEnum>();
    LatitudeNode latitudeNode = null;
    LongitudeNode longitudeNode = null;
    List<PointNode> points = new ArrayList<PointNode>();
    List<LineNode> lines = new ArrayList<LineNode>();
    List<PolygonNode> polygons = new ArrayList<PolygonNode>();
    List<CustomNode> customNodes = new ArrayList<CustomNode>();

    public EntryNode(final RootNode root) {
        super();
        this.root = root;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean hasGeometryType(final RssFeatureTypeEnum fType) {
        for (RssFeatureTypeEnum fte : geometryTypes) {
            if (fType == fte) {
                return true;
            }
        }
        return false;
    }

    public void addGeometryType(final RssFeatureTypeEnum fType) {
        if (!hasGeometryType(fType)) {
            this.geometryTypes.add(fType);
        }
    }

    public List<PointNode> getPoints() {
        return points;
    }

    public void addPoint(final PointNode point) {
        points.add(point);
    }

    public List<LineNode> getLines() {
        return lines;
    }

    public void addLine(final LineNode line) {
        lines.add(line);
    }

    public List<PolygonNode> getPolygons() {
        return polygons;
    }

    public void addPolygon(final PolygonNode polygon) {
        polygons.add(polygon);
    }

    public List<CustomNode> getCustomNodes() {
        return customNodes;
    }

    public void addCustomNode(final CustomNode customNode) {
        customNodes.add(customNode);
    }

    @Override
	public void startElement(String name, Attributes attributes) throws SAXException {
		if (name.equalsIgnoreCase(decodeString(11153, 30965))) {
            if (isTagClosed() && childNode == null) {
                OpenTag();
                return;
            }
        }

        if (childNode == null) {
            if (name.equalsIgnoreCase(decodeString(11160, 15227))) {
                childNode = new TitleNode();
            } else if (name.equalsIgnoreCase(decodeString(11156, 11753))) {
                childNode = new LinkNode();
            } else if (name.equalsIgnoreCase(decodeString(11155, -26580))) {
                childNode = new IdNode();
            } else if (name.equalsIgnoreCase(decodeString(11163, 23525))) {
                childNode = new UpdatedNode();
            } else if (name.equalsIgnoreCase(decodeString(11161, -7259))) {
                childNode = new SummaryNode();
            } else if (name.equalsIgnoreCase(decodeString(11157, -32748))) {
                childNode = new ContentNode();
            } else if (name.equalsIgnoreCase(decodeString(11167, -8167))) {
                childNode = new PointNode();
            } else if (name.equalsIgnoreCase(decodeString(11164, -28652))) {
                childNode = new LineNode();
            } else if (name.equalsIgnoreCase(decodeString(11158, 14893))) {
                childNode = new PolygonNode();
            } else if (name.equalsIgnoreCase(decodeString(11152, -345))) {
                childNode = new BoxNode();
            } else if (name.equalsIgnoreCase(decodeString(11162, -29767))) {
                childNode = new CircleNode();
            } else if (name.equalsIgnoreCase(decodeString(11165, 19340))) {
                childNode = new LatitudeNode();
            } else if (name.equalsIgnoreCase(decodeString(11159, 18219))) {
                childNode = new LongitudeNode();
            } else if (name.equalsIgnoreCase(decodeString(11154, -12526))) {
                childNode = new GmlWhereNode();
            } else {
                childNode = new CustomNode();
            }
        }

        if (childNode != null) {
            childNode.startElement(name, attributes);
        }
    }

    @Override
	public void endElement(String name) throws SAXException {
        if (childNode != null) {
            childNode.endElement(name);

            if (!childNode.isTagClosed()) {
                return;
            }

            if (childNode instanceof TitleNode) {
                setTitle(((TitleNode) childNode).getTitle());
            }
            if (childNode instanceof LinkNode) {
                setLink(((LinkNode) childNode).getLink());
            }
            if (childNode instanceof IdNode) {
                setId(root.generateId());
            }
            if (childNode instanceof UpdatedNode) {
                setUpdated(((UpdatedNode) childNode).getUpdated());
            }
            if (childNode instanceof SummaryNode) {

                setSummary(((SummaryNode) childNode).getSummary());
            }
            if (childNode instanceof ContentNode) {
                setContent(((ContentNode) childNode).getContent());
            }
            if (childNode instanceof LatitudeNode) {
                latitudeNode = (LatitudeNode) childNode;
                addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
            }
            if (childNode instanceof LongitudeNode) {
                longitudeNode = (LongitudeNode) childNode;
                addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
            }
            if (childNode instanceof PointNode) {
                addPoint((PointNode) childNode);
                addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
            }
            if (childNode instanceof LineNode) {
                addLine((LineNode) childNode);
                addGeometryType(RssFeatureTypeEnum.esriGeometryPolyline);
            }
            if (childNode instanceof PolygonNode) {
                addPolygon((PolygonNode) childNode);
                addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
            }
            if (childNode instanceof BoxNode) {
                addPolygon(((BoxNode) childNode).getPolygon());
                addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
            }
            if (childNode instanceof CircleNode) {
                addPolygon(((CircleNode) childNode).getPolygon());
                addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
            }
            if (childNode instanceof CustomNode) {
                CustomNode customNode = (CustomNode) childNode;
                customNode.setTagName(name);
                addCustomNode(customNode);
            }
            if (childNode instanceof GmlWhereNode) {
                GmlWhereNode nextGmlWhere = (GmlWhereNode) childNode;

                List<PointNode> nextPoints = nextGmlWhere.getPoints();
                for (PointNode pointNode : nextPoints) {
                    addPoint(pointNode);
                }
                List<LineNode> nextLines = nextGmlWhere.getLines();
                for (LineNode lineNode : nextLines) {
                    addLine(lineNode);
                }
                List<PolygonNode> nextPolygons = nextGmlWhere.getPolygons();
                for (PolygonNode polygonNode : nextPolygons) {
                    addPolygon(polygonNode);
                }

                if (!nextPoints.isEmpty()) {
                    addGeometryType(RssFeatureTypeEnum.esriGeometryPoint);
                }
                if (!nextLines.isEmpty()) {
                    addGeometryType(RssFeatureTypeEnum.esriGeometryPolyline);
                }
                if (!nextPolygons.isEmpty()) {
                    addGeometryType(RssFeatureTypeEnum.esriGeometryPolygon);
                }
            }

            childNode = null;
            return;
        }

        if (name.equalsIgnoreCase(decodeString(11166, 9380))) {
            if (!isTagOpen()) {
                return;
            }
            if (childNode != null) {
                return;
            }
            // A separate latitude and longitude together make one point.
            if (latitudeNode != null && longitudeNode != null) {
                points.add(new PointNode(longitudeNode.getLongitude(), latitudeNode.getLatitude()));
            }
            CloseTag();
            return;
        }
    }

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unpacks the string table: length-prefixed chunks, each masked with a rolling xor.
	static
	{
		String[] table = new String[16];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int position = -1;
		outer:
		while (true)
		{
			int key = 123;
			String chunk = packed.substring(++position, position + chunkLength);
			int stage = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int charIndex = 0;
				do
				{
					int mask;
					switch (charIndex % 7)
					{
						case 0 : mask = 75; break;
						case 1 : mask = 18; break;
						case 2 : mask = 35; break;
						case 3 : mask = 42; break;
						case 4 : mask = 71; break;
						case 5 : mask = 5; break;
						default : mask = 18; break;
					}
					chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
					charIndex++;
				}
				while (charIndex < chars.length);
				String value = new String(chars).intern();
				switch (stage)
				{
					case 0:
						table[count++] = value;
						if ((position += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(position);
							break;
						}
						encodedStrings = table;
						decodedStrings = new String[16];
						break outer;
					default:
						table[count++] = value;
						if ((position += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						packedLength = packed.length();
						chunkLength = '\u0004';
						position = -1;
						break;
				}
				key = 14;
				chunk = packed.substring(++position, position + chunkLength);
				stage = 0;
			}
		}
	}

	private static String decodeString (int index, int param)
	{
		int index1 = (index ^ 0x2B9A) & 0xFFFF;
		if (decodedStrings[index1] == null)
		{
			char[] array = encodedStrings[index1].toCharArray();
			int offset;
			switch (array[0] & 0xFF)
			{
                case 0 : offset = 241; break;
                case 1 : offset = 184; break;
                case 2 : offset = 208; break;
                case 3 : offset = 28; break;
                case 4 : offset = 205; break;
                case 5 : offset = 122; break;
                case 6 : offset = 112; break;
                case 7 : offset = 186; break;
                case 8 : offset = 141; break;
                case 9 : offset = 75; break;
                case 10 : offset = 93; break;
                case 11 : offset = 6; break;
                case 12 : offset = 78; break;
                case 13 : offset = 9; break;
                case 14 : offset = 204; break;
                case 15 : offset = 41; break;
                case 16 : offset = 128; break;
                case 17 : offset = 192; break;
                case 18 : offset = 223; break;
                case 19 : offset = 56; break;
                case 20 : offset = 137; break;
                case 21 : offset = 158; break;
                case 22 : offset = 44; break;
                case 23 : offset = 173; break;
                case 24 : offset = 170; break;
                case 25 : offset = 239; break;
                case 26 : offset = 193; break;
                case 27 : offset = 65; break;
                case 28 : offset = 139; break;
                case 29 : offset = 85; break;
                case 30 : offset = 81; break;
                case 31 : offset = 166; break;
                case 32 : offset = 5; break;
                case 33 : offset = 213; break;
                case 34 : offset = 116; break;
                case 35 : offset = 17; break;
                case 36 : offset = 216; break;
                case 37 : offset = 62; break;
                case 38 : offset = 99; break;
                case 39 : offset = 250; break;
                case 40 : offset = 123; break;
                case 41 : offset = 227; break;
                case 42 : offset = 4; break;
                case 43 : offset = 8; break;
                case 44 : offset = 12; break;
                case 45 : offset = 94; break;
                case 46 : offset = 34; break;
                case 47 : offset = 121; break;
                case 48 : offset = 113; break;
                case 49 : offset = 202; break;
                case 50 : offset = 83; break;
                case 51 : offset = 152; break;
                case 52 : offset = 58; break;
                case 53 : offset = 22; break;
                case 54 : offset = 48; break;
                case 55 : offset = 24; break;
                case 56 : offset = 40; break;
                case 57 : offset = 226; break;
                case 58 : offset = 57; break;
                case 59 : offset = 107; break;
                case 60 : offset = 249; break;
                case 61 : offset = 42; break;
                case 62 : offset = 150; break;
                case 63 : offset = 0; break;
                case 64 : offset = 69; break;
                case 65 : offset = 155; break;
                case 66 : offset = 87; break;
                case 67 : offset = 185; break;
                case 68 : offset = 77; break;
                case 69 : offset = 37; break;
                case 70 : offset = 39; break;
                case 71 : offset = 243; break;
                case 72 : offset = 18; break;
                case 73 : offset = 60; break;
                case 74 : offset = 110; break;
                case 75 : offset = 222; break;
                case 76 : offset = 229; break;
                case 77 : offset = 95; break;
                case 78 : offset = 235; break;
                case 79 : offset = 167; break;
                case 80 : offset = 225; break;
                case 81 : offset = 23; break;
                case 82 : offset = 21; break;
                case 83 : offset = 142; break;
                case 84 : offset = 25; break;
                case 85 : offset = 1; break;
                case 86 : offset = 111; break;
                case 87 : offset = 177; break;
                case 88 : offset = 50; break;
                case 89 : offset = 248; break;
                case 90 : offset = 114; break;
                case 91 : offset = 197; break;
                case 92 : offset = 207; break;
                case 93 : offset = 54; break;
                case 94 : offset = 159; break;
                case 95 : offset = 234; break;
                case 96 : offset = 171; break;
                case 97 : offset = 64; break;
                case 98 : offset = 163; break;
                case 99 : offset = 219; break;
                case 100 : offset = 14; break;
                case 101 : offset = 80; break;
                case 102 : offset = 209; break;
                case 103 : offset = 109; break;
                case 104 : offset = 254; break;
                case 105 : offset = 131; break;
                case 106 : offset = 203; break;
                case 107 : offset = 191; break;
                case 108 : offset = 218; break;
                case 109 : offset = 236; break;
                case 110 : offset = 181; break;
                case 111 : offset = 242; break;
                case 112 : offset = 182; break;
                case 113 : offset = 120; break;
                case 114 : offset = 32; break;
                case 115 : offset = 133; break;
                case 116 : offset = 127; break;
                case 117 : offset = 244; break;
                case 118 : offset = 174; break;
                case 119 : offset = 153; break;
                case 120 : offset = 67; break;
                case 121 : offset = 253; break;
                case 122 : offset = 233; break;
                case 123 : offset = 101; break;
                case 124 : offset = 135; break;
                case 125 : offset = 161; break;
                case 126 : offset = 59; break;
                case 127 : offset = 196; break;
                case 128 : offset = 168; break;
                case 129 : offset = 38; break;
                case 130 : offset = 68; break;
                case 131 : offset = 70; break;
                case 132 : offset = 84; break;
                case 133 : offset = 33; break;
                case 134 : offset = 61; break;
                case 135 : offset = 251; break;
                case 136 : offset = 15; break;
                case 137 : offset = 138; break;
                case 138 : offset = 190; break;
                case 139 : offset = 206; break;
                case 140 : offset = 187; break;
                case 141 : offset = 125; break;
                case 142 : offset = 2; break;
                case 143 : offset = 13; break;
                case 144 : offset = 231; break;
                case 145 : offset = 145; break;
                case 146 : offset = 175; break;
                case 147 : offset = 16; break;
                case 148 : offset = 221; break;
                case 149 : offset = 72; break;
                case 150 : offset = 103; break;
                case 151 : offset = 102; break;
                case 152 : offset = 232; break;
                case 153 : offset = 55; break;
                case 154 : offset = 130; break;
                case 155 : offset = 157; break;
                case 156 : offset = 118; break;
                case 157 : offset = 43; break;
                case 158 : offset = 46; break;
                case 159 : offset = 179; break;
                case 160 : offset = 217; break;
                case 161 : offset = 144; break;
                case 162 : offset = 89; break;
                case 163 : offset = 252; break;
                case 164 : offset = 183; break;
                case 165 : offset = 30; break;
                case 166 : offset = 194; break;
                case 167 : offset = 230; break;
                case 168 : offset = 211; break;
                case 169 : offset = 29; break;
                case 170 : offset = 36; break;
                case 171 : offset = 53; break;
                case 172 : offset = 88; break;
                case 173 : offset = 148; break;
                case 174 : offset = 71; break;
                case 175 : offset = 106; break;
                case 176 : offset = 164; break;
                case 177 : offset = 200; break;
                case 178 : offset = 11; break;
                case 179 : offset = 115; break;
                case 180 : offset = 66; break;
                case 181 : offset = 136; break;
                case 182 : offset = 35; break;
                case 183 : offset = 26; break;
                case 184 : offset = 104; break;
                case 185 : offset = 31; break;
                case 186 : offset = 86; break;
                case 187 : offset = 10; break;
                case 188 : offset = 224; break;
                case 189 : offset = 82; break;
                case 190 : offset = 255; break;
                case 191 : offset = 97; break;
                case 192 : offset = 76; break;
                case 193 : offset = 124; break;
                case 194 : offset = 188; break;
                case 195 : offset = 245; break;
                case 196 : offset = 176; break;
                case 197 : offset = 119; break;
                case 198 : offset = 151; break;
                case 199 : offset = 180; break;
                case 200 : offset = 19; break;
                case 201 : offset = 140; break;
                case 202 : offset = 51; break;
                case 203 : offset = 228; break;
                case 204 : offset = 49; break;
                case 205 : offset = 98; break;
                case 206 : offset = 198; break;
                case 207 : offset = 90; break;
                case 208 : offset = 215; break;
                case 209 : offset = 201; break;
                case 210 : offset = 165; break;
                case 211 : offset = 108; break;
                case 212 : offset = 92; break;
                case 213 : offset = 199; break;
                case 214 : offset = 195; break;
                case 215 : offset = 246; break;
                case 216 : offset = 214; break;
                case 217 : offset = 126; break;
                case 218 : offset = 238; break;
                case 219 : offset = 100; break;
                case 220 : offset = 45; break;
                case 221 : offset = 156; break;
                case 222 : offset = 172; break;
                case 223 : offset = 143; break;
                case 224 : offset = 240; break;
                case 225 : offset = 79; break;
                case 226 : offset = 3; break;
                case 227 : offset = 134; break;
                case 228 : offset = 247; break;
                case 229 : offset = 117; break;
                case 230 : offset = 47; break;
                case 231 : offset = 169; break;
                case 232 : offset = 73; break;
                case 233 : offset = 149; break;
                case 234 : offset = 162; break;
                case 235 : offset = 237; break;
                case 236 : offset = 189; break;
                case 237 : offset = 220; break;
                case 238 : offset = 132; break;
                case 239 : offset = 52; break;
                case 240 : offset = 212; break;
                case 241 : offset = 160; break;
                case 242 : offset = 27; break;
                case 243 : offset = 74; break;
                case 244 : offset = 210; break;
                case 245 : offset = 20; break;
                case 246 : offset = 147; break;
                case 247 : offset = 154; break;
                case 248 : offset = 129; break;
                case 249 : offset = 146; break;
                case 250 : offset = 7; break;
                case 251 : offset = 178; break;
                case 252 : offset = 105; break;
                case 253 : offset = 91; break;
                case 254 : offset = 96; break;
                default : offset = 63;
			};
			int low = (param & 0xFF) - offset;
			if (low < 0) low += 256;
	
			int high = ((param & 0xFFFF) >>> 8) - offset;
			if (high < 0) high += 256;
	
			for (int index2 = 0; index2 < array.length; index2++)
			{
				if (index2 % 2 == 0)
				{
					array[index2] ^= low;
					low = ((((low >>> 3) | (low << 5)) ^ array[index2]) & 0xFF);
				}
				else
				{
					array[index2] ^= high;
					high = ((((high >>> 3) | (high << 5)) ^ array[index2]) & 0xFF);
				}
			}
			decodedStrings[index1] = new String(array).intern();
		}
		return decodedStrings[index1];
	}
}
