/*
 * Tests Partitioner's 1-based parts: with 7 items in 3 parts each part takes 7 / 3 = 2 items and
 * the last also takes the remainder, giving 3.
 */
package com.esri.gw.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class PartitionerTest {
	@Test
	void lastPartTakesTheRemainder() {
		Partitioner<Integer> p = new Partitioner<Integer>(List.of(1, 2, 3, 4, 5, 6, 7), 3);
		assertEquals(List.of(1, 2), p.getPartition(1));
		assertEquals(List.of(3, 4), p.getPartition(2));
		assertEquals(List.of(5, 6, 7), p.getPartition(3));
		// Index 0 and an index above the part count both throw ArrayIndexOutOfBoundsException.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.getPartition(0));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.getPartition(4));
	}

	@Test
	void fewerItemsThanPartsAllGoFirst() {
		// With fewer items than parts, all items go to the first part and the later parts are
		// null.
		Partitioner<Integer> p = new Partitioner<Integer>(List.of(1, 2), 3);
		assertEquals(List.of(1, 2), p.getPartition(1));
		assertNull(p.getPartition(2));
		assertNull(p.getPartition(3));
	}
}
