package com.esri.gw.tools.kml.node;

/**
 * Base of the time nodes: a time span or a time stamp.
 */
public abstract class TimePrimitiveNode extends Node {
}
