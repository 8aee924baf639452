package com.esri.gw.async;

/**
 * A message that asks for a job to be run.
 */
public class JobMessage {
}
