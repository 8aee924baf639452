package com.esri.gw.data;

/**
 * A resource of a user for an app.
 */
public class GWUserAppResource
{
}
