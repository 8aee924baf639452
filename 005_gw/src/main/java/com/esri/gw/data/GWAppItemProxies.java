package com.esri.gw.data;

/**
 * The service proxies of an app item.
 */
public class GWAppItemProxies
{
}
