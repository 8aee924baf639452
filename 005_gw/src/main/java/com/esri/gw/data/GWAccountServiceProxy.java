package com.esri.gw.data;

/**
 * A service proxy of an account.
 */
public class GWAccountServiceProxy
{
}
