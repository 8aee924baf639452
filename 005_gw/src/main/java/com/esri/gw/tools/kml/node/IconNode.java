/*
 * Builds an Icon object from a stream of SAX-style start and end events, with this node acting as
 * one handler in a tree of handlers that each consume the events for their own element. A matching
 * opening element creates a fresh Icon and marks this node open. While it is open, a recognised
 * child element name creates a single child handler, and that handler then receives every event
 * until it reports its own tag closed. At that point the child's parsed value is copied into the
 * Icon and the child slot is cleared, so the next sibling can be handled. Most element names
 * compared here come from decodeString, which rebuilds them on demand from a static pool filled by
 * the static initializer and caches each one after first use.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.Icon;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler that owns one Icon while its tag is open and delegates nested elements to at most one
 * child handler at a time, held in the childNode field it inherits from Node.
 */
public class IconNode extends Node
{

    /**
     * The Icon being filled. It is null until the first matching opening element, and every later
     * opening element replaces it with a new instance, so values from an earlier element are not
     * carried into the next.
     */
    Icon icon;
    
    /**
     * The Utils instance is kept for the life of the handler and handed to every Icon and child
     * handler created here, so all of them share it; the fallback Icon id also comes from it.
     */
    public IconNode(Utils utils)
    {
        // Clears the base class's body store setting, as this node reads no value from its own
        // text; each Icon field is filled from a child handler instead.
        setBodyStore(false);
        this.utils = utils;
    }
    
    /**
     * Returns the Icon from the most recent opening element, which may still be partly filled if
     * called before its closing element arrives, or null if no opening element has been seen.
     */
    public Icon getIcon()
    {
        return icon;
    }
    
    @Override
    public void startElement(String name, Attributes atts)
        throws SAXException
    {
        // A new Icon starts only when this node has no open tag and no active child. A second
        // matching start while the tag is open falls to the branch below and does not reset the
        // Icon already being filled.
        if (name.equalsIgnoreCase(decodeString(11279, 24877)) && isTagClosed() && childNode == null)
        {
            icon = new Icon(utils);
            // The attribute name is looked up through decodeString like the element names; SAX
            // Attributes returns null when the attribute is absent, which the next line handles.
            String s = atts.getValue(decodeString(11275, -30110));
            // When the element carries no id attribute, an id generated by utils is used, so the
            // Icon gets an id either way.
            icon.setId(s == null ? utils.generateId() : s);
            // Opening the tag is what later lets the matching end element close it, and it is also
            // what stops another Icon from starting while this one is open.
            OpenTag();
        } else
        if (childNode == null)
        {
            // At most one child handler is created per start event; a name that matches none of
            // the branches leaves childNode null, so that start event is ignored here.
            if (name.equalsIgnoreCase(decodeString(11274, 29534)))
                childNode = new HRefNode(utils);
            else
            if (name.equalsIgnoreCase(""))
                childNode = new GxXNode(utils);
            else
            if (name.equalsIgnoreCase(""))
                childNode = new GxYNode(utils);
            else
            if (name.equalsIgnoreCase(""))
                childNode = new GxWNode(utils);
            else
            if (name.equalsIgnoreCase(""))
                childNode = new GxHNode(utils);
            else
            if (name.equalsIgnoreCase(decodeString(11273, -10670)))
                childNode = new RefreshModeNode(utils);
            else
            if (name.equalsIgnoreCase(decodeString(11278, -11643)))
                childNode = new RefreshIntervalNode(utils);
            else
            if (name.equalsIgnoreCase(decodeString(11272, -9467)))
                childNode = new ViewRefreshModeNode(utils);
        }
        // an open child element receives the event, also the one it was just created for
        if (childNode != null)
            childNode.startElement(name, atts);
    }
    
    /**
     * Routes each end event either to the active child or, when there is none, to this node's own
     * closing check, which closes the tag only if it is open and the name matches.
     */
    @Override
    public void endElement(String name)
        throws SAXException
    {
        // While a child is active it gets every end event, including those of elements nested
        // inside it; this node only inspects the child's state afterwards.
        if (childNode != null)
        {
            childNode.endElement(name);
            // The child stays in place until it reports its own tag closed, so end events of its
            // inner elements do not end it early.
            if (childNode.isTagClosed())
            {
                // The closed child's value goes into the Icon through the setter paired with the
                // child's handler type; the instanceof chain checks one type per branch, and the
                // first match wins.
                if (childNode instanceof HRefNode)
                {
                    HRefNode hrefnode = (HRefNode)childNode;
                    // This writes into the Icon created by the enclosing opening element.
                    icon.setHref(hrefnode.getHRef());
                } else
                if (childNode instanceof GxXNode)
                {
                    GxXNode gxxnode = (GxXNode)childNode;
                    icon.setX(gxxnode.getGxX());
                } else
                if (childNode instanceof GxYNode)
                {
                    GxYNode gxynode = (GxYNode)childNode;
                    icon.setY(gxynode.getGxY());
                } else
                if (childNode instanceof GxWNode)
                {
                    GxWNode gxwnode = (GxWNode)childNode;
                    icon.setW(gxwnode.getGxW());
                } else
                if (childNode instanceof GxHNode)
                {
                    GxHNode gxhnode = (GxHNode)childNode;
                    icon.setH(gxhnode.getGxH());
                } else
                if (childNode instanceof RefreshModeNode)
                {
                    RefreshModeNode refreshmodenode = (RefreshModeNode)childNode;
                    icon.setRefreshMode(refreshmodenode.getRefreshMode());
                } else
                if (childNode instanceof RefreshIntervalNode)
                {
                    RefreshIntervalNode refreshintervalnode = (RefreshIntervalNode)childNode;
                    icon.setRefreshInterval(refreshintervalnode.getRefreshInterval());
                } else
                if (childNode instanceof ViewRefreshModeNode)
                {
                    ViewRefreshModeNode viewrefreshmodenode = (ViewRefreshModeNode)childNode;
                    icon.setViewRefreshMode(viewrefreshmodenode.getViewRefreshMode());
                }
                // Clearing the slot lets the next start event create the following sibling's
                // handler; without it, every later child element would be sent to the finished
                // handler.
                childNode = null;
            }
        } else
        if (name.equalsIgnoreCase(decodeString(11276, -18040)) && isTagOpen() && childNode == null)
            CloseTag();
    }

    /**
     * Returns the name stored in one slot of decodedNames after undoing its per-character XOR, and
     * caches the interned result in decodedCache so later calls return it directly. The index
     * argument is scrambled: XOR with 0x2c0a, then masking to 16 bits, yields the slot. For
     * example, 11279 (0x2C0F) becomes 5 and 11274 (0x2C0A) becomes 0. The seed supplies the two
     * starting keys for even and odd positions.
     */
    private static String decodeString(int index, int seed)
    {
        // The indices this class passes map to slots 0 through 6, matching the seven entries the
        // static initializer allocates.
        index = (index ^ 0x2c0a) & 0xffff;
        // A slot is decoded only on its first request; after that the cached String is returned
        // without repeating the work.
        if (decodedCache[index] == null)
        {
            // toCharArray returns a fresh copy, so decoding in place leaves the stored string in
            // decodedNames unchanged for any later decode.
            char chars[] = decodedNames[index].toCharArray();
            short tableValue;
            // The low byte of the still-encoded first character picks a base value from a fixed
            // table. It must be read here, before the loop below rewrites chars[0].
            switch(chars[0] & 0xff)
            {
            // Reached only for low byte 255, the one byte value that has no case of its own below.
            default:
                tableValue = 204;
                break;

            case 254: // '\376'
                tableValue = 13;
                break;

            case 253: // '\375'
                tableValue = 122;
                break;

            case 252: // '\374'
                tableValue = 106;
                break;

            case 251: // '\373'
                tableValue = 4;
                break;

            case 250: // '\372'
                tableValue = 169;
                break;

            case 249: // '\371'
                tableValue = 34;
                break;

            case 248: // '\370'
                tableValue = 116;
                break;

            case 247: // '\367'
                tableValue = 210;
                break;

            case 246: // '\366'
                tableValue = 119;
                break;

            case 245: // '\365'
                tableValue = 206;
                break;

            case 244: // '\364'
                tableValue = 234;
                break;

            case 243: // '\363'
                tableValue = 185;
                break;

            case 242: // '\362'
                tableValue = 65;
                break;

            case 241: // '\361'
                tableValue = 154;
                break;

            case 240: // '\360'
                tableValue = 196;
                break;

            case 239: // '\357'
                tableValue = 254;
                break;

            case 238: // '\356'
                tableValue = 180;
                break;

            case 237: // '\355'
                tableValue = 31;
                break;

            case 236: // '\354'
                tableValue = 164;
                break;

            case 235: // '\353'
                tableValue = 166;
                break;

            case 234: // '\352'
                tableValue = 176;
                break;

            case 233: // '\351'
                tableValue = 230;
                break;

            case 232: // '\350'
                tableValue = 96;
                break;

            case 231: // '\347'
                tableValue = 20;
                break;

            case 230: // '\346'
                tableValue = 216;
                break;

            case 229: // '\345'
                tableValue = 192;
                break;

            case 228: // '\344'
                tableValue = 184;
                break;

            case 227: // '\343'
                tableValue = 36;
                break;

            case 226: // '\342'
                tableValue = 250;
                break;

            case 225: // '\341'
                tableValue = 139;
                break;

            case 224: // '\340'
                tableValue = 151;
                break;

            case 223: // '\337'
                tableValue = 35;
                break;

            case 222: // '\336'
                tableValue = 114;
                break;

            case 221: // '\335'
                tableValue = 194;
                break;

            case 220: // '\334'
                tableValue = 247;
                break;

            case 219: // '\333'
                tableValue = 224;
                break;

            case 218: // '\332'
                tableValue = 183;
                break;

            case 217: // '\331'
                tableValue = 203;
                break;

            case 216: // '\330'
                tableValue = 89;
                break;

            case 215: // '\327'
                tableValue = 88;
                break;

            case 214: // '\326'
                tableValue = 33;
                break;

            case 213: // '\325'
                tableValue = 214;
                break;

            case 212: // '\324'
                tableValue = 28;
                break;

            case 211: // '\323'
                tableValue = 99;
                break;

            case 210: // '\322'
                tableValue = 18;
                break;

            case 209: // '\321'
                tableValue = 147;
                break;

            case 208: // '\320'
                tableValue = 148;
                break;

            case 207: // '\317'
                tableValue = 198;
                break;

            case 206: // '\316'
                tableValue = 111;
                break;

            case 205: // '\315'
                tableValue = 128;
                break;

            case 204: // '\314'
                tableValue = 2;
                break;

            case 203: // '\313'
                tableValue = 143;
                break;

            case 202: // '\312'
                tableValue = 74;
                break;

            case 201: // '\311'
                tableValue = 124;
                break;

            case 200: // '\310'
                tableValue = 19;
                break;

            case 199: // '\307'
                tableValue = 175;
                break;

            case 198: // '\306'
                tableValue = 195;
                break;

            case 197: // '\305'
                tableValue = 219;
                break;

            case 196: // '\304'
                tableValue = 226;
                break;

            case 195: // '\303'
                tableValue = 43;
                break;

            case 194: // '\302'
                tableValue = 244;
                break;

            case 193: // '\301'
                tableValue = 64;
                break;

            case 192: // '\300'
                tableValue = 14;
                break;

            case 191: // '\277'
                tableValue = 46;
                break;

            case 190: // '\276'
                tableValue = 141;
                break;

            case 189: // '\275'
                tableValue = 27;
                break;

            case 188: // '\274'
                tableValue = 160;
                break;

            case 187: // '\273'
                tableValue = 146;
                break;

            case 186: // '\272'
                tableValue = 1;
                break;

            case 185: // '\271'
                tableValue = 12;
                break;

            case 184: // '\270'
                tableValue = 136;
                break;

            case 183: // '\267'
                tableValue = 55;
                break;

            case 182: // '\266'
                tableValue = 253;
                break;

            case 181: // '\265'
                tableValue = 167;
                break;

            case 180: // '\264'
                tableValue = 21;
                break;

            case 179: // '\263'
                tableValue = 97;
                break;

            case 178: // '\262'
                tableValue = 47;
                break;

            case 177: // '\261'
                tableValue = 174;
                break;

            case 176: // '\260'
                tableValue = 70;
                break;

            case 175: // '\257'
                tableValue = 252;
                break;

            case 174: // '\256'
                tableValue = 189;
                break;

            case 173: // '\255'
                tableValue = 225;
                break;

            case 172: // '\254'
                tableValue = 115;
                break;

            case 171: // '\253'
                tableValue = 172;
                break;

            case 170: // '\252'
                tableValue = 50;
                break;

            case 169: // '\251'
                tableValue = 221;
                break;

            case 168: // '\250'
                tableValue = 144;
                break;

            case 167: // '\247'
                tableValue = 94;
                break;

            case 166: // '\246'
                tableValue = 186;
                break;

            case 165: // '\245'
                tableValue = 220;
                break;

            case 164: // '\244'
                tableValue = 188;
                break;

            case 163: // '\243'
                tableValue = 255;
                break;

            case 162: // '\242'
                tableValue = 161;
                break;

            case 161: // '\241'
                tableValue = 173;
                break;

            case 160: // '\240'
                tableValue = 209;
                break;

            case 159: // '\237'
                tableValue = 190;
                break;

            case 158: // '\236'
                tableValue = 135;
                break;

            case 157: // '\235'
                tableValue = 132;
                break;

            case 156: // '\234'
                tableValue = 232;
                break;

            case 155: // '\233'
                tableValue = 182;
                break;

            case 154: // '\232'
                tableValue = 51;
                break;

            case 153: // '\231'
                tableValue = 52;
                break;

            case 152: // '\230'
                tableValue = 15;
                break;

            case 151: // '\227'
                tableValue = 66;
                break;

            case 150: // '\226'
                tableValue = 193;
                break;

            case 149: // '\225'
                tableValue = 11;
                break;

            case 148: // '\224'
                tableValue = 129;
                break;

            case 147: // '\223'
                tableValue = 110;
                break;

            case 146: // '\222'
                tableValue = 202;
                break;

            case 145: // '\221'
                tableValue = 93;
                break;

            case 144: // '\220'
                tableValue = 121;
                break;

            case 143: // '\217'
                tableValue = 178;
                break;

            case 142: // '\216'
                tableValue = 38;
                break;

            case 141: // '\215'
                tableValue = 54;
                break;

            case 140: // '\214'
                tableValue = 223;
                break;

            case 139: // '\213'
                tableValue = 78;
                break;

            case 138: // '\212'
                tableValue = 140;
                break;

            case 137: // '\211'
                tableValue = 37;
                break;

            case 136: // '\210'
                tableValue = 133;
                break;

            case 135: // '\207'
                tableValue = 10;
                break;

            case 134: // '\206'
                tableValue = 134;
                break;

            case 133: // '\205'
                tableValue = 242;
                break;

            case 132: // '\204'
                tableValue = 157;
                break;

            case 131: // '\203'
                tableValue = 125;
                break;

            case 130: // '\202'
                tableValue = 32;
                break;

            case 129: // '\201'
                tableValue = 158;
                break;

            case 128: // '\200'
                tableValue = 155;
                break;

            case 127: // '\177'
                tableValue = 40;
                break;

            case 126: // '~'
                tableValue = 213;
                break;

            case 125: // '}'
                tableValue = 179;
                break;

            case 124: // '|'
                tableValue = 120;
                break;

            case 123: // '{'
                tableValue = 24;
                break;

            case 122: // 'z'
                tableValue = 105;
                break;

            case 121: // 'y'
                tableValue = 237;
                break;

            case 120: // 'x'
                tableValue = 205;
                break;

            case 119: // 'w'
                tableValue = 191;
                break;

            case 118: // 'v'
                tableValue = 127;
                break;

            case 117: // 'u'
                tableValue = 138;
                break;

            case 116: // 't'
                tableValue = 61;
                break;

            case 115: // 's'
                tableValue = 246;
                break;

            case 114: // 'r'
                tableValue = 95;
                break;

            case 113: // 'q'
                tableValue = 236;
                break;

            case 112: // 'p'
                tableValue = 207;
                break;

            case 111: // 'o'
                tableValue = 45;
                break;

            case 110: // 'n'
                tableValue = 159;
                break;

            case 109: // 'm'
                tableValue = 3;
                break;

            case 108: // 'l'
                tableValue = 16;
                break;

            case 107: // 'k'
                tableValue = 212;
                break;

            case 106: // 'j'
                tableValue = 231;
                break;

            case 105: // 'i'
                tableValue = 208;
                break;

            case 104: // 'h'
                tableValue = 103;
                break;

            case 103: // 'g'
                tableValue = 137;
                break;

            case 102: // 'f'
                tableValue = 25;
                break;

            case 101: // 'e'
                tableValue = 100;
                break;

            case 100: // 'd'
                tableValue = 222;
                break;

            case 99: // 'c'
                tableValue = 82;
                break;

            case 98: // 'b'
                tableValue = 239;
                break;

            case 97: // 'a'
                tableValue = 63;
                break;

            case 96: // '`'
                tableValue = 75;
                break;

            case 95: // '_'
                tableValue = 215;
                break;

            case 94: // '^'
                tableValue = 85;
                break;

            case 93: // ']'
                tableValue = 165;
                break;

            case 92: // '\\'
                tableValue = 79;
                break;

            case 91: // '['
                tableValue = 130;
                break;

            case 90: // 'Z'
                tableValue = 126;
                break;

            case 89: // 'Y'
                tableValue = 39;
                break;

            case 88: // 'X'
                tableValue = 170;
                break;

            case 87: // 'W'
                tableValue = 17;
                break;

            case 86: // 'V'
                tableValue = 228;
                break;

            case 85: // 'U'
                tableValue = 241;
                break;

            case 84: // 'T'
                tableValue = 48;
                break;

            case 83: // 'S'
                tableValue = 240;
                break;

            case 82: // 'R'
                tableValue = 30;
                break;

            case 81: // 'Q'
                tableValue = 211;
                break;

            case 80: // 'P'
                tableValue = 69;
                break;

            case 79: // 'O'
                tableValue = 76;
                break;

            case 78: // 'N'
                tableValue = 108;
                break;

            case 77: // 'M'
                tableValue = 87;
                break;

            case 76: // 'L'
                tableValue = 7;
                break;

            case 75: // 'K'
                tableValue = 150;
                break;

            case 74: // 'J'
                tableValue = 152;
                break;

            case 73: // 'I'
                tableValue = 233;
                break;

            case 72: // 'H'
                tableValue = 57;
                break;

            case 71: // 'G'
                tableValue = 53;
                break;

            case 70: // 'F'
                tableValue = 92;
                break;

            case 69: // 'E'
                tableValue = 71;
                break;

            case 68: // 'D'
                tableValue = 6;
                break;

            case 67: // 'C'
                tableValue = 123;
                break;

            case 66: // 'B'
                tableValue = 77;
                break;

            case 65: // 'A'
                tableValue = 107;
                break;

            case 64: // '@'
                tableValue = 218;
                break;

            case 63: // '?'
                tableValue = 229;
                break;

            case 62: // '>'
                tableValue = 49;
                break;

            case 61: // '='
                tableValue = 26;
                break;

            case 60: // '<'
                tableValue = 56;
                break;

            case 59: // ';'
                tableValue = 101;
                break;

            case 58: // ':'
                tableValue = 156;
                break;

            case 57: // '9'
                tableValue = 72;
                break;

            case 56: // '8'
                tableValue = 249;
                break;

            case 55: // '7'
                tableValue = 187;
                break;

            case 54: // '6'
                tableValue = 197;
                break;

            case 53: // '5'
                tableValue = 86;
                break;

            case 52: // '4'
                tableValue = 83;
                break;

            case 51: // '3'
                tableValue = 5;
                break;

            case 50: // '2'
                tableValue = 217;
                break;

            case 49: // '1'
                tableValue = 117;
                break;

            case 48: // '0'
                tableValue = 80;
                break;

            case 47: // '/'
                tableValue = 62;
                break;

            case 46: // '.'
                tableValue = 227;
                break;

            case 45: // '-'
                tableValue = 200;
                break;

            case 44: // ','
                tableValue = 181;
                break;

            case 43: // '+'
                tableValue = 58;
                break;

            case 42: // '*'
                tableValue = 163;
                break;

            case 41: // ')'
                tableValue = 98;
                break;

            case 40: // '('
                tableValue = 102;
                break;

            case 39: // '\''
                tableValue = 118;
                break;

            case 38: // '&'
                tableValue = 248;
                break;

            case 37: // '%'
                tableValue = 41;
                break;

            case 36: // '$'
                tableValue = 145;
                break;

            case 35: // '#'
                tableValue = 8;
                break;

            case 34: // '"'
                tableValue = 29;
                break;

            case 33: // '!'
                tableValue = 113;
                break;

            case 32: // ' '
                tableValue = 177;
                break;

            case 31: // '\037'
                tableValue = 131;
                break;

            case 30: // '\036'
                tableValue = 9;
                break;

            case 29: // '\035'
                tableValue = 149;
                break;

            case 28: // '\034'
                tableValue = 199;
                break;

            case 27: // '\033'
                tableValue = 0;
                break;

            case 26: // '\032'
                tableValue = 251;
                break;

            case 25: // '\031'
                tableValue = 112;
                break;

            case 24: // '\030'
                tableValue = 22;
                break;

            case 23: // '\027'
                tableValue = 243;
                break;

            case 22: // '\026'
                tableValue = 67;
                break;

            case 21: // '\025'
                tableValue = 168;
                break;

            case 20: // '\024'
                tableValue = 90;
                break;

            case 19: // '\023'
                tableValue = 59;
                break;

            case 18: // '\022'
                tableValue = 235;
                break;

            case 17: // '\021'
                tableValue = 245;
                break;

            case 16: // '\020'
                tableValue = 68;
                break;

            case 15: // '\017'
                tableValue = 238;
                break;

            case 14: // '\016'
                tableValue = 171;
                break;

            case 13: // '\r'
                tableValue = 153;
                break;

            case 12: // '\f'
                tableValue = 60;
                break;

            case 11: // '\013'
                tableValue = 23;
                break;

            case 10: // '\n'
                tableValue = 104;
                break;

            case 9: // '\t'
                tableValue = 91;
                break;

            case 8: // '\b'
                tableValue = 84;
                break;

            case 7: // '\007'
                tableValue = 201;
                break;

            case 6: // '\006'
                tableValue = 109;
                break;

            case 5: // '\005'
                tableValue = 162;
                break;

            case 4: // '\004'
                tableValue = 142;
                break;

            case 3: // '\003'
                tableValue = 81;
                break;

            case 2: // '\002'
                tableValue = 44;
                break;

            case 1: // '\001'
                tableValue = 73;
                break;

            case 0: // '\0'
                tableValue = 42;
                break;
            }
            // The same base is subtracted from both seed bytes, so one seed gives different
            // starting keys for strings whose first characters differ.
            int base = tableValue;
            // Worked example: seed -30110 masks to 0x8A62, whose low byte is 98; with a base of
            // 204 this gives -106, which the wrap below turns into 150.
            int evenKey = (seed & 0xff) - base;
            if (evenKey < 0)
                evenKey += 256;
            // Masking to 0xffff before the shift keeps a negative seed's sign bits out of the high
            // byte. For seed -30110 the high byte is 0x8A = 138, and 138 minus a base of 204 is
            // -66, which wraps to 190.
            int oddKey = ((seed & 0xffff) >>> 8) - base;
            if (oddKey < 0)
                oddKey += 256;
            // Even and odd positions use two independent key streams. Each key is updated from the
            // character just decoded at its own parity, so every output character depends on all
            // earlier characters of the same parity.
            for (int pos = 0; pos < chars.length;)
            {
                if (pos % 2 == 0)
                {
                    // Because the key stays within 0..255, the XOR changes only the low byte of
                    // the 16-bit char.
                    chars[pos] ^= evenKey;
                    // The shift pair rotates the 8-bit key right by 3, with the left shift by 5
                    // bringing back the bits shifted out, and then the decoded char is mixed in.
                    // For example, a key of 1 rotates to 32 before the XOR.
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[pos];
                    // The mask drops the bits that the left shift and a wide char push above 255,
                    // returning the key to the byte range the XOR step relies on.
                    evenKey &= 0xff;
                } else
                {
                    // Odd positions follow the same rotate-and-mix rule with their own key, which
                    // starts from the seed's high byte.
                    chars[pos] ^= oddKey;
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[pos];
                    oddKey &= 0xff;
                }
                pos++;
            }

            // Interning lets the result be compared by identity with equal strings elsewhere, and
            // storing it means later calls skip the whole decode.
            decodedCache[index] = (new String(chars)).intern();
        }
        return decodedCache[index];
    }

    /**
     * Encoded names indexed by slot, assigned once by the static initializer and only read
     * afterwards.
     */
    private static final String decodedNames[];
    /**
     * Decoded results with the same slot layout as decodedNames; each entry stays null until
     * decodeString first asks for that slot.
     */
    private static final String decodedCache[];

    /**
     * Static initializer that splits two packed strings into parts, XORs each part by position,
     * and collects the results in order in decoded. Once the second packed string is exhausted, it
     * publishes them as decodedNames and allocates a cache of the same size.
     */
    static 
    {
        // Seven entries, matching the seven slots that decodeString's index mapping produces.
        String decoded[] = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first part of each packed string has a fixed length of 4; after that, each part's
        // length is taken from the character just before it.
        int partLength = 4;
        // Starting one position early lets the pos++ below land on 0, and the same increment later
        // steps past each length character.
        int pos = -1;
        // -1 while reading the first packed string, 0 while reading the second
        int pool = -1;
        // The first pool's parts are XORed with key 2; the second pool's use 37, as set at the
        // bottom of the loop.
        int key = 2;
        pos++;
        String part = packed.substring(pos, pos + partLength);
        while (true)
        {
            char chars[] = part.toCharArray();
            int n = 0;
            do
            {
                // Each char is XORed with the pool key and with the table entry at n mod 7, so the
                // pattern repeats every seven characters of a part.
                chars[n] ^= key ^ (new int[] {
                    98, 41, 89, 21, 76, 73, 74
                })[n % 7];
                n++;
            } while (n < chars.length);

            // count gives the next free slot, so the second pool's parts are stored directly after
            // the first pool's, in reading order.
            decoded[count++] = (new String(chars)).intern();
            // Moves pos onto the length character that precedes the next part, or past the end
            // when the pool is finished.
            pos += partLength;
            if (pos < packedLength)
            {
                // The numeric code of this char is the next part's length; the pos++ at the loop
                // bottom then steps past it to the part's first character.
                partLength = packed.charAt(pos);
            } else
            if (pool == 0)
            {
                // The static fields are assigned only after both pools are read, so each is set
                // exactly once while the class initializes.
                decodedNames = decoded;
                decodedCache = new String[7];
                break;
            } else
            {
                // Resets the reading state to start the second pool from its beginning, again with
                // a fixed first part length of 4.
                packed = "";
                packedLength = "".length();
                partLength = 4;
                pos = -1;
                pool = 0;
            }
            // Recomputed on every pass, so once pool becomes 0 every later part, including the
            // second pool's first one, uses 37.
            key = pool == 0 ? 37 : 2;
            pos++;
            // Takes the next part using the position and length prepared above; the loop then
            // decodes it at the top.
            part = packed.substring(pos, pos + partLength);
        }
    }
}
