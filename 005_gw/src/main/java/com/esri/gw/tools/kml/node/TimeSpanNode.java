/*
 * Holds the begin and end of a time span as dates set from outside; each stays null until set.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import java.util.Date;

/**
 * Node of a time span: its begin and end.
 */
public class TimeSpanNode extends TimePrimitiveNode {

	private Date begin;

	private Date end;

	public TimeSpanNode(Utils utils) {
		// With no stored body, text inside the span element itself is not kept.
		setBodyStore(false);
		this.utils = utils;
	}

	public Date getBegin() {
		return begin;
	}

	public void setBegin(Date begin) {
		this.begin = begin;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}
}
