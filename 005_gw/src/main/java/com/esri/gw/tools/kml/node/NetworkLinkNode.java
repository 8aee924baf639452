/*
 * Parses one KML-style element and its children from SAX callbacks into a NetworkLink object. It
 * matches tag names against strings that decodeString rebuilds on first use from the packed table
 * set up in the static block. startElement creates the NetworkLink when the outer tag opens, picks
 * a child node for a recognised inner tag, and passes start events on to that child. endElement
 * passes end events to the active child, copies the finished child's result into the NetworkLink,
 * and closes this node on its own end tag. The two callbacks share the child field, so at most one
 * nested node is active at a time.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.NetworkLink;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Acts as a single-child dispatcher: while child is non-null, every nested start and end event
 * goes to it, and the NetworkLink only changes when that child reports its tag closed.
 */
public class NetworkLinkNode extends Node {

   /**
    * Created on the opening tag in startElement; endElement writes each finished child's value
    * into it, so those writes depend on the opening branch having run first.
    */
   NetworkLink networkLink;

   /**
    * Holds one encoded entry for each of the 21 slots, filled once by the static block and read
    * only by decodeString.
    */
   private static final String[] encodedStrings;

   /**
    * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not been
    * decoded yet.
    */
   private static final String[] decodedStrings;

   /**
    * Passes false to setBodyStore before keeping the shared Utils, which is handed to every child
    * node and to the NetworkLink for id generation.
    */
   public NetworkLinkNode(Utils utils) {
      this.setBodyStore(false);
      this.utils = utils;
   }

   /**
    * Returns null until the opening tag has been seen.
    */
   public NetworkLink getNetworkLink() {
      return this.networkLink;
   }

   /**
    * Either opens this node, or creates a child for a recognised tag name and forwards the event
    * to it; names are compared case-insensitively.
    */
   @Override
   public void startElement(String name, Attributes attrs) throws SAXException {
      // The flag is read once per call; any nonzero value ends the name chain at the first match,
      // while zero lets the remaining comparisons run as well.
      int stopFlag = GeometryNode.getStopFlag();
      // Slot 5 holds the opening tag name; only a closed node with no active child starts a new
      // NetworkLink, so a nested tag of the same name while a child is active falls through to
      // child dispatch instead.
      if (name.equalsIgnoreCase(decodeString(-415, -17989))) {
         // On a match the method returns right away, so the opening tag itself is never forwarded
         // to a child.
         if (this.isTagClosed() && this.child == null) {
            this.networkLink = new NetworkLink(this.utils);
            this.networkLink.setId(this.utils.generateId());
            this.OpenTag();
            return;
         }
      }

      // The labelled block lets the chain below be left early once a child has been chosen,
      // without an else-if ladder.
      createChild:
      if (this.child == null) {
         // Each test compares the same element name with a different decoded slot, and each of the
         // 21 decodeString calls in this class maps to its own slot from 0 to 20, so two tests can
         // only both match if their decoded strings are equal ignoring case.
         if (name.equalsIgnoreCase(decodeString(-407, 27848))) {
            this.child = new NameNode(this.utils);
            // When stopFlag is zero no break happens here, and the later name tests still run; a
            // later match would replace this child.
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-402, -23221))) {
            this.child = new VisibilityNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-411, 2751))) {
            this.child = new OpenNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-395, -8665))) {
            this.child = new AddressNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-400, -31681))) {
            this.child = new PhoneNumberNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-394, -5827))) {
            this.child = new SnippetNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-410, -22997))) {
            this.child = new DescriptionNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-416, 29960))) {
            this.child = new LookAtNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-413, 25587))) {
            this.child = new TimeSpanNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-414, 2695))) {
            this.child = new TimeStampNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-409, 24840))) {
            this.child = new StyleUrlNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-412, -18390))) {
            this.child = new StyleMapNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-408, -29852))) {
            this.child = new StyleNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-401, 13493))) {
            this.child = new RegionNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-405, 23772))) {
            this.child = new ExtendedDataNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-396, 2041))) {
            this.child = new RefreshVisibilityNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-406, 30949))) {
            this.child = new FlyToViewNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         if (name.equalsIgnoreCase(decodeString(-404, 1026))) {
            this.child = new LinkNode(this.utils);
            if (stopFlag != 0) {
               break createChild;
            }
         }

         // Last entry in the chain, so it needs no break; a name matching none of the tests leaves
         // child null and the event is dropped.
         if (name.equalsIgnoreCase(decodeString(-403, -26514))) {
            this.child = new UrlNode(this.utils);
         }
      }

      // a freshly created child also receives its own start tag
      if (this.child != null) {
         // An already active child also gets every nested start tag through this call, since the
         // creation chain above is skipped while child is non-null.
         this.child.startElement(name, attrs);
      }

   }

   /**
    * Forwards the end tag to the active child, and on completion copies its result into
    * networkLink by runtime type; otherwise checks for this node's own closing tag.
    */
   @Override
   public void endElement(String name) throws SAXException {
      // Read once per call; zero makes each type branch clear the child and return right after
      // copying, and nonzero lets the remaining instanceof tests run before the shared clear at
      // the end.
      int continueFlag = GeometryNode.getContinueFlag();
      // The child always sees the end tag first, so a nested end tag closes the innermost open
      // node rather than this one.
      if (this.child != null) {
         this.child.endElement(name);
         // A child still open after this event keeps collecting content; control then falls to the
         // closing-name check below, where the non-null child blocks CloseTag.
         if (this.child.isTagClosed()) {

            // Simple value children have their extracted value copied, such as a name string or a
            // visibility flag, and the child object is then dropped.
            if (this.child instanceof NameNode) {
               NameNode nme = (NameNode)this.child;
               this.networkLink.setName(nme.getName());
               // Clearing child here ends delegation, so the next start tag goes through the
               // creation chain again.
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof VisibilityNode) {
               VisibilityNode vnode = (VisibilityNode)this.child;
               this.networkLink.setVisibility(vnode.getVisibility());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof OpenNode) {
               OpenNode onode = (OpenNode)this.child;
               this.networkLink.setOpen(onode.getOpen());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof AddressNode) {
               AddressNode anode = (AddressNode)this.child;
               this.networkLink.setAddress(anode.getAddress());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof PhoneNumberNode) {
               PhoneNumberNode pnode = (PhoneNumberNode)this.child;
               this.networkLink.setPhoneNumber(pnode.getPhoneNumber());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof SnippetNode) {
               SnippetNode snode = (SnippetNode)this.child;
               this.networkLink.setSnippet(snode.getSnippet());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof DescriptionNode) {
               DescriptionNode dnode = (DescriptionNode)this.child;
               this.networkLink.setDescription(dnode.getDescription());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            // LookAt, time primitive, ExtendedData, Link and Url children are handed over as node
            // objects rather than as extracted values, so the NetworkLink keeps a reference to the
            // parsed node.
            if (this.child instanceof LookAtNode) {
               LookAtNode lanode = (LookAtNode)this.child;
               this.networkLink.setLookAt(lanode);
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            // TimeSpan and TimeStamp both go to setTimePrimitive; when both appear, whichever
            // closes later is the one written.
            if (this.child instanceof TimeSpanNode) {
               TimeSpanNode tnode = (TimeSpanNode)this.child;
               this.networkLink.setTimePrimitive(tnode);
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof TimeStampNode) {
               TimeStampNode tsnode = (TimeStampNode)this.child;
               this.networkLink.setTimePrimitive(tsnode);
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof StyleUrlNode) {
               StyleUrlNode surl = (StyleUrlNode)this.child;
               this.networkLink.setStyleUrl(surl.getStyleUrl());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            // A style map is stored as a selector and its id also becomes the style URL, so an
            // inline StyleMap or Style overrides an earlier StyleUrl value and is in turn replaced
            // by a later one.
            if (this.child instanceof StyleMapNode) {
               StyleMapNode smnode = (StyleMapNode)this.child;
               this.networkLink.addStyleSelector(smnode.getStyleMap());
               this.networkLink.setStyleUrl(smnode.getStyleMap().getId());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            // Same handling as StyleMapNode: the style is registered as a selector and its id set
            // as the style URL.
            if (this.child instanceof StyleNode) {
               StyleNode snode = (StyleNode)this.child;
               this.networkLink.addStyleSelector(snode.getStyle());
               this.networkLink.setStyleUrl(snode.getStyle().getId());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof RegionNode) {
               RegionNode rnode = (RegionNode)this.child;
               this.networkLink.setRegion(rnode.getRegion());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof ExtendedDataNode) {
               ExtendedDataNode ensnode = (ExtendedDataNode)this.child;
               this.networkLink.setExtendedData(ensnode);
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof RefreshVisibilityNode) {
               RefreshVisibilityNode rvnode = (RefreshVisibilityNode)this.child;
               this.networkLink.setRefreshVisibility(rvnode.getRefreshVisibility());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof FlyToViewNode) {
               FlyToViewNode ftvnode = (FlyToViewNode)this.child;
               this.networkLink.setFlyToView(ftvnode.getFlyToView());
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            if (this.child instanceof LinkNode) {
               LinkNode lnnode = (LinkNode)this.child;
               this.networkLink.setLink(lnnode);
               if (continueFlag == 0) {
                  this.child = null;
                  return;
               }
            }

            // Last type branch; it has no continueFlag test because the shared clear below follows
            // it anyway.
            if (this.child instanceof UrlNode) {
               UrlNode urnode = (UrlNode)this.child;
               this.networkLink.setUrl(urnode);
            }

            // Reached when continueFlag is nonzero or when the child's type matched none of the
            // branches; in both cases the child is dropped and the end tag goes no further.
            this.child = null;
            return;
         }
      }

      // Slot 19 holds this node's closing tag name, compared case-insensitively.
      if (name.equalsIgnoreCase(decodeString(-393, -10511))) {
         // An end tag with this name that arrives while the node is not open is ignored.
         if (!this.isTagOpen()) {
            return;
         }

         // CloseTag runs only with no active child, so a same-named end tag that belongs to a
         // still-open child cannot close this node early.
         if (this.child == null) {
            this.CloseTag();
         }
      }

   }

   // decodes and caches the string at the slot selected by keyhash
   private static String decodeString(int keyhash, int bufstart) {
      // The constant is -412 as a signed int, and XOR with it turns each key into a table index;
      // for example -415 gives 414 ^ 411 = 5 and -393 gives 392 ^ 411 = 19, and all 21 keys used
      // here land on distinct slots 0 to 20.
      int hash = (keyhash ^ 0xfffffe64) & 0xffff;
      // Decoding happens only on the first request for a slot; later calls skip to the return and
      // get the cached interned string.
      if (decodedStrings[hash] == null) {
         // Works on a copy of the encoded characters, so the entry in encodedStrings stays
         // unchanged after decoding.
         char[] chars = encodedStrings[hash].toCharArray();
         int numkey;
         // The low byte of the first encoded character selects a seed from a fixed 256-entry
         // mapping, and 255 falls to the default; this seed is subtracted from both starting keys
         // below.
         switch (chars[0] & 255) {
            case 0:
               numkey = 88;
               break;
            case 1:
               numkey = 98;
               break;
            case 2:
               numkey = 150;
               break;
            case 3:
               numkey = 93;
               break;
            case 4:
               numkey = 155;
               break;
            case 5:
               numkey = 55;
               break;
            case 6:
               numkey = 137;
               break;
            case 7:
               numkey = 222;
               break;
            case 8:
               numkey = 125;
               break;
            case 9:
               numkey = 199;
               break;
            case 10:
               numkey = 183;
               break;
            case 11:
               numkey = 175;
               break;
            case 12:
               numkey = 38;
               break;
            case 13:
               numkey = 91;
               break;
            case 14:
               numkey = 224;
               break;
            case 15:
               numkey = 227;
               break;
            case 16:
               numkey = 111;
               break;
            case 17:
               numkey = 172;
               break;
            case 18:
               numkey = 189;
               break;
            case 19:
               numkey = 119;
               break;
            case 20:
               numkey = 34;
               break;
            case 21:
               numkey = 238;
               break;
            case 22:
               numkey = 11;
               break;
            case 23:
               numkey = 20;
               break;
            case 24:
               numkey = 174;
               break;
            case 25:
               numkey = 18;
               break;
            case 26:
               numkey = 168;
               break;
            case 27:
               numkey = 17;
               break;
            case 28:
               numkey = 233;
               break;
            case 29:
               numkey = 39;
               break;
            case 30:
               numkey = 147;
               break;
            case 31:
               numkey = 27;
               break;
            case 32:
               numkey = 246;
               break;
            case 33:
               numkey = 74;
               break;
            case 34:
               numkey = 226;
               break;
            case 35:
               numkey = 176;
               break;
            case 36:
               numkey = 162;
               break;
            case 37:
               numkey = 144;
               break;
            case 38:
               numkey = 43;
               break;
            case 39:
               numkey = 180;
               break;
            case 40:
               numkey = 171;
               break;
            case 41:
               numkey = 63;
               break;
            case 42:
               numkey = 140;
               break;
            case 43:
               numkey = 66;
               break;
            case 44:
               numkey = 118;
               break;
            case 45:
               numkey = 36;
               break;
            case 46:
               numkey = 141;
               break;
            case 47:
               numkey = 181;
               break;
            case 48:
               numkey = 84;
               break;
            case 49:
               numkey = 1;
               break;
            case 50:
               numkey = 208;
               break;
            case 51:
               numkey = 114;
               break;
            case 52:
               numkey = 13;
               break;
            case 53:
               numkey = 99;
               break;
            case 54:
               numkey = 16;
               break;
            case 55:
               numkey = 73;
               break;
            case 56:
               numkey = 130;
               break;
            case 57:
               numkey = 8;
               break;
            case 58:
               numkey = 240;
               break;
            case 59:
               numkey = 236;
               break;
            case 60:
               numkey = 112;
               break;
            case 61:
               numkey = 148;
               break;
            case 62:
               numkey = 83;
               break;
            case 63:
               numkey = 89;
               break;
            case 64:
               numkey = 185;
               break;
            case 65:
               numkey = 145;
               break;
            case 66:
               numkey = 31;
               break;
            case 67:
               numkey = 10;
               break;
            case 68:
               numkey = 94;
               break;
            case 69:
               numkey = 194;
               break;
            case 70:
               numkey = 248;
               break;
            case 71:
               numkey = 96;
               break;
            case 72:
               numkey = 191;
               break;
            case 73:
               numkey = 104;
               break;
            case 74:
               numkey = 179;
               break;
            case 75:
               numkey = 190;
               break;
            case 76:
               numkey = 131;
               break;
            case 77:
               numkey = 251;
               break;
            case 78:
               numkey = 95;
               break;
            case 79:
               numkey = 102;
               break;
            case 80:
               numkey = 50;
               break;
            case 81:
               numkey = 198;
               break;
            case 82:
               numkey = 80;
               break;
            case 83:
               numkey = 92;
               break;
            case 84:
               numkey = 124;
               break;
            case 85:
               numkey = 204;
               break;
            case 86:
               numkey = 217;
               break;
            case 87:
               numkey = 3;
               break;
            case 88:
               numkey = 2;
               break;
            case 89:
               numkey = 254;
               break;
            case 90:
               numkey = 52;
               break;
            case 91:
               numkey = 146;
               break;
            case 92:
               numkey = 212;
               break;
            case 93:
               numkey = 154;
               break;
            case 94:
               numkey = 218;
               break;
            case 95:
               numkey = 35;
               break;
            case 96:
               numkey = 101;
               break;
            case 97:
               numkey = 235;
               break;
            case 98:
               numkey = 173;
               break;
            case 99:
               numkey = 97;
               break;
            case 100:
               numkey = 28;
               break;
            case 101:
               numkey = 116;
               break;
            case 102:
               numkey = 166;
               break;
            case 103:
               numkey = 170;
               break;
            case 104:
               numkey = 51;
               break;
            case 105:
               numkey = 117;
               break;
            case 106:
               numkey = 87;
               break;
            case 107:
               numkey = 245;
               break;
            case 108:
               numkey = 40;
               break;
            case 109:
               numkey = 209;
               break;
            case 110:
               numkey = 45;
               break;
            case 111:
               numkey = 79;
               break;
            case 112:
               numkey = 22;
               break;
            case 113:
               numkey = 136;
               break;
            case 114:
               numkey = 186;
               break;
            case 115:
               numkey = 202;
               break;
            case 116:
               numkey = 59;
               break;
            case 117:
               numkey = 57;
               break;
            case 118:
               numkey = 134;
               break;
            case 119:
               numkey = 5;
               break;
            case 120:
               numkey = 220;
               break;
            case 121:
               numkey = 109;
               break;
            case 122:
               numkey = 108;
               break;
            case 123:
               numkey = 151;
               break;
            case 124:
               numkey = 182;
               break;
            case 125:
               numkey = 71;
               break;
            case 126:
               numkey = 214;
               break;
            case 127:
               numkey = 120;
               break;
            case 128:
               numkey = 164;
               break;
            case 129:
               numkey = 81;
               break;
            case 130:
               numkey = 4;
               break;
            case 131:
               numkey = 107;
               break;
            case 132:
               numkey = 110;
               break;
            case 133:
               numkey = 14;
               break;
            case 134:
               numkey = 69;
               break;
            case 135:
               numkey = 47;
               break;
            case 136:
               numkey = 249;
               break;
            case 137:
               numkey = 135;
               break;
            case 138:
               numkey = 7;
               break;
            case 139:
               numkey = 213;
               break;
            case 140:
               numkey = 25;
               break;
            case 141:
               numkey = 252;
               break;
            case 142:
               numkey = 153;
               break;
            case 143:
               numkey = 225;
               break;
            case 144:
               numkey = 72;
               break;
            case 145:
               numkey = 37;
               break;
            case 146:
               numkey = 195;
               break;
            case 147:
               numkey = 12;
               break;
            case 148:
               numkey = 129;
               break;
            case 149:
               numkey = 32;
               break;
            case 150:
               numkey = 121;
               break;
            case 151:
               numkey = 29;
               break;
            case 152:
               numkey = 21;
               break;
            case 153:
               numkey = 207;
               break;
            case 154:
               numkey = 193;
               break;
            case 155:
               numkey = 103;
               break;
            case 156:
               numkey = 105;
               break;
            case 157:
               numkey = 241;
               break;
            case 158:
               numkey = 206;
               break;
            case 159:
               numkey = 48;
               break;
            case 160:
               numkey = 237;
               break;
            case 161:
               numkey = 200;
               break;
            case 162:
               numkey = 133;
               break;
            case 163:
               numkey = 149;
               break;
            case 164:
               numkey = 65;
               break;
            case 165:
               numkey = 82;
               break;
            case 166:
               numkey = 127;
               break;
            case 167:
               numkey = 54;
               break;
            case 168:
               numkey = 76;
               break;
            case 169:
               numkey = 219;
               break;
            case 170:
               numkey = 128;
               break;
            case 171:
               numkey = 56;
               break;
            case 172:
               numkey = 113;
               break;
            case 173:
               numkey = 167;
               break;
            case 174:
               numkey = 159;
               break;
            case 175:
               numkey = 26;
               break;
            case 176:
               numkey = 15;
               break;
            case 177:
               numkey = 30;
               break;
            case 178:
               numkey = 68;
               break;
            case 179:
               numkey = 132;
               break;
            case 180:
               numkey = 123;
               break;
            case 181:
               numkey = 192;
               break;
            case 182:
               numkey = 165;
               break;
            case 183:
               numkey = 188;
               break;
            case 184:
               numkey = 161;
               break;
            case 185:
               numkey = 187;
               break;
            case 186:
               numkey = 196;
               break;
            case 187:
               numkey = 223;
               break;
            case 188:
               numkey = 215;
               break;
            case 189:
               numkey = 122;
               break;
            case 190:
               numkey = 197;
               break;
            case 191:
               numkey = 239;
               break;
            case 192:
               numkey = 86;
               break;
            case 193:
               numkey = 58;
               break;
            case 194:
               numkey = 228;
               break;
            case 195:
               numkey = 139;
               break;
            case 196:
               numkey = 49;
               break;
            case 197:
               numkey = 46;
               break;
            case 198:
               numkey = 244;
               break;
            case 199:
               numkey = 178;
               break;
            case 200:
               numkey = 0;
               break;
            case 201:
               numkey = 143;
               break;
            case 202:
               numkey = 142;
               break;
            case 203:
               numkey = 157;
               break;
            case 204:
               numkey = 221;
               break;
            case 205:
               numkey = 62;
               break;
            case 206:
               numkey = 255;
               break;
            case 207:
               numkey = 205;
               break;
            case 208:
               numkey = 70;
               break;
            case 209:
               numkey = 6;
               break;
            case 210:
               numkey = 85;
               break;
            case 211:
               numkey = 77;
               break;
            case 212:
               numkey = 231;
               break;
            case 213:
               numkey = 53;
               break;
            case 214:
               numkey = 229;
               break;
            case 215:
               numkey = 23;
               break;
            case 216:
               numkey = 24;
               break;
            case 217:
               numkey = 242;
               break;
            case 218:
               numkey = 75;
               break;
            case 219:
               numkey = 64;
               break;
            case 220:
               numkey = 210;
               break;
            case 221:
               numkey = 243;
               break;
            case 222:
               numkey = 203;
               break;
            case 223:
               numkey = 100;
               break;
            case 224:
               numkey = 78;
               break;
            case 225:
               numkey = 177;
               break;
            case 226:
               numkey = 61;
               break;
            case 227:
               numkey = 90;
               break;
            case 228:
               numkey = 138;
               break;
            case 229:
               numkey = 126;
               break;
            case 230:
               numkey = 201;
               break;
            case 231:
               numkey = 160;
               break;
            case 232:
               numkey = 106;
               break;
            case 233:
               numkey = 115;
               break;
            case 234:
               numkey = 156;
               break;
            case 235:
               numkey = 67;
               break;
            case 236:
               numkey = 60;
               break;
            case 237:
               numkey = 232;
               break;
            case 238:
               numkey = 19;
               break;
            case 239:
               numkey = 163;
               break;
            case 240:
               numkey = 250;
               break;
            case 241:
               numkey = 211;
               break;
            case 242:
               numkey = 42;
               break;
            case 243:
               numkey = 234;
               break;
            case 244:
               numkey = 184;
               break;
            case 245:
               numkey = 9;
               break;
            case 246:
               numkey = 41;
               break;
            case 247:
               numkey = 247;
               break;
            case 248:
               numkey = 169;
               break;
            case 249:
               numkey = 152;
               break;
            case 250:
               numkey = 230;
               break;
            case 251:
               numkey = 216;
               break;
            case 252:
               numkey = 44;
               break;
            case 253:
               numkey = 253;
               break;
            case 254:
               numkey = 33;
               break;
            default:
               numkey = 158;
         }

         // Both starting keys derive from the caller's second argument minus the seed, so the same
         // encoded entry gives different output for different bufstart values.
         int seed = numkey;
         int evenKey;
         // The even-position key is the low byte of bufstart minus the seed, wrapped into 0 to
         // 255; for -17989 the low 16 bits are 47547, whose low byte is 187, so with seed 200 the
         // key is -13 + 256 = 243.
         if ((evenKey = (bufstart & 255) - seed) < 0) {
            evenKey += 256;
         }

         int oddKey;
         // The odd-position key uses the second byte of bufstart's low 16 bits; for -17989 that is
         // 47547 >>> 8 = 185, and a seed larger than 185 wraps by adding 256.
         if ((oddKey = ((bufstart & '\uffff') >>> 8) - seed) < 0) {
            oddKey += 256;
         }

         // even and odd positions use separate rolling keys fed by the decoded characters
         for(int i = 0; i < chars.length; ++i) {
            // Positions 0, 2, 4 and so on use evenKey and positions 1, 3, 5 use oddKey, so each
            // key advances only on its own positions.
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               // The key is rotated right by three bits within a byte and XORed with the character
               // just decoded, then masked to 0 to 255; for example 188 rotates to 23 | 128 = 151
               // before the XOR, so each output character depends on every earlier character at
               // the same parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         // Interning the result means every caller shares one instance per slot; the name tests
         // still compare with equalsIgnoreCase, so they do not depend on identity.
         decodedStrings[hash] = (new String(chars)).intern();
      }

      // The stored value is returned, which is the same string on every call for that slot.
      return decodedStrings[hash];
   }

   // unpacks two length-prefixed segment lists into the encoded string table
   static {
      // Sized to match decodedStrings and the 21 slots that decodeString indexes; count tracks the
      // next free slot across both parts.
      String[] strings = new String[21];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first segment's length is fixed here; each later segment's length is read from the
      // character that directly follows the previous segment.
      int segmentLength = 8;
      // Starts at -1 because each pass first increments pos, which skips the length character; on
      // the first pass that puts pos at 0.
      int pos = -1;
      // Key for the first part; the second part switches to 67 below, so entries from the two
      // parts are unpacked with different masks.
      int key = 98;
      boolean lastPart = false;

      // Each pass extracts one segment; the loop leaves only after the second part runs out.
      while (true) {
         pos++;
         // Takes the segmentLength characters that follow the skipped length character, so the
         // stored length and the segment content must agree or substring throws.
         char[] c = packed.substring(pos, pos + segmentLength).toCharArray();

         int n = 0;
         do {
            int mask;
            // The mask cycles with period seven over character positions; positions 5 and 6 in
            // each cycle share the value 52, and the combined XOR value is key ^ mask.
            switch (n % 7) {
               case 0:
                  mask = 79;
                  break;
               case 1:
                  mask = 66;
                  break;
               case 2:
                  mask = 123;
                  break;
               case 3:
                  mask = 73;
                  break;
               case 4:
                  mask = 72;
                  break;
               case 5:
                  mask = 52;
                  break;
               default:
                  mask = 52;
                  break;
            }
            // Position n is XORed with key ^ mask, for example with key 98 position 0 uses 98 ^ 79
            // = 45 and position 1 uses 98 ^ 66 = 32.
            c[n] = (char)(c[n] ^ (key ^ mask));
            n++;
         } while (n < c.length);

         // The unpacked segment is stored in the next slot and interned, and its order here fixes
         // the index decodeString later reads.
         strings[count++] = new String(c).intern();
         // Moves pos onto the character right after the segment, which holds the next segment's
         // length if the part is not finished.
         pos += segmentLength;
         // Any character left in the current part means another segment follows, and its length is
         // read from that character.
         if (pos < packedLength) {
            segmentLength = packed.charAt(pos);
            continue;
         }

         // The second part ends the loop; the first part's end instead resets the state for the
         // second part.
         if (lastPart) {
            break;
         }

         // Resets the packed source, the fixed first-segment length of 11, the starting position
         // and the key for the second part, then marks it as the last one.
         packed = "";
         packedLength = packed.length();
         segmentLength = 11;
         pos = -1;
         key = 67;
         lastPart = true;
      }

      // Published only after both parts are unpacked, so decodeString always sees the full table.
      encodedStrings = strings;
      // All slots start null, so each entry is decoded on its first request in decodeString.
      decodedStrings = new String[21];
   }
}
