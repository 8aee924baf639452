/*
 * Builds a screen-overlay model from a stream of SAX start and end events and later writes it out
 * as JSON. startElement opens this node on its own element, then creates at most one child parser
 * per nested element. Both start and end events are forwarded to that child until it reports its
 * tag closed; endElement then copies the child's parsed value into this node's fields or the
 * inherited overlay properties and clears the child. The inherited child, id and open/closed tag
 * state are shared by both handlers, so events must arrive in document order. Element names and
 * JSON keys come from a private string table that is unpacked at class load and decoded lazily by
 * decodeString.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.UnitsEnum;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.tools.kml.object.XY;
import org.json.JSONException;
import org.json.JSONWriter;

import java.io.IOException;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Relies on members inherited from OverlayNode that are not declared here: child, utils, the id
 * and name, the tag open/closed state, and the overlay setters used in endElement and
 * toKmlCommonProperties.
 */
public class ScreenOverlayNode extends OverlayNode
{
    /**
     * Replaced as a whole, not merged, by the XY that an OverlayXYNode child yields when it
     * closes; starts at (0,0) in fraction units.
     */
    private XY overlayXY;
    private XY screenXY;
    /**
     * rotationXY and size start at (-1,-1) in fraction units rather than null, so they are written
     * out even when the input never set them.
     */
    private XY rotationXY;
    private XY size;
    /**
     * Written to JSON only alongside rotationXY, so it is absent from the output if rotationXY has
     * been set to null.
     */
    private double rotation;
    /**
     * Gives all four XY fields non-null defaults, so each block in toKmlScreenOverlay finds a
     * value unless a setter later stores null.
     */
    public ScreenOverlayNode(Utils u)
    {
        super(u);
        setBodyStore(false);
        utils = u;
        // The initial name is the same table entry that endElement compares against to close this
        // node; a name child element overwrites it later.
        setName(decodeString(-10057, -23353));
        overlayXY = new XY(0,0,UnitsEnum.fraction,UnitsEnum.fraction);
        screenXY = new XY(0,0,UnitsEnum.fraction,UnitsEnum.fraction);
        rotationXY = new XY(-1,-1,UnitsEnum.fraction,UnitsEnum.fraction);
        size = new XY(-1,-1,UnitsEnum.fraction,UnitsEnum.fraction);
        rotation = 0;
    }

    public XY getOverlayXY()
    {
        return overlayXY;
    }

    /**
     * Each XY setter stores the reference as given, without copying or validation; storing null
     * suppresses the matching block in toKmlScreenOverlay.
     */
    public void setOverlayXY(XY overlayXY)
    {
        this.overlayXY = overlayXY;
    }

    public XY getScreenXY()
    {
        return screenXY;
    }

    public void setScreenXY(XY screenXY)
    {
        this.screenXY = screenXY;
    }

    public XY getRotationXY()
    {
        return rotationXY;
    }

    public void setRotationXY(XY rotationXY)
    {
        this.rotationXY = rotationXY;
    }

    public XY getSize()
    {
        return size;
    }

    public void setSize(XY size)
    {
        this.size = size;
    }

    public double getRotation()
    {
        return rotation;
    }

    /**
     * Called by endElement when a RotationNode closes; a later rotation element overwrites an
     * earlier one.
     */
    public void setRotation(double rotation)
    {
        this.rotation = rotation;
    }
    /**
     * Routes one start event: it either opens this node, starts a new child parser for a
     * recognised nested element, or forwards the event to the child already in progress. Only one
     * child is active at a time, so deeper descendants are seen by that child rather than by this
     * node.
     */
    @Override
    public void startElement(String name, Attributes atts) throws SAXException
    {
        // The opening branch fires only when the name matches table entry 0 (key -10080, see
        // decodeString), this node's tag is still closed and no child is active; otherwise the
        // event falls through to child handling.
        if (name.equalsIgnoreCase(decodeString(-10080, 7082)) && isTagClosed())
        {
            if (child == null)
            {
                // A fresh id is taken from utils on every opening, before OpenTag, so the id is
                // already set when child values arrive; toKmlScreenOverlay later parses this id as
                // an integer.
                setId(utils.generateId());
                OpenTag();
                return;
            }
        }
        // New children are chosen only when none is active. A recognised name creates a parser of
        // the matching type, while an unrecognised name leaves child null and the event is ignored
        // here.
        if (child == null)
        {
            // Names are matched ignoring case against table entries, and the first match in this
            // chain wins.
            if (name.equalsIgnoreCase(decodeString(-10069, -15784)))
            {
                child =  new NameNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10112, 29467)))
            {
                 child =  new VisibilityNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10075, 20231)))
            {
                 child =  new OpenNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10067, -11739)))
            {
                 child =  new AddressNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10052, -2205)))
            {
                 child =  new PhoneNumberNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10050, -25880)))
            {
                 child =  new SnippetNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10061, 4655)))
            {
                 child =  new DescriptionNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10051, -21410)))
            {
                 child =  new LookAtNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10063, -17414)))
            {
                 child =  new TimeSpanNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10066, 5115)))
            {
                 child =  new TimeStampNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10073, -11331)))
            {
                 child =  new StyleUrlNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10070, -21004)))
            {
                 child =  new StyleMapNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10074, -29939)))
            {
                 child =  new StyleNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10060, 7570)))
            {
                 child =  new RegionNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10077, 32368)))
            {
                 child =  new ExtendedDataNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10062, 10235)))
            {
                 child =  new ColorNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10049, -24044)))
            {
                 child =  new DrawOrderNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10110, 18655)))
            {
                 child =  new IconNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10064, 10415)))
            {
                 // The three XY-style children, size and rotation feed the fields declared in this
                 // class; the other children feed inherited overlay properties.
                 child =  new OverlayXYNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10058, -15101)))
            {
                 child =  new ScreenXYNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10053, -29742)))
            {
                 child =  new RotationXYNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10111, -15147)))
            {
                 child =  new SizeNode(utils);
            }
            else if (name.equalsIgnoreCase(decodeString(-10079, 31882)))
            {
                 child =  new RotationNode(utils);
            }
        }
        // The newly created child also receives the start event of its own element, which lets it
        // open itself; on later calls this line forwards nested events to the active child.
        if (child != null) child.startElement(name, atts);
    }

    /**
     * Mirrors startElement: while a child is active, every end event goes to it, and only once it
     * reports its tag closed is its result copied into this node by type and the child slot
     * cleared.
     */
    @Override
	public void endElement(String name) throws SAXException
    {
        if (child != null)
        {
            child.endElement(name);
            // The child can still be open after this event when the event closed one of its own
            // descendants; in that case nothing is copied yet.
            if (child.isTagClosed())
            {
                // Each of the 23 child types created in startElement has its own branch in this
                // chain.
                if (child instanceof NameNode)
                {
                    NameNode current = (NameNode)child;
                    setName(current.getName());
                }
                else if (child instanceof VisibilityNode)
                {
                    VisibilityNode current = (VisibilityNode)child;
                    setVisibility(current.getVisibility());
                }
                else if (child instanceof OpenNode)
                {
                    OpenNode current = (OpenNode)child;
                    setOpen(current.getOpen());
                }
                else if (child instanceof AddressNode)
                {
                    AddressNode current = (AddressNode)child;
                    setAddress(current.getAddress());
                }
                else if (child instanceof PhoneNumberNode)
                {
                    PhoneNumberNode current = (PhoneNumberNode)child;
                    setPhoneNumber(current.getPhoneNumber());
                }
                else if (child instanceof SnippetNode)
                {
                    SnippetNode current = (SnippetNode)child;
                    setSnippet(current.getSnippet());
                }
                else if (child instanceof DescriptionNode)
                {
                    DescriptionNode current = (DescriptionNode)child;
                    setDescription(current.getDescription());
                }
                else if (child instanceof LookAtNode)
                {
                    LookAtNode current = (LookAtNode)child;
                    // LookAt, the two time types and extended data are stored as the child node
                    // objects themselves, while most other children hand over an extracted value.
                    setLookAt(current);
                }
                else if (child instanceof TimeSpanNode)
                {
                    TimeSpanNode current = (TimeSpanNode)child;
                    // TimeSpan and TimeStamp both go to setTimePrimitive, so whichever closes last
                    // replaces the earlier one.
                    setTimePrimitive(current);
                }
                else if (child instanceof TimeStampNode)
                {
                    TimeStampNode current = (TimeStampNode)child;
                    setTimePrimitive(current);
                }
                else if (child instanceof StyleUrlNode)
                {
                    StyleUrlNode current = (StyleUrlNode)child;
                    setStyleUrl(current.getStyleUrl());
                }
                else if (child instanceof StyleMapNode)
                {
                    StyleMapNode current = (StyleMapNode)child;
                    // An inline style map or style is both added to the style selectors and
                    // referenced through its id as the style URL. This overrides any earlier
                    // styleUrl element, and a later styleUrl element replaces the reference in
                    // turn.
                    addStyleSelector(current.getStyleMap());
                    setStyleUrl(current.getStyleMap().getId());
                }
                else if (child instanceof StyleNode)
                {
                    StyleNode current = (StyleNode)child;
                    addStyleSelector(current.getStyle());
                    setStyleUrl(current.getStyle().getId());
                }
                else if (child instanceof RegionNode)
                {
                    RegionNode current = (RegionNode)child;
                    setRegion(current.getRegion());
                }
                else if (child instanceof ExtendedDataNode)
                {
                    ExtendedDataNode current = (ExtendedDataNode)child;
                    setExtendedData(current);
                }
                else if (child instanceof ColorNode)
                {
                    ColorNode current = (ColorNode)child;
                    // The color is stored as the toString form of what getColor returns, not as
                    // that object.
                    setColor(current.getColor().toString());
                }
                else if (child instanceof DrawOrderNode)
                {
                    DrawOrderNode current = (DrawOrderNode)child;
                    setDrawOrder(current.getDrawOrder());
                }
                else if (child instanceof IconNode)
                {
                    IconNode current = (IconNode)child;
                    setIcon(current.getIcon());
                }
                else if (child instanceof OverlayXYNode)
                {
                    OverlayXYNode current = (OverlayXYNode) child;
                    // Repeated elements of the same kind overwrite the field, so the last one
                    // closed wins.
                    setOverlayXY(current.getOverlayXY());
                }
                else if (child instanceof ScreenXYNode)
                {
                    ScreenXYNode current = (ScreenXYNode) child;
                    setScreenXY(current.getScreenXY());
                }
                else if (child instanceof RotationXYNode)
                {
                    RotationXYNode current = (RotationXYNode) child;
                    setRotationXY(current.getRotationXY());
                }
                else if (child instanceof SizeNode)
                {
                    SizeNode current = (SizeNode) child;
                    setSize(current.getSize());
                }
                else if (child instanceof RotationNode)
                {
                    setRotation(((RotationNode)child).getRotation());
                }
                // Clearing the child here is what lets the next sibling element start a new child
                // in startElement.
                child = null;
            }
            // Returning whenever a child was active means the closing check below is reached only
            // when no child is in progress.
            return;
        }

        // Closing uses table entry 23 (key -10057), the same entry set as the initial name, and
        // applies only while this node's tag is open.
        if (name.equalsIgnoreCase(decodeString(-10057, -23353)) && isTagOpen())
        {
            if (child == null)
            {
                CloseTag();
                return;
            }
        }
    }
    /**
     * Appends this node's id to the caller's list and writes nothing to jsonWriter.
     */
    public void toKmlJson(JSONWriter jsonWriter, List<String> screenOverlay) throws JSONException, IOException
    {
        screenOverlay.add(getId());
    }
    /**
     * Writes one JSON object for this overlay, but only when utils.isInList finds its id among
     * those selected by folders. Inside the object the common overlay properties come first, then
     * the icon reference, then the size, screenXY, overlayXY and rotationXY sub-objects in that
     * fixed order. Each of these is skipped when its field is null.
     */
    public void toKmlScreenOverlay(JSONWriter jsonWriter, String folders, KmlService kmlService) throws JSONException, IOException
    {
        // getId must hold decimal integer text, or Integer.parseInt throws NumberFormatException
        // before anything is written. Because the check comes before object(), a skipped overlay
        // leaves the writer unchanged.
        if(!utils.isInList(folders, Integer.parseInt(getId()))) return;
        jsonWriter.object();
        // The inherited helper writes directly into the object just opened, so it must run between
        // object() and the endObject() at the end.
        toKmlCommonProperties(jsonWriter, kmlService);

        // The icon is written only when both the icon and its href are present.
        // printHrefAndImageData receives the href, a table key and the service, and writes into
        // the same open object.
        if(getIcon() != null && getIcon().getHref() != null )
        {
            utils.printHrefAndImageData(jsonWriter, kmlService, getIcon().getHref(), decodeString(-10072, 1116), false, kmlService.getWrongImage(), null);
        }
        // Each XY block opens a nested object under its own table key and writes the two
        // coordinates as returned by getX and getY, followed by the two unit names through
        // toString.
        if(size != null )
        {
            jsonWriter.key(decodeString(-10059, -13448)); jsonWriter.object();
            jsonWriter.key(""); jsonWriter.value(size.getX());
            jsonWriter.key(""); jsonWriter.value(size.getY());
            // The unit keys here come from table entries 2 and 9; the screenXY, overlayXY and
            // rotationXY blocks share entries 15 and 4 instead, so changing one block's keys does
            // not change the others.
            jsonWriter.key(decodeString(-10078, 4514)); jsonWriter.value(size.getXUnits().toString());
            jsonWriter.key(decodeString(-10071, -15623)); 
            jsonWriter.value(size.getYUnits().toString());
            jsonWriter.endObject();
        }
        // screenXY and overlayXY get a block unless a setter has stored null, since the
        // constructor gives them (0,0) fraction defaults.
        if(screenXY != null )
        {
            jsonWriter.key(decodeString(-10054, -28061)); jsonWriter.object();
            jsonWriter.key(""); jsonWriter.value(screenXY.getX());
            jsonWriter.key(""); jsonWriter.value(screenXY.getY());
            jsonWriter.key(decodeString(-10065, -1105)); jsonWriter.value(screenXY.getXUnits().toString());
            jsonWriter.key(decodeString(-10076, 25983)); 
            jsonWriter.value(screenXY.getYUnits().toString());
            jsonWriter.endObject();
        }
        if(overlayXY != null )
        {
            jsonWriter.key(decodeString(-10056, 1259)); jsonWriter.object();
            jsonWriter.key(""); jsonWriter.value(overlayXY.getX());
            jsonWriter.key(""); jsonWriter.value(overlayXY.getY());
            jsonWriter.key(decodeString(-10065, -1105)); jsonWriter.value(overlayXY.getXUnits().toString());
            jsonWriter.key(decodeString(-10076, 25983)); 
            jsonWriter.value(overlayXY.getYUnits().toString());
            jsonWriter.endObject();
        }
        // When no rotationXY element was parsed, the (-1,-1) fraction default from the constructor
        // is written as it stands.
        if(rotationXY != null )
        {
            jsonWriter.key(decodeString(-10055, 8833)); jsonWriter.object();
            jsonWriter.key(""); jsonWriter.value(rotationXY.getX());
            jsonWriter.key(""); jsonWriter.value(rotationXY.getY());
            jsonWriter.key(decodeString(-10065, -1105)); jsonWriter.value(rotationXY.getXUnits().toString());
            jsonWriter.key(decodeString(-10076, 25983)); jsonWriter.value(rotationXY.getYUnits().toString());
            jsonWriter.endObject();
            // rotation is written as a plain number on the overlay object itself, after the
            // rotationXY object closes, and only inside this branch.
            jsonWriter.key(decodeString(-10068, -2223)); jsonWriter.value(rotation);
        }
        // Closes the overlay object opened after the folder check. Every nested block above has
        // already closed its own object, so the writer returns to the caller's enclosing level.
        jsonWriter.endObject();
    }

    /**
     * encodedStrings holds the 35 packed entries built by the static block; decodedStrings is a
     * cache of the same size that decodeString fills lazily, with null marking an entry not yet
     * decoded.
     */
    private static final String[] decodedStrings, encodedStrings;
    // Unpacks the encoded string table at class load; the first part uses key 52, the second key 56.
    static {
        // The table size of 35 must cover every index decodeString derives. The keys used in this
        // class map to indices 0 through 34: -10080 to -10049 give 0 to 31, and -10112 to -10110
        // give 32 to 34.
        String[] array = new String[35];
        int index = 0;
        String sourceString = "";
        int len = sourceString.length();
        // The first segment's length is fixed at 13. Each later length is read from the character
        // that follows the previous segment, and the pre-increment of position steps past that
        // length character before the next substring.
        int segmentLength = 13;
        int position = -1;
        int partKey = 52;
        boolean lastPart = false;
        while (true) {
            position++;
            // Each segment is copied into its own char array, so XORing it in place does not alter
            // sourceString.
            char[] toDecrypt = sourceString.substring(position, position + segmentLength).toCharArray();
            int subKey = 0;
            do {
                int m;
                // The mask for each character cycles through seven values by index modulo 7 and is
                // combined with the part key. A stored character therefore decodes differently
                // depending on its position in the segment and on which part it belongs to.
                switch (subKey % 7) {
                    case 0:
                        m = 44;
                        break;
                    case 1:
                        m = 22;
                        break;
                    case 2:
                        m = 111;
                        break;
                    case 3:
                        m = 82;
                        break;
                    case 4:
                        m = 89;
                        break;
                    case 5:
                        m = 22;
                        break;
                    default:
                        m = 88;
                        break;
                }
                // XOR is its own inverse, so applying partKey ^ m to the stored character restores
                // it; the int result is cast back to char.
                toDecrypt[subKey] = (char) (toDecrypt[subKey] ^ (partKey ^ m));
                subKey++;
            } while (subKey < toDecrypt.length);
            // Entries are stored in the order their segments appear, first-part entries then
            // second-part ones, so a segment's place in the packed text fixes its table index.
            array[index++] = new String(toDecrypt).intern();
            position += segmentLength;
            // While the current part still has text, the loop continues with the next segment of
            // that part.
            if (position < len) {
                // The length is the numeric value of the character itself, not a digit, so a
                // single character can give a segment length of up to 65535.
                segmentLength = sourceString.charAt(position);
                continue;
            }
            // Running out of text a second time ends the loop; the first time falls through to
            // load the second part.
            if (lastPart) {
                break;
            }
            // Switching parts resets position to -1 so the pre-increment lands on 0, sets a first
            // segment length of 4, changes the part key and marks the part as the last one.
            sourceString = "";
            len = sourceString.length();
            segmentLength = 4;
            position = -1;
            partKey = 56;
            lastPart = true;
        }
        encodedStrings = array;
        // The decoded cache starts with every entry null; an entry is filled only when
        // decodeString is first called for its index.
        decodedStrings = new String[35];
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int keys1, int keys2) {
        // The first key becomes a table index by XOR with 0xffffd8a0, keeping the low 16 bits. For
        // example -10080 is 0xffffd8a0, which XORs to 0, and -10057 is 0xffffd8b7, which gives
        // 0x17, index 23. There is no bounds check here, so an index past 34 throws
        // ArrayIndexOutOfBoundsException.
        keys1 = (keys1 ^ 0xffffd8a0) & 0xffff;
        // The second key supplies two 8-bit seeds: its low byte for even character positions and
        // the next byte for odd ones. For -23353 the low 16 bits are 0xa4c7, giving keyLow 199
        // (0xc7) and keyHigh 164 (0xa4).
        int keyLow = keys2 & 0xff;
        int keyHigh = (keys2 & 0xffff) >>> 8;

        // Decoding happens once per index. Later calls return the cached string without using
        // keys2 again, so the first call's second key decides the cached result for that index.
        if (decodedStrings[keys1] == null) {
            // toCharArray returns a new array, so decoding in place leaves encodedStrings
            // unchanged.
            char[] array = encodedStrings[keys1]
                    .toCharArray();
            int baseKey = 0;
            // The low byte of the entry's first character selects a base offset from a fixed
            // 256-way table. Every offset lies in 0 to 255, as do keyLow and keyHigh, so the
            // single += 256 below keeps both keys within 0 to 255.
            switch (array[0] & 0xff) {
                case 0:
                    baseKey = 6;
                    break;
                case 1:
                    baseKey = 138;
                    break;
                case 2:
                    baseKey = 120;
                    break;
                case 3:
                    baseKey = 149;
                    break;
                case 4:
                    baseKey = 146;
                    break;
                case 5:
                    baseKey = 121;
                    break;
                case 6:
                    baseKey = 1;
                    break;
                case 7:
                    baseKey = 116;
                    break;
                case 8:
                    baseKey = 184;
                    break;
                case 9:
                    baseKey = 160;
                    break;
                case 10:
                    baseKey = 239;
                    break;
                case 11:
                    baseKey = 74;
                    break;
                case 12:
                    baseKey = 161;
                    break;
                case 13:
                    baseKey = 77;
                    break;
                case 14:
                    baseKey = 98;
                    break;
                case 15:
                    baseKey = 248;
                    break;
                case 16:
                    baseKey = 103;
                    break;
                case 17:
                    baseKey = 234;
                    break;
                case 18:
                    baseKey = 51;
                    break;
                case 19:
                    baseKey = 88;
                    break;
                case 20:
                    baseKey = 224;
                    break;
                case 21:
                    baseKey = 180;
                    break;
                case 22:
                    baseKey = 38;
                    break;
                case 23:
                    baseKey = 91;
                    break;
                case 24:
                    baseKey = 203;
                    break;
                case 25:
                    baseKey = 68;
                    break;
                case 26:
                    baseKey = 185;
                    break;
                case 27:
                    baseKey = 211;
                    break;
                case 28:
                    baseKey = 62;
                    break;
                case 29:
                    baseKey = 209;
                    break;
                case 30:
                    baseKey = 173;
                    break;
                case 31:
                    baseKey = 204;
                    break;
                case 32:
                    baseKey = 162;
                    break;
                case 33:
                    baseKey = 155;
                    break;
                case 34:
                    baseKey = 11;
                    break;
                case 35:
                    baseKey = 73;
                    break;
                case 36:
                    baseKey = 5;
                    break;
                case 37:
                    baseKey = 118;
                    break;
                case 38:
                    baseKey = 100;
                    break;
                case 39:
                    baseKey = 29;
                    break;
                case 40:
                    baseKey = 55;
                    break;
                case 41:
                    baseKey = 89;
                    break;
                case 42:
                    baseKey = 18;
                    break;
                case 43:
                    baseKey = 93;
                    break;
                case 44:
                    baseKey = 112;
                    break;
                case 45:
                    baseKey = 27;
                    break;
                case 46:
                    baseKey = 67;
                    break;
                case 47:
                    baseKey = 163;
                    break;
                case 48:
                    baseKey = 231;
                    break;
                case 49:
                    baseKey = 23;
                    break;
                case 50:
                    baseKey = 253;
                    break;
                case 51:
                    baseKey = 31;
                    break;
                case 52:
                    baseKey = 17;
                    break;
                case 53:
                    baseKey = 212;
                    break;
                case 54:
                    baseKey = 143;
                    break;
                case 55:
                    baseKey = 132;
                    break;
                case 56:
                    baseKey = 167;
                    break;
                case 57:
                    baseKey = 187;
                    break;
                case 58:
                    baseKey = 170;
                    break;
                case 59:
                    baseKey = 227;
                    break;
                case 60:
                    baseKey = 186;
                    break;
                case 61:
                    baseKey = 56;
                    break;
                case 62:
                    baseKey = 53;
                    break;
                case 63:
                    baseKey = 191;
                    break;
                case 64:
                    baseKey = 176;
                    break;
                case 65:
                    baseKey = 71;
                    break;
                case 66:
                    baseKey = 194;
                    break;
                case 67:
                    baseKey = 83;
                    break;
                case 68:
                    baseKey = 134;
                    break;
                case 69:
                    baseKey = 213;
                    break;
                case 70:
                    baseKey = 106;
                    break;
                case 71:
                    baseKey = 81;
                    break;
                case 72:
                    baseKey = 101;
                    break;
                case 73:
                    baseKey = 222;
                    break;
                case 74:
                    baseKey = 49;
                    break;
                case 75:
                    baseKey = 115;
                    break;
                case 76:
                    baseKey = 8;
                    break;
                case 77:
                    baseKey = 195;
                    break;
                case 78:
                    baseKey = 145;
                    break;
                case 79:
                    baseKey = 135;
                    break;
                case 80:
                    baseKey = 251;
                    break;
                case 81:
                    baseKey = 39;
                    break;
                case 82:
                    baseKey = 22;
                    break;
                case 83:
                    baseKey = 84;
                    break;
                case 84:
                    baseKey = 214;
                    break;
                case 85:
                    baseKey = 117;
                    break;
                case 86:
                    baseKey = 139;
                    break;
                case 87:
                    baseKey = 72;
                    break;
                case 88:
                    baseKey = 9;
                    break;
                case 89:
                    baseKey = 32;
                    break;
                case 90:
                    baseKey = 226;
                    break;
                case 91:
                    baseKey = 52;
                    break;
                case 92:
                    baseKey = 94;
                    break;
                case 93:
                    baseKey = 61;
                    break;
                case 94:
                    baseKey = 215;
                    break;
                case 95:
                    baseKey = 13;
                    break;
                case 96:
                    baseKey = 200;
                    break;
                case 97:
                    baseKey = 104;
                    break;
                case 98:
                    baseKey = 10;
                    break;
                case 99:
                    baseKey = 238;
                    break;
                case 100:
                    baseKey = 196;
                    break;
                case 101:
                    baseKey = 108;
                    break;
                case 102:
                    baseKey = 127;
                    break;
                case 103:
                    baseKey = 172;
                    break;
                case 104:
                    baseKey = 65;
                    break;
                case 105:
                    baseKey = 243;
                    break;
                case 106:
                    baseKey = 63;
                    break;
                case 107:
                    baseKey = 66;
                    break;
                case 108:
                    baseKey = 54;
                    break;
                case 109:
                    baseKey = 197;
                    break;
                case 110:
                    baseKey = 85;
                    break;
                case 111:
                    baseKey = 179;
                    break;
                case 112:
                    baseKey = 188;
                    break;
                case 113:
                    baseKey = 14;
                    break;
                case 114:
                    baseKey = 80;
                    break;
                case 115:
                    baseKey = 97;
                    break;
                case 116:
                    baseKey = 216;
                    break;
                case 117:
                    baseKey = 33;
                    break;
                case 118:
                    baseKey = 111;
                    break;
                case 119:
                    baseKey = 92;
                    break;
                case 120:
                    baseKey = 233;
                    break;
                case 121:
                    baseKey = 76;
                    break;
                case 122:
                    baseKey = 220;
                    break;
                case 123:
                    baseKey = 90;
                    break;
                case 124:
                    baseKey = 244;
                    break;
                case 125:
                    baseKey = 30;
                    break;
                case 126:
                    baseKey = 202;
                    break;
                case 127:
                    baseKey = 206;
                    break;
                case 128:
                    baseKey = 12;
                    break;
                case 129:
                    baseKey = 249;
                    break;
                case 130:
                    baseKey = 7;
                    break;
                case 131:
                    baseKey = 19;
                    break;
                case 132:
                    baseKey = 254;
                    break;
                case 133:
                    baseKey = 229;
                    break;
                case 134:
                    baseKey = 50;
                    break;
                case 135:
                    baseKey = 107;
                    break;
                case 136:
                    baseKey = 221;
                    break;
                case 137:
                    baseKey = 169;
                    break;
                case 138:
                    baseKey = 157;
                    break;
                case 139:
                    baseKey = 4;
                    break;
                case 140:
                    baseKey = 47;
                    break;
                case 141:
                    baseKey = 24;
                    break;
                case 142:
                    baseKey = 159;
                    break;
                case 143:
                    baseKey = 235;
                    break;
                case 144:
                    baseKey = 21;
                    break;
                case 145:
                    baseKey = 129;
                    break;
                case 146:
                    baseKey = 82;
                    break;
                case 147:
                    baseKey = 210;
                    break;
                case 148:
                    baseKey = 182;
                    break;
                case 149:
                    baseKey = 142;
                    break;
                case 150:
                    baseKey = 59;
                    break;
                case 151:
                    baseKey = 26;
                    break;
                case 152:
                    baseKey = 219;
                    break;
                case 153:
                    baseKey = 174;
                    break;
                case 154:
                    baseKey = 79;
                    break;
                case 155:
                    baseKey = 20;
                    break;
                case 156:
                    baseKey = 236;
                    break;
                case 157:
                    baseKey = 99;
                    break;
                case 158:
                    baseKey = 199;
                    break;
                case 159:
                    baseKey = 140;
                    break;
                case 160:
                    baseKey = 242;
                    break;
                case 161:
                    baseKey = 152;
                    break;
                case 162:
                    baseKey = 230;
                    break;
                case 163:
                    baseKey = 16;
                    break;
                case 164:
                    baseKey = 156;
                    break;
                case 165:
                    baseKey = 44;
                    break;
                case 166:
                    baseKey = 252;
                    break;
                case 167:
                    baseKey = 34;
                    break;
                case 168:
                    baseKey = 41;
                    break;
                case 169:
                    baseKey = 137;
                    break;
                case 170:
                    baseKey = 177;
                    break;
                case 171:
                    baseKey = 75;
                    break;
                case 172:
                    baseKey = 148;
                    break;
                case 173:
                    baseKey = 40;
                    break;
                case 174:
                    baseKey = 42;
                    break;
                case 175:
                    baseKey = 0;
                    break;
                case 176:
                    baseKey = 165;
                    break;
                case 177:
                    baseKey = 237;
                    break;
                case 178:
                    baseKey = 126;
                    break;
                case 179:
                    baseKey = 141;
                    break;
                case 180:
                    baseKey = 240;
                    break;
                case 181:
                    baseKey = 205;
                    break;
                case 182:
                    baseKey = 2;
                    break;
                case 183:
                    baseKey = 122;
                    break;
                case 184:
                    baseKey = 181;
                    break;
                case 185:
                    baseKey = 232;
                    break;
                case 186:
                    baseKey = 64;
                    break;
                case 187:
                    baseKey = 128;
                    break;
                case 188:
                    baseKey = 69;
                    break;
                case 189:
                    baseKey = 166;
                    break;
                case 190:
                    baseKey = 57;
                    break;
                case 191:
                    baseKey = 124;
                    break;
                case 192:
                    baseKey = 201;
                    break;
                case 193:
                    baseKey = 86;
                    break;
                case 194:
                    baseKey = 225;
                    break;
                case 195:
                    baseKey = 154;
                    break;
                case 196:
                    baseKey = 102;
                    break;
                case 197:
                    baseKey = 250;
                    break;
                case 198:
                    baseKey = 28;
                    break;
                case 199:
                    baseKey = 60;
                    break;
                case 200:
                    baseKey = 150;
                    break;
                case 201:
                    baseKey = 3;
                    break;
                case 202:
                    baseKey = 147;
                    break;
                case 203:
                    baseKey = 114;
                    break;
                case 204:
                    baseKey = 131;
                    break;
                case 205:
                    baseKey = 241;
                    break;
                case 206:
                    baseKey = 255;
                    break;
                case 207:
                    baseKey = 45;
                    break;
                case 208:
                    baseKey = 46;
                    break;
                case 209:
                    baseKey = 43;
                    break;
                case 210:
                    baseKey = 245;
                    break;
                case 211:
                    baseKey = 189;
                    break;
                case 212:
                    baseKey = 144;
                    break;
                case 213:
                    baseKey = 158;
                    break;
                case 214:
                    baseKey = 136;
                    break;
                case 215:
                    baseKey = 192;
                    break;
                case 216:
                    baseKey = 110;
                    break;
                case 217:
                    baseKey = 218;
                    break;
                case 218:
                    baseKey = 228;
                    break;
                case 219:
                    baseKey = 171;
                    break;
                case 220:
                    baseKey = 95;
                    break;
                case 221:
                    baseKey = 105;
                    break;
                case 222:
                    baseKey = 246;
                    break;
                case 223:
                    baseKey = 183;
                    break;
                case 224:
                    baseKey = 58;
                    break;
                case 225:
                    baseKey = 247;
                    break;
                case 226:
                    baseKey = 198;
                    break;
                case 227:
                    baseKey = 164;
                    break;
                case 228:
                    baseKey = 190;
                    break;
                case 229:
                    baseKey = 125;
                    break;
                case 230:
                    baseKey = 153;
                    break;
                case 231:
                    baseKey = 151;
                    break;
                case 232:
                    baseKey = 96;
                    break;
                case 233:
                    baseKey = 123;
                    break;
                case 234:
                    baseKey = 130;
                    break;
                case 235:
                    baseKey = 87;
                    break;
                case 236:
                    baseKey = 217;
                    break;
                case 237:
                    baseKey = 178;
                    break;
                case 238:
                    baseKey = 119;
                    break;
                case 239:
                    baseKey = 113;
                    break;
                case 240:
                    baseKey = 208;
                    break;
                case 241:
                    baseKey = 133;
                    break;
                case 242:
                    baseKey = 37;
                    break;
                case 243:
                    baseKey = 48;
                    break;
                case 244:
                    baseKey = 168;
                    break;
                case 245:
                    baseKey = 15;
                    break;
                case 246:
                    baseKey = 78;
                    break;
                case 247:
                    baseKey = 35;
                    break;
                case 248:
                    baseKey = 36;
                    break;
                case 249:
                    baseKey = 193;
                    break;
                case 250:
                    baseKey = 175;
                    break;
                case 251:
                    baseKey = 109;
                    break;
                case 252:
                    baseKey = 70;
                    break;
                case 253:
                    baseKey = 25;
                    break;
                case 254:
                    baseKey = 223;
                    break;
                default:
                    baseKey = 207;
                    break;
            }
            // The offset is subtracted modulo 256. For example, with keyLow 199 and an offset of
            // 210, 199 - 210 = -11, and adding 256 gives 245.
            int lowKey = keyLow - baseKey;
            if(lowKey < 0) lowKey += 256;

            int highKey = keyHigh - baseKey;
            if(highKey < 0) highKey += 256;

            // chars is the same array as array, so the XORs below change what is turned into the
            // string.
            char[] chars = array;
            for (int i = 0; i < chars.length; i++) {
                // Even positions use the low-seeded key and odd positions the high-seeded one, and
                // each key evolves on its own.
                if(i % 2 == 0) {
                    chars[i] ^= lowKey;
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the just-decoded character; for a key of 1 the rotation gives 32. Every
                    // later character in the same stream thus depends on all earlier ones, so a
                    // change to one stored character alters every following character at the same
                    // parity.
                    lowKey = (((lowKey >>> 3) | (lowKey << 5)) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= highKey;
                    highKey = (((highKey >>> 3) | (highKey << 5)) ^ chars[i]) & 0xff;
                }
            }

            // The decoded string is interned and stored, so every later call for this index
            // returns the same instance.
            decodedStrings[keys1] = new String(
                    array).intern();
        }
        // Callers such as startElement and endElement compare names with equalsIgnoreCase, so
        // letter case in the decoded text does not affect matching there.
        return decodedStrings[keys1];
    }

}
