package com.esri.gw.data;

/**
 * A service proxy of an item.
 */
public class GWItemProxy
{
}
