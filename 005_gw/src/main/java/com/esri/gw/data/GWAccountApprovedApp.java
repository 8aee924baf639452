package com.esri.gw.data;

/**
 * An app approved by an account.
 */
public class GWAccountApprovedApp
{
}
