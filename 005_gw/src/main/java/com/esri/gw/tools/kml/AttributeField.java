/*
 * Holds a feature layer field's name, type and length. Name and type are fixed at construction,
 * while the length can be changed later through its setter.
 */
package com.esri.gw.tools.kml;

/**
 * A field of a feature layer: name, type and length.
 */
public class AttributeField {

	private final String name;

	private final String attributeType;

	private long attributeLength;

	public AttributeField(String name, String attributeType, long attributeLength) {
		this.name = name;
		this.attributeType = attributeType;
		this.attributeLength = attributeLength;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public long getAttributeLength() {
		return attributeLength;
	}

	public void setAttributeLength(long attributeLength) {
		this.attributeLength = attributeLength;
	}
}
