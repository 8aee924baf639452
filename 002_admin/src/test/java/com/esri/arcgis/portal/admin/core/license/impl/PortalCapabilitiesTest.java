/*
 * Builds capabilities from a mixed JSON array and checks the full list, the current and future
 * views and the JSON they define, then the same views for a null array.
 */
package com.esri.arcgis.portal.admin.core.license.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.portal.admin.core.license.portalcapability.PortalCapability;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

class PortalCapabilitiesTest {
	/**
	 * Millisecond times in rising order; the expectations place T0 to T2 before the current time
	 * and T3 and T4 after it.
	 */
	private static final long T0 = 946684800000L, T1 = 960000000000L, T2 = 978307200000L, T3 = 4102444800000L,
			T4 = 4133980800000L;

	@Test
	void currentViewKeepsTheLatestStartedPerIdAndFutureViewKeepsEveryFutureOne() {
		JSONArray json = new JSONArray("[{id:a,startDate:" + T0 + ",endDate:" + T3 + "},{id:a,startDate:" + T2 + ",endDate:"
				+ T3 + "},{id:a,startDate:" + T1 + "},{id:b,startDate:" + T3 + "},{id:b,startDate:" + T4 + "},{id:c,startDate:"
				+ T0 + ",endDate:" + T2 + "},{startDate:" + T0 + "},{},5,\"x\"]");
		PortalCapabilities capabilities = PortalCapabilities.fromJSONArray(json);

		// Seven of the ten array entries become capabilities, so three are left out.
		assertEquals(7, capabilities.getPortalCapabilities().size());
		// Every a entry has started, and only the latest start, T2, stays; c ended at T2, so it is
		// not current.
		assertEquals(List.of("a@" + T2), names(capabilities.getCurrentPortalCapabilities()));
		// Both future b entries are kept; comparing against a list also checks the set's order,
		// earlier start first.
		assertEquals(List.of("b@" + T3, "b@" + T4), names(capabilities.getFuturePortalCapabilities()));
		// The defining JSON holds just the current capability, with its id and both dates.
		assertTrue(new JSONArray("[{id:a,startDate:" + T2 + ",endDate:" + T3 + "}]").similar(capabilities.toDefineJsonArray()));

		// A null array gives empty views and an empty JSON array.
		PortalCapabilities none = new PortalCapabilities(null);
		assertTrue(none.getCurrentPortalCapabilities().isEmpty());
		assertTrue(none.getFuturePortalCapabilities().isEmpty());
		assertEquals("[]", none.toDefineJsonArray().toString());
	}

	private static List<String> names(Set<PortalCapability> set) {
		return set.stream().map(c -> c.getId() + "@" + c.getStartDate()).collect(Collectors.toList());
	}
}
