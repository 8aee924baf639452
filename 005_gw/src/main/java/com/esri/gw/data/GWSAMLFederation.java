package com.esri.gw.data;

/**
 * A SAML federation of an account.
 */
public class GWSAMLFederation
{
}
