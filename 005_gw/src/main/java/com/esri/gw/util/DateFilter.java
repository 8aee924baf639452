package com.esri.gw.util;

/**
 * A filter on dates in database queries.
 */
public class DateFilter
{
}
