package com.esri.gw.collaboration;

/**
 * A collaboration between portals.
 */
public class Collaboration {
}
