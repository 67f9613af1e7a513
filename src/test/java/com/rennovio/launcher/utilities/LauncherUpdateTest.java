package com.rennovio.launcher.utilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.testutil.Gui;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServiceSwap;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The launcher update check: the check at start reads {@code <launcherSite>/cloudproperties} and offers the newer build
 * in a Download dialog. The launcher site comes from applicationProperties.properties (http://localhost/launcher, port
 * 80) and nothing in the program can change it, so the test points the private field at a loopback server.
 */
class LauncherUpdateTest {

	@BeforeAll
	static void loadDictionary() {
		// Loaded once for the class, before any dialog is built.
		ServiceSwap.loadDictionary();
	}

	@AfterEach
	void closeDialogs() throws Exception {
		Gui.dispose(MessageDialog.class);
	}

	@Test
	void aNewerBuildOnTheLauncherSiteIsOffered() throws Exception {
		Field launcherSite = ApplicationProperties.class.getDeclaredField("launcherSite");
		launcherSite.setAccessible(true);
		ApplicationProperties props = ApplicationProperties.instance();
		// ApplicationProperties.instance() is shared, so the shipped URL is kept and set back in
		// finally.
		Object shipped = launcherSite.get(props);
		try (LoopbackServer site = new LoopbackServer()) {
			// A build number above the running one, so the check offers an update.
			site.put("/launcher/cloudproperties", "buildVersion=99.1.0.0100\n");
			launcherSite.set(props, new URL("http://" + site.address() + "/launcher"));
			LauncherUpdate update = new LauncherUpdate(new EventMediator());

			// check() waits 4 s, then shows the modal dialog on the calling thread
			CompletableFuture<Void> checked = CompletableFuture.runAsync(update::check);
			MessageDialog offer = Gui.await(MessageDialog.class);
			String texts = Gui.texts(offer);
			assertTrue(texts.contains("Launcher version 99.1.0.0100 is available.") && texts.contains("Download"), texts);
			Gui.click(offer, "Cancel");
			// Check must return within 10 s of Cancel, or the test fails with a timeout.
			checked.get(10, TimeUnit.SECONDS);
		} finally {
			launcherSite.set(props, shipped);
		}
	}
}
