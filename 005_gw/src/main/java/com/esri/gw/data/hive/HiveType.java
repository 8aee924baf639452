package com.esri.gw.data.hive;

/**
 * Kinds of hosting sites.
 */
public enum HiveType
{
}
