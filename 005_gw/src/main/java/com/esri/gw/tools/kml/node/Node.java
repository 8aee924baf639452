package com.esri.gw.tools.kml.node;

/**
 * Base of the KML element nodes. The static members are shared holders, null until set.
 */
public abstract class Node {

	private static Node[] nodes;

	private static Object flag;

	private static Object marker;

	public static Node[] getNodes() {
		return nodes;
	}

	public static void setNodes(Node[] nodes) {
		Node.nodes = nodes;
	}

	public static Object getFlag() {
		return flag;
	}

	public static Object getMarker() {
		return marker;
	}
}
