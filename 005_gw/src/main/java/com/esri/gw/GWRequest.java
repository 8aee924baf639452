package com.esri.gw;

/**
 * A request to the sharing web application, as handed to a {@link GWRequestHandler}.
 */
public class GWRequest
{
}
