package com.esri.gw.data;

/**
 * A file resource of an item.
 */
public class GWItemFileResource
{
}
