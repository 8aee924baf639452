package com.esri.gw.data;

/**
 * The most users an account may have at each user level.
 */
public class GWMaxUsersPerLevel
{
}
