package com.esri.gw.data;

/**
 * The security policy of an account.
 */
public class GWSecurityPolicy
{
}
