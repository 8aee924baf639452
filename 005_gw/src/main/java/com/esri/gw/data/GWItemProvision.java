package com.esri.gw.data;

/**
 * The provision of an item to an account, and whether the account may share it.
 */
public class GWItemProvision {

	private boolean share;

	/**
	 * Named canShare rather than isShare; reads false until set.
	 */
	public boolean canShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}
}
