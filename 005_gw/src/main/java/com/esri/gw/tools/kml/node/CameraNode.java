package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.AltitudeModeEnum;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CameraNode extends Node
{

	public CameraNode(final Utils utils)
	{
		setBodyStore(false);
		this.utils = utils;
	}

	private TimePrimitiveNode timePrimitive = null;
	private GxViewerOptionsNode viewerOptions = null;

	private double longitude = 0.0;
	private double latitude = 0.0;
	private double altitude = 0.0;
	private double heading = 0.0;
	private double tilt = 0.0;
	private double roll = 0.0;
	private AltitudeModeEnum altitudeMode = AltitudeModeEnum.undefined;

	public TimePrimitiveNode getTimePrimitive()
	{
		return timePrimitive;
	}

	public GxViewerOptionsNode getViewerOptions()
	{
		return viewerOptions;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getAltitude()
	{
		return altitude;
	}

	public double getHeading()
	{
		return heading;
	}

	public double getTilt()
	{
		return tilt;
	}

	public double getRoll()
	{
		return roll;
	}

	public AltitudeModeEnum getAltitudeMode()
	{
		return altitudeMode;
	}

	@Override
	public void startElement(final String name, final Attributes attributes) throws SAXException
	{
		if (name.equalsIgnoreCase(decodeString(-7167, -26143)) && isTagClosed() && childNode == null)
		{
			setId(utils.generateId());
			OpenTag();
			return;
		} else if (childNode != null)
		{
			// a child element is already being parsed; it receives the event below
		} else if (name.equalsIgnoreCase(decodeString(-7160, -11871)))
		{
			childNode = new TimeSpanNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7159, 26735)))
		{
			childNode = new TimeStampNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7168, 6143)))
		{
			childNode = new GxViewerOptionsNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7163, 16747)))
		{
			childNode = new LongitudeNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7162, 26898)))
		{
			childNode = new LatitudeNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7164, 27115)))
		{
			childNode = new AltitudeNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7166, 19451)))
		{
			childNode = new HeadingNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7157, -3589)))
		{
			childNode = new TiltNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7161, -7908)))
		{
			childNode = new RollNode(this.utils);
		} else if (name.equalsIgnoreCase(decodeString(-7158, 18500)))
		{
			childNode = new AltitudeModeNode(this.utils);
		}
		if (childNode != null)
		{
			childNode.startElement(name, attributes);
		}
	}

	@Override
	public void endElement(final String name) throws SAXException
	{
		if (childNode != null)
		{
			childNode.endElement(name);
			if (childNode.isTagClosed())
			{
				if (childNode instanceof TimeSpanNode)
				{
					timePrimitive = (TimeSpanNode) childNode;
				} else if (childNode instanceof TimeStampNode)
				{
					timePrimitive = (TimeStampNode) childNode;
				} else if (childNode instanceof GxViewerOptionsNode)
				{
					viewerOptions = (GxViewerOptionsNode) childNode;
				} else if (childNode instanceof LongitudeNode)
				{
					final LongitudeNode tempnode = (LongitudeNode) childNode;
					longitude = tempnode.getLongitude();
				} else if (childNode instanceof LatitudeNode)
				{
					final LatitudeNode tempnode = (LatitudeNode) childNode;
					latitude = tempnode.getLatitude();
				} else if (childNode instanceof AltitudeNode)
				{
					final AltitudeNode tempnode = (AltitudeNode) childNode;
					altitude = tempnode.getAltitude();
				} else if (childNode instanceof HeadingNode)
				{
					final HeadingNode tempnode = (HeadingNode) childNode;
					heading = tempnode.getHeading();
				} else if (childNode instanceof TiltNode)
				{
					final TiltNode tempnode = (TiltNode) childNode;
					tilt = tempnode.getTilt();
				} else if (childNode instanceof RollNode)
				{
					final RollNode tempnode = (RollNode) childNode;
					roll = tempnode.getRoll();
				} else if (childNode instanceof AltitudeModeNode)
				{
					final AltitudeModeNode tempnode = (AltitudeModeNode) childNode;
					altitudeMode = tempnode.getAltitudeMode();
				}
				childNode = null;
			}
		} else if (name.equalsIgnoreCase(decodeString(-7165, 21345)) && isTagOpen() && childNode == null)
		{
			CloseTag();
		}
	}
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	static {
		final String[] parts = new String[12];
		int count = 0;
		// packed parts, each one preceded by its length (the first length is implicit)
		String packed = "";
		int packedLength = packed.length();
		int partLength = 6;
		int pos = -1;
		int key = 108;
		boolean secondBlock = false;
		while (true)
		{
			pos++;
			final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do
			{
				int keychar;
				switch (index % 7)
				{
				case 0:
					keychar = '/';
					break;
				case 1:
					keychar = '\'';
					break;
				case 2:
					keychar = 'y';
					break;
				case 3:
					keychar = '/';
					break;
				case 4:
					keychar = '\u0003';
					break;
				case 5:
					keychar = '/';
					break;
				default:
					keychar = '\f';
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ keychar));
				index++;
			} while (index < chars.length);
			parts[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock)
			{
				break;
			}
			// continue with the second packed block, which uses another key
			packed = "";
			packedLength = packed.length();
			partLength = 9;
			pos = -1;
			key = 80;
			secondBlock = true;
		}
		encodedStrings = parts;
		decodedStrings = new String[12];
	}
	private static SAXException passException(SAXException exc) {
		return exc;
	}
	private static String decodeString(int code, int pos) {
		pos &= 65535;
		code &= 65535;
		String decodedstring;
		code ^= 58371;
		decodedstring = decodedStrings[code];
		if (decodedstring == null) {
			char[] chars = encodedStrings[code].toCharArray();
			int uniquekey;
			switch(chars[0] & 255) {
				case 0:
					uniquekey = 18;
					break;
				case 1:
					uniquekey = 133;
					break;
				case 2:
					uniquekey = 21;
					break;
				case 3:
					uniquekey = 89;
					break;
				case 4:
					uniquekey = 88;
					break;
				case 5:
					uniquekey = 16;
					break;
				case 6:
					uniquekey = 168;
					break;
				case 7:
					uniquekey = 183;
					break;
				case 8:
					uniquekey = 218;
					break;
				case 9:
					uniquekey = 69;
					break;
				case 10:
					uniquekey = 6;
					break;
				case 11:
					uniquekey = 81;
					break;
				case 12:
					uniquekey = 64;
					break;
				case 13:
					uniquekey = 131;
					break;
				case 14:
					uniquekey = 244;
					break;
				case 15:
					uniquekey = 179;
					break;
				case 16:
					uniquekey = 139;
					break;
				case 17:
					uniquekey = 43;
					break;
				case 18:
					uniquekey = 167;
					break;
				case 19:
					uniquekey = 49;
					break;
				case 20:
					uniquekey = 194;
					break;
				case 21:
					uniquekey = 212;
					break;
				case 22:
					uniquekey = 9;
					break;
				case 23:
					uniquekey = 23;
					break;
				case 24:
					uniquekey = 134;
					break;
				case 25:
					uniquekey = 152;
					break;
				case 26:
					uniquekey = 202;
					break;
				case 27:
					uniquekey = 42;
					break;
				case 28:
					uniquekey = 105;
					break;
				case 29:
					uniquekey = 129;
					break;
				case 30:
					uniquekey = 59;
					break;
				case 31:
					uniquekey = 118;
					break;
				case 32:
					uniquekey = 166;
					break;
				case 33:
					uniquekey = 111;
					break;
				case 34:
					uniquekey = 132;
					break;
				case 35:
					uniquekey = 191;
					break;
				case 36:
					uniquekey = 95;
					break;
				case 37:
					uniquekey = 157;
					break;
				case 38:
					uniquekey = 83;
					break;
				case 39:
					uniquekey = 62;
					break;
				case 40:
					uniquekey = 239;
					break;
				case 41:
					uniquekey = 1;
					break;
				case 42:
					uniquekey = 170;
					break;
				case 43:
					uniquekey = 31;
					break;
				case 44:
					uniquekey = 113;
					break;
				case 45:
					uniquekey = 119;
					break;
				case 46:
					uniquekey = 107;
					break;
				case 47:
					uniquekey = 52;
					break;
				case 48:
					uniquekey = 165;
					break;
				case 49:
					uniquekey = 251;
					break;
				case 50:
					uniquekey = 174;
					break;
				case 51:
					uniquekey = 234;
					break;
				case 52:
					uniquekey = 5;
					break;
				case 53:
					uniquekey = 201;
					break;
				case 54:
					uniquekey = 82;
					break;
				case 55:
					uniquekey = 11;
					break;
				case 56:
					uniquekey = 176;
					break;
				case 57:
					uniquekey = 248;
					break;
				case 58:
					uniquekey = 177;
					break;
				case 59:
					uniquekey = 79;
					break;
				case 60:
					uniquekey = 77;
					break;
				case 61:
					uniquekey = 230;
					break;
				case 62:
					uniquekey = 138;
					break;
				case 63:
					uniquekey = 232;
					break;
				case 64:
					uniquekey = 203;
					break;
				case 65:
					uniquekey = 61;
					break;
				case 66:
					uniquekey = 98;
					break;
				case 67:
					uniquekey = 193;
					break;
				case 68:
					uniquekey = 150;
					break;
				case 69:
					uniquekey = 76;
					break;
				case 70:
					uniquekey = 127;
					break;
				case 71:
					uniquekey = 224;
					break;
				case 72:
					uniquekey = 160;
					break;
				case 73:
					uniquekey = 91;
					break;
				case 74:
					uniquekey = 90;
					break;
				case 75:
					uniquekey = 208;
					break;
				case 76:
					uniquekey = 148;
					break;
				case 77:
					uniquekey = 182;
					break;
				case 78:
					uniquekey = 135;
					break;
				case 79:
					uniquekey = 63;
					break;
				case 80:
					uniquekey = 87;
					break;
				case 81:
					uniquekey = 71;
					break;
				case 82:
					uniquekey = 243;
					break;
				case 83:
					uniquekey = 220;
					break;
				case 84:
					uniquekey = 101;
					break;
				case 85:
					uniquekey = 236;
					break;
				case 86:
					uniquekey = 41;
					break;
				case 87:
					uniquekey = 110;
					break;
				case 88:
					uniquekey = 207;
					break;
				case 89:
					uniquekey = 188;
					break;
				case 90:
					uniquekey = 35;
					break;
				case 91:
					uniquekey = 123;
					break;
				case 92:
					uniquekey = 222;
					break;
				case 93:
					uniquekey = 175;
					break;
				case 94:
					uniquekey = 73;
					break;
				case 95:
					uniquekey = 197;
					break;
				case 96:
					uniquekey = 140;
					break;
				case 97:
					uniquekey = 164;
					break;
				case 98:
					uniquekey = 233;
					break;
				case 99:
					uniquekey = 214;
					break;
				case 100:
					uniquekey = 22;
					break;
				case 101:
					uniquekey = 126;
					break;
				case 102:
					uniquekey = 136;
					break;
				case 103:
					uniquekey = 253;
					break;
				case 104:
					uniquekey = 32;
					break;
				case 105:
					uniquekey = 115;
					break;
				case 106:
					uniquekey = 56;
					break;
				case 107:
					uniquekey = 102;
					break;
				case 108:
					uniquekey = 198;
					break;
				case 109:
					uniquekey = 66;
					break;
				case 110:
					uniquekey = 186;
					break;
				case 111:
					uniquekey = 206;
					break;
				case 112:
					uniquekey = 213;
					break;
				case 113:
					uniquekey = 25;
					break;
				case 114:
					uniquekey = 28;
					break;
				case 115:
					uniquekey = 51;
					break;
				case 116:
					uniquekey = 17;
					break;
				case 117:
					uniquekey = 125;
					break;
				case 118:
					uniquekey = 92;
					break;
				case 119:
					uniquekey = 246;
					break;
				case 120:
					uniquekey = 57;
					break;
				case 121:
					uniquekey = 116;
					break;
				case 122:
					uniquekey = 238;
					break;
				case 123:
					uniquekey = 204;
					break;
				case 124:
					uniquekey = 159;
					break;
				case 125:
					uniquekey = 70;
					break;
				case 126:
					uniquekey = 47;
					break;
				case 127:
					uniquekey = 158;
					break;
				case 128:
					uniquekey = 12;
					break;
				case 129:
					uniquekey = 75;
					break;
				case 130:
					uniquekey = 210;
					break;
				case 131:
					uniquekey = 185;
					break;
				case 132:
					uniquekey = 235;
					break;
				case 133:
					uniquekey = 226;
					break;
				case 134:
					uniquekey = 154;
					break;
				case 135:
					uniquekey = 94;
					break;
				case 136:
					uniquekey = 45;
					break;
				case 137:
					uniquekey = 124;
					break;
				case 138:
					uniquekey = 68;
					break;
				case 139:
					uniquekey = 155;
					break;
				case 140:
					uniquekey = 190;
					break;
				case 141:
					uniquekey = 178;
					break;
				case 142:
					uniquekey = 255;
					break;
				case 143:
					uniquekey = 67;
					break;
				case 144:
					uniquekey = 172;
					break;
				case 145:
					uniquekey = 50;
					break;
				case 146:
					uniquekey = 151;
					break;
				case 147:
					uniquekey = 192;
					break;
				case 148:
					uniquekey = 19;
					break;
				case 149:
					uniquekey = 121;
					break;
				case 150:
					uniquekey = 7;
					break;
				case 151:
					uniquekey = 53;
					break;
				case 152:
					uniquekey = 36;
					break;
				case 153:
					uniquekey = 74;
					break;
				case 154:
					uniquekey = 2;
					break;
				case 155:
					uniquekey = 85;
					break;
				case 156:
					uniquekey = 130;
					break;
				case 157:
					uniquekey = 8;
					break;
				case 158:
					uniquekey = 15;
					break;
				case 159:
					uniquekey = 120;
					break;
				case 160:
					uniquekey = 33;
					break;
				case 161:
					uniquekey = 86;
					break;
				case 162:
					uniquekey = 100;
					break;
				case 163:
					uniquekey = 173;
					break;
				case 164:
					uniquekey = 58;
					break;
				case 165:
					uniquekey = 146;
					break;
				case 166:
					uniquekey = 231;
					break;
				case 167:
					uniquekey = 199;
					break;
				case 168:
					uniquekey = 54;
					break;
				case 169:
					uniquekey = 161;
					break;
				case 170:
					uniquekey = 141;
					break;
				case 171:
					uniquekey = 221;
					break;
				case 172:
					uniquekey = 38;
					break;
				case 173:
					uniquekey = 34;
					break;
				case 174:
					uniquekey = 254;
					break;
				case 175:
					uniquekey = 219;
					break;
				case 176:
					uniquekey = 14;
					break;
				case 177:
					uniquekey = 44;
					break;
				case 178:
					uniquekey = 24;
					break;
				case 179:
					uniquekey = 40;
					break;
				case 180:
					uniquekey = 93;
					break;
				case 181:
					uniquekey = 27;
					break;
				case 182:
					uniquekey = 242;
					break;
				case 183:
					uniquekey = 209;
					break;
				case 184:
					uniquekey = 225;
					break;
				case 185:
					uniquekey = 163;
					break;
				case 186:
					uniquekey = 200;
					break;
				case 187:
					uniquekey = 10;
					break;
				case 188:
					uniquekey = 241;
					break;
				case 189:
					uniquekey = 240;
					break;
				case 190:
					uniquekey = 84;
					break;
				case 191:
					uniquekey = 169;
					break;
				case 192:
					uniquekey = 187;
					break;
				case 193:
					uniquekey = 108;
					break;
				case 194:
					uniquekey = 228;
					break;
				case 195:
					uniquekey = 0;
					break;
				case 196:
					uniquekey = 30;
					break;
				case 197:
					uniquekey = 181;
					break;
				case 198:
					uniquekey = 37;
					break;
				case 199:
					uniquekey = 142;
					break;
				case 200:
					uniquekey = 97;
					break;
				case 201:
					uniquekey = 26;
					break;
				case 202:
					uniquekey = 114;
					break;
				case 203:
					uniquekey = 128;
					break;
				case 204:
					uniquekey = 237;
					break;
				case 205:
					uniquekey = 252;
					break;
				case 206:
					uniquekey = 223;
					break;
				case 207:
					uniquekey = 137;
					break;
				case 208:
					uniquekey = 104;
					break;
				case 209:
					uniquekey = 106;
					break;
				case 210:
					uniquekey = 162;
					break;
				case 211:
					uniquekey = 184;
					break;
				case 212:
					uniquekey = 189;
					break;
				case 213:
					uniquekey = 29;
					break;
				case 214:
					uniquekey = 171;
					break;
				case 215:
					uniquekey = 80;
					break;
				case 216:
					uniquekey = 48;
					break;
				case 217:
					uniquekey = 205;
					break;
				case 218:
					uniquekey = 4;
					break;
				case 219:
					uniquekey = 229;
					break;
				case 220:
					uniquekey = 13;
					break;
				case 221:
					uniquekey = 227;
					break;
				case 222:
					uniquekey = 20;
					break;
				case 223:
					uniquekey = 180;
					break;
				case 224:
					uniquekey = 39;
					break;
				case 225:
					uniquekey = 149;
					break;
				case 226:
					uniquekey = 249;
					break;
				case 227:
					uniquekey = 217;
					break;
				case 228:
					uniquekey = 196;
					break;
				case 229:
					uniquekey = 245;
					break;
				case 230:
					uniquekey = 112;
					break;
				case 231:
					uniquekey = 211;
					break;
				case 232:
					uniquekey = 143;
					break;
				case 233:
					uniquekey = 55;
					break;
				case 234:
					uniquekey = 78;
					break;
				case 235:
					uniquekey = 103;
					break;
				case 236:
					uniquekey = 250;
					break;
				case 237:
					uniquekey = 216;
					break;
				case 238:
					uniquekey = 117;
					break;
				case 239:
					uniquekey = 153;
					break;
				case 240:
					uniquekey = 145;
					break;
				case 241:
					uniquekey = 147;
					break;
				case 242:
					uniquekey = 99;
					break;
				case 243:
					uniquekey = 144;
					break;
				case 244:
					uniquekey = 65;
					break;
				case 245:
					uniquekey = 109;
					break;
				case 246:
					uniquekey = 247;
					break;
				case 247:
					uniquekey = 215;
					break;
				case 248:
					uniquekey = 96;
					break;
				case 249:
					uniquekey = 195;
					break;
				case 250:
					uniquekey = 46;
					break;
				case 251:
					uniquekey = 60;
					break;
				case 252:
					uniquekey = 72;
					break;
				case 253:
					uniquekey = 3;
					break;
				case 254:
					uniquekey = 156;
					break;
				default:
					uniquekey = 122;
			}
			int primarymove = (pos & 255) - uniquekey;
			if (primarymove < 0) {
				primarymove += 256;
			}
			int secondarymove = ((pos & 65535) >>> 8) - uniquekey;
			if (secondarymove < 0) {
				secondarymove += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] ^= primarymove;
					primarymove = ( ( primarymove >>> 3 ) | ( primarymove << 5 )) ^ chars[i];
					primarymove &= 255;
				} else {
					chars[i] ^= secondarymove;
					secondarymove = ( ( secondarymove >>> 3 ) | ( secondarymove << 5 )) ^ chars[i];
					secondarymove &= 255;
				}
			}
			String s = new String(chars);
			s = s.intern();
			decodedstring = decodedStrings[code] = s;
		}
		return decodedstring;
	}
}
