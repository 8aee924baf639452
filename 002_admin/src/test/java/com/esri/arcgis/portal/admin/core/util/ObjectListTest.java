/*
 * Checks that ObjectList puts the JSON of its items, in order, under the given name, and an empty
 * array when the list is null.
 */
package com.esri.arcgis.portal.admin.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.esri.arcgis.discovery.json.JSONSerializable;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ObjectListTest {
	@Test
	void toJSONPutsTheItemsUnderTheName() {
		JSONSerializable one = () -> new JSONObject("{\"n\":1}");
		JSONSerializable two = () -> new JSONObject("{\"n\":2}");
		assertEquals("{\"items\":[{\"n\":1},{\"n\":2}]}", new ObjectList<>(List.of(one, two), "items").toJSON().toString());
		assertEquals("{\"items\":[]}", new ObjectList<JSONSerializable>(null, "items").toJSON().toString());
	}
}
