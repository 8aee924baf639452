package com.esri.gw.index.common;

/**
 * Base of the spatial parts of a search query.
 */
public abstract class SpatialQueryDescriptor {
}
