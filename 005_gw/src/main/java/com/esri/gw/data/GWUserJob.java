package com.esri.gw.data;

/**
 * A job of a user.
 */
public class GWUserJob
{
}
