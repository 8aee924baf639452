package com.esri.gw.tools.wfs.geom;

import java.util.List;

/**
 * A bounding box in one spatial reference; empty until an extent is added.
 */
public class Extent
{
    private final int wkid;
    /**
     * Infinite bounds make a new extent empty and let the first added extent set every bound.
     */
    private double xmin = Double.POSITIVE_INFINITY;
    private double ymin = Double.POSITIVE_INFINITY;
    private double xmax = Double.NEGATIVE_INFINITY;
    private double ymax = Double.NEGATIVE_INFINITY;

    public Extent(int wkid)
    {
        this.wkid = wkid;
    }

    public Extent(int wkid, double xmin, double ymin, double xmax, double ymax)
    {
        this(wkid);
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public int getWkid() { return wkid; }
    public double getXmin() { return xmin; }
    public double getYmin() { return ymin; }
    public double getXmax() { return xmax; }
    public double getYmax() { return ymax; }

    public boolean isEmpty()
    {
        // Written as a negation so that NaN bounds also count as empty.
        return !(xmin <= xmax && ymin <= ymax);
    }

    /** Widens this extent to take in the other one (in the same spatial reference); null or empty is skipped. */
    public void addExtent(Extent other, List<String> errorMessages)
    {
        if (other == null || other.isEmpty())
            return;
        xmin = Math.min(xmin, other.xmin);
        ymin = Math.min(ymin, other.ymin);
        xmax = Math.max(xmax, other.xmax);
        ymax = Math.max(ymax, other.ymax);
    }

    /**
     * An OGC filter BBOX of the geometry property over this extent: a GML Box for WFS 1.0, an Envelope for later
     * versions (Filter Encoding 2.0 names for WFS 2). Empty text for an empty extent.
     */
    public String getOGCFilterString(String geometryName, String wfsVersion, List<String> errorMessages)
    {
        if (isEmpty())
            return "";
        // A null version is treated as 1.x, which means the ogc prefix and PropertyName.
        boolean v1 = wfsVersion == null || wfsVersion.startsWith("1.");
        String prefix = v1 ? "ogc" : "fes";
        String property = v1 ? "PropertyName" : "ValueReference";
        // srsName is left out when the wkid is zero or negative, such as -1 for an unset geometry.
        String srs = wkid > 0 ? " srsName=\"EPSG:" + wkid + "\"" : "";
        String box;
        // Only version 1.0 takes a Box with comma pairs, e.g. 1.0,2.0 3.0,4.0; 1.1 and later
        // versions take Envelope corners.
        if (wfsVersion != null && wfsVersion.startsWith("1.0"))
            box = "<gml:Box" + srs + "><gml:coordinates>" + xmin + "," + ymin + " " + xmax + "," + ymax
                    + "</gml:coordinates></gml:Box>";
        else
            box = "<gml:Envelope" + srs + "><gml:lowerCorner>" + xmin + " " + ymin + "</gml:lowerCorner><gml:upperCorner>"
                    + xmax + " " + ymax + "</gml:upperCorner></gml:Envelope>";
        return "<" + prefix + ":BBOX><" + prefix + ":" + property + ">" + geometryName + "</" + prefix + ":" + property
                + ">" + box + "</" + prefix + ":BBOX>";
    }
}
