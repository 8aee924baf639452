package com.esri.gw.index.config;

/**
 * A field indexed beside another field of the schema (its parent), of a given shadow type.
 */
public class ShadowFieldDescriptor extends FieldDescriptor {

	private final FieldDescriptor parent;
	/**
	 * Null until setType is called.
	 */
	private ShadowType type;

	public ShadowFieldDescriptor(final FieldDescriptor parent, final String fieldName) {
		super(fieldName);
		// The link back to the field this one is indexed beside. The shadow field also inherits
		// its own, separate shadow list.
		this.parent = parent;
	}

	public FieldDescriptor getParent() {
		return this.parent;
	}

	public ShadowType getType() {
		return this.type;
	}

	public void setType(final ShadowType type) {
		this.type = type;
	}
}
