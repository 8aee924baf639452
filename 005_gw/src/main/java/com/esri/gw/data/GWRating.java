package com.esri.gw.data;

/**
 * A rating of an item.
 */
public class GWRating
{
}
