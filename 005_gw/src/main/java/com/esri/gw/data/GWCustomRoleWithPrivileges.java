package com.esri.gw.data;

/**
 * A custom role with its privileges.
 */
public class GWCustomRoleWithPrivileges
{
}
