package com.rennovio.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.lite.LiteMediator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.testutil.Gui;
import com.rennovio.launcher.testutil.LauncherServices;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.testutil.ServiceSwap;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.lite.directory.DynamicDirectoryLocatorLite;
import com.rennovio.lite.resources.InstalledResourcesLite;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Quick launch (with the Lite launcher's quick launch and the "launcher upgrade needed" answer): a quick launch of
 * jcilaunchersmp://<loopback server> with the server's release installed reaches EventMediator.launchEndPoint
 * (recorded here; LaunchServiceAppleTest tests what the launch service does with it)
 * and then ends the program (recorded here instead of System.exit). On macOS the link comes as an open-URI event
 * while the launcher runs: it is launched the same way, and the launcher goes on.
 */
class QuickLaunchTest {

	/**
	 * This is the release the server reports and install puts on disk, so the quick launch finds
	 * it installed.
	 */
	private static final String VERSION = "8.0.0.1234";
	private static final String PROPERTIES = "/metasys/com/rennovio/metasys/MetasysProperties.properties";

	@TempDir
	Path tmp;
	private LoopbackServer server;
	/**
	 * This completes with the end point passed to launchEndPoint instead of launching it.
	 */
	private final CompletableFuture<EndPoint> launched = new CompletableFuture<>();
	/**
	 * This completes when the program would end, and holds whether a launch had happened by then.
	 */
	private final CompletableFuture<Boolean> terminated = new CompletableFuture<>();

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	@BeforeEach
	void setUp() throws IOException {
		// the quick launch also reads the graphics package properties, and stops with an error dialog without them
		server = new LoopbackServer().put("/metasys/com/rennovio/metasys/MetasysGraphicsPackage.properties",
				"buildVersion=1.0.0.1234\n");
	}

	@AfterEach
	void tearDown() throws Exception {
		server.close();
		Gui.dispose(MessageDialog.class);
	}

	@Test
	void quickLaunchOfAnInstalledReleaseLaunchesSavesTheEndPointAndEnds() throws Exception {
		server.put(PROPERTIES, ServerProperties.text(VERSION));
		try (LauncherServices services = new LauncherServices(tmp, Options.createDefaultLauncherOptions())) {
			install(services);

			// terminated comes out true only if launchEndPoint ran before terminateApp.
			quickLaunch().launch();

			assertTrue(terminated.get(10, TimeUnit.SECONDS), "launched, then ended");
			EndPoint endPoint = launched.getNow(null);
			assertEquals(server.address(), endPoint.getAddress());
			assertEquals(RuntimeMode.ONLINE, endPoint.getMode());
			assertEquals(new VersionNumber(VERSION), endPoint.getResourceVersionNumber());
			// The quick launch appends its end point as the last line of LauncherLinks.txt, in
			// EndPoint.toString form.
			List<String> links = Files.readAllLines(Path.of(services.locator.getDynamicLauncherPath(), "LauncherLinks.txt"));
			assertEquals(endPoint.toString(), links.get(links.size() - 1));
			assertNull(Gui.showing(MessageDialog.class), "no error dialog");
		}
	}

	@Test
	void aLinkOpenedOnMacOSIsLaunchedByTheRunningLauncher() throws Exception {
		server.put(PROPERTIES, ServerProperties.text(VERSION));
		// Main.eventMediator is shared static state, so it is restored in finally for later tests.
		EventMediator mainMediator = Main.eventMediator;
		// Main.main registers the handler where os.name, read when Main was loaded, says macOS
		Field macOSX = Main.class.getDeclaredField("MAC_OS_X");
		macOSX.setAccessible(true);
		boolean wasMacOSX = macOSX.getBoolean(null);
		try (LauncherServices services = new LauncherServices(tmp, Options.createDefaultLauncherOptions())) {
			install(services);
			Main.eventMediator = new RecordingMediator();
			// Forcing the flag lets the handlers register on any OS; its value is put back in
			// finally.
			macOSX.setBoolean(null, true);
			// Calling the private method directly registers only the handlers, without starting
			// the launcher.
			Method initMacOSXEventHandlers = Main.class.getDeclaredMethod("initMacOSXEventHandlers");
			initMacOSXEventHandlers.setAccessible(true);
			initMacOSXEventHandlers.invoke(null);

			// what macOS does with the link (here the macOS host stand-in's com.apple.eawt, stubs/eawt)
			URI link = URI.create("jcilaunchersmp://" + server.address());
			// The registered handler receives the link the way macOS delivers it.
			Application.openURIHandler.openURI(new AppEvent.OpenURIEvent(link));

			assertEquals(server.address(), launched.get(10, TimeUnit.SECONDS).getAddress());
			SwingUtilities.invokeAndWait(() -> { }); // the quick launch has saved its end point
		} finally {
			Main.eventMediator = mainMediator;
			macOSX.setBoolean(null, wasMacOSX);
			// The handler is cleared so no later event reaches this test's mediator.
			Application.openURIHandler = null;
		}
	}

	@Test
	void aServerNeedingANewerLauncherShowsTheUpgradeLinkInsteadOfLaunching() throws Exception {
		// A minLauncherRequired above any real launcher version forces the upgrade answer.
		server.put(PROPERTIES, ServerProperties.text(VERSION, "minLauncherRequired=99.0.0.0"));
		try (LauncherServices services = new LauncherServices(tmp, Options.createDefaultLauncherOptions())) {
			// the dialog is modal and shown on the calling thread
			CompletableFuture<Void> done = CompletableFuture.runAsync(quickLaunch()::launch);

			MessageDialog upgrade = Gui.await(MessageDialog.class);
			String texts = Gui.texts(upgrade);
			assertTrue(texts.contains("This server needs launcher version 99.0.0.0 or later.")
					&& texts.contains("http://localhost/launcher"), texts);
			// OK closes the modal dialog, which lets launch finish on the async thread.
			Gui.click(upgrade, "OK");
			done.get(10, TimeUnit.SECONDS);
			// false means the program ended, but before any launch.
			assertFalse(terminated.get(1, TimeUnit.SECONDS), "not launched, but ended");
		}
	}

	@Test
	void aServerWithoutPropertiesIsReportedAndNeitherLaunchedNorSaved() throws Exception {
		try (LauncherServices services = new LauncherServices(tmp, Options.createDefaultLauncherOptions())) {
			// No properties file is put on the server, so the request for it fails and an error
			// dialog follows.
			quickLaunch().launch();

			Gui.click(Gui.await(MessageDialog.class), "OK");
			assertFalse(terminated.get(10, TimeUnit.SECONDS), "ended without a launch");
			assertFalse(Files.exists(Path.of(services.locator.getDynamicLauncherPath(), "LauncherLinks.txt")), "nothing saved");
		}
	}

	@Test
	void declinedUpdateOfALinkOpenedInTheRunningLauncherNeitherLaunchesNorEndsIt() throws Exception {
		server.put(PROPERTIES, ServerProperties.text(VERSION));
		try (LauncherServices services = new LauncherServices(tmp, Options.createDefaultLauncherOptions())) {
			// false marks a link handed to the running launcher, so declining must not end the
			// program.
			quickLaunch(false).launch();

			Gui.click(Gui.await(MessageDialog.class), "Cancel"); // the updates-needed dialog
			// The queued Swing events are flushed before checking that nothing happened.
			SwingUtilities.invokeAndWait(() -> { });
			assertFalse(terminated.isDone(), "the launcher goes on");
			assertFalse(launched.isDone(), "not launched");
		}
	}

	@Test
	void liteQuickLaunchLaunchesTheLiteRootsRelease() throws Exception {
		server.put(PROPERTIES, ServerProperties.text(VERSION));
		// a Lite root (normally two folders above the launcher jar) with its client's compatibility file
		Path root = tmp.resolve("lite");
		Files.createDirectories(root.resolve("compatibility"));
		// currentVersion must be a valid version, because InstalledResourcesLite adds the UI only
		// then.
		Files.writeString(root.resolve("compatibility/compatibility.properties"), "currentVersion=" + VERSION + "\n");
		// An empty jar is enough, since the language is found by its file name alone.
		Files.write(root.resolve("LangResources_en_US.jar"), new byte[0]);
		DynamicDirectoryLocator liteLocator = new DynamicDirectoryLocatorLite() {
			@Override
			public String getDynamicLauncherPath() {
				// InstalledResourcesLite wraps this in a File, which drops the trailing slash
				// before /compatibility/... is appended.
				return root + "/";
			}
		};
		// The Lite locator and resources stand in for the regular ones only within this try block.
		try (ServiceSwap swap = new ServiceSwap(DynamicDirectoryLocator.class, liteLocator)
				.put(InstalledResources.class, new InstalledResourcesLite())
				.put(OptionsSaver.class, ServiceSwap.optionsSaver(Options.createDefaultLauncherOptions()))) {
			LiteMediator mediator = new LiteMediator() {
				@Override
				public boolean launchEndPoint(EndPoint endPoint, ResourceRequirements requirements) {
					return launched.complete(endPoint);
				}
			};
			new QuickLaunchLite(new QuickLaunchArgs(new String[] { "jcilaunchersmp://" + server.address() }), mediator) {
				@Override
				protected void terminateApp() {
					terminated.complete(launched.isDone());
				}
			}.launch();

			assertTrue(terminated.get(1, TimeUnit.SECONDS), "launched, then ended");
			assertEquals(server.address(), launched.get().getAddress());
			assertEquals(new VersionNumber(VERSION), launched.get().getResourceVersionNumber());
		}
	}

	/** The server's release, installed as the program finds it at start. */
	private static void install(LauncherServices services) throws IOException {
		// The installed release sits in <resources>/<version>/ with one language jar named by
		// locale.
		Path install = Files.createDirectories(Path.of(services.locator.getResourcesPath(), VERSION));
		Files.write(install.resolve("LangResources_en_US.jar"), new byte[0]);
		// The installs are searched again so the new folder is seen.
		services.installed.findInstalls();
	}

	/** The quick launch of Main.main, with the program's mediator (its end point file in the registered folder). */
	private QuickLaunch quickLaunch() {
		return quickLaunch(true);
	}

	/** @param terminateApp false for a link handed to the running launcher */
	private QuickLaunch quickLaunch(boolean terminateApp) {
		// The trailing slash is not part of the address, so getAddress still equals
		// server.address().
		return new QuickLaunch(new QuickLaunchArgs(new String[] { "jcilaunchersmp://" + server.address() + "/" }),
				terminateApp, new RecordingMediator()) {
			@Override
			protected void terminateApp() {
				terminated.complete(launched.isDone());
			}
		};
	}

	/**
	 * This is an inner, non-static class so it completes this test instance's launched future.
	 */
	private final class RecordingMediator extends EventMediator {
		@Override
		public boolean launchEndPoint(EndPoint endPoint, ResourceRequirements requirements) {
			return launched.complete(endPoint);
		}
	}
}
