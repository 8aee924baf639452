package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * A model geometry; nothing is read from it.
 */
public class ModelNode extends GeometryNode {

	public ModelNode(Utils utils) {
		// A geometry with no parsed content, so no text is buffered for it.
		setBodyStore(false);
		this.utils = utils;
	}
}
