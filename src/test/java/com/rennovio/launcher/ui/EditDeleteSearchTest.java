/*
 * Tests editing, deleting and searching end points on the main window, plus an end point added by
 * a link opened while the launcher runs. The window starts with three ONLINE lines and one CONFIG
 * line. Assertions compare two views: the file keeps its line order, while the grid shows only the
 * selected tab's rows in sorted order. Rows are picked by the description in column 1, and each
 * change is checked against LauncherLinks.txt.
 */
package com.rennovio.launcher.ui;

import static com.rennovio.launcher.i18n.LancherDictionary.lookup;
import static com.rennovio.launcher.testutil.Gui.await;
import static com.rennovio.launcher.testutil.Gui.button;
import static com.rennovio.launcher.testutil.Gui.click;
import static com.rennovio.launcher.testutil.Gui.clickLater;
import static com.rennovio.launcher.testutil.Gui.find;
import static com.rennovio.launcher.testutil.Gui.onEdt;
import static com.rennovio.launcher.testutil.Gui.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.MouseEvent;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.Main;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.resources.InstalledResourcesLauncher;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.ui.Dialogs.EditEndpointDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;

/**
 * Editing, deleting and searching end points: on the main window's grid, tool-bar buttons and search field; and the
 * end point of a link opened while the window is open (on macOS, Main.openURI), which joins the grid.
 */
class EditDeleteSearchTest {

	private static final String NORTH = "10.0.0.1\tONLINE\t10.1.0.1234\t10.1.0.1234\tPlant North";
	private static final String SOUTH = "10.0.0.2\tONLINE\t10.1.0.1234\t10.1.0.1234\tPlant South";
	private static final String LAB = "10.0.0.3\tONLINE\t11.0.0.5678\t11.0.0.5678\tLab (North)";
	/**
	 * Same address as SOUTH but in CONFIG mode, so it belongs to another tab and never appears in
	 * the grid that the SMP tab shows.
	 */
	private static final String SOUTH_SCT = "10.0.0.2\tCONFIG\t10.1.0.1234\t10.1.0.1234\tPlant South SCT";

	private LauncherWindow window;

	@BeforeEach
	void open() throws Exception {
		window = new LauncherWindow(NORTH, SOUTH, LAB, SOUTH_SCT);
	}

	@AfterEach
	void close() throws Exception {
		window.close();
	}

	/** @return the descriptions the grid shows, in order */
	private static List<String> shownDescriptions() throws Exception {
		return onEdt(() -> {
			List<String> shown = new ArrayList<>();
			for (int row = 0; row < GridPanel.dataTable.getRowCount(); row++) {
				// Column 1 holds the description.
				shown.add((String) GridPanel.dataTable.getValueAt(row, 1));
			}
			return shown;
		});
	}

	/** Clicks the grid row that shows this description. */
	private static void selectRow(String description) throws Exception {
		onEdt(() -> {
			JTable table = GridPanel.dataTable;
			for (int row = 0; row < table.getRowCount(); row++) {
				if (description.equals(table.getValueAt(row, 1))) {
					// changeSelection sets the selected row first. The synthetic button-1 release
					// at x 5 and y rowHeight*row+2 then lands inside that row, the way a real
					// click ends.
					table.changeSelection(row, 1, false, false);
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
							5, table.getRowHeight() * row + 2, 1, false, MouseEvent.BUTTON1));
					return;
				}
			}
			// Fails the test when no shown row has the description.
			throw new AssertionError(description + " not shown");
		});
	}

	@Test
	void editSavesTheNewDescription() throws Exception {
		selectRow("Plant North");
		clickLater(window.toolbarButton("xEdit"));
		EditEndpointDialog dialog = await(EditEndpointDialog.class);

		onEdt(() -> {
			find(dialog.getContentPane(), JTextField.class, f -> true).setText("Plant North Hall 2");
			button(dialog.getContentPane(), lookup("xSave")).doClick();
		});

		assertFalse(dialog.isShowing());
		// The edited line is replaced in place, and the other lines keep their order.
		assertEquals(List.of(NORTH.replace("Plant North", "Plant North Hall 2"), SOUTH, LAB, SOUTH_SCT),
				window.launcherLinks());
		// The grid lists the edited end point by its new description, in the same sorted order as
		// before.
		assertEquals(List.of("Lab (North)", "Plant North Hall 2", "Plant South"), shownDescriptions());
	}

	@Test
	void deleteRemovesTheEndPointOnlyWhenConfirmed() throws Exception {
		selectRow("Plant South");

		clickLater(window.toolbarButton("xDelete"));
		MessageDialog confirm = await(MessageDialog.class);
		// Cancel must leave the file untouched, which the next assertion checks before a second
		// attempt is confirmed.
		click(confirm, lookup("xCancel"));
		assertEquals(List.of(NORTH, SOUTH, LAB, SOUTH_SCT), window.launcherLinks());

		clickLater(window.toolbarButton("xDelete"));
		MessageDialog confirmAgain = await(MessageDialog.class);
		click(confirmAgain, lookup("xOK"));

		// the SCT end point at the same address stays
		assertEquals(List.of(NORTH, LAB, SOUTH_SCT), window.launcherLinks());
		assertEquals(List.of("Lab (North)", "Plant North"), shownDescriptions());
		// With the selected row deleted nothing is selected, so Edit is disabled.
		assertFalse(onEdt(() -> window.toolbarButton("xEdit").isEnabled()));
	}

	@Test
	void theEndPointOfALinkOpenedInTheRunningLauncherIsListedAndKeptWhenADeleteSavesTheList() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			server.put("/metasys/com/rennovio/metasys/MetasysProperties.properties", ServerProperties.text("8.0.0.1234"))
					.put("/metasys/com/rennovio/metasys/MetasysGraphicsPackage.properties", "buildVersion=1.0.0.1234\n");
			// the server's release is installed: the quick launch downloads nothing and launches it
			Path install = Files.createDirectories(Path.of(
					ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class).getResourcesPath(), "8.0.0.1234"));
			// An empty language jar inside a folder named after the version is enough for
			// findInstalls to list that release as installed.
			Files.write(install.resolve("LangResources_en_US.jar"), new byte[0]);
			((InstalledResourcesLauncher) ServiceLocator.getInstance().getService(InstalledResources.class)).findInstalls();

			// A link with the jcilaunchersmp scheme is opened the way the platform passes it to
			// the running launcher.
			onEdt(() -> Main.openURI(URI.create("jcilaunchersmp://" + server.address())));
			// await keeps polling while the supplier returns null; the link's end point is listed
			// with its address as the description.
			await(() -> shownDescriptions().contains(server.address()) ? true : null, "the link's end point is not listed");

			selectRow("Plant South");
			clickLater(window.toolbarButton("xDelete"));
			click(await(MessageDialog.class), lookup("xOK"));
			String link = server.address() + "\tONLINE\t8.0.0.1234\t8.0.0.1234\t" + server.address();
			// The linked end point was never in the starting file. It is written at the end when
			// the delete saves the list, so it is kept rather than lost.
			assertEquals(List.of(NORTH, LAB, SOUTH_SCT, link), window.launcherLinks());
		}
	}

	@Test
	void searchFiltersTheSelectedTabIgnoringCaseAndAnEmptySearchShowsAll() throws Exception {
		assertEquals(List.of("Lab (North)", "Plant North", "Plant South"), shownDescriptions());

		// "SOUTH" in capitals still matches "Plant South", so the search ignores case.
		onEdt(() -> type(TabPanel.txtSearch, "SOUTH"));
		assertEquals(List.of("Plant South"), shownDescriptions()); // not the SCT one: the SMP tab is selected

		// Clearing the field brings back every row of the tab.
		onEdt(() -> type(TabPanel.txtSearch, ""));
		assertEquals(List.of("Lab (North)", "Plant North", "Plant South"), shownDescriptions());
	}
}
