/*
 * Creates shortcuts with the home folder pointed at a temp directory and reads back what was
 * written to its Desktop. An SMP end point becomes an app bundle whose script opens the
 * quick-launch URL, and a bookmark becomes a webloc file holding an escaped http URL. The
 * user.home property is JVM-wide, so it is restored after each test.
 */
package com.rennovio.launcher.shortcuts;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.testutil.ServiceSwap;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Creating a shortcut on the macOS branch: an SMP end point becomes ~/Desktop/<desc>.app, a bookmark
 * ~/Desktop/<desc>.webloc.
 */
class AppleURLShortcutDAOTest {

	@TempDir
	Path home;
	private String userHome;

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	@BeforeEach
	void setUp() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void tearDown() {
		System.setProperty("user.home", userHome);
	}

	@Test
	void shortcutsAreAnAppThatOpensTheQuickLaunchUrlAndAWeblocWithTheEscapedUrl() throws Exception {
		Path desktop = Files.createDirectories(home.resolve("Desktop"));
		AppleURLShortcutDAO dao = new AppleURLShortcutDAO();
		VersionNumber version = new VersionNumber("8.0.0.1234");
		EndPoint online = EndPoint.constructOnlineEndPoint("10.1.2.3", version, version, "Site A");
		// No bundle exists yet, so the existence check is false; after creation it is true.
		assertFalse(dao.shortCutExist(online));

		dao.createShortcut(online);

		Path contents = desktop.resolve("Site A.app/Contents");
		String plist = Files.readString(contents.resolve("Info.plist"));
		assertTrue(plist.contains("<key>CFBundleExecutable</key>\n<string>run.sh</string>"), plist);
		Path run = contents.resolve("MacOS/run.sh");
		// The script must be executable for the bundle to run it.
		assertTrue(Files.isExecutable(run));
		String script = Files.readString(run);
		assertTrue(script.startsWith("#!/bin/bash\n") && script.contains("\nopen 'jcilaunchersmp://10.1.2.3'\n"), script);
		// The bundle icon must be a byte-for-byte copy of the icon file in the icons folder beside
		// the code location.
		Path icon = Path.of(AppleURLShortcutDAO.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.resolveSibling("icons/Metasys.icns");
		assertArrayEquals(Files.readAllBytes(icon), Files.readAllBytes(contents.resolve("Resources/shortcut.icns")));
		assertTrue(dao.shortCutExist(online));

		dao.createShortcut(EndPoint.constructOtherEndPoint("intranet/?a=1&b=<2>", "Intranet"));

		String webloc = Files.readString(desktop.resolve("Intranet.webloc"));
		assertTrue(webloc.contains("<key>URL</key>\n<string>http://intranet/?a=1&amp;b=&lt;2&gt;</string>"), webloc);
	}
}
