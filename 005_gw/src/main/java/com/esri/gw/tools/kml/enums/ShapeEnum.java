package com.esri.gw.tools.kml.enums;

/**
 * Shape of a photo overlay.
 */
public enum ShapeEnum {
	rectangle, cylinder, sphere
}
