package com.esri.gw.tools.metadata;

import com.esri.gw.tools.kml.node.Node;

/**
 * Metadata of a tile package. The node array is a shared holder, null until set.
 */
public class TpkMetadata
{
	/**
	 * Static, so one array is shared across the process. Setting it replaces it for every caller.
	 */
	private static Node[] nodes;

	public static Node[] getNodes()
	{
		return nodes;
	}

	public static void setNodes(Node[] nodes)
	{
		TpkMetadata.nodes = nodes;
	}
}
