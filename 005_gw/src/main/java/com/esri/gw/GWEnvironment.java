package com.esri.gw;

/**
 * The environment of the sharing web application, kept as a servlet context attribute.
 */
public class GWEnvironment
{
}
