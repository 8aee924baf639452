package com.esri.gw.data;

/**
 * A user license type.
 */
public class GWUserLicenseType
{
}
