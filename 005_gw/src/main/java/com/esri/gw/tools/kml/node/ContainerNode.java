/*
 * Models a KML container node that holds child feature nodes, and walks that tree recursively to
 * write JSON and to gather data from it. toKmlFolder writes one JSON object per container, holding
 * its common properties, its parent id, its sub-folder ids, one type entry per child and its
 * network link ids, and then recurses into its sub-folders. The collect methods gather style
 * names, time extents, spatial extents, attribute field lengths and feature JSON for one geometry
 * type, and most of them keep only placemarks whose ids are in the folders list. flatedOutStyles
 * fills a FlattedStyleCollection, and collectStyles looks style names up in such a collection.
 * Many loops stop early once the KmlService reports a timeout, and every JSON key and type label
 * comes from decode, which decodes entries of a static string table on first use and caches them.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.AttributeField;
import com.esri.gw.tools.kml.FlattedStyleCollection;
import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.enums.FeatureTypeEnum;
import com.esri.gw.tools.kml.enums.StyleStateEnum;
import com.esri.gw.tools.kml.object.Extent;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.tools.kml.object.Line;
import com.esri.gw.tools.kml.object.MultiGeometry;
import com.esri.gw.tools.kml.object.NetworkLink;
import com.esri.gw.tools.kml.object.Placemark;
import com.esri.gw.tools.kml.object.Polyline;
import com.esri.gw.tools.kml.object.Style;
import com.esri.gw.tools.kml.object.StyleMap;
import com.esri.gw.tools.kml.object.StyleSelector;
import com.esri.gw.tools.kml.object.TimeExtent;
import org.json.JSONException;
import org.json.JSONWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A folder-like node whose children may themselves be containers; the traversals below recurse
 * through that nesting.
 */
public abstract class ContainerNode extends FeatureNode {

    /**
     * Besides calling super(utils), also assigns the inherited utils field, which every id parse,
     * folder-list check and id generation below goes through.
     */
    public ContainerNode(Utils utils) {
        super(utils);
        setBodyStore(false);
        this.utils = utils;
    }
    /**
     * Null until addFeature or setFeatures runs; every traversal checks for null and then does
     * nothing, so a null list behaves like an empty container.
     */
    private List<FeatureNode> features = null;
    /**
     * Read only by toKmlFolder, which writes this node's id as the parent id, or -1 when it is
     * null; nothing in this class sets it on children.
     */
    private ContainerNode parent = null;

    // Per-position masks applied while unpacking the encoded string table.
    private static final int[] PIECE_MASKS = {100, 66, 42, 36, 117, 58, 115};

    // Key chosen by the first encoded character of a string.
    private static final int[] CHAR_KEYS = {
            40, 219, 42, 76, 138, 145, 146, 171, 10, 149,
            140, 148, 44, 253, 207, 255, 23, 136, 75, 223,
            29, 172, 72, 35, 177, 36, 92, 242, 185, 114,
            214, 166, 26, 20, 228, 147, 104, 127, 97, 238,
            200, 5, 59, 139, 141, 120, 192, 234, 152, 190,
            100, 124, 94, 158, 225, 24, 118, 197, 17, 77,
            221, 33, 81, 211, 133, 45, 0, 39, 174, 34,
            85, 96, 167, 137, 1, 233, 58, 184, 231, 7,
            218, 135, 115, 68, 12, 73, 162, 160, 106, 189,
            55, 11, 102, 41, 103, 128, 65, 156, 52, 241,
            198, 186, 237, 82, 254, 48, 248, 212, 182, 123,
            64, 66, 151, 60, 49, 232, 54, 155, 4, 28,
            46, 176, 112, 8, 50, 180, 32, 249, 224, 202,
            79, 80, 220, 154, 117, 74, 93, 235, 204, 113,
            105, 111, 19, 63, 107, 9, 18, 57, 170, 193,
            67, 90, 125, 169, 210, 168, 240, 116, 91, 43,
            89, 175, 56, 188, 244, 121, 109, 22, 196, 217,
            132, 230, 21, 110, 236, 3, 142, 131, 208, 129,
            183, 144, 108, 27, 2, 201, 205, 181, 61, 69,
            16, 252, 101, 215, 206, 84, 83, 71, 30, 247,
            246, 216, 178, 209, 187, 88, 47, 130, 250, 38,
            163, 251, 195, 159, 31, 134, 213, 243, 37, 165,
            203, 99, 51, 62, 53, 199, 15, 227, 98, 194,
            95, 179, 161, 126, 239, 150, 191, 87, 122, 119,
            157, 14, 222, 70, 173, 226, 86, 245, 164, 13,
            229, 25, 78, 153, 6, 143
    };

    /**
     * Holds the unpacked table entries; decode maps its id argument to an index into this array,
     * which has 36 slots.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache that runs in parallel with ENCODED_STRINGS; a slot stays null until decode first fills
     * it.
     */
    private static final String[] DECODED_STRINGS;

    // Unpacks the encoded string table; each string is decoded lazily on first use.
    static {
        // Each unpacked piece takes the next slot, so both blocks together must supply no more
        // than 36 pieces.
        String[] strings = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first piece of a block has a fixed length; each later piece's length is read
        // from the character that follows the piece before it.
        int pieceLength = 5;
        int position = -1;
        // Base key for the first block, combined with a per-position mask for each character of a
        // piece.
        int key = 115;
        boolean lastBlock = false;
        while (true) {
            // Steps past the length character: position starts at -1, so the first piece covers
            // indexes 0 to 4, its length character sits at 5, and the next piece starts at 6.
            position++;
            char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int j = 0;
            do {
                // The mask cycles every seven characters, so the character at offset 8 uses
                // PIECE_MASKS[1] again.
                chars[j] = (char) (chars[j] ^ (key ^ PIECE_MASKS[j % 7]));
                j++;
            } while (j < chars.length);
            // The pieces are interned, so equal entries share one String instance.
            strings[count++] = new String(chars).intern();
            position += pieceLength;
            // Data remains in this block, so the character at position gives the next piece's
            // length and the loop reads another piece.
            if (position < packedLength) {
                pieceLength = packed.charAt(position);
                continue;
            }
            // The second block has run out as well, so unpacking ends.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, which has its own data, a first piece length of 17 and
            // base key 39; lastBlock makes the next time a block runs out end the loop.
            packed = "";
            packedLength = packed.length();
            pieceLength = 17;
            position = -1;
            key = 39;
            lastBlock = true;
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[36];
    }

    /**
     * Returns the live list, not a copy, or null when no child has been added.
     */
    public List<FeatureNode> getFeatures() {
        return features;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setFeatures(List<FeatureNode> features) {
        this.features = features;
    }

    /**
     * Creates the list on first use. Duplicates are allowed, and the added node's parent field is
     * not set.
     */
    public void addFeature(FeatureNode feature) {
        if (features == null) {
            features = new ArrayList<FeatureNode>();
        }
        features.add(feature);
    }

    public ContainerNode getParent() {
        return parent;
    }

    public void setParent(ContainerNode parent) {
        this.parent = parent;
    }

    /**
     * Writes this container as one JSON object and then recurses into its sub-folders, so the
     * writer receives folders in depth-first pre-order. A container with a null feature list
     * writes nothing and is not recursed into. Ids are parsed with Long.parseLong, so every
     * container id must be numeric.
     */
    public void toKmlFolder(JSONWriter jsonWriter, String folders, KmlService kmlService) throws JSONException, IOException {
        if (features != null) {
            List<String> subFolderIds = new ArrayList<String>();
            for (FeatureNode feat : features) {
                // On timeout, only the sub-folders seen so far are listed in this folder's id
                // array.
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof ContainerNode) {
                    ContainerNode subFolder = (ContainerNode) feat;
                    subFolderIds.add(subFolder.getId());
                }
            }
            // Opens the object that toKmlCommonProperties and the arrays below write into; the
            // caller must be in a state where a new value is allowed.
            jsonWriter.object();

            toKmlCommonProperties(jsonWriter, kmlService);

            // Writes the parent's id as a long, or -1 when this container has no parent.
            jsonWriter.key(decode(-24301, 3145));
            if (getParent() != null) {
                jsonWriter.value(Long.parseLong(getParent().getId()));
            } else {
                jsonWriter.value(-1L);
            }

            // Writes each collected sub-folder id as a long, in child order.
            jsonWriter.key(decode(-24320, 17177));
            jsonWriter.array();
            for (String id : subFolderIds) {
                jsonWriter.value(Long.parseLong(id));
            }
            jsonWriter.endArray();

            // Filled by toKmlFeatureInfos with one small object per child that passes its filter.
            jsonWriter.key(decode(-24314, 18844));
            jsonWriter.array();
            toKmlFeatureInfos(jsonWriter, folders, kmlService);
            jsonWriter.endArray();

            // Filled by toNetworkLinkIds with the ids of direct network link children only.
            jsonWriter.key(decode(-24305, -2362));
            jsonWriter.array();
            toNetworkLinkIds(jsonWriter, folders);
            jsonWriter.endArray();

            jsonWriter.endObject();
        }

        // The recursion does not check the timeout itself, but each nested call's first loop does.
        if (features != null) {
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ((ContainerNode) feat).toKmlFolder(jsonWriter, folders, kmlService);
                }
            }
        }
    }

    /**
     * Writes key/value pairs into an object the caller has already opened; it neither opens nor
     * closes one. The id becomes a long, or JSON null when absent. The name is passed through
     * utils.replaceExtendedData along with the service schemas and this node's extended data.
     * Visibility is written as 1 or 0.
     */
    @Override
    public void toKmlCommonProperties(JSONWriter jsonWriter, KmlService kmlService) throws JSONException, IOException {
        jsonWriter.key(decode(-24291, -7547));
        jsonWriter.value(getId() == null ? null : Long.parseLong(getId()));

        jsonWriter.key(decode(-24316, -24490));
        jsonWriter.value(utils.replaceExtendedData(kmlService.getSchemas(), getExtendedData(), null, getName()));

        jsonWriter.key(decode(-24308, -25246));
        jsonWriter.value(isVisibility() ? 1L : 0L);

        jsonWriter.key(decode(-24318, 13049));
        jsonWriter.value(getSnippet());

        jsonWriter.key(decode(-24295, -22566));
        jsonWriter.value(getDescription());
    }

    /**
     * Writes one object per child, each holding a type label and the child's id. Sub-containers
     * are always listed, while ground overlays, screen overlays, network links and placemarks are
     * listed only when their ids are in folders. Placemarks with any other kind of geometry write
     * nothing. Ids are parsed as int for the list check and as long for output.
     */
    public void toKmlFeatureInfos(JSONWriter jsonWriter, String folders, KmlService kmlService) throws JSONException, IOException {
        if (features == null) {
            return;
        }
        for (FeatureNode feat : features) {
            if (kmlService.isTimeOut()) {
                break;
            }
            // Containers use a different table entry for their first key than the other kinds do,
            // and they skip the folders filter.
            if (feat instanceof ContainerNode) {
                jsonWriter.object();
                jsonWriter.key(decode(-24310, -6890));
                jsonWriter.value(decode(-24303, 9076));
                jsonWriter.key(decode(-24312, 23811));
                jsonWriter.value(Long.parseLong(feat.getId()));
                jsonWriter.endObject();
                continue;
            }
            // If an overlay's id is not in folders, no continue runs and the later type checks are
            // tried on the same child.
            if (feat instanceof GroundOverlayNode) {
                GroundOverlayNode feature = (GroundOverlayNode) feat;
                if (utils.isInList(folders, Integer.parseInt(feature.getId()))) {
                    jsonWriter.object();
                    jsonWriter.key(decode(-24313, -21986));
                    jsonWriter.value(decode(-24292, 25592));
                    jsonWriter.key(decode(-24312, 23811));
                    jsonWriter.value(Long.parseLong(feat.getId()));
                    jsonWriter.endObject();
                    continue;
                }
            }
            if (feat instanceof ScreenOverlayNode) {
                ScreenOverlayNode feature = (ScreenOverlayNode) feat;
                if (utils.isInList(folders, Integer.parseInt(feature.getId()))) {
                    jsonWriter.object();
                    jsonWriter.key(decode(-24313, -21986));
                    jsonWriter.value(decode(-24300, -11584));
                    jsonWriter.key(decode(-24312, 23811));
                    jsonWriter.value(Long.parseLong(feat.getId()));
                    jsonWriter.endObject();
                    continue;
                }
            }
            if (feat instanceof NetworkLink) {
                NetworkLink feature = (NetworkLink) feat;
                if (utils.isInList(folders, Integer.parseInt(feature.getId()))) {
                    jsonWriter.object();
                    jsonWriter.key(decode(-24313, -21986));
                    jsonWriter.value(decode(-24297, -6248));
                    jsonWriter.key(decode(-24312, 23811));
                    jsonWriter.value(Long.parseLong(feat.getId()));
                    jsonWriter.endObject();
                    continue;
                }
            }
            if (feat instanceof Placemark) {
                Placemark feature = (Placemark) feat;
                if (utils.isInList(folders, Integer.parseInt(feature.getId()))) {

                    // The checks run in a fixed order: point, then Line, Polyline, PolygonNode and
                    // MultiGeometry. Line and Polyline get different labels.
                    if (feature.getGeometry() instanceof PointNode) {
                        jsonWriter.object();
                        jsonWriter.key(decode(-24313, -21986));
                        jsonWriter.value(decode(-24309, 7329));
                        jsonWriter.key(decode(-24312, 23811));
                        jsonWriter.value(Long.parseLong(feature.getId()));
                        jsonWriter.endObject();
                        continue;
                    }
                    if (feature.getGeometry() instanceof Line) {
                        jsonWriter.object();
                        jsonWriter.key(decode(-24313, -21986));
                        jsonWriter.value(decode(-24280, 27950));
                        jsonWriter.key(decode(-24312, 23811));
                        jsonWriter.value(Long.parseLong(feature.getId()));
                        jsonWriter.endObject();
                        continue;
                    }
                    if (feature.getGeometry() instanceof Polyline) {
                        jsonWriter.object();
                        jsonWriter.key(decode(-24313, -21986));
                        jsonWriter.value(decode(-24306, 7724));
                        jsonWriter.key(decode(-24312, 23811));
                        jsonWriter.value(Long.parseLong(feature.getId()));
                        jsonWriter.endObject();
                        continue;
                    }
                    if (feature.getGeometry() instanceof PolygonNode) {
                        jsonWriter.object();
                        jsonWriter.key(decode(-24313, -21986));
                        jsonWriter.value(decode(-24290, 7584));
                        jsonWriter.key(decode(-24312, 23811));
                        jsonWriter.value(Long.parseLong(feature.getId()));
                        jsonWriter.endObject();
                        continue;
                    }
                    // The label follows bestApproachGeometryType. Its polyline case uses the same
                    // entry as a plain Polyline, while its point and polygon cases use different
                    // entries from plain points and polygons.
                    if (feature.getGeometry() instanceof MultiGeometry) {
                        MultiGeometry multiGeometry = (MultiGeometry) feature.getGeometry();
                        FeatureTypeEnum fType = multiGeometry.bestApproachGeometryType();
                        jsonWriter.object();
                        jsonWriter.key(decode(-24313, -21986));
                        switch (fType) {
                            case esriGeometryPoint: {
                                jsonWriter.value(decode(-24289, -9433));
                                break;
                            }
                            case esriGeometryPolyline: {
                                jsonWriter.value(decode(-24306, 7724));
                                break;
                            }
                            case esriGeometryPolygon: {
                                jsonWriter.value(decode(-24293, 2108));
                                break;
                            }
                            case esriGeometryUnknown: {
                                jsonWriter.value(decode(-24315, -8194));
                                break;
                            }
                        }
                        jsonWriter.key(decode(-24312, 23811));
                        jsonWriter.value(Long.parseLong(feature.getId()));
                        jsonWriter.endObject();

                        continue;
                    }
                }

            }

        }
    }

    /**
     * Looks only at direct children, without recursing or checking the timeout, and writes each
     * listed network link id as an int into the array the caller has open.
     */
    public void toNetworkLinkIds(JSONWriter jsonWriter, String folders) throws JSONException, IOException {
        if (features == null) {
            return;
        }
        for (FeatureNode feat : features) {
            if (feat instanceof NetworkLink) {
                NetworkLink networkLink = (NetworkLink) feat;
                if (utils.isInList(folders, Integer.parseInt(networkLink.getId()))) {
                    jsonWriter.value(Integer.parseInt(networkLink.getId()));
                }
            }
        }
    }

    /**
     * Adds to styleNameList the distinct style names used by placemarks of the requested geometry
     * type, first at this level and then in each sub-container. The folders filter is not applied
     * here, and there is no branch that treats a null reqGeomType as matching everything. The list
     * works as an ordered set through contains, so each check is a linear scan.
     */
    public void collectStyles(List<String> styleNameList, FeatureTypeEnum reqGeomType, FlattedStyleCollection flatStyles, KmlService kmlService) throws JSONException, IOException {
        if (features != null) {
            for (FeatureNode feat : features) {
                // Reset for each child; a placemark whose geometry matches none of the checks
                // stays unknown and only matches a request for unknown.
                FeatureTypeEnum geomType = FeatureTypeEnum.esriGeometryUnknown;
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof Placemark) {
                    Placemark feature = (Placemark) feat;
                    if (feature.getGeometry() instanceof PointNode) {
                        geomType = FeatureTypeEnum.esriGeometryPoint;
                    } else if (feature.getGeometry() instanceof Line) {
                        geomType = FeatureTypeEnum.esriGeometryPolyline;
                    } else if (feature.getGeometry() instanceof Polyline) {
                        geomType = FeatureTypeEnum.esriGeometryPolyline;
                    } else if (feature.getGeometry() instanceof PolygonNode) {
                        geomType = FeatureTypeEnum.esriGeometryPolygon;
                    } else if (feature.getGeometry() instanceof MultiGeometry) {
                        MultiGeometry multiGeometry = (MultiGeometry) feature.getGeometry();
                        geomType = multiGeometry.bestApproachGeometryType();
                    }
                    if (geomType == reqGeomType) {
                        String styleUrl = feature.getStyleUrl();
                        // A styleUrl is first resolved through the style maps, then mapped through
                        // the aliases. Only a non-null alias result is recorded, so a URL with no
                        // alias adds nothing.
                        if (styleUrl != null) {
                            String tempStyleName = flatStyles.findStyleNameInStyleMaps(styleUrl);
                            if (tempStyleName != null) {
                                styleUrl = tempStyleName;
                            }
                            tempStyleName = flatStyles.substituteForAliases(styleUrl);
                            if (tempStyleName != null) {
                                if (!styleNameList.contains(tempStyleName)) {
                                    styleNameList.add(tempStyleName);
                                }
                            }
                        } else {
                            // Without a styleUrl, inline selectors are used: a Style gives its own
                            // id, and a StyleMap gives the name for its normal state. Each is
                            // mapped through the aliases the same way.
                            List<StyleSelector> styles = feature.getStyleSelectors();
                            if (styles != null) {
                                for (StyleSelector style : styles) {
                                    if ((style instanceof Style) == true) {
                                        String styleName = ((Style) style).getId();
                                        String tempStyleName = flatStyles.substituteForAliases(styleName);
                                        if (tempStyleName != null) {
                                            if (!styleNameList.contains(tempStyleName)) {
                                                styleNameList.add(tempStyleName);
                                            }
                                        }
                                    }
                                    if ((style instanceof StyleMap) == true) {
                                        String styleName = utils.getStyleNameFromStyleMap((StyleMap) style, StyleStateEnum.normal);
                                        String tempStyleName = flatStyles.substituteForAliases(styleName);
                                        if (tempStyleName != null) {
                                            if (!styleNameList.contains(tempStyleName)) {
                                                styleNameList.add(tempStyleName);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
            // Sub-containers are visited only after all direct children, and this loop does not
            // check the timeout.
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ((ContainerNode) feat).collectStyles(styleNameList, reqGeomType, flatStyles, kmlService);
                }
            }
        }

    }

    /**
     * Returns a new TimeExtent that merges the time extents of placemarks whose ids are in
     * folders, plus those of every sub-container. A null reqGeomType accepts every geometry type.
     * An empty or null child list yields a fresh TimeExtent.
     */
    public TimeExtent collectTimeExtent(String folders, FeatureTypeEnum reqGeomType, KmlService kmlService) {
        TimeExtent timeExtent = new TimeExtent();
        if (features != null) {
            for (FeatureNode feat : features) {
                // The timeout stops only this level's placemark scan; the recursion loop below
                // still visits each sub-container.
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof Placemark) {
                    Placemark feature = (Placemark) feat;
                    if (utils.isInList(folders, Integer.parseInt(feature.getId())) == true) {
                        FeatureTypeEnum geomType = FeatureTypeEnum.esriGeometryUnknown;
                        if (feature.getGeometry() instanceof PointNode) {
                            geomType = FeatureTypeEnum.esriGeometryPoint;
                        } else if (feature.getGeometry() instanceof Line) {
                            geomType = FeatureTypeEnum.esriGeometryPolyline;
                        } else if (feature.getGeometry() instanceof Polyline) {
                            geomType = FeatureTypeEnum.esriGeometryPolyline;
                        } else if (feature.getGeometry() instanceof PolygonNode) {
                            geomType = FeatureTypeEnum.esriGeometryPolygon;
                        } else if (feature.getGeometry() instanceof MultiGeometry) {
                            MultiGeometry multiGeometry = (MultiGeometry) feature.getGeometry();
                            geomType = multiGeometry.bestApproachGeometryType();
                        }
                        if (reqGeomType == null || geomType == reqGeomType) {
                            timeExtent.addExtent(feature.getTimeExtent(kmlService));
                        }
                    }
                }

            }
            // Each sub-container's result, even an empty one, goes through addExtent.
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    TimeExtent subTimeExtent = ((ContainerNode) feat).collectTimeExtent(folders, reqGeomType, kmlService);
                    timeExtent.addExtent(subTimeExtent);
                }
            }
        }
        return timeExtent;
    }

    /**
     * Same traversal as collectTimeExtent, but it merges spatial Extent objects taken from each
     * placemark's getExtent.
     */
    public Extent collectExtent(String folders, FeatureTypeEnum reqGeomType, KmlService kmlService) {
        Extent extent = new Extent();
        if (features != null) {
            for (FeatureNode feat : features) {
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof Placemark) {
                    Placemark feature = (Placemark) feat;
                    if (utils.isInList(folders, Integer.parseInt(feature.getId())) == true) {
                        FeatureTypeEnum geomType = FeatureTypeEnum.esriGeometryUnknown;
                        if (feature.getGeometry() instanceof PointNode) {
                            geomType = FeatureTypeEnum.esriGeometryPoint;
                        } else if (feature.getGeometry() instanceof Line) {
                            geomType = FeatureTypeEnum.esriGeometryPolyline;
                        } else if (feature.getGeometry() instanceof Polyline) {
                            geomType = FeatureTypeEnum.esriGeometryPolyline;
                        } else if (feature.getGeometry() instanceof PolygonNode) {
                            geomType = FeatureTypeEnum.esriGeometryPolygon;
                        } else if (feature.getGeometry() instanceof MultiGeometry) {
                            MultiGeometry multiGeometry = (MultiGeometry) feature.getGeometry();
                            geomType = multiGeometry.bestApproachGeometryType();
                        }
                        // A null reqGeomType matches any geometry; otherwise the classified type
                        // must be equal to it.
                        if (reqGeomType == null || geomType == reqGeomType) {
                            extent.addExtent(feature.getExtent(kmlService));
                        }
                    }
                }

            }
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    Extent subExtent = ((ContainerNode) feat).collectExtent(folders, reqGeomType, kmlService);
                    extent.addExtent(subExtent);
                }
            }
        }
        return extent;
    }

    /**
     * Rebuilds the child list so that each placemark with a MultiGeometry is replaced in place by
     * one placemark per leaf geometry, then repeats this in each sub-container. If the timeout
     * hits, the children not yet visited are not copied, so this container keeps only the ones
     * seen before it.
     */
    public void replaceMultiGeometryFeature(KmlService kmlService) {
        if (features != null) {
            List<FeatureNode> features2 = new ArrayList<FeatureNode>();
            for (FeatureNode feat : features) {
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof Placemark) {
                    Placemark feature = (Placemark) feat;
                    if (feature.getGeometry() instanceof MultiGeometry) {
                        MultiGeometry multiGeometry = (MultiGeometry) feature.getGeometry();
                        replaceMultiGeometry(multiGeometry, feature, features2);
                    } else {
                        features2.add(feat);
                    }
                } else {
                    features2.add(feat);
                }
            }
            // The new list replaces the field, so any reference obtained earlier from getFeatures
            // still holds the old children.
            features = features2;

            // Recurses over the rebuilt list; split placemarks are not containers, so only the
            // original sub-containers are visited.
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ((ContainerNode) feat).replaceMultiGeometryFeature(kmlService);
                }
            }
        }
    }

    /**
     * Appends to features2 a clone of the placemark for each leaf geometry, each with a new id
     * from utils.generateId. For example, a MultiGeometry holding a point and a nested
     * MultiGeometry of two polygons appends three placemarks in that order. If the geometry list
     * is null, nothing is appended and the placemark vanishes from the rebuilt list.
     */
    public void replaceMultiGeometry(MultiGeometry multiGeometry, Placemark placemark, List<FeatureNode> features2) {
        List<GeometryNode> geometries = multiGeometry.getGeometries();
        if (geometries != null) {
            for (GeometryNode geom : geometries) {
                if (geom instanceof PointNode) {
                    Placemark pm = placemark.clone();
                    pm.setId(utils.generateId());
                    pm.setGeometry(geom);
                    features2.add(pm);
                } else if (geom instanceof Line) {
                    // A bare Line is wrapped in a new single-line Polyline, so no split placemark
                    // ends up with a Line geometry.
                    Polyline line = new Polyline();
                    line.addLine((Line) geom);
                    Placemark pm = placemark.clone();
                    pm.setId(utils.generateId());
                    pm.setGeometry(line);
                    features2.add(pm);
                } else if (geom instanceof Polyline) {
                    Placemark pm = placemark.clone();
                    pm.setId(utils.generateId());
                    pm.setGeometry(geom);
                    features2.add(pm);
                } else if (geom instanceof PolygonNode) {
                    Placemark pm = placemark.clone();
                    pm.setId(utils.generateId());
                    pm.setGeometry(geom);
                    features2.add(pm);
                } else if (geom instanceof MultiGeometry) {
                    MultiGeometry multiGeom = (MultiGeometry) geom;
                    replaceMultiGeometry(multiGeom, placemark, features2);
                }
            }
        }

    }

    /**
     * Writes each placemark whose id is in folders and whose geometry type equals reqGeomType
     * through its own toKmlFeature, then recurses. The output order is this level's placemarks
     * first, then each sub-container's. A null reqGeomType matches nothing here unless the
     * classification itself returns null.
     */
    public void collectFeature(JSONWriter jsonWriter, String folders,
            FeatureTypeEnum reqGeomType, SRTransformations srTransformations, KmlService kmlService)
            throws JSONException, IOException {
        if (features != null) {
            for (FeatureNode feat : features) {
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof Placemark) {
                    Placemark feature = (Placemark) feat;
                    if (utils.isInList(folders, Integer.parseInt(feature.getId())) == true) {
                        FeatureTypeEnum geomType = FeatureTypeEnum.esriGeometryUnknown;
                        if (feature.getGeometry() instanceof PointNode) {
                            geomType = FeatureTypeEnum.esriGeometryPoint;
                        } else if (feature.getGeometry() instanceof Line) {
                            geomType = FeatureTypeEnum.esriGeometryPolyline;
                        } else if (feature.getGeometry() instanceof Polyline) {
                            geomType = FeatureTypeEnum.esriGeometryPolyline;
                        } else if (feature.getGeometry() instanceof PolygonNode) {
                            geomType = FeatureTypeEnum.esriGeometryPolygon;
                        } else if (feature.getGeometry() instanceof MultiGeometry) {
                            MultiGeometry multiGeometry = (MultiGeometry) feature.getGeometry();
                            geomType = multiGeometry.bestApproachGeometryType();
                        }
                        if (geomType == reqGeomType) {
                            feature.toKmlFeature(jsonWriter, srTransformations, kmlService);
                        }
                    }
                }

            }
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ((ContainerNode) feat).collectFeature(jsonWriter, folders,
                            reqGeomType, srTransformations, kmlService);
                }
            }
        }
    }

    /**
     * Widens attribute lengths and adds attribute fields from placemarks whose ids are in folders,
     * then recurses. reqGeomType is not used for filtering, only passed down. The map must already
     * hold entries for the five fixed keys looked up below, since their lengths are read without a
     * null check.
     */
    public void collectFieldNames(Map<String, AttributeField> fieldNameAndTypeAndLength, String folders,
            FeatureTypeEnum reqGeomType, KmlService kmlService) throws JSONException, IOException {
        if (features != null) {
            for (FeatureNode feat : features) {
                if (kmlService.isTimeOut()) {
                    break;
                }
                if (feat instanceof Placemark) {
                    Placemark pm = (Placemark) feat;
                    if (utils.isInList(folders, Integer.parseInt(pm.getId())) == true) {
                        String tempValue = pm.getName();
                        if (tempValue != null) {

                            // Lengths only grow: names "A" and then "Bridge" leave the stored
                            // length at 6.
                            long len = tempValue.length();
                            AttributeField field = fieldNameAndTypeAndLength.get(decode(-24302, -22972));
                            if (field.getAttributeLength() < len) {
                                field.setAttributeLength(len);
                            }
                        }

                        tempValue = pm.getSnippet();
                        if (tempValue != null) {

                            long len = tempValue.length();
                            AttributeField field = fieldNameAndTypeAndLength.get(decode(-24304, -13369));
                            if (field.getAttributeLength() < len) {
                                field.setAttributeLength(len);
                            }
                        }

                        tempValue = pm.getDescription();
                        if (tempValue != null) {

                            long len = tempValue.length();
                            AttributeField field = fieldNameAndTypeAndLength.get(decode(-24296, 8329));
                            if (field.getAttributeLength() < len) {
                                field.setAttributeLength(len);
                            }
                        }

                        tempValue = pm.getStyleUrl();
                        if (tempValue != null) {

                            long len = tempValue.length();
                            AttributeField field = fieldNameAndTypeAndLength.get(decode(-24278, 19935));
                            if (field.getAttributeLength() < len) {
                                field.setAttributeLength(len);
                            }
                        }

                        tempValue = pm.getBalloonStyleText();
                        if (tempValue != null) {

                            long len = tempValue.length();
                            AttributeField field = fieldNameAndTypeAndLength.get(decode(-24299, 20141));
                            if (field.getAttributeLength() < len) {
                                field.setAttributeLength(len);
                            }
                        }

                        ExtendedDataNode extendedData = pm.getExtendedData();
                        if (extendedData != null) {

                            // Both getDatas and getSchemaDatas are iterated without a null check,
                            // so they must return lists whenever extended data is present.
                            List<DataNode> datas = extendedData.getDatas();
                            for (DataNode data : datas) {
                                if (data != null) {
                                    // The display name is used first, and the plain name when it
                                    // is missing or empty. Entries with no usable name are
                                    // skipped, and an existing field with the same name is left as
                                    // it is.
                                    String name = data.getDisplayName();
                                    if (name == null || name.isEmpty()) {
                                        name = data.getName();
                                    }
                                    if (name != null && !name.isEmpty()) {
                                        AttributeField field = fieldNameAndTypeAndLength.get(name);
                                        if (field == null) {
                                            field = new AttributeField(name,
                                                    decode(-24317, -17909), 0L);
                                            fieldNameAndTypeAndLength.put(name, field);
                                        }
                                    }
                                }
                            }
                            List<SchemaDataNode> schemaDatas = extendedData.getSchemaDatas();
                            for (SchemaDataNode schemaData : schemaDatas) {
                                if (schemaData != null) {
                                    List<SimpleDataNode> simpleDatas = schemaData.getSimpleDatas();
                                    if (simpleDatas != null) {
                                        for (SimpleDataNode simpleData : simpleDatas) {
                                            // Each SimpleData name adds a zero-length field once;
                                            // if a Data entry already created that name, its field
                                            // is kept.
                                            AttributeField field = fieldNameAndTypeAndLength.get(simpleData.getName());
                                            if (field == null) {
                                                field = new AttributeField(simpleData.getName(),
                                                        decode(-24294, -12069), 0L);
                                                fieldNameAndTypeAndLength.put(simpleData.getName(), field);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        TimePrimitiveNode timePrimitive = pm.getTimePrimitive();
                        // Only a time span or a time stamp adds the two time fields, each only
                        // when its lookup finds nothing. Other time primitives, or none, add
                        // nothing.
                        if (timePrimitive instanceof TimeSpanNode || timePrimitive instanceof TimeStampNode) {
                            AttributeField field = fieldNameAndTypeAndLength.get(decode(-24311, 21166));
                            if (field == null) {
                                field = new AttributeField(decode(-24298, 28405),
                                        decode(-24277, -6142), 0L);
                                fieldNameAndTypeAndLength.put(decode(-24298, 28405), field);
                            }

                            field = fieldNameAndTypeAndLength.get(decode(-24279, 29918));
                            if (field == null) {
                                field = new AttributeField(decode(-24319, 25913),
                                        decode(-24307, 30795), 0L);
                                fieldNameAndTypeAndLength.put(decode(-24319, 25913), field);
                            }

                        }
                    }
                }

            }
            // Recursion passes the same map, so fields and lengths build up across the whole
            // subtree.
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ((ContainerNode) feat).collectFieldNames(fieldNameAndTypeAndLength, folders,
                            reqGeomType, kmlService);
                }
            }
        }
    }

    /**
     * Visits the subtree in child order and writes each ground overlay through its own method,
     * recursing into a sub-container at the point where it appears. folders is passed on
     * unchanged, and the timeout is not checked here.
     */
    public void toKmlGroundOverlay(JSONWriter jsonWriter, String folders, KmlService kmlService) throws JSONException, IOException {

        if (features != null) {
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ContainerNode subFolder = (ContainerNode) feat;
                    subFolder.toKmlGroundOverlay(jsonWriter, folders, kmlService);
                }
                if (feat instanceof GroundOverlayNode) {
                    ((GroundOverlayNode) feat).toKmlGroundOverlay(jsonWriter, folders, kmlService);
                }
            }
        }
    }

    /**
     * Same walk as toKmlGroundOverlay, but for screen overlays.
     */
    public void toKmlScreenOverlay(JSONWriter jsonWriter, String folders, KmlService kmlService) throws JSONException, IOException {

        if (features != null) {
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ContainerNode subFolder = (ContainerNode) feat;
                    subFolder.toKmlScreenOverlay(jsonWriter, folders, kmlService);
                }
                if (feat instanceof ScreenOverlayNode) {
                    ((ScreenOverlayNode) feat).toKmlScreenOverlay(jsonWriter, folders, kmlService);
                }
            }
        }
    }

    /**
     * Same walk as toKmlGroundOverlay, but for network links.
     */
    public void toKmlNetworkLink(JSONWriter jsonWriter, String folders, KmlService kmlService) throws JSONException, IOException {

        if (features != null) {
            for (FeatureNode feat : features) {
                if (feat instanceof ContainerNode) {
                    ContainerNode subFolder = (ContainerNode) feat;
                    subFolder.toKmlNetworkLink(jsonWriter, folders,
                            kmlService);
                }
                if (feat instanceof NetworkLink) {
                    ((NetworkLink) feat).toKmlNetworkLink(jsonWriter, folders,
                            kmlService);
                }
            }
        }
    }

    /**
     * Registers this container's own selectors by id, then processes each child's inline
     * selectors. An inline Style is merged onto the style its styleUrl already points to, and the
     * child's styleUrl is repointed to the registered result. The method then recurses into
     * sub-containers. When a child has several selectors, the last one processed decides its final
     * styleUrl.
     */
    public void flatedOutStyles(FlattedStyleCollection flatStyles, KmlService kmlService) {

        List<StyleSelector> thisStyles = getStyleSelectors();
        if (thisStyles != null) {
            for (StyleSelector thisStyle : thisStyles) {
                flatStyles.addStyle(thisStyle.getId(), thisStyle);

            }
        }

        if (features != null) {
            for (FeatureNode feat : features) {
                if (kmlService.isTimeOut()) {
                    break;

                }
                // Must run before the child's selectors and styleUrl are read.
                feat.buildInternalFields(kmlService);
                List<StyleSelector> styleSelectors = feat.getStyleSelectors();
                // Looked up once per child, before any styleUrl is rewritten below, so every
                // inline Style of that child merges with the originally referenced style.
                Style styleUrlStyle = flatStyles.findStyleByNameOrAlias(feat.getStyleUrl());

                if (styleSelectors != null) {
                    for (StyleSelector styleSelector : styleSelectors) {
                        if ((styleSelector instanceof Style) == true) {
                            Style style = (Style) styleSelector;
                            Style localStyle = null;
                            // The referenced style is cloned and given a new id before the inline
                            // values override it, which leaves the shared registered style
                            // unchanged.
                            if (styleUrlStyle != null) {
                                localStyle = styleUrlStyle.clone();
                                localStyle.setId(utils.generateId());
                                localStyle.override(style);
                            } else {
                                localStyle = style;
                            }
                            feat.setStyleUrl(localStyle.getId());
                            flatStyles.addStyle(localStyle.getId(), localStyle);

                        }
                        // A StyleMap is registered as it is, and the child's styleUrl points at
                        // its id.
                        if ((styleSelector instanceof StyleMap) == true) {
                            StyleMap styleMap = (StyleMap) styleSelector;
                            feat.setStyleUrl(styleMap.getId());
                            flatStyles.addStyle(styleSelector.getId(), styleSelector);
                        }
                    }
                }
                // The recursive call first registers the sub-container's own selectors again by
                // id, then works through its children.
                if ((feat instanceof ContainerNode) == true) {
                    ContainerNode folder = (ContainerNode) feat;
                    folder.flatedOutStyles(flatStyles, kmlService);

                }
            }
        }
    }

    // Decodes the table entry selected by id, caching the result.
    private static String decode(int id, int seed) {
        // The index is the low 16 bits of id XOR 0xffffa109. For example, -24301 is 0xFFFFA113,
        // which gives 0x1A, so index 26. The result must be below 36, or the array access throws.
        int index = (id ^ 0xffffa109) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            // The low byte of the first encoded character picks a key from CHAR_KEYS, and that key
            // is subtracted from both seed bytes.
            int charKey = CHAR_KEYS[chars[0] & 0xff];
            // The even-position key is the seed's low byte minus charKey, wrapped into 0 to 255.
            // For seed 3145 (0x0C49) the low byte is 73, and the high byte, 12, gives the odd key
            // on the next step.
            int evenKey = (seed & 0xff) - charKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - charKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits and mixed with the just-decoded character, so each output
            // depends on the earlier characters of the same parity.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same id return the stored string
            // without decoding it again.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
}
