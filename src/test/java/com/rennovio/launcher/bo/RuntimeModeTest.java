/*
 * Checks where each run mode finds its server folder: the scheme switches from http to https only
 * for versions strictly above a threshold that each mode sets.
 */
package com.rennovio.launcher.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.testutil.ServiceSwap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RuntimeModeTest {

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	private static String folder(RuntimeMode mode, String version) {
		return mode.getServerFolderPath("host", new VersionNumber(version));
	}

	@Test
	void serversAboveTheModeThresholdAreReachedOverHttps() {
		// The boundary is exclusive: the threshold build itself stays on http and the next build
		// number up switches to https, and CONFIG's threshold sits at a higher version.
		assertEquals("http://host/metasys/", folder(RuntimeMode.ONLINE, "8.1.0.0000"));
		assertEquals("https://host/metasys/", folder(RuntimeMode.ONLINE, "8.1.0.0001"));

		assertEquals("http://host/sct/", folder(RuntimeMode.CONFIG, "11.1.0"));
		assertEquals("https://host/sct/", folder(RuntimeMode.CONFIG, "11.1.0.1"));

		assertEquals("https://host/metasys/com/rennovio/metasys/MetasysProperties.properties",
				RuntimeMode.ONLINE.getMetasysPropertiesPath("host", "https"));
	}
}
