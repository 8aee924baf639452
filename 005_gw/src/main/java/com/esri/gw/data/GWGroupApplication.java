package com.esri.gw.data;

/**
 * An application of a user to join a group.
 */
public class GWGroupApplication
{
}
