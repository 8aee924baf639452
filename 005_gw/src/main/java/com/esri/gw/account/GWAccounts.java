package com.esri.gw.account;

/**
 * The accounts (organizations) of the portal.
 */
public class GWAccounts {
}
