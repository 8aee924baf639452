package com.esri.gw.index.common;

/**
 * A spatial query part that searches within a radius; the search does not support it.
 */
public class RadiusQueryDescriptor extends SpatialQueryDescriptor {
}
