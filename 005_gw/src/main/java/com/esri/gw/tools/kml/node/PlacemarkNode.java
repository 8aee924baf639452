package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Placemark;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser node that builds a {@link Placemark} from its child elements.
 */

public class PlacemarkNode extends Node
{

	Placemark placemark;

	public PlacemarkNode(Utils helper)
	{
		this.setBodyStore(false);
		this.utils = helper;
	}

	public FeatureNode getPlacemark()
	{
		return this.placemark;
	}

	@Override
	public void startElement(String name, Attributes attributes)
			throws SAXException
	{
		if ((name.equalsIgnoreCase(decodeString(22110, 21559)))
				&& (isTagClosed())
				&& (this.child == null))
		{
			this.placemark = new Placemark(this.utils);
			this.placemark.setId(this.utils.generateId());
			OpenTag();
			return;
		}

		if (this.child == null)
		{
			if (name.equalsIgnoreCase(decodeString(22088, -25297)))
				this.child = new NameNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22102, 18361)))
				this.child = new VisibilityNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22096, -26393)))
				this.child = new OpenNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22097, 4352)))
				this.child = new AtomAuthorNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22082, 14129)))
				this.child = new AtomLinkNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22100, 26741)))
				this.child = new AddressNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22098, -17245)))
				this.child = new PhoneNumberNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22101, 24574)))
				this.child = new SnippetNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22105, -21969)))
				this.child = new DescriptionNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22106, 17941)))
				this.child = new LookAtNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22086, -6759)))
				this.child = new TimeSpanNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22108, -22177)))
				this.child = new TimeStampNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22085, 21576)))
				this.child = new StyleUrlNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22084, -10415)))
				this.child = new StyleMapNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22087, 6474)))
				this.child = new StyleNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22103, -15941)))
				this.child = new RegionNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22099, -29431)))
				this.child = new ExtendedDataNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22081, 5866)))
				this.child = new PointNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22111, -13924)))
				this.child = new LineStringNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22107, 27871)))
				this.child = new LinearRingNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22080, 3593)))
				this.child = new PolygonNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22109, -2741)))
				this.child = new MultiGeometryNode(this.utils);
			else if (name.equalsIgnoreCase(decodeString(22083, -11409)))
				this.child = new ModelNode(this.utils);
		}

		// A newly created child also receives its own start element
		if (this.child != null)
			this.child.startElement(name, attributes);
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
				if ((this.child instanceof NameNode))
					this.placemark.setName(((NameNode) this.child).getName());
				else if ((this.child instanceof VisibilityNode))
					this.placemark.setVisibility(((VisibilityNode) this.child).getVisibility());
				else if ((this.child instanceof OpenNode))
					this.placemark.setOpen(((OpenNode) this.child).getOpen());
				else if ((this.child instanceof AtomAuthorNode))
					this.placemark.setAtomAuthor((AtomAuthorNode) this.child);
				else if ((this.child instanceof AtomLinkNode))
					this.placemark.setAtomLink((AtomLinkNode) this.child);
				else if ((this.child instanceof AddressNode))
					this.placemark.setAddress(((AddressNode) this.child).getAddress());
				else if ((this.child instanceof PhoneNumberNode))
					this.placemark.setPhoneNumber(((PhoneNumberNode) this.child).getPhoneNumber());
				else if ((this.child instanceof SnippetNode))
					this.placemark.setSnippet(((SnippetNode) this.child).getSnippet());
				else if ((this.child instanceof DescriptionNode))
					this.placemark.setDescription(((DescriptionNode) this.child).getDescription());
				else if ((this.child instanceof LookAtNode))
					this.placemark.setLookAt((LookAtNode) this.child);
				else if ((this.child instanceof TimeSpanNode))
					this.placemark.setTimePrimitive((TimeSpanNode) this.child);
				else if ((this.child instanceof TimeStampNode))
					this.placemark.setTimePrimitive((TimeStampNode) this.child);
				else if ((this.child instanceof StyleUrlNode))
					this.placemark.setStyleUrl(((StyleUrlNode) this.child).getStyleUrl());
				else if ((this.child instanceof StyleMapNode))
					this.placemark.addStyleSelector(((StyleMapNode) this.child).getStyleMap());
				else if ((this.child instanceof StyleNode))
					this.placemark.addStyleSelector(((StyleNode) this.child).getStyle());
				else if ((this.child instanceof RegionNode))
					this.placemark.setRegion(((RegionNode) this.child).getRegion());
				else if ((this.child instanceof ExtendedDataNode))
					this.placemark.setExtendedData((ExtendedDataNode) this.child);
				else if ((this.child instanceof PointNode))
					this.placemark.setGeometry((PointNode) this.child);
				else if ((this.child instanceof LineStringNode))
					this.placemark.setGeometry(((LineStringNode) this.child).getGeometry());
				else if ((this.child instanceof LinearRingNode))
					this.placemark.setGeometry(((LinearRingNode) this.child).getGeometry());
				else if ((this.child instanceof PolygonNode))
					this.placemark.setGeometry((PolygonNode) this.child);
				else if ((this.child instanceof MultiGeometryNode))
					this.placemark.setGeometry(((MultiGeometryNode) this.child).getGeometry());
				else if ((this.child instanceof ModelNode))
					this.placemark.setGeometry((ModelNode) this.child);
				this.child = null;
				return;
			}
		}

		if ((name.equalsIgnoreCase(decodeString(22104, -27538))) &&
				(isTagOpen()) &&
				(this.child == null))
			CloseTag();
	}

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unpacks the string table; each chunk is prefixed by its length
	static
	{
		String[] strings = new String[25];
		int count = 0;

		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int position = -1;
		int key = 97;
		boolean lastPart = false;
		while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 93;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 103;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			strings[(count++)] = new String(chars).intern();

			position += chunkLength;
			if (position < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0005';
			position = -1;
			key = 98;
			lastPart = true;
		}

		encodedStrings = strings;
		decodedStrings = new String[25];
	}

	// Returns the string table entry for the given id, decoding it on first use
	private static String decodeString(int id, int seed)
	{

		int slot = (id ^ 0x5650) & 0xFFFF;
		if (decodedStrings[slot] == null)
		{
			char[] chars = encodedStrings[slot].toCharArray();
			int offset;
			switch (chars[0] & 0xFF)
			{
				case 0:
					offset = 164;
					break;
				case 1:
					offset = 155;
					break;
				case 2:
					offset = 51;
					break;
				case 3:
					offset = 198;
					break;
				case 4:
					offset = 77;
					break;
				case 5:
					offset = 46;
					break;
				case 6:
					offset = 243;
					break;
				case 7:
					offset = 147;
					break;
				case 8:
					offset = 163;
					break;
				case 9:
					offset = 18;
					break;
				case 10:
					offset = 223;
					break;
				case 11:
					offset = 224;
					break;
				case 12:
					offset = 58;
					break;
				case 13:
					offset = 229;
					break;
				case 14:
					offset = 49;
					break;
				case 15:
					offset = 240;
					break;
				case 16:
					offset = 94;
					break;
				case 17:
					offset = 202;
					break;
				case 18:
					offset = 24;
					break;
				case 19:
					offset = 234;
					break;
				case 20:
					offset = 115;
					break;
				case 21:
					offset = 188;
					break;
				case 22:
					offset = 106;
					break;
				case 23:
					offset = 248;
					break;
				case 24:
					offset = 158;
					break;
				case 25:
					offset = 119;
					break;
				case 26:
					offset = 218;
					break;
				case 27:
					offset = 123;
					break;
				case 28:
					offset = 108;
					break;
				case 29:
					offset = 221;
					break;
				case 30:
					offset = 151;
					break;
				case 31:
					offset = 121;
					break;
				case 32:
					offset = 14;
					break;
				case 33:
					offset = 116;
					break;
				case 34:
					offset = 247;
					break;
				case 35:
					offset = 19;
					break;
				case 36:
					offset = 193;
					break;
				case 37:
					offset = 65;
					break;
				case 38:
					offset = 7;
					break;
				case 39:
					offset = 55;
					break;
				case 40:
					offset = 135;
					break;
				case 41:
					offset = 210;
					break;
				case 42:
					offset = 189;
					break;
				case 43:
					offset = 246;
					break;
				case 44:
					offset = 131;
					break;
				case 45:
					offset = 190;
					break;
				case 46:
					offset = 179;
					break;
				case 47:
					offset = 60;
					break;
				case 48:
					offset = 225;
					break;
				case 49:
					offset = 209;
					break;
				case 50:
					offset = 128;
					break;
				case 51:
					offset = 187;
					break;
				case 52:
					offset = 4;
					break;
				case 53:
					offset = 8;
					break;
				case 54:
					offset = 111;
					break;
				case 55:
					offset = 162;
					break;
				case 56:
					offset = 237;
					break;
				case 57:
					offset = 90;
					break;
				case 58:
					offset = 81;
					break;
				case 59:
					offset = 152;
					break;
				case 60:
					offset = 238;
					break;
				case 61:
					offset = 219;
					break;
				case 62:
					offset = 143;
					break;
				case 63:
					offset = 22;
					break;
				case 64:
					offset = 148;
					break;
				case 65:
					offset = 91;
					break;
				case 66:
					offset = 242;
					break;
				case 67:
					offset = 146;
					break;
				case 68:
					offset = 127;
					break;
				case 69:
					offset = 183;
					break;
				case 70:
					offset = 220;
					break;
				case 71:
					offset = 194;
					break;
				case 72:
					offset = 31;
					break;
				case 73:
					offset = 85;
					break;
				case 74:
					offset = 42;
					break;
				case 75:
					offset = 62;
					break;
				case 76:
					offset = 120;
					break;
				case 77:
					offset = 201;
					break;
				case 78:
					offset = 99;
					break;
				case 79:
					offset = 10;
					break;
				case 80:
					offset = 110;
					break;
				case 81:
					offset = 186;
					break;
				case 82:
					offset = 197;
					break;
				case 83:
					offset = 175;
					break;
				case 84:
					offset = 241;
					break;
				case 85:
					offset = 34;
					break;
				case 86:
					offset = 166;
					break;
				case 87:
					offset = 30;
					break;
				case 88:
					offset = 95;
					break;
				case 89:
					offset = 133;
					break;
				case 90:
					offset = 87;
					break;
				case 91:
					offset = 213;
					break;
				case 92:
					offset = 130;
					break;
				case 93:
					offset = 195;
					break;
				case 94:
					offset = 6;
					break;
				case 95:
					offset = 203;
					break;
				case 96:
					offset = 206;
					break;
				case 97:
					offset = 255;
					break;
				case 98:
					offset = 102;
					break;
				case 99:
					offset = 138;
					break;
				case 100:
					offset = 105;
					break;
				case 101:
					offset = 149;
					break;
				case 102:
					offset = 103;
					break;
				case 103:
					offset = 44;
					break;
				case 104:
					offset = 145;
					break;
				case 105:
					offset = 27;
					break;
				case 106:
					offset = 57;
					break;
				case 107:
					offset = 228;
					break;
				case 108:
					offset = 100;
					break;
				case 109:
					offset = 67;
					break;
				case 110:
					offset = 82;
					break;
				case 111:
					offset = 48;
					break;
				case 112:
					offset = 136;
					break;
				case 113:
					offset = 252;
					break;
				case 114:
					offset = 23;
					break;
				case 115:
					offset = 36;
					break;
				case 116:
					offset = 126;
					break;
				case 117:
					offset = 26;
					break;
				case 118:
					offset = 54;
					break;
				case 119:
					offset = 71;
					break;
				case 120:
					offset = 104;
					break;
				case 121:
					offset = 181;
					break;
				case 122:
					offset = 2;
					break;
				case 123:
					offset = 21;
					break;
				case 124:
					offset = 214;
					break;
				case 125:
					offset = 139;
					break;
				case 126:
					offset = 41;
					break;
				case 127:
					offset = 101;
					break;
				case 128:
					offset = 129;
					break;
				case 129:
					offset = 249;
					break;
				case 130:
					offset = 204;
					break;
				case 131:
					offset = 96;
					break;
				case 132:
					offset = 29;
					break;
				case 133:
					offset = 250;
					break;
				case 134:
					offset = 25;
					break;
				case 135:
					offset = 47;
					break;
				case 136:
					offset = 13;
					break;
				case 137:
					offset = 182;
					break;
				case 138:
					offset = 184;
					break;
				case 139:
					offset = 75;
					break;
				case 140:
					offset = 132;
					break;
				case 141:
					offset = 76;
					break;
				case 142:
					offset = 20;
					break;
				case 143:
					offset = 74;
					break;
				case 144:
					offset = 134;
					break;
				case 145:
					offset = 226;
					break;
				case 146:
					offset = 251;
					break;
				case 147:
					offset = 97;
					break;
				case 148:
					offset = 118;
					break;
				case 149:
					offset = 245;
					break;
				case 150:
					offset = 144;
					break;
				case 151:
					offset = 5;
					break;
				case 152:
					offset = 59;
					break;
				case 153:
					offset = 199;
					break;
				case 154:
					offset = 117;
					break;
				case 155:
					offset = 254;
					break;
				case 156:
					offset = 66;
					break;
				case 157:
					offset = 161;
					break;
				case 158:
					offset = 50;
					break;
				case 159:
					offset = 230;
					break;
				case 160:
					offset = 113;
					break;
				case 161:
					offset = 43;
					break;
				case 162:
					offset = 88;
					break;
				case 163:
					offset = 232;
					break;
				case 164:
					offset = 222;
					break;
				case 165:
					offset = 56;
					break;
				case 166:
					offset = 38;
					break;
				case 167:
					offset = 53;
					break;
				case 168:
					offset = 191;
					break;
				case 169:
					offset = 185;
					break;
				case 170:
					offset = 9;
					break;
				case 171:
					offset = 3;
					break;
				case 172:
					offset = 39;
					break;
				case 173:
					offset = 12;
					break;
				case 174:
					offset = 235;
					break;
				case 175:
					offset = 231;
					break;
				case 176:
					offset = 40;
					break;
				case 177:
					offset = 80;
					break;
				case 178:
					offset = 70;
					break;
				case 179:
					offset = 114;
					break;
				case 180:
					offset = 227;
					break;
				case 181:
					offset = 233;
					break;
				case 182:
					offset = 171;
					break;
				case 183:
					offset = 216;
					break;
				case 184:
					offset = 63;
					break;
				case 185:
					offset = 52;
					break;
				case 186:
					offset = 86;
					break;
				case 187:
					offset = 174;
					break;
				case 188:
					offset = 15;
					break;
				case 189:
					offset = 180;
					break;
				case 190:
					offset = 150;
					break;
				case 191:
					offset = 83;
					break;
				case 192:
					offset = 211;
					break;
				case 193:
					offset = 64;
					break;
				case 194:
					offset = 236;
					break;
				case 195:
					offset = 28;
					break;
				case 196:
					offset = 212;
					break;
				case 197:
					offset = 156;
					break;
				case 198:
					offset = 173;
					break;
				case 199:
					offset = 137;
					break;
				case 200:
					offset = 125;
					break;
				case 201:
					offset = 159;
					break;
				case 202:
					offset = 154;
					break;
				case 203:
					offset = 16;
					break;
				case 204:
					offset = 142;
					break;
				case 205:
					offset = 172;
					break;
				case 206:
					offset = 98;
					break;
				case 207:
					offset = 207;
					break;
				case 208:
					offset = 89;
					break;
				case 209:
					offset = 178;
					break;
				case 210:
					offset = 73;
					break;
				case 211:
					offset = 92;
					break;
				case 212:
					offset = 192;
					break;
				case 213:
					offset = 109;
					break;
				case 214:
					offset = 0;
					break;
				case 215:
					offset = 160;
					break;
				case 216:
					offset = 11;
					break;
				case 217:
					offset = 68;
					break;
				case 218:
					offset = 79;
					break;
				case 219:
					offset = 208;
					break;
				case 220:
					offset = 32;
					break;
				case 221:
					offset = 244;
					break;
				case 222:
					offset = 1;
					break;
				case 223:
					offset = 217;
					break;
				case 224:
					offset = 122;
					break;
				case 225:
					offset = 196;
					break;
				case 226:
					offset = 165;
					break;
				case 227:
					offset = 78;
					break;
				case 228:
					offset = 93;
					break;
				case 229:
					offset = 124;
					break;
				case 230:
					offset = 167;
					break;
				case 231:
					offset = 140;
					break;
				case 232:
					offset = 168;
					break;
				case 233:
					offset = 107;
					break;
				case 234:
					offset = 253;
					break;
				case 235:
					offset = 61;
					break;
				case 236:
					offset = 84;
					break;
				case 237:
					offset = 153;
					break;
				case 238:
					offset = 170;
					break;
				case 239:
					offset = 37;
					break;
				case 240:
					offset = 17;
					break;
				case 241:
					offset = 112;
					break;
				case 242:
					offset = 33;
					break;
				case 243:
					offset = 177;
					break;
				case 244:
					offset = 72;
					break;
				case 245:
					offset = 45;
					break;
				case 246:
					offset = 200;
					break;
				case 247:
					offset = 205;
					break;
				case 248:
					offset = 176;
					break;
				case 249:
					offset = 215;
					break;
				case 250:
					offset = 35;
					break;
				case 251:
					offset = 169;
					break;
				case 252:
					offset = 157;
					break;
				case 253:
					offset = 141;
					break;
				case 254:
					offset = 69;
					break;
				default:
					offset = 239;
			}

			int base = offset;
			offset = seed & 0xFF;
			int evenKey = offset - base;
			if (evenKey < 0)
				evenKey += 256;
			offset = (seed & 0xFFFF) >>> 8;
			int oddKey = offset - base;
			if (oddKey < 0)
				oddKey += 256;

			for (int index = 0; index < chars.length; index++)
			{
				int ch;
				if (index % 2 == 0)
				{
					ch = chars[index];
					chars[index] = (char)(ch ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
				}
				else
				{
					ch = chars[index];
					chars[index] = (char)(ch ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
				}
			}

			decodedStrings[slot] = new String(chars).intern();
		}

		return decodedStrings[slot];
	}

}
