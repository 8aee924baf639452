package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Leaf node: the flag of tessellate.
 */
public class TessellateNode extends Node {

	public TessellateNode(Utils utils) {
		this.utils = utils;
	}

	public boolean getTessellate() {
		// Only 1, or true in any case, gives true; missing text gives false.
		return flag();
	}
}
