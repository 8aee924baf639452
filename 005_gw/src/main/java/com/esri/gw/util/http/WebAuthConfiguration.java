package com.esri.gw.util.http;

/**
 * The web authentication configuration of a collaboration participant.
 */
public class WebAuthConfiguration
{
}
