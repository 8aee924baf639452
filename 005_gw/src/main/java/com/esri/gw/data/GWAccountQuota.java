package com.esri.gw.data;

/**
 * A quota of an account.
 */
public class GWAccountQuota
{
}
