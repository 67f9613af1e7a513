/*
 * Tests the Add dialog end to end on a real launcher window: a loopback HTTP server answers the
 * property requests that discovery makes, and keystrokes and clicks are played on the event
 * dispatch thread. Each test opens the dialog through the toolbar's Add button. It then checks
 * what the dialog offers and what Save writes to LauncherLinks.txt. A fresh LauncherWindow is
 * built before each test and closed after it, so each test starts from the one bookmark line.
 */
package com.rennovio.launcher.ui;

import static com.rennovio.launcher.i18n.LancherDictionary.lookup;
import static com.rennovio.launcher.testutil.Gui.await;
import static com.rennovio.launcher.testutil.Gui.button;
import static com.rennovio.launcher.testutil.Gui.clickLater;
import static com.rennovio.launcher.testutil.Gui.find;
import static com.rennovio.launcher.testutil.Gui.findAll;
import static com.rennovio.launcher.testutil.Gui.onEdt;
import static com.rennovio.launcher.testutil.Gui.release;
import static com.rennovio.launcher.testutil.Gui.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.testutil.Gui;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.ui.Dialogs.AddEndpointDialog;
import com.rennovio.launcher.ui.components.panels.DiscoverPanel;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.MetasysUIProfile;
import com.rennovio.launcher.ui.components.screens.AddOtherScreen;
import com.rennovio.launcher.ui.components.shared.RoundedTab;

/** Discovering a server, adding an SMP end point and adding a bookmark: through the Add button and its dialog. */
class AddEndpointTest {

	private static final String PROPERTIES = "/com/rennovio/metasys/MetasysProperties.properties";
	/**
	 * Tab-separated fields in the order the link file uses: URL, mode OTHER, an empty version
	 * field, and the description.
	 */
	private static final String BOOKMARK = "http://intranet.example/\tOTHER\t\tIntranet";

	private LauncherWindow window;

	@BeforeEach
	void open() throws Exception {
		window = new LauncherWindow(BOOKMARK);
	}

	@AfterEach
	void close() throws Exception {
		window.close();
	}

	/**
	 * clickLater queues the click so that this thread is free to wait with await until the dialog
	 * is shown.
	 */
	private AddEndpointDialog openAddDialog() throws Exception {
		clickLater(window.toolbarButton("xAdd"));
		return await(AddEndpointDialog.class);
	}

	private static List<MetasysUIProfile> offeredProfiles(AddEndpointDialog dialog) {
		// Only rows that are showing count as offered; profile components that exist but are
		// hidden are dropped.
		List<MetasysUIProfile> profiles = findAll(dialog.getContentPane(), MetasysUIProfile.class);
		profiles.removeIf(p -> !p.isShowing());
		return profiles;
	}

	private static List<String> labels(MetasysUIProfile profile) {
		return findAll(profile, JLabel.class).stream().map(JLabel::getText).toList();
	}

	@Test
	void discoverOffersOneProfilePerModeAndSaveAppendsTheSmpLine() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			// Each path answers for one mode: the /metasys answer yields the SMP row and the /sct
			// answer yields the SCT row, with the versions asserted below.
			server.put("/metasys" + PROPERTIES, ServerProperties.text("10.1.0.1234", "macSupport=true"))
					.put("/sct" + PROPERTIES, ServerProperties.text("11.0.0.5678", "macSupport=true"));
			String address = server.address();
			AddEndpointDialog dialog = openAddDialog();

			List<MetasysUIProfile> profiles = onEdt(() -> {
				DiscoverPanel discover = find(dialog.getContentPane(), DiscoverPanel.class, p -> true);
				// The spaces around the address test trimming: the saved line must start with the
				// bare address (see the expected link line).
				type(discover.addressField, "  " + address + " ", KeyEvent.VK_ENTER);
				return offeredProfiles(dialog);
			});

			assertEquals(2, profiles.size());
			assertEquals(List.of("SMP", "10.1.0.1234", "English (United States)"), labels(profiles.get(0)));
			assertEquals(List.of("SCT", "11.0.0.5678", "English (United States)"), labels(profiles.get(1)));
			String description = address.replace(":", "");
			assertEquals(description, find(profiles.get(0), JTextField.class, f -> true).getText());
			// Options default: the SMP row is ticked for adding, the SCT row is not
			assertTrue(profiles.get(0).isSelectedForAdd());
			assertFalse(profiles.get(1).isSelectedForAdd());

			onEdt(() -> button(dialog.getContentPane(), lookup("xSave")).doClick());

			assertFalse(dialog.isShowing());
			// The new SMP line is appended after the existing bookmark, with the same version in
			// both version fields and the default description last.
			assertEquals(List.of(BOOKMARK, address + "\tONLINE\t10.1.0.1234\t10.1.0.1234\t" + description),
					window.launcherLinks());
			// GridPanel.model is static, so the new end point is checked in the grid model that
			// the window shares.
			assertTrue(GridPanel.model.endPointExists(address, RuntimeMode.ONLINE));
		}
	}

	@Test
	void aSaveThatFailsKeepsTheScreenOpenWithTheFailureMessage() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			server.put("/metasys" + PROPERTIES, ServerProperties.text("10.1.0.1234", "macSupport=true"));
			AddEndpointDialog dialog = openAddDialog();
			onEdt(() -> type(find(dialog.getContentPane(), DiscoverPanel.class, p -> true).addressField, server.address(),
					KeyEvent.VK_ENTER));
			// the end point list can't be written: a folder stands in its place
			Path links = window.dataDir.resolve("LauncherLinks.txt");
			// Writing the list fails because a directory now occupies the file's path, so Save has
			// to report an error rather than close.
			Files.delete(links);
			Files.createDirectory(links);

			onEdt(() -> button(dialog.getContentPane(), lookup("xSave")).doClick());

			assertTrue(dialog.isShowing());
			assertTrue(Gui.texts(dialog).contains(lookup("xProfileDidNotSave")), Gui.texts(dialog));
		}
	}

	@Test
	void discoverOfAnUnreachableHostShowsTheNetworkMessage() throws Exception {
		int closedPort;
		// Port 0 lets the system pick a free port; the socket is closed right away, so nothing
		// from this test listens there when discovery connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		AddEndpointDialog dialog = openAddDialog();

		String message = onEdt(() -> {
			DiscoverPanel discover = find(dialog.getContentPane(), DiscoverPanel.class, p -> true);
			type(discover.addressField, "127.0.0.1:" + closedPort, KeyEvent.VK_ENTER);
			assertTrue(offeredProfiles(dialog).isEmpty());
			// With nothing discovered, Save stays disabled.
			assertFalse(button(dialog.getContentPane(), lookup("xSave")).isEnabled());
			return find(dialog.getContentPane(), JLabel.class,
					l -> l.getText() != null && l.getText().contains(lookup("xCommFailureReason.Network")))
					.getText();
		});

		// The label that gives the network reason must also name the proxy as a possible cause.
		assertTrue(message.contains(lookup("xCommFailureReason.Proxy")), message);
	}

	@Test
	void bookmarkIsSavedWithHttpPrependedAndEmptyMalformedOrDuplicateUrlsAreRefused() throws Exception {
		AddEndpointDialog dialog = openAddDialog();

		onEdt(() -> {
			// The bookmark form is reached by releasing the mouse on the tab whose mode is OTHER,
			// which brings up the AddOtherScreen checked next.
			RoundedTab bookmarkTab = find(dialog.getContentPane(), RoundedTab.class, t -> "OTHER".equals(t.getMode()));
			release(bookmarkTab);
			AddOtherScreen other = find(dialog.getContentPane(), AddOtherScreen.class, s -> s.isShowing());
			List<JTextField> fields = findAll(other, JTextField.class);
			// The order is taken from the screen: the first text field is the description and the
			// second is the URL.
			JTextField name = fields.get(0);
			JTextField url = fields.get(1);
			AbstractButton save = button(other, lookup("xSave"));

			type(name, "Wiki");
			type(url, "");
			assertFalse(save.isEnabled(), "empty URL");
			// Refused because the part after the colon is not a port number.
			type(url, "wiki.example:abc");
			assertFalse(save.isEnabled(), "malformed URL");
			type(url, "intranet.example/");
			assertFalse(save.isEnabled(), "URL already in the list");
			type(name, "");
			type(url, "wiki.example/start");
			assertFalse(save.isEnabled(), "empty description");

			type(name, "Wiki");
			assertTrue(save.isEnabled());
			save.doClick();
		});

		assertFalse(dialog.isShowing());
		assertEquals(List.of(BOOKMARK, "http://wiki.example/start\tOTHER\t\tWiki"), window.launcherLinks());
	}
}
