package com.esri.gw.data;

/**
 * An app bundle licensed to an account.
 */
public class GWAccountAppBundle
{
}
