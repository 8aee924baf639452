package com.esri.gw.data;

/**
 * A comment on an item.
 */
public class GWComment
{
}
