package com.rennovio.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.testutil.ServiceSwap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QuickLaunchArgsTest {

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	@Test
	void takesOneSmpOrSctAddressAndRejectsTheRest() {
		// The smp scheme maps to ONLINE and the path after the host is dropped. The sct scheme
		// maps to CONFIG, and the port stays in the address.
		QuickLaunchArgs smp = new QuickLaunchArgs(new String[] { "jcilaunchersmp://10.0.0.5/metasys" });
		assertEquals(RuntimeMode.ONLINE, smp.getMode());
		assertEquals("10.0.0.5", smp.getAddress());

		QuickLaunchArgs sct = new QuickLaunchArgs(new String[] { "jcilaunchersct://server:8080" });
		assertEquals(RuntimeMode.CONFIG, sct.getMode());
		assertEquals("server:8080", sct.getAddress());

		// A null array, two links at once, or any other scheme all throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new QuickLaunchArgs(null));
		assertThrows(IllegalArgumentException.class,
				() -> new QuickLaunchArgs(new String[] { "jcilaunchersmp://a", "jcilaunchersct://b" }));
		assertThrows(IllegalArgumentException.class, () -> new QuickLaunchArgs(new String[] { "http://10.0.0.5" }));
	}
}
