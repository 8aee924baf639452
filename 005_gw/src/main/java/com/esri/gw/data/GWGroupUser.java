package com.esri.gw.data;

/**
 * A member of a group.
 */
public class GWGroupUser
{
}
