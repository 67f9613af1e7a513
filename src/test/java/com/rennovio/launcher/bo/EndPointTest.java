package com.rennovio.launcher.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.testutil.ServiceSwap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The end point line of LauncherLinks.txt: address, MODE, prodVersion, [resourceVersion,] description. */
class EndPointTest {

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	@Test
	void currentLayoutsAreReadAndWrittenBack() {
		// as the Add dialog makes it from the server's versions
		EndPoint online = EndPoint.constructOnlineEndPoint("10.0.0.5", new VersionNumber("10.1.0.1234"),
				new VersionNumber("10.1.0.1000"), "Site A");
		assertEquals("10.0.0.5\tONLINE\t10.1.0.1234\t10.1.0.1000\tSite A", online.toString());
		// toString and the String constructor round-trip, so the written line reads back as an
		// equal end point.
		assertEquals(online, new EndPoint(online.toString()));

		// four fields: no resource version, it is the product version
		EndPoint config = new EndPoint("host:8080\tCONFIG\t11.0.0.1234\tSCT");
		assertEquals(new EndPoint("host:8080", RuntimeMode.CONFIG, "11.0.0.1234", "11.0.0.1234", "SCT"), config);
		assertEquals("host:8080\tCONFIG\t11.0.0.1234\t11.0.0.1234\tSCT", config.toString());

		EndPoint bookmark = EndPoint.constructOtherEndPoint("http://intranet/page", "Intranet");
		// A bookmark has an empty product version and no resource version, which makes it the
		// four-field layout.
		assertEquals("http://intranet/page\tOTHER\t\tIntranet", bookmark.toString());
		assertEquals(bookmark, new EndPoint(bookmark.toString()));
	}

	@Test
	void legacyLayoutIsRead() {
		// In the legacy six-field layout the description is second, the address third, the version
		// fourth and the mode last, in lower case.
		EndPoint legacy = new EndPoint("x\tOld site\t10.0.0.7\t5.2.0.100\ty\tonline");
		assertEquals("Old site", legacy.getDescription());
		assertEquals("10.0.0.7", legacy.getAddress());
		assertEquals(RuntimeMode.ONLINE, legacy.getMode());
		assertEquals(new VersionNumber("5.2.0.100"), legacy.getProdVersionNumber());
		// the launch compares the resource version with the server's: it must be there
		assertEquals(new VersionNumber("5.2.0.100"), legacy.getResourceVersionNumber());
	}
}
