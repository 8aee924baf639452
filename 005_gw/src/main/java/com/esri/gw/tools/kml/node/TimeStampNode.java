/*
 * Holds one time stamp's moment as a date set from outside, null until set.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import java.util.Date;

/**
 * Node of a time stamp: its moment.
 */
public class TimeStampNode extends TimePrimitiveNode {

	private Date when;

	public TimeStampNode(Utils utils) {
		// No body is stored, so direct text is dropped.
		setBodyStore(false);
		this.utils = utils;
	}

	public Date getWhen() {
		return when;
	}

	public void setWhen(Date when) {
		this.when = when;
	}
}
