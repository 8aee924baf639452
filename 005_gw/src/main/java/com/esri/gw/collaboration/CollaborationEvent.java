package com.esri.gw.collaboration;

/**
 * An event of a collaboration.
 */
public class CollaborationEvent {
}
