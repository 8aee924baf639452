package com.esri.gw.tools.kml.object;

/**
 * Flags that steer the writers' branches in {@link KmlService}: the flow flag is set, the branch flag is clear.
 */
public class KmlObject {

	/**
	 * Fixed at 1 and never changed at run time, while branch stays 0.
	 */
	private static final int FLOW = 1;

	private static final int BRANCH = 0;

	public static int getFlowFlag() {
		return FLOW;
	}

	public static int getBranchFlag() {
		return BRANCH;
	}
}
