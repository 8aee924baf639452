package com.esri.gw.data;

/**
 * The social login providers of an account.
 */
public class GWAccountSocialProviders
{
}
