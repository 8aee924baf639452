package com.esri.gw.tools.kml.object;

import java.util.Date;

import org.json.JSONWriter;

/**
 * A time range in milliseconds; empty until a moment is added.
 */
public class TimeExtent {

	/**
	 * Begin above end marks the range as empty. The first added moment sets both ends.
	 */
	private long begin = Long.MAX_VALUE;

	private long end = Long.MIN_VALUE;

	private boolean isEmpty() {
		// After one moment both ends equal it, so a single moment is not empty.
		return begin > end;
	}

	/** Widens the range to the moment; null is skipped. */
	public void add(Date moment) {
		if (moment != null) {
			begin = Math.min(begin, moment.getTime());
			end = Math.max(end, moment.getTime());
		}
	}

	public void addExtent(TimeExtent other) {
		if (other != null && !other.isEmpty()) {
			begin = Math.min(begin, other.begin);
			end = Math.max(end, other.end);
		}
	}

	/** Writes begin and end into the open object; nothing when empty. */
	public void toKmlTimeExtent(JSONWriter writer) {
		if (!isEmpty()) {
			// Values are epoch milliseconds, as Date.getTime gives them.
			writer.key("begin").value(begin);
			writer.key("end").value(end);
		}
	}
}
