package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of a feature's extended data: its data and schema data, never null.
 */
public class ExtendedDataNode extends Node {

	/**
	 * Both lists are created here, so the getters never return null. They return the live lists,
	 * so callers add to them directly.
	 */
	private final List<DataNode> datas = new ArrayList<DataNode>();

	private final List<SchemaDataNode> schemaDatas = new ArrayList<SchemaDataNode>();

	public ExtendedDataNode(Utils utils) {
		setBodyStore(false);
		this.utils = utils;
	}

	public List<DataNode> getDatas() {
		return datas;
	}

	public List<SchemaDataNode> getSchemaDatas() {
		return schemaDatas;
	}
}
