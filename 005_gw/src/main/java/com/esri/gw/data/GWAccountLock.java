package com.esri.gw.data;

/**
 * A lock on an account.
 */
public class GWAccountLock
{
}
