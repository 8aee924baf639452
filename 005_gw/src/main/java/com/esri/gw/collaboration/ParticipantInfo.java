package com.esri.gw.collaboration;

/**
 * What is known of a collaboration participant.
 */
public class ParticipantInfo {
}
