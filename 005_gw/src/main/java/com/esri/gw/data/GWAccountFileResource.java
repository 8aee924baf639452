package com.esri.gw.data;

/**
 * A file resource of an account.
 */
public class GWAccountFileResource
{
}
