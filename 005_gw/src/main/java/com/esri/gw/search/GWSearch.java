package com.esri.gw.search;

/**
 * Searches the portal's users, groups and items.
 */
public class GWSearch {
}
