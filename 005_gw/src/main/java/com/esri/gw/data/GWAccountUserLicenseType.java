package com.esri.gw.data;

/**
 * A user license type of an account.
 */
public class GWAccountUserLicenseType
{
}
