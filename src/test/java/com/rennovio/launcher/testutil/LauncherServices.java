package com.rennovio.launcher.testutil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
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
import com.rennovio.launcher.service.ServiceLocator;

/**
 * The services of {@code Main.initServices} over a temporary folder: a static folder {@code <tmp>/static/}
 * whose {@code directory.properties} selects the CUSTOM strategy with {@code <tmp>/dyn/} as the dynamic
 * folder, the program's {@link DynamicDirectoryLocatorLauncher} and {@link InstalledResourcesLauncher}, and
 * an {@link OptionsSaver} holding the given options (in memory only). They go into a new
 * {@link ServiceLocator}, which offers no way to remove a service; {@link #close()} puts the previous one back.
 */
public final class LauncherServices implements AutoCloseable {

	private static final Field LOCATOR_INSTANCE;
	static {
		try {
			LOCATOR_INSTANCE = ServiceLocator.class.getDeclaredField("instance");
			LOCATOR_INSTANCE.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final ServiceLocator previous;
	public final DynamicDirectoryLocatorLauncher locator;
	public final InstalledResourcesLauncher installed;

	public LauncherServices(Path tmp, Options options) throws IOException, IllegalAccessException {
		Path staticDir = Files.createDirectories(tmp.resolve("static"));
		Properties directory = new Properties();
		directory.put("strategy", "CUSTOM");
		directory.put("customPath", tmp.resolve("dyn").toString() + "/");
		try (OutputStream out = Files.newOutputStream(staticDir.resolve("directory.properties"))) {
			directory.store(out, null);
		}

		previous = (ServiceLocator) LOCATOR_INSTANCE.get(null);
		LOCATOR_INSTANCE.set(null, null);
		ServiceLocator services = ServiceLocator.getInstance();
		StaticDirectoryLocator staticLocator = new StaticDirectoryLocator() {
			@Override
			public String getStaticLauncherPath() {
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
		services.registerService(StaticDirectoryLocator.class, staticLocator);
		services.registerService(OptionsSaver.class, new OptionsSaver() {
			@Override
			public boolean save(Options o) {
				return false;
			}

			@Override
			public Options getOptions() {
				return options;
			}
		});
		locator = new DynamicDirectoryLocatorLauncher(staticLocator);
		services.registerService(DynamicDirectoryLocator.class, locator);
		installed = new InstalledResourcesLauncher();
		services.registerService(InstalledResources.class, installed);
	}

	/** The default options, but for allowAllUntrustedFiles and allowOldUntrustedFiles (Options.txt [11], [12]). */
	public static Options options(boolean allowAllUntrustedFiles, boolean allowOldUntrustedFiles) {
		return new Options(false, true, "en_US", MemoryConfiguration.MEDIUM, false, "", "", "", ProxySelection.NONE,
				false, allowAllUntrustedFiles, allowOldUntrustedFiles);
	}

	@Override
	public void close() throws IllegalAccessException {
		LOCATOR_INSTANCE.set(null, previous);
	}
}
