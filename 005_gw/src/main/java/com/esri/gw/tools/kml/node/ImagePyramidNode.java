package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

/**
 * Node of image pyramid content; nothing is read from it.
 */
public class ImagePyramidNode extends Node {

	/**
	 * Body store stays on, so its text is buffered though no getter reads it.
	 */
	public ImagePyramidNode(Utils utils) {
		this.utils = utils;
	}
}
