package com.esri.gw.index.elasticsearch;

import com.esri.gw.tools.kml.node.Node;

/**
 * Shared holders of the search: the node array the search code reads, empty until set, and the
 * script of the spatial score function.
 */
public class ElasticSearchAdmin {

    /**
     * Starts as an empty array rather than null, so readers can loop over it before setNodes.
     * Static and shared by all threads.
     */
    private static Node[] nodes = new Node[0];

    /**
     * Null until setGaussScript is called.
     */
    private static String gaussScript;

    public static Node[] getNodes() {
        return nodes;
    }

    public static void setNodes(Node[] nodes) {
        ElasticSearchAdmin.nodes = nodes;
    }

    public static String getGaussScript() {
        return gaussScript;
    }

    public static void setGaussScript(String gaussScript) {
        ElasticSearchAdmin.gaussScript = gaussScript;
    }
}
