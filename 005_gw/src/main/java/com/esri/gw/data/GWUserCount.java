package com.esri.gw.data;

/**
 * A count of users.
 */
public class GWUserCount
{
}
