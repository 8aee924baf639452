package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.AltitudeModeEnum;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GxTrackNode extends Node {

  AltitudeModeEnum altitudeMode = AltitudeModeEnum.undefined;
  WhenNode when = null;
  GxCoordNode gxCoord = null;
  GxAnglesNode gxAngles = null;
  ModelNode model = null;
  ExtendedDataNode extendedData = null;

  public GxTrackNode(Utils utils) {
    setBodyStore(false);
    this.utils = utils;
  }

  @Override
  public void startElement(String tag, Attributes attrs) throws SAXException {

    if (tag.equalsIgnoreCase(decodeString(17052, -31396))) {
      if (isTagClosed() && child == null) {
        setId(utils.generateId());
        altitudeMode = AltitudeModeEnum.undefined;
        when = null;
        gxCoord = null;
        gxAngles = null;
        model = null;
        extendedData = null;
        OpenTag();
        return;
      }
    }

    if (child == null) {
      if (tag.equalsIgnoreCase(decodeString(17051, 19158))) {
        child = new AltitudeModeNode(utils);
      } else if (tag.equalsIgnoreCase(decodeString(17048, 1308))) {
        child = new WhenNode(utils);
      } else if (tag.equalsIgnoreCase(decodeString(17055, 29848))) {
        child = new GxCoordNode(utils);
      } else if (tag.equalsIgnoreCase(decodeString(17054, 28287))) {
        child = new GxAnglesNode(utils);
      } else if (tag.equalsIgnoreCase(decodeString(17050, 22085))) {
        child = new ModelNode(utils);
      } else if (tag.equalsIgnoreCase(decodeString(17049, 23652))) {
        child = new ExtendedDataNode(utils);
      }
    }
    if (child != null) {
      child.startElement(tag, attrs);
    }
  }

  @Override
  public void endElement(String tag) throws SAXException {
    if (child != null) {
      child.endElement(tag);

      if (child.isTagClosed() == true) {

        if (child instanceof AltitudeModeNode) {
          AltitudeModeNode altitudeModeNode = (AltitudeModeNode) child;
          altitudeMode = altitudeModeNode.getAltitudeMode();
        } else if (child instanceof WhenNode) {
          when = (WhenNode) child;
        } else if (child instanceof GxCoordNode) {
          gxCoord = (GxCoordNode) child;
        } else if (child instanceof GxAnglesNode) {
          gxAngles = (GxAnglesNode) child;
        } else if (child instanceof ModelNode) {
          model = (ModelNode) child;
        } else if (child instanceof ExtendedDataNode) {
          extendedData = (ExtendedDataNode) child;
        }
        child = null;
      }
    } else {
      if (tag.equalsIgnoreCase(decodeString(17053, 6501))) {
        if (isTagOpen() == true) {
          if (child == null) {
            CloseTag();
          }
        }
      }
    }
  }

  private static final java.lang.String[] encodedStrings;
  private static final java.lang.String[] decodedStrings = new java.lang.String[8];

  static {
    // unpack the length-prefixed segments of two packed strings, each with its own key
    java.lang.String[] strings = new java.lang.String[8];
    int count = 0;
    java.lang.String packed = "";
    int packedLength = "".length();
    char segmentLength = '\u0005';
    int pos = -1;
    int key = 89;
    boolean secondPass = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int k;
        switch (j % 7) {
          case 0: k = 60; break;
          case 1: k = 2; break;
          case 2: k = 26; break;
          case 3: k = 110; break;
          case 4: k = 44; break;
          case 5: k = 104; break;
          default: k = 66; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ k));
        j++;
      } while (j < chars.length);
      strings[count++] = new java.lang.String(chars).intern();
      pos += segmentLength;
      if (pos < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\b';
      pos = -1;
      key = 47;
      secondPass = true;
    }
    encodedStrings = strings;
  }

  private static java.lang.String decodeString(int str, int strhash) {
    int strhashnorm = (str ^ 0x429a) & 0xffff;
    if (decodedStrings[strhashnorm]==null) {
      char[] codedBuf = encodedStrings[strhashnorm].toCharArray();
      int i = 0;
      int lmask = 0;
      int hmask = 0;
      lmask = strhash&0xff;
      hmask = ((strhash&0xffff)>>>8)&0xff;
      switch(codedBuf[0] & 0xff) {
        case 0: lmask-= 191 ; hmask-= 191 ; break;
        case 1: lmask-= 32 ; hmask-= 32 ; break;
        case 2: lmask-= 55 ; hmask-= 55 ; break;
        case 3: lmask-= 99 ; hmask-= 99 ; break;
        case 4: lmask-= 13 ; hmask-= 13 ; break;
        case 5: lmask-= 97 ; hmask-= 97 ; break;
        case 6: lmask-= 0 ; hmask-= 0 ; break;
        case 7: lmask-= 232 ; hmask-= 232 ; break;
        case 8: lmask-= 41 ; hmask-= 41 ; break;
        case 9: lmask-= 179 ; hmask-= 179 ; break;
        case 10: lmask-= 186 ; hmask-= 186 ; break;
        case 11: lmask-= 24 ; hmask-= 24 ; break;
        case 12: lmask-= 235 ; hmask-= 235 ; break;
        case 13: lmask-= 249 ; hmask-= 249 ; break;
        case 14: lmask-= 2 ; hmask-= 2 ; break;
        case 15: lmask-= 168 ; hmask-= 168 ; break;
        case 16: lmask-= 87 ; hmask-= 87 ; break;
        case 17: lmask-= 38 ; hmask-= 38 ; break;
        case 18: lmask-= 50 ; hmask-= 50 ; break;
        case 19: lmask-= 207 ; hmask-= 207 ; break;
        case 20: lmask-= 146 ; hmask-= 146 ; break;
        case 21: lmask-= 107 ; hmask-= 107 ; break;
        case 22: lmask-= 201 ; hmask-= 201 ; break;
        case 23: lmask-= 16 ; hmask-= 16 ; break;
        case 24: lmask-= 94 ; hmask-= 94 ; break;
        case 25: lmask-= 231 ; hmask-= 231 ; break;
        case 26: lmask-= 182 ; hmask-= 182 ; break;
        case 27: lmask-= 113 ; hmask-= 113 ; break;
        case 28: lmask-= 89 ; hmask-= 89 ; break;
        case 29: lmask-= 82 ; hmask-= 82 ; break;
        case 30: lmask-= 244 ; hmask-= 244 ; break;
        case 31: lmask-= 4 ; hmask-= 4 ; break;
        case 32: lmask-= 183 ; hmask-= 183 ; break;
        case 33: lmask-= 220 ; hmask-= 220 ; break;
        case 34: lmask-= 81 ; hmask-= 81 ; break;
        case 35: lmask-= 61 ; hmask-= 61 ; break;
        case 36: lmask-= 3 ; hmask-= 3 ; break;
        case 37: lmask-= 75 ; hmask-= 75 ; break;
        case 38: lmask-= 103 ; hmask-= 103 ; break;
        case 39: lmask-= 65 ; hmask-= 65 ; break;
        case 40: lmask-= 118 ; hmask-= 118 ; break;
        case 41: lmask-= 112 ; hmask-= 112 ; break;
        case 42: lmask-= 219 ; hmask-= 219 ; break;
        case 43: lmask-= 57 ; hmask-= 57 ; break;
        case 44: lmask-= 253 ; hmask-= 253 ; break;
        case 45: lmask-= 71 ; hmask-= 71 ; break;
        case 46: lmask-= 174 ; hmask-= 174 ; break;
        case 47: lmask-= 36 ; hmask-= 36 ; break;
        case 48: lmask-= 160 ; hmask-= 160 ; break;
        case 49: lmask-= 116 ; hmask-= 116 ; break;
        case 50: lmask-= 110 ; hmask-= 110 ; break;
        case 51: lmask-= 248 ; hmask-= 248 ; break;
        case 52: lmask-= 184 ; hmask-= 184 ; break;
        case 53: lmask-= 6 ; hmask-= 6 ; break;
        case 54: lmask-= 192 ; hmask-= 192 ; break;
        case 55: lmask-= 169 ; hmask-= 169 ; break;
        case 56: lmask-= 167 ; hmask-= 167 ; break;
        case 57: lmask-= 104 ; hmask-= 104 ; break;
        case 58: lmask-= 68 ; hmask-= 68 ; break;
        case 59: lmask-= 217 ; hmask-= 217 ; break;
        case 60: lmask-= 233 ; hmask-= 233 ; break;
        case 61: lmask-= 177 ; hmask-= 177 ; break;
        case 62: lmask-= 209 ; hmask-= 209 ; break;
        case 63: lmask-= 122 ; hmask-= 122 ; break;
        case 64: lmask-= 21 ; hmask-= 21 ; break;
        case 65: lmask-= 102 ; hmask-= 102 ; break;
        case 66: lmask-= 44 ; hmask-= 44 ; break;
        case 67: lmask-= 210 ; hmask-= 210 ; break;
        case 68: lmask-= 109 ; hmask-= 109 ; break;
        case 69: lmask-= 156 ; hmask-= 156 ; break;
        case 70: lmask-= 119 ; hmask-= 119 ; break;
        case 71: lmask-= 194 ; hmask-= 194 ; break;
        case 72: lmask-= 131 ; hmask-= 131 ; break;
        case 73: lmask-= 181 ; hmask-= 181 ; break;
        case 74: lmask-= 255 ; hmask-= 255 ; break;
        case 75: lmask-= 216 ; hmask-= 216 ; break;
        case 76: lmask-= 43 ; hmask-= 43 ; break;
        case 77: lmask-= 137 ; hmask-= 137 ; break;
        case 78: lmask-= 223 ; hmask-= 223 ; break;
        case 79: lmask-= 27 ; hmask-= 27 ; break;
        case 80: lmask-= 159 ; hmask-= 159 ; break;
        case 81: lmask-= 51 ; hmask-= 51 ; break;
        case 82: lmask-= 76 ; hmask-= 76 ; break;
        case 83: lmask-= 98 ; hmask-= 98 ; break;
        case 84: lmask-= 187 ; hmask-= 187 ; break;
        case 85: lmask-= 199 ; hmask-= 199 ; break;
        case 86: lmask-= 53 ; hmask-= 53 ; break;
        case 87: lmask-= 11 ; hmask-= 11 ; break;
        case 88: lmask-= 178 ; hmask-= 178 ; break;
        case 89: lmask-= 218 ; hmask-= 218 ; break;
        case 90: lmask-= 195 ; hmask-= 195 ; break;
        case 91: lmask-= 29 ; hmask-= 29 ; break;
        case 92: lmask-= 172 ; hmask-= 172 ; break;
        case 93: lmask-= 114 ; hmask-= 114 ; break;
        case 94: lmask-= 34 ; hmask-= 34 ; break;
        case 95: lmask-= 142 ; hmask-= 142 ; break;
        case 96: lmask-= 125 ; hmask-= 125 ; break;
        case 97: lmask-= 86 ; hmask-= 86 ; break;
        case 98: lmask-= 54 ; hmask-= 54 ; break;
        case 99: lmask-= 23 ; hmask-= 23 ; break;
        case 100: lmask-= 140 ; hmask-= 140 ; break;
        case 101: lmask-= 7 ; hmask-= 7 ; break;
        case 102: lmask-= 147 ; hmask-= 147 ; break;
        case 103: lmask-= 100 ; hmask-= 100 ; break;
        case 104: lmask-= 240 ; hmask-= 240 ; break;
        case 105: lmask-= 37 ; hmask-= 37 ; break;
        case 106: lmask-= 126 ; hmask-= 126 ; break;
        case 107: lmask-= 8 ; hmask-= 8 ; break;
        case 108: lmask-= 180 ; hmask-= 180 ; break;
        case 109: lmask-= 93 ; hmask-= 93 ; break;
        case 110: lmask-= 115 ; hmask-= 115 ; break;
        case 111: lmask-= 130 ; hmask-= 130 ; break;
        case 112: lmask-= 215 ; hmask-= 215 ; break;
        case 113: lmask-= 245 ; hmask-= 245 ; break;
        case 114: lmask-= 252 ; hmask-= 252 ; break;
        case 115: lmask-= 242 ; hmask-= 242 ; break;
        case 116: lmask-= 59 ; hmask-= 59 ; break;
        case 117: lmask-= 171 ; hmask-= 171 ; break;
        case 118: lmask-= 200 ; hmask-= 200 ; break;
        case 119: lmask-= 241 ; hmask-= 241 ; break;
        case 120: lmask-= 124 ; hmask-= 124 ; break;
        case 121: lmask-= 120 ; hmask-= 120 ; break;
        case 122: lmask-= 101 ; hmask-= 101 ; break;
        case 123: lmask-= 48 ; hmask-= 48 ; break;
        case 124: lmask-= 222 ; hmask-= 222 ; break;
        case 125: lmask-= 79 ; hmask-= 79 ; break;
        case 126: lmask-= 40 ; hmask-= 40 ; break;
        case 127: lmask-= 150 ; hmask-= 150 ; break;
        case 128: lmask-= 1 ; hmask-= 1 ; break;
        case 129: lmask-= 31 ; hmask-= 31 ; break;
        case 130: lmask-= 221 ; hmask-= 221 ; break;
        case 131: lmask-= 205 ; hmask-= 205 ; break;
        case 132: lmask-= 47 ; hmask-= 47 ; break;
        case 133: lmask-= 145 ; hmask-= 145 ; break;
        case 134: lmask-= 208 ; hmask-= 208 ; break;
        case 135: lmask-= 170 ; hmask-= 170 ; break;
        case 136: lmask-= 56 ; hmask-= 56 ; break;
        case 137: lmask-= 30 ; hmask-= 30 ; break;
        case 138: lmask-= 243 ; hmask-= 243 ; break;
        case 139: lmask-= 42 ; hmask-= 42 ; break;
        case 140: lmask-= 163 ; hmask-= 163 ; break;
        case 141: lmask-= 10 ; hmask-= 10 ; break;
        case 142: lmask-= 58 ; hmask-= 58 ; break;
        case 143: lmask-= 19 ; hmask-= 19 ; break;
        case 144: lmask-= 127 ; hmask-= 127 ; break;
        case 145: lmask-= 96 ; hmask-= 96 ; break;
        case 146: lmask-= 72 ; hmask-= 72 ; break;
        case 147: lmask-= 251 ; hmask-= 251 ; break;
        case 148: lmask-= 214 ; hmask-= 214 ; break;
        case 149: lmask-= 52 ; hmask-= 52 ; break;
        case 150: lmask-= 228 ; hmask-= 228 ; break;
        case 151: lmask-= 227 ; hmask-= 227 ; break;
        case 152: lmask-= 153 ; hmask-= 153 ; break;
        case 153: lmask-= 25 ; hmask-= 25 ; break;
        case 154: lmask-= 46 ; hmask-= 46 ; break;
        case 155: lmask-= 49 ; hmask-= 49 ; break;
        case 156: lmask-= 206 ; hmask-= 206 ; break;
        case 157: lmask-= 238 ; hmask-= 238 ; break;
        case 158: lmask-= 28 ; hmask-= 28 ; break;
        case 159: lmask-= 91 ; hmask-= 91 ; break;
        case 160: lmask-= 85 ; hmask-= 85 ; break;
        case 161: lmask-= 33 ; hmask-= 33 ; break;
        case 162: lmask-= 237 ; hmask-= 237 ; break;
        case 163: lmask-= 95 ; hmask-= 95 ; break;
        case 164: lmask-= 117 ; hmask-= 117 ; break;
        case 165: lmask-= 176 ; hmask-= 176 ; break;
        case 166: lmask-= 226 ; hmask-= 226 ; break;
        case 167: lmask-= 121 ; hmask-= 121 ; break;
        case 168: lmask-= 154 ; hmask-= 154 ; break;
        case 169: lmask-= 138 ; hmask-= 138 ; break;
        case 170: lmask-= 136 ; hmask-= 136 ; break;
        case 171: lmask-= 141 ; hmask-= 141 ; break;
        case 172: lmask-= 164 ; hmask-= 164 ; break;
        case 173: lmask-= 35 ; hmask-= 35 ; break;
        case 174: lmask-= 188 ; hmask-= 188 ; break;
        case 175: lmask-= 111 ; hmask-= 111 ; break;
        case 176: lmask-= 70 ; hmask-= 70 ; break;
        case 177: lmask-= 234 ; hmask-= 234 ; break;
        case 178: lmask-= 66 ; hmask-= 66 ; break;
        case 179: lmask-= 198 ; hmask-= 198 ; break;
        case 180: lmask-= 151 ; hmask-= 151 ; break;
        case 181: lmask-= 78 ; hmask-= 78 ; break;
        case 182: lmask-= 60 ; hmask-= 60 ; break;
        case 183: lmask-= 92 ; hmask-= 92 ; break;
        case 184: lmask-= 224 ; hmask-= 224 ; break;
        case 185: lmask-= 63 ; hmask-= 63 ; break;
        case 186: lmask-= 135 ; hmask-= 135 ; break;
        case 187: lmask-= 64 ; hmask-= 64 ; break;
        case 188: lmask-= 88 ; hmask-= 88 ; break;
        case 189: lmask-= 77 ; hmask-= 77 ; break;
        case 190: lmask-= 67 ; hmask-= 67 ; break;
        case 191: lmask-= 211 ; hmask-= 211 ; break;
        case 192: lmask-= 62 ; hmask-= 62 ; break;
        case 193: lmask-= 22 ; hmask-= 22 ; break;
        case 194: lmask-= 213 ; hmask-= 213 ; break;
        case 195: lmask-= 189 ; hmask-= 189 ; break;
        case 196: lmask-= 165 ; hmask-= 165 ; break;
        case 197: lmask-= 134 ; hmask-= 134 ; break;
        case 198: lmask-= 84 ; hmask-= 84 ; break;
        case 199: lmask-= 39 ; hmask-= 39 ; break;
        case 200: lmask-= 250 ; hmask-= 250 ; break;
        case 201: lmask-= 18 ; hmask-= 18 ; break;
        case 202: lmask-= 173 ; hmask-= 173 ; break;
        case 203: lmask-= 152 ; hmask-= 152 ; break;
        case 204: lmask-= 230 ; hmask-= 230 ; break;
        case 205: lmask-= 204 ; hmask-= 204 ; break;
        case 206: lmask-= 185 ; hmask-= 185 ; break;
        case 207: lmask-= 12 ; hmask-= 12 ; break;
        case 208: lmask-= 190 ; hmask-= 190 ; break;
        case 209: lmask-= 236 ; hmask-= 236 ; break;
        case 210: lmask-= 45 ; hmask-= 45 ; break;
        case 211: lmask-= 26 ; hmask-= 26 ; break;
        case 212: lmask-= 106 ; hmask-= 106 ; break;
        case 213: lmask-= 229 ; hmask-= 229 ; break;
        case 214: lmask-= 203 ; hmask-= 203 ; break;
        case 215: lmask-= 246 ; hmask-= 246 ; break;
        case 216: lmask-= 73 ; hmask-= 73 ; break;
        case 217: lmask-= 247 ; hmask-= 247 ; break;
        case 218: lmask-= 162 ; hmask-= 162 ; break;
        case 219: lmask-= 225 ; hmask-= 225 ; break;
        case 220: lmask-= 212 ; hmask-= 212 ; break;
        case 221: lmask-= 193 ; hmask-= 193 ; break;
        case 222: lmask-= 90 ; hmask-= 90 ; break;
        case 223: lmask-= 105 ; hmask-= 105 ; break;
        case 224: lmask-= 74 ; hmask-= 74 ; break;
        case 225: lmask-= 166 ; hmask-= 166 ; break;
        case 226: lmask-= 254 ; hmask-= 254 ; break;
        case 227: lmask-= 161 ; hmask-= 161 ; break;
        case 228: lmask-= 83 ; hmask-= 83 ; break;
        case 229: lmask-= 239 ; hmask-= 239 ; break;
        case 230: lmask-= 155 ; hmask-= 155 ; break;
        case 231: lmask-= 148 ; hmask-= 148 ; break;
        case 232: lmask-= 202 ; hmask-= 202 ; break;
        case 233: lmask-= 129 ; hmask-= 129 ; break;
        case 234: lmask-= 197 ; hmask-= 197 ; break;
        case 235: lmask-= 128 ; hmask-= 128 ; break;
        case 236: lmask-= 133 ; hmask-= 133 ; break;
        case 237: lmask-= 108 ; hmask-= 108 ; break;
        case 238: lmask-= 9 ; hmask-= 9 ; break;
        case 239: lmask-= 69 ; hmask-= 69 ; break;
        case 240: lmask-= 196 ; hmask-= 196 ; break;
        case 241: lmask-= 5 ; hmask-= 5 ; break;
        case 242: lmask-= 143 ; hmask-= 143 ; break;
        case 243: lmask-= 14 ; hmask-= 14 ; break;
        case 244: lmask-= 144 ; hmask-= 144 ; break;
        case 245: lmask-= 20 ; hmask-= 20 ; break;
        case 246: lmask-= 157 ; hmask-= 157 ; break;
        case 247: lmask-= 132 ; hmask-= 132 ; break;
        case 248: lmask-= 139 ; hmask-= 139 ; break;
        case 249: lmask-= 15 ; hmask-= 15 ; break;
        case 250: lmask-= 123 ; hmask-= 123 ; break;
        case 251: lmask-= 158 ; hmask-= 158 ; break;
        case 252: lmask-= 80 ; hmask-= 80 ; break;
        case 253: lmask-= 149 ; hmask-= 149 ; break;
        case 254: lmask-= 175 ; hmask-= 175 ; break;
        default: lmask-= 17 ; hmask-= 17 ; break;
      }
      // keep both masks within 0..255
      if (lmask < 0) {
        lmask+= 256;
      }
      if (hmask < 0) {
        hmask+= 256;
      }

      // loop over the coded buffer
      for(i = 0; i < codedBuf.length; i++) {
        // rotate the mask on each iteration
        if (i%2==0) {
          codedBuf[i]^= lmask;
          lmask = ((lmask>>>3)|(lmask<<5)) ^(codedBuf[i]);
          lmask&= 0xff;
        } else {
          codedBuf[i]^= hmask;
          hmask = ((hmask>>>3)|(hmask<<5)) ^ (codedBuf[i]);
          hmask&= 0xff;
        }
      }
      decodedStrings[strhashnorm] = new String(codedBuf).intern();
    }
    return decodedStrings[strhashnorm];
  }
}
