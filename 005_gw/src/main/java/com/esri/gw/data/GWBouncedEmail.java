package com.esri.gw.data;

/**
 * An email address whose mail bounced.
 */
public class GWBouncedEmail
{
}
