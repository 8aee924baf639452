/*
 * Checks that an HttpException built from a GWException cause takes status 500 and the cause's
 * message code, and that an explicit status and code win over the cause.
 */
package com.esri.gw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class HttpExceptionTest {
	@Test
	void takesStatusAndMessageCodeFromAGWExceptionCause() {
		GWException cause = new GWException("c0", "x");
		HttpException fromCause = new HttpException("m", cause);
		assertEquals(500, fromCause.getErrorCode());
		assertEquals("c0", fromCause.getMessageCode());

		HttpException own = new HttpException(404, "c1", "m", cause);
		assertEquals(404, own.getErrorCode());
		assertEquals("c1", own.getMessageCode());

		// A GWException made from a message alone has no message code.
		assertNull(new GWException("m").getMessageCode());
	}
}
