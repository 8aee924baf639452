package com.esri.gw.publish;

/**
 * Kinds of publishing jobs run on a map server.
 */
public enum JobType {
	/**
	 * Plain constants with no fields; name() gives each one as written.
	 */
	DELETEALLBPLAYERS, PUBLISHALLDATASETS, BUILDDATASTORECACHE
}
