package com.esri.gw.collaboration;

/**
 * A workspace of a collaboration.
 */
public class CollaborationWorkspace {
}
