package com.esri.gw.data;

/**
 * A session of a user on an item.
 */
public class GWItemUserSession
{
}
