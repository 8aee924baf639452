/*
 * Checks that toString writes name|start|end with an inclusive end, here 100 + 50 - 1 = 149,
 * followed by a newline.
 */
package com.esri.gw.tools.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FileRangeTest {
	@Test
	void toStringWritesNameStartAndInclusiveEnd() {
		FileRange range = new FileRange("a.bundle");
		range.setFilePosition(100);
		range.setFileSize(50);
		assertEquals("a.bundle|100|149\n", range.toString());
	}
}
