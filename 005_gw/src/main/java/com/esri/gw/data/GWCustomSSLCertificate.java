package com.esri.gw.data;

/**
 * A custom SSL certificate of an account.
 */
public class GWCustomSSLCertificate
{
}
