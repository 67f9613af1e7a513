package com.rennovio.launcher.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.directory.DynamicDirectoryLocatorBase;
import com.rennovio.launcher.testutil.ServiceSwap;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EndPointDAOTest {

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	/** The DAO takes its folder from the ServiceLocator when it is made: point it at a temp folder. */
	private static EndPointDAO daoIn(Path dir) {
		DynamicDirectoryLocator inTempDir = new DynamicDirectoryLocatorBase() {
			// The path ends in a separator because the DAO appends file names such as
			// LauncherLinks.txt directly.
			public String getDynamicLauncherPath() { return dir + File.separator; }
			public String getResourcesPath() { return getDynamicLauncherPath(); }
			public String getUIPath() { return getDynamicLauncherPath(); }
			public String getGraphicsPath() { return getDynamicLauncherPath(); }
		};
		// The swap lasts only through the constructor. The DAO keeps the folder it read then and
		// goes on using the temp folder after the swap is undone.
		try (ServiceSwap swap = new ServiceSwap(DynamicDirectoryLocator.class, inTempDir)) {
			return new EndPointDAO();
		}
	}

	@Test
	void addedEndPointsAreAppendedAsLinesAndReadBack(@TempDir Path dir) throws Exception {
		EndPointDAO dao = daoIn(dir);
		EndPoint online = EndPoint.constructOnlineEndPoint("10.0.0.5", new VersionNumber("10.1.0.1234"),
				new VersionNumber("10.1.0.1000"), "Site A");
		EndPoint bookmark = EndPoint.constructOtherEndPoint("http://intranet/", "Intranet");
		assertTrue(dao.addEndPoint(online));
		assertTrue(dao.addEndPoint(bookmark));

		Path file = dir.resolve("LauncherLinks.txt");
		assertEquals(List.of(online.toString(), bookmark.toString()), Files.readAllLines(file));
		// A trailing blank line must be skipped on reading, not turned into an end point.
		Files.writeString(file, System.lineSeparator(), StandardOpenOption.APPEND);
		assertEquals(List.of(online, bookmark), dao.getEndPoints());
	}

	@Test
	void aLineThatFailsToParseDoesNotDropTheLinesAfterItWhenTheListIsRewritten(@TempDir Path dir) throws Exception {
		EndPointDAO dao = daoIn(dir);
		EndPoint first = EndPoint.constructOtherEndPoint("http://first/", "First");
		EndPoint last = EndPoint.constructOtherEndPoint("http://last/", "Last");
		// The middle line fails to parse. The rewrite after the removal drops that line but must
		// still keep the line after it.
		Files.write(dir.resolve("LauncherLinks.txt"), List.of(first.toString(), "http://x/\tBOOKMARK\t\tX", last.toString()));

		dao.removeEndPoint(first);
		assertEquals(List.of(last.toString()), Files.readAllLines(dir.resolve("LauncherLinks.txt")));
	}

	@Test
	void theSavedListIsSharedByAllUsersAndRunByNone(@TempDir Path dir) throws Exception {
		// Saving an empty list still writes the file. rw-rw-rw- lets every user read and write it,
		// with no execute bit for anyone.
		assertTrue(daoIn(dir).saveEndpointModel(new ArrayList<>()));
		assertEquals(PosixFilePermissions.fromString("rw-rw-rw-"),
				Files.getPosixFilePermissions(dir.resolve("LauncherLinks.txt")));
	}
}
