package com.esri.arcgis.portal.admin.core.license.portalcapability;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/** One licensed capability: its id and the time span (epoch milliseconds) in which it holds; no end means no expiry. */
public class PortalCapability implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final long startDate;
	private final Long endDate;

	private PortalCapability(String id, long startDate, Long endDate) {
		this.id = id;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/** Reads {@code id}, {@code startDate} and the optional {@code endDate}; a missing member is left unset. */
	public static PortalCapability fromJson(JSONObject json) {
		// A missing id gives null; a missing or non-numeric startDate gives 0, the epoch. A
		// present endDate that is not a number also gives 0, which counts as long expired.
		return new PortalCapability(json.optString("id", null), json.optLong("startDate"),
				json.has("endDate") ? json.optLong("endDate") : null);
	}

	public String getId() {
		return id;
	}

	public long getStartDate() {
		return startDate;
	}

	public boolean isFuture() {
		// The comparison is strict, so a capability that starts this very millisecond is not
		// future.
		return startDate > System.currentTimeMillis();
	}

	public boolean isExpired() {
		// A null end never expires. The end millisecond itself still counts as valid.
		return endDate != null && endDate < System.currentTimeMillis();
	}

	/** The members {@link #fromJson} reads, as it read them. */
	public JSONObject toDefineJson() {
		// put with a null value drops the key, so a missing end stays missing and fromJson reads
		// it back as null.
		return new JSONObject().put("id", id).put("startDate", startDate).put("endDate", endDate);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PortalCapability)) {
			return false;
		}
		PortalCapability other = (PortalCapability) o;
		// The same three fields as hashCode, so equal capabilities hash alike.
		return Objects.equals(id, other.id) && startDate == other.startDate && Objects.equals(endDate, other.endDate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, startDate, endDate);
	}
}
