package com.esri.gw.data;

/**
 * A group an item is shared with.
 */
public class GWItemGroup
{
}
