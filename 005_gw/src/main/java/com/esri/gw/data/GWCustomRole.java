package com.esri.gw.data;

/**
 * A custom role of an account.
 */
public class GWCustomRole
{
}
