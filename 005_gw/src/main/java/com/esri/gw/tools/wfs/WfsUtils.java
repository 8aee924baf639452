package com.esri.gw.tools.wfs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers of the GML reader: the spatial reference of an element and its axis order.
 */
public class WfsUtils
{
    /**
     * Takes the digits at the end, so both urn:ogc:def:crs:EPSG::4326 and EPSG:4326 give 4326.
     */
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)\\s*$");

    /** The wkid that ends the element's {@code srsName} (as in {@code EPSG:4326}); -1 when there is none. */
    public int readWkidFromNode(Node node)
    {
        if (node instanceof Element)
        {
            Matcher m = TRAILING_NUMBER.matcher(((Element) node).getAttribute("srsName"));
            if (m.find())
            {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }

    /** True when coordinates come latitude first: WGS 84 in a version after 1.0. */
    public boolean isReverse(int wkid, String version, String vendor)
    {
        // The vendor is not consulted, and a null version counts as not reversed.
        return wkid == 4326 && version != null && !version.startsWith("1.0");
    }
}
