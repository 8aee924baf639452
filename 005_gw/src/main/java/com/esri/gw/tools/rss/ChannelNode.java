/*
 * Builds a channel record from SAX-style start and end events: startElement picks a child node for
 * a recognised element name when none is pending and forwards events to it, and endElement copies
 * the finished child's value into the matching field or appends it to the item list, then clears
 * the child. The inherited child field is the only parse state the two methods share, so events
 * must arrive in document order and only one direct child is handled at a time. Element names are
 * compared case-insensitively with strings that decryptString rebuilds on first use from a table
 * the static initializer unpacks, then caches. The getters and setters give plain access to the
 * collected values.
 */
package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChannelNode
  extends Node
{
  /**
   * These text fields stay null until a child of the matching type closes in endElement, and they
   * are package-private, so other classes in the same package can read or set them without the
   * accessors.
   */
  String title;
  String language;
  String copyright;
  String publisher;
  String managingEditor;
  String webMaster;
  String pubDate;
  String lastBuildDate;
  String category;
  String generator;
  String docs;
  String cloud;
  String ttl;
  String image;
  String rating;
  String textInput;
  String skipHours;
  String skipDays;
  /**
   * Stays null until the first item arrives through addItem or a list is passed to setItems, so
   * callers of getItems must allow for null when the channel had no items.
   */
  List<ItemNode> items;
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getLanguage()
  {
    return this.language;
  }
  
  public void setLanguage(String language)
  {
    this.language = language;
  }
  
  public String getCopyright()
  {
    return this.copyright;
  }
  
  public void setCopyright(String copyright)
  {
    this.copyright = copyright;
  }
  
  public String getPublisher()
  {
    return this.publisher;
  }
  
  public void setPublisher(String publisher)
  {
    this.publisher = publisher;
  }
  
  public String getManagingEditor()
  {
    return this.managingEditor;
  }
  
  public void setManagingEditor(String managingEditor)
  {
    this.managingEditor = managingEditor;
  }
  
  public String getWebMaster()
  {
    return this.webMaster;
  }
  
  public void setWebMaster(String webMaster)
  {
    this.webMaster = webMaster;
  }
  
  public String getPubDate()
  {
    return this.pubDate;
  }
  
  public void setPubDate(String pubDate)
  {
    this.pubDate = pubDate;
  }
  
  public String getLastBuildDate()
  {
    return this.lastBuildDate;
  }
  
  public void setLastBuildDate(String lastBuildDate)
  {
    this.lastBuildDate = lastBuildDate;
  }
  
  public String getCategory()
  {
    return this.category;
  }
  
  public void setCategory(String category)
  {
    this.category = category;
  }
  
  public String getGenerator()
  {
    return this.generator;
  }
  
  public void setGenerator(String generator)
  {
    this.generator = generator;
  }
  
  public String getDocs()
  {
    return this.docs;
  }
  
  public void setDocs(String docs)
  {
    this.docs = docs;
  }
  
  public String getCloud()
  {
    return this.cloud;
  }
  
  public void setCloud(String cloud)
  {
    this.cloud = cloud;
  }
  
  public String getTtl()
  {
    return this.ttl;
  }
  
  public void setTtl(String ttl)
  {
    this.ttl = ttl;
  }
  
  public String getImage()
  {
    return this.image;
  }
  
  public void setImage(String image)
  {
    this.image = image;
  }
  
  public String getRating()
  {
    return this.rating;
  }
  
  public void setRating(String rating)
  {
    this.rating = rating;
  }
  
  public String getTextInput()
  {
    return this.textInput;
  }
  
  public void setTextInput(String textInput)
  {
    this.textInput = textInput;
  }
  
  public String getSkipHours()
  {
    return this.skipHours;
  }
  
  public void setSkipHours(String skipHours)
  {
    this.skipHours = skipHours;
  }
  
  public String getSkipDays()
  {
    return this.skipDays;
  }
  
  public void setSkipDays(String skipDays)
  {
    this.skipDays = skipDays;
  }
  
  public List<ItemNode> getItems()
  {
    return this.items;
  }
  
  /**
   * Stores the given reference as it is, so later addItem calls append to that caller's list
   * rather than to a new one.
   */
  public void setItems(List<ItemNode> items)
  {
    this.items = items;
  }
  
  /**
   * Creates the list lazily on the first call and then appends, so items keep the order in which
   * their elements closed in the document.
   */
  public void addItem(ItemNode item)
  {
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    this.items.add(item);
  }
  
  @Override
  public void startElement(String name, Attributes attributes)
    throws SAXException
  {
    // This check runs before any child is chosen: only when the name matches the string at table
    // index 10, this node reports its tag as closed, and no child is pending does it call OpenTag
    // and return without delegating.
    if ((name.equalsIgnoreCase(decryptString(-13887, -25995))) && (isTagClosed()) && (this.child == null))
    {
      OpenTag();
      return;
    }
    // a new child element picks the node type that parses it
    if (this.child == null)
    {
      // Each candidate name is rebuilt by decryptString; for example -13862 maps to table index
      // 17. The chain is only entered with no child pending, so a nested start event inside an
      // open child never replaces that child.
      if (name.equalsIgnoreCase(decryptString(-13862, -28108))) {
        this.child = new TitleNode();
      } else if (name.equalsIgnoreCase(decryptString(-13873, -7839))) {
        this.child = new LanguageNode();
      } else if (name.equalsIgnoreCase(decryptString(-13878, 8235))) {
        this.child = new CopyrightNode();
      } else if (name.equalsIgnoreCase(decryptString(-13863, 19047))) {
        this.child = new PublisherNode();
      } else if (name.equalsIgnoreCase(decryptString(-13886, 3113))) {
        this.child = new ManagingEditorNode();
      } else if (name.equalsIgnoreCase(decryptString(-13880, -17799))) {
        this.child = new WebMasterNode();
      } else if (name.equalsIgnoreCase(decryptString(-13879, -26178))) {
        this.child = new PubDateNode();
      } else if (name.equalsIgnoreCase(decryptString(-13884, -20197))) {
        this.child = new LastBuildDateNode();
      } else if (name.equalsIgnoreCase(decryptString(-13883, -15041))) {
        this.child = new CategoryNode();
      } else if (name.equalsIgnoreCase(decryptString(-13882, -20425))) {
        this.child = new GeneratorNode();
      } else if (name.equalsIgnoreCase(decryptString(-13864, 4704))) {
        this.child = new DocsNode();
      } else if (name.equalsIgnoreCase(decryptString(-13875, 13375))) {
        this.child = new CloudNode();
      } else if (name.equalsIgnoreCase(decryptString(-13876, -24735))) {
        this.child = new TtlNode();
      } else if (name.equalsIgnoreCase(decryptString(-13861, -16639))) {
        this.child = new ImageNode();
      } else if (name.equalsIgnoreCase(decryptString(-13885, 4595))) {
        this.child = new RatingNode();
      } else if (name.equalsIgnoreCase(decryptString(-13888, -32394))) {
        this.child = new TextInputNode();
      } else if (name.equalsIgnoreCase(decryptString(-13874, -10039))) {
        this.child = new SkipHoursNode();
      } else if (name.equalsIgnoreCase(decryptString(-13857, 6727))) {
        this.child = new SkipDaysNode();
      } else if (name.equalsIgnoreCase(decryptString(-13877, -1005))) {
        // A name that matches none of these branches leaves child null, so the element and its
        // content are skipped until a recognised name starts.
        this.child = new ItemNode();
      }
    }
    try
    {
      // The new child also receives the very start event that created it, and every later start
      // event goes to the same child until endElement clears it.
      if (this.child != null) {
        this.child.startElement(name, attributes);
      }
    }
    catch (SAXException e)
    {
      // passThrough returns its argument unchanged, so the child's SAXException is rethrown as the
      // same instance.
      throw passThrough(e);
    }
  }
  
  @Override
  public void endElement(String name)
    throws SAXException
  {
    // The child sees each end event first, and only its own closed state decides whether its value
    // is collected.
    if (this.child != null)
    {
      this.child.endElement(name);
      // While the child stays open, for example during a nested element inside an item, nothing is
      // copied and child keeps its reference for the next events.
      if (this.child.isTagClosed())
      {
        // the finished child hands its value over to the channel
        if (this.child instanceof TitleNode) {
          // Each type test is separate, and a setter replaces the earlier value, so a second
          // element of the same kind overwrites the first rather than adding to it.
          setTitle(((TitleNode)this.child).getTitle());
        }
        if (this.child instanceof LanguageNode) {
          setLanguage(((LanguageNode)this.child).getLanguage());
        }
        if (this.child instanceof CopyrightNode) {
          setCopyright(((CopyrightNode)this.child).getCopyright());
        }
        if (this.child instanceof PublisherNode) {
          setPublisher(((PublisherNode)this.child).getPublisher());
        }
        if (this.child instanceof ManagingEditorNode) {
          setManagingEditor(((ManagingEditorNode)this.child).getManagingEditor());
        }
        if (this.child instanceof WebMasterNode) {
          setWebMaster(((WebMasterNode)this.child).getWebMaster());
        }
        if (this.child instanceof PubDateNode) {
          setPubDate(((PubDateNode)this.child).getPubDate());
        }
        if (this.child instanceof LastBuildDateNode) {
          setLastBuildDate(((LastBuildDateNode)this.child).getLastBuildDate());
        }
        if (this.child instanceof CategoryNode) {
          setCategory(((CategoryNode)this.child).getCategory());
        }
        if (this.child instanceof GeneratorNode) {
          setGenerator(((GeneratorNode)this.child).getGenerator());
        }
        if (this.child instanceof DocsNode) {
          setDocs(((DocsNode)this.child).getDocs());
        }
        if (this.child instanceof CloudNode) {
          setCloud(((CloudNode)this.child).getCloud());
        }
        if (this.child instanceof TtlNode) {
          setTtl(((TtlNode)this.child).getTtl());
        }
        if (this.child instanceof ImageNode) {
          setImage(((ImageNode)this.child).getImage());
        }
        if (this.child instanceof RatingNode) {
          setRating(((RatingNode)this.child).getRating());
        }
        if (this.child instanceof TextInputNode) {
          setTextInput(((TextInputNode)this.child).getTextInput());
        }
        if (this.child instanceof SkipHoursNode) {
          setSkipHours(((SkipHoursNode)this.child).getSkipHours());
        }
        if (this.child instanceof SkipDaysNode) {
          setSkipDays(((SkipDaysNode)this.child).getSkipDays());
        }
        if (this.child instanceof ItemNode) {
          // Items are the only children kept whole rather than reduced to a string, and each one
          // is appended in order.
          addItem((ItemNode)this.child);
        }
        // Clearing child lets the next start event choose a new child, and the return keeps the
        // same end event from also reaching the close check below.
        this.child = null;
        return;
      }
    }
    // Reached only with no child pending: the name at table index 12 (from -13881) closes this
    // node when its tag is open.
    if ((name.equalsIgnoreCase(decryptString(-13881, 6752))) && (isTagOpen()) && (this.child == null)) {
      CloseTag();
    }
  }
  
  /**
   * Returns the exception unchanged so that the catch block can write a throw statement around it.
   */
  private static SAXException passThrough(SAXException exception)
  {
    return exception;
  }
  
  /**
   * encryptedStrings holds the 21 unpacked entries, and decryptedStrings is a same-sized cache
   * whose slots stay null until decryptString fills them.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  
  /**
   * Maps the scrambled index to a slot, and on the first request for that slot derives two byte
   * keys from the entry's first character and the key argument, undoes an XOR chain over the
   * characters, and caches the interned result; later calls return the cached string.
   */
  private static String decryptString(int index, int key)
  {
    // XOR with 0xFFFFC9CB and then keeping 16 bits recovers the slot; for example -13887 is
    // 0xFFFFC9C1, the XOR gives 0x0000000A, so the slot is 10.
    index ^= 0xFFFFC9CB;
    index &= 0xFFFF;
    // A slot is decoded only once, so the cost of the loop below is paid per entry, not per call.
    if (decryptedStrings[index] == null)
    {
      char[] chars = encryptedStrings[index].toCharArray();
      
      int i = 0;
      // The low byte of the still-encoded first character selects one of 256 offsets, which is
      // then subtracted from both key bytes.
      switch (chars[0] & 0xFF)
      {
      case 0: 
        i = 195;
        break;
      case 1: 
        i = 254;
        break;
      case 2: 
        i = 234;
        break;
      case 3: 
        i = 27;
        break;
      case 4: 
        i = 239;
        break;
      case 5: 
        i = 45;
        break;
      case 6: 
        i = 12;
        break;
      case 7: 
        i = 113;
        break;
      case 8: 
        i = 58;
        break;
      case 9: 
        i = 202;
        break;
      case 10: 
        i = 242;
        break;
      case 11: 
        i = 40;
        break;
      case 12: 
        i = 200;
        break;
      case 13: 
        i = 136;
        break;
      case 14: 
        i = 117;
        break;
      case 15: 
        i = 216;
        break;
      case 16: 
        i = 4;
        break;
      case 17: 
        i = 102;
        break;
      case 18: 
        i = 199;
        break;
      case 19: 
        i = 119;
        break;
      case 20: 
        i = 56;
        break;
      case 21: 
        i = 23;
        break;
      case 22: 
        i = 33;
        break;
      case 23: 
        i = 134;
        break;
      case 24: 
        i = 97;
        break;
      case 25: 
        i = 176;
        break;
      case 26: 
        i = 160;
        break;
      case 27: 
        i = 187;
        break;
      case 28: 
        i = 94;
        break;
      case 29: 
        i = 215;
        break;
      case 30: 
        i = 194;
        break;
      case 31: 
        i = 2;
        break;
      case 32: 
        i = 224;
        break;
      case 33: 
        i = 233;
        break;
      case 34: 
        i = 15;
        break;
      case 35: 
        i = 158;
        break;
      case 36: 
        i = 246;
        break;
      case 37: 
        i = 42;
        break;
      case 38: 
        i = 34;
        break;
      case 39: 
        i = 36;
        break;
      case 40: 
        i = 143;
        break;
      case 41: 
        i = 213;
        break;
      case 42: 
        i = 89;
        break;
      case 43: 
        i = 230;
        break;
      case 44: 
        i = 64;
        break;
      case 45: 
        i = 63;
        break;
      case 46: 
        i = 167;
        break;
      case 47: 
        i = 205;
        break;
      case 48: 
        i = 189;
        break;
      case 49: 
        i = 169;
        break;
      case 50: 
        i = 151;
        break;
      case 51: 
        i = 100;
        break;
      case 52: 
        i = 104;
        break;
      case 53: 
        i = 227;
        break;
      case 54: 
        i = 98;
        break;
      case 55: 
        i = 6;
        break;
      case 56: 
        i = 235;
        break;
      case 57: 
        i = 13;
        break;
      case 58: 
        i = 150;
        break;
      case 59: 
        i = 18;
        break;
      case 60: 
        i = 248;
        break;
      case 61: 
        i = 93;
        break;
      case 62: 
        i = 221;
        break;
      case 63: 
        i = 62;
        break;
      case 64: 
        i = 11;
        break;
      case 65: 
        i = 111;
        break;
      case 66: 
        i = 9;
        break;
      case 67: 
        i = 253;
        break;
      case 68: 
        i = 79;
        break;
      case 69: 
        i = 84;
        break;
      case 70: 
        i = 153;
        break;
      case 71: 
        i = 74;
        break;
      case 72: 
        i = 245;
        break;
      case 73: 
        i = 186;
        break;
      case 74: 
        i = 122;
        break;
      case 75: 
        i = 90;
        break;
      case 76: 
        i = 88;
        break;
      case 77: 
        i = 190;
        break;
      case 78: 
        i = 50;
        break;
      case 79: 
        i = 220;
        break;
      case 80: 
        i = 146;
        break;
      case 81: 
        i = 99;
        break;
      case 82: 
        i = 87;
        break;
      case 83: 
        i = 236;
        break;
      case 84: 
        i = 3;
        break;
      case 85: 
        i = 30;
        break;
      case 86: 
        i = 229;
        break;
      case 87: 
        i = 198;
        break;
      case 88: 
        i = 76;
        break;
      case 89: 
        i = 251;
        break;
      case 90: 
        i = 148;
        break;
      case 91: 
        i = 75;
        break;
      case 92: 
        i = 47;
        break;
      case 93: 
        i = 7;
        break;
      case 94: 
        i = 91;
        break;
      case 95: 
        i = 81;
        break;
      case 96: 
        i = 138;
        break;
      case 97: 
        i = 65;
        break;
      case 98: 
        i = 193;
        break;
      case 99: 
        i = 156;
        break;
      case 100: 
        i = 39;
        break;
      case 101: 
        i = 57;
        break;
      case 102: 
        i = 201;
        break;
      case 103: 
        i = 10;
        break;
      case 104: 
        i = 69;
        break;
      case 105: 
        i = 129;
        break;
      case 106: 
        i = 164;
        break;
      case 107: 
        i = 163;
        break;
      case 108: 
        i = 118;
        break;
      case 109: 
        i = 131;
        break;
      case 110: 
        i = 77;
        break;
      case 111: 
        i = 78;
        break;
      case 112: 
        i = 82;
        break;
      case 113: 
        i = 211;
        break;
      case 114: 
        i = 135;
        break;
      case 115: 
        i = 121;
        break;
      case 116: 
        i = 177;
        break;
      case 117: 
        i = 192;
        break;
      case 118: 
        i = 54;
        break;
      case 119: 
        i = 73;
        break;
      case 120: 
        i = 16;
        break;
      case 121: 
        i = 144;
        break;
      case 122: 
        i = 24;
        break;
      case 123: 
        i = 116;
        break;
      case 124: 
        i = 52;
        break;
      case 125: 
        i = 55;
        break;
      case 126: 
        i = 209;
        break;
      case 127: 
        i = 29;
        break;
      case 128: 
        i = 109;
        break;
      case 129: 
        i = 35;
        break;
      case 130: 
        i = 110;
        break;
      case 131: 
        i = 67;
        break;
      case 132: 
        i = 226;
        break;
      case 133: 
        i = 243;
        break;
      case 134: 
        i = 179;
        break;
      case 135: 
        i = 61;
        break;
      case 136: 
        i = 32;
        break;
      case 137: 
        i = 145;
        break;
      case 138: 
        i = 68;
        break;
      case 139: 
        i = 105;
        break;
      case 140: 
        i = 175;
        break;
      case 141: 
        i = 223;
        break;
      case 142: 
        i = 1;
        break;
      case 143: 
        i = 103;
        break;
      case 144: 
        i = 149;
        break;
      case 145: 
        i = 46;
        break;
      case 146: 
        i = 181;
        break;
      case 147: 
        i = 107;
        break;
      case 148: 
        i = 206;
        break;
      case 149: 
        i = 130;
        break;
      case 150: 
        i = 159;
        break;
      case 151: 
        i = 37;
        break;
      case 152: 
        i = 28;
        break;
      case 153: 
        i = 172;
        break;
      case 154: 
        i = 170;
        break;
      case 155: 
        i = 31;
        break;
      case 156: 
        i = 20;
        break;
      case 157: 
        i = 252;
        break;
      case 158: 
        i = 128;
        break;
      case 159: 
        i = 244;
        break;
      case 160: 
        i = 184;
        break;
      case 161: 
        i = 96;
        break;
      case 162: 
        i = 5;
        break;
      case 163: 
        i = 8;
        break;
      case 164: 
        i = 53;
        break;
      case 165: 
        i = 249;
        break;
      case 166: 
        i = 237;
        break;
      case 167: 
        i = 168;
        break;
      case 168: 
        i = 241;
        break;
      case 169: 
        i = 125;
        break;
      case 170: 
        i = 41;
        break;
      case 171: 
        i = 255;
        break;
      case 172: 
        i = 92;
        break;
      case 173: 
        i = 86;
        break;
      case 174: 
        i = 162;
        break;
      case 175: 
        i = 166;
        break;
      case 176: 
        i = 124;
        break;
      case 177: 
        i = 171;
        break;
      case 178: 
        i = 108;
        break;
      case 179: 
        i = 231;
        break;
      case 180: 
        i = 147;
        break;
      case 181: 
        i = 212;
        break;
      case 182: 
        i = 49;
        break;
      case 183: 
        i = 133;
        break;
      case 184: 
        i = 247;
        break;
      case 185: 
        i = 225;
        break;
      case 186: 
        i = 22;
        break;
      case 187: 
        i = 207;
        break;
      case 188: 
        i = 214;
        break;
      case 189: 
        i = 240;
        break;
      case 190: 
        i = 210;
        break;
      case 191: 
        i = 140;
        break;
      case 192: 
        i = 101;
        break;
      case 193: 
        i = 17;
        break;
      case 194: 
        i = 157;
        break;
      case 195: 
        i = 48;
        break;
      case 196: 
        i = 165;
        break;
      case 197: 
        i = 208;
        break;
      case 198: 
        i = 232;
        break;
      case 199: 
        i = 19;
        break;
      case 200: 
        i = 196;
        break;
      case 201: 
        i = 25;
        break;
      case 202: 
        i = 154;
        break;
      case 203: 
        i = 152;
        break;
      case 204: 
        i = 123;
        break;
      case 205: 
        i = 238;
        break;
      case 206: 
        i = 142;
        break;
      case 207: 
        i = 26;
        break;
      case 208: 
        i = 114;
        break;
      case 209: 
        i = 132;
        break;
      case 210: 
        i = 43;
        break;
      case 211: 
        i = 197;
        break;
      case 212: 
        i = 59;
        break;
      case 213: 
        i = 222;
        break;
      case 214: 
        i = 51;
        break;
      case 215: 
        i = 126;
        break;
      case 216: 
        i = 155;
        break;
      case 217: 
        i = 180;
        break;
      case 218: 
        i = 204;
        break;
      case 219: 
        i = 219;
        break;
      case 220: 
        i = 14;
        break;
      case 221: 
        i = 115;
        break;
      case 222: 
        i = 71;
        break;
      case 223: 
        i = 141;
        break;
      case 224: 
        i = 85;
        break;
      case 225: 
        i = 191;
        break;
      case 226: 
        i = 120;
        break;
      case 227: 
        i = 127;
        break;
      case 228: 
        i = 83;
        break;
      case 229: 
        i = 72;
        break;
      case 230: 
        i = 182;
        break;
      case 231: 
        i = 112;
        break;
      case 232: 
        i = 174;
        break;
      case 233: 
        i = 217;
        break;
      case 234: 
        i = 139;
        break;
      case 235: 
        i = 95;
        break;
      case 236: 
        i = 44;
        break;
      case 237: 
        i = 106;
        break;
      case 238: 
        i = 137;
        break;
      case 239: 
        i = 161;
        break;
      case 240: 
        i = 70;
        break;
      case 241: 
        i = 0;
        break;
      case 242: 
        i = 188;
        break;
      case 243: 
        i = 38;
        break;
      case 244: 
        i = 80;
        break;
      case 245: 
        i = 203;
        break;
      case 246: 
        i = 21;
        break;
      case 247: 
        i = 173;
        break;
      case 248: 
        i = 218;
        break;
      case 249: 
        i = 66;
        break;
      case 250: 
        i = 250;
        break;
      case 251: 
        i = 178;
        break;
      case 252: 
        i = 228;
        break;
      case 253: 
        i = 183;
        break;
      case 254: 
        i = 60;
        break;
      case 255: 
        i = 185;
        break;
      }
      int offset = i;
      // Both keys are brought back into 0 to 255 by adding 256 when the difference is negative;
      // for example key -25995 is 0xFFFF9A75, whose low byte 117 with an offset of 200 gives
      // evenKey 173, and whose second byte 154 gives oddKey 210.
      int evenKey = (key & 0xFF) - offset < 0 ? (key & 0xFF) - offset + 256 : (key & 0xFF) - offset;
      int oddKey = ((key & 0xFFFF) >>> 8) - offset < 0 ? ((key & 0xFFFF) >>> 8) - offset + 256 : ((key & 0xFFFF) >>> 8) - offset;
      // Even and odd positions use separate rolling keys, so each chain advances every second
      // character.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0)
        {
          chars[pos] = ((char)(chars[pos] ^ evenKey));
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded;
          // for example 173 rotates to 181 before the XOR, and the mask keeps the result in one
          // byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        }
        else
        {
          chars[pos] = ((char)(chars[pos] ^ oddKey));
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      // Interning makes repeated lookups of the same slot return the identical String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }
  
  // unpacks the two encoded string tables into encryptedStrings
  static
  {
    // The array size matches the 21 cache slots made at the end, so each unpacked entry has its
    // own cache slot.
    String[] strings = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Each chunk of the packed text is followed by one character whose value gives the length of
    // the next chunk; the first chunk has a fixed length of 4.
    int chunkLength = 4;
    // pos starts at -1 because the loop increments it first; after each chunk this same increment
    // steps past the length character.
    int pos = -1;
    // Each table has its own base key, and it is combined with a mask that repeats every seven
    // characters.
    int key = 13;
    boolean lastTable = false;
    for (;;)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do
      {
        int mask;
        // The mask depends only on the character's position within its chunk, so every chunk
        // restarts the seven-mask cycle at j equal to 0.
        switch (j % 7)
        {
        case 0: 
          mask = 93;
          break;
        case 1: 
          mask = 114;
          break;
        case 2: 
          mask = 37;
          break;
        case 3: 
          mask = 1;
          break;
        case 4: 
          mask = 16;
          break;
        case 5: 
          mask = 8;
          break;
        default: 
          mask = 50;
          break;
        }
        // For the first table the first character is XORed with 13 ^ 93, which is 80.
        chars[j] = ((char)(chars[j] ^ (key ^ mask)));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      // While text remains, the character at pos is read as the next chunk length, and the loop
      // goes on with that chunk.
      if (pos < packedLength)
      {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The flag makes the loop run over exactly two tables: the first time the text runs out it
      // switches tables, the second time it stops.
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 4;
      pos = -1;
      // The second table uses base key 20, so its first character is XORed with 20 ^ 93, which is
      // 73.
      key = 20;
      lastTable = true;
    }
    // Entries from both tables share one array in the order they were unpacked, and that order is
    // what decryptString's slot numbers index into.
    encryptedStrings = strings;
    decryptedStrings = new String[21];
  }
}
