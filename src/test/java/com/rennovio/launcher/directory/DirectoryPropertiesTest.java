/*
 * Checks that a directory.properties file holding no storage strategy leaves the dynamic folder at
 * the static folder.
 */
package com.rennovio.launcher.directory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennovio.launcher.testutil.ServiceSwap;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The storage strategy in the static folder's directory.properties. */
class DirectoryPropertiesTest {

	@Test
	void aFileWithoutAStrategyKeepsTheDefaultFolder(@TempDir Path tmp) throws Exception {
		// This locator is rooted in the temp folder. It is registered through the swap for lookups
		// and is also passed directly to the dynamic locator.
		StaticDirectoryLocator inTempDir = new StaticDirectoryLocator() {
			public String getStaticLauncherPath() { return tmp + "/"; }
			public String getLogsPath() { return tmp + "/logs/"; }
			public String getLegacyLauncherPath() { return tmp + "/legacy/"; }
		};
		// The file holds only a comment line, so it exists but names no strategy.
		Files.writeString(tmp.resolve("directory.properties"), "# edited by hand\n");
		try (ServiceSwap swap = new ServiceSwap(StaticDirectoryLocator.class, inTempDir)) {
			assertEquals(tmp + "/", new DynamicDirectoryLocatorLauncher(inTempDir).getDynamicLauncherPath());
		}
	}
}
