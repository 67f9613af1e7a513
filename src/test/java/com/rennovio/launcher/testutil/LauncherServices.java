package com.rennovio.launcher.testutil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.MemoryConfiguration;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.ProxySelection;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.directory.DynamicDirectoryLocatorLauncher;
import com.rennovio.launcher.directory.StaticDirectoryLocator;
import com.rennovio.launcher.resources.InstalledResourcesLauncher;

/**
 * The services of {@code Main.initServices} over a temporary folder: a static folder {@code <tmp>/static/}
 * whose {@code directory.properties} selects the CUSTOM strategy with {@code <tmp>/dyn/} as the dynamic
 * folder, the program's {@link DynamicDirectoryLocatorLauncher} and {@link InstalledResourcesLauncher}, and
 * an {@link OptionsSaver} holding the given options (in memory only). They go into an emptied ServiceLocator;
 * {@link #close()} puts the previous registrations back.
 */
public final class LauncherServices implements AutoCloseable {

	/**
	 * Made first, so the ServiceLocator is emptied before anything here is registered.
	 */
	private final ServiceSwap services = new ServiceSwap();
	public final DynamicDirectoryLocatorLauncher locator;
	public final InstalledResourcesLauncher installed;

	public LauncherServices(Path tmp, Options options) throws IOException {
		Path staticDir = Files.createDirectories(tmp.resolve("static"));
		// directory.properties is in place before any locator over the static folder is made.
		customDirectory(staticDir, tmp.resolve("dyn"));
		StaticDirectoryLocator staticLocator = new StaticDirectoryLocator() {
			@Override
			public String getStaticLauncherPath() {
				// Each path ends in "/", as customPath does.
				return staticDir + "/";
			}

			@Override
			public String getLogsPath() {
				return staticDir + "/logs/";
			}

			@Override
			public String getLegacyLauncherPath() {
				return tmp.resolve("legacy") + "/";
			}
		};
		// Registered before the dynamic locator and installed resources are made, so either finds
		// them in the ServiceLocator if it looks.
		services.put(StaticDirectoryLocator.class, staticLocator).put(OptionsSaver.class, ServiceSwap.optionsSaver(options));
		locator = new DynamicDirectoryLocatorLauncher(staticLocator);
		services.put(DynamicDirectoryLocator.class, locator);
		installed = new InstalledResourcesLauncher();
		services.put(InstalledResources.class, installed);
	}

	/** Writes the static folder's directory.properties that makes the dynamic folder the given one (CUSTOM). */
	public static void customDirectory(Path staticDir, Path dynamicDir) throws IOException {
		Properties directory = new Properties();
		directory.put("strategy", "CUSTOM");
		// store escapes the backslashes and colons of a Windows path; load reads it back
		// unchanged.
		directory.put("customPath", dynamicDir + "/");
		try (OutputStream out = Files.newOutputStream(staticDir.resolve("directory.properties"))) {
			directory.store(out, null);
		}
	}

	/** The default options, but for allowAllUntrustedFiles and allowOldUntrustedFiles (Options.txt [11], [12]). */
	public static Options options(boolean allowAllUntrustedFiles, boolean allowOldUntrustedFiles) {
		return new Options(false, true, "en_US", MemoryConfiguration.MEDIUM, false, "", "", "", ProxySelection.NONE,
				false, allowAllUntrustedFiles, allowOldUntrustedFiles);
	}

	@Override
	public void close() {
		// Puts back only the ServiceLocator; the files under tmp stay.
		services.close();
	}
}
