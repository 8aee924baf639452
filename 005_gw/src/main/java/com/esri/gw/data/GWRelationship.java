package com.esri.gw.data;

/**
 * A relationship between two items.
 */
public class GWRelationship
{
}
