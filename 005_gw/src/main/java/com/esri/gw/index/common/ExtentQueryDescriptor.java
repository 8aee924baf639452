package com.esri.gw.index.common;

/**
 * A spatial query part that searches within an extent.
 */
public class ExtentQueryDescriptor extends SpatialQueryDescriptor {

    private final Extent extent;

    public ExtentQueryDescriptor(Extent extent) {
        this.extent = extent;
    }

    public Extent getExtent() {
        return extent;
    }

    @Override
    public String toString() {
        // String.valueOf gives "null" for a null extent instead of throwing.
        return String.valueOf(extent);
    }
}
