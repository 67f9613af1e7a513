package com.rennovio.launcher.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.MemoryConfiguration;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.ProxySelection;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.testutil.LauncherServices;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.testutil.ServiceSwap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Launching an end point on the macOS branch: LaunchServiceApple runs the installed client's java through /bin/bash -c
 * with the memory and proxy flags of the Options, the install's class path, the main class, the address and the mode.
 */
class LaunchServiceAppleTest {

	private static final String VERSION = "8.0.0.1234";

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	@Test
	void launchRunsTheInstalledClientWithTheOptionsFlags(@TempDir Path tmp) throws Exception {
		// HIGH memory gives -Xms512m -Xmx1024m below. A MANUAL proxy at proxy.example:3128 gives
		// the proxy flags.
		Options options = new Options(false, true, "en_US", MemoryConfiguration.HIGH, false, "", "proxy.example", "3128",
				ProxySelection.MANUAL, false, false, false);
		Path log = tmp.resolve("client.log");
		// a space in the path, as in /Users/Shared/Johnson Controls/Launcher/
		try (LauncherServices services = new LauncherServices(tmp.resolve("Johnson Controls"), options)) {
			// a release-dependent install: resources/<version>/ with the en_US language jar and a java that
			// writes its arguments one a line
			Path install = Path.of(services.locator.getResourcesPath(), VERSION);
			Path java = Files.createDirectories(install.resolve("jre/bin")).resolve("java");
			// The stub writes to a temp file and renames it, so the poll below never reads a
			// half-written log.
			Files.writeString(java, "#!/bin/sh\nfor a in \"$@\"; do echo \"$a\"; done > '" + log + ".tmp'\nmv '" + log
					+ ".tmp' '" + log + "'\n");
			Files.setPosixFilePermissions(java, PosixFilePermissions.fromString("rwxr-xr-x"));
			// An empty en_US language jar is enough for findInstalls to count this folder as the
			// release-dependent install for VERSION.
			Files.write(install.resolve("LangResources_en_US.jar"), new byte[0]);
			services.installed.findInstalls();

			EndPoint endPoint = EndPoint.constructOnlineEndPoint("site-a", new VersionNumber(VERSION),
					new VersionNumber(VERSION), "Site A");
			ResourceRequirements requirements = new MetasysPropertiesSubset(ServerProperties.parsed(VERSION))
					.getResourceRequirements();
			LaunchServiceApple service = new LaunchServiceApple(null); // the mediator serves PAC look-ups only
			assertTrue(service.launchEndPoint(endPoint, requirements));

			// The client runs as a separate process. Wait up to 200 × 50 ms = 10 s for its log.
			for (int i = 0; i < 200 && !Files.exists(log); i++) {
				Thread.sleep(50);
			}
			List<String> args = Files.readAllLines(log);
			assertTrue(args.containsAll(List.of("-Dhttp.proxyHost=proxy.example", "-Dhttp.proxyPort=3128",
					"-Xms512m", "-Xmx1024m", "-XstartOnFirstThread", "-splash:" + install + "/splash.gif")), args.toString());
			// The class path is the install folder plus a wildcard, passed as the single argument
			// after -cp.
			assertEquals(install + "/*", args.get(args.indexOf("-cp") + 1));
			// The last three arguments are the main class, the end point address and the mode
			// name.
			assertEquals(List.of("com.rennovio.metasys.ui.application.ApplicationRunner", "site-a", "online"),
					args.subList(args.size() - 3, args.size()));

			// SMP servers after 8.1 are reached over https: the client gets the https proxy flags instead
			VersionNumber newer = new VersionNumber("10.1.0.1234");
			String newerArgs = service.getLaunchArguments(EndPoint.constructOnlineEndPoint("site-a", newer, newer, "Site A"),
					requirements, new String[] { "proxy.example", "3128" }, false, newer);
			// Each value is single-quoted because the string goes into a /bin/bash -c command
			// line.
			assertTrue(newerArgs.startsWith(" -Dhttps.proxyHost='proxy.example' -Dhttps.proxyPort='3128' "), newerArgs);
		}
	}
}
