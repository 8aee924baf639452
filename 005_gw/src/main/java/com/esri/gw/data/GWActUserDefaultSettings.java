package com.esri.gw.data;

/**
 * The default settings of new users of an account.
 */
public class GWActUserDefaultSettings
{
}
