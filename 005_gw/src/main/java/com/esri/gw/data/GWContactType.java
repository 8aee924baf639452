package com.esri.gw.data;

/**
 * Kinds of contacts.
 */
public enum GWContactType
{
}
