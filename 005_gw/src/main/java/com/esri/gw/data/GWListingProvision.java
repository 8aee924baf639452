package com.esri.gw.data;

/**
 * A provision of a listing.
 */
public class GWListingProvision
{
}
