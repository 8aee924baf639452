package com.esri.gw.data;

/**
 * A device of a user.
 */
public class GWUserDevice
{
}
