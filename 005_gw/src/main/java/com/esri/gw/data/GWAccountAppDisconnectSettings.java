package com.esri.gw.data;

/**
 * The disconnect settings of an app in an account.
 */
public class GWAccountAppDisconnectSettings
{
}
