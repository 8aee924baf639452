package com.esri.gw.data;

/**
 * An identity provider of an account.
 */
public class GWIdp
{
}
