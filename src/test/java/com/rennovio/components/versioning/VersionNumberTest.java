/*
 * Tests VersionNumber parsing, ordering and family matching through its public methods.
 */
package com.rennovio.components.versioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionNumberTest {

	private static VersionNumber v(String text) {
		return new VersionNumber(text);
	}

	@Test
	void parsesWithDefaultBuildAndTimestampAndRejectsTooFewParts() {
		assertEquals("10.1.0", v("10.1.0").toString());
		// Missing build and timestamp parts are expected to default to 0000 and 0000000000, so the
		// short and full forms are equal, while toString keeps the short form.
		assertEquals(v("10.1.0.0000.0000000000"), v("10.1.0"));
		assertEquals("10.1.0.1234", v("10.1.0.1234").toString());
		assertEquals("10.1.0.1234.1600000000", v("10.1.0.1234.1600000000").toString());

		assertFalse(VersionNumber.isValidVersionNumber("10.1"));
		assertThrows(RuntimeException.class, () -> v("10.1"));
		assertTrue(VersionNumber.isValidVersionNumber("10.1.0.1234"));
	}

	@Test
	void ordersPartByPartAsNumbers() {
		assertTrue(v("10.10.0").isGreaterThan(v("10.9.5")));
		// 1234 beats 999 only when parts are compared as numbers; compared as text, "999" would be
		// greater.
		assertTrue(v("10.1.0.1234").isGreaterThan(v("10.1.0.999")));
		assertTrue(v("10.1.0.1234.2").isGreaterThan(v("10.1.0.1234.1")));
		assertTrue(v("9.0.0.9999").isLessThan(v("10.0.0.0")));
		assertFalse(v("10.1.0.1234").isGreaterThan(v("10.1.0.1234")));
		assertFalse(v("10.1.0.1234").isLessThan(v("10.1.0.1234")));

		// Same family is expected to depend only on the first three parts.
		assertTrue(v("10.1.0.1234").isSameFamily(v("10.1.0.5678.99")));
		assertFalse(v("10.1.0").isSameFamily(v("10.1.1")));
	}
}
