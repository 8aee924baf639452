package com.esri.gw.data;

/**
 * A bundle of apps.
 */
public class GWAppBundle
{
}
