/*
 * Drives the Options dialog from the main window's Options button, changes memory, SCT
 * auto-select, trust and proxy settings, and saves. The test reads the single line written to
 * Options.txt both as text and by parsing it back into Options. It then checks that the end point
 * list is unchanged and the grid still holds its one row.
 */
package com.rennovio.launcher.ui;

import static com.rennovio.launcher.i18n.LancherDictionary.lookup;
import static com.rennovio.launcher.testutil.Gui.await;
import static com.rennovio.launcher.testutil.Gui.button;
import static com.rennovio.launcher.testutil.Gui.clickLater;
import static com.rennovio.launcher.testutil.Gui.find;
import static com.rennovio.launcher.testutil.Gui.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import com.rennovio.launcher.bo.MemoryConfiguration;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.ProxySelection;
import com.rennovio.launcher.ui.Dialogs.OptionsDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.screens.OptionsScreen;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;

/** The Options job: the Options button of the main window, its dialog and Save. */
class OptionsDialogTest {

	@Test
	void saveWritesOptionsTxtAndKeepsTheEndPoints() throws Exception {
		String smp = "10.0.0.1\tONLINE\t10.1.0.1234\t10.1.0.1234\tPlant North";
		try (LauncherWindow window = new LauncherWindow(smp)) {
			// The Options button carries no label, so it is found by its tooltip.
			clickLater(find(window.frame, ThreeStageButton.class,
					b -> lookup("xOptionsDialog.Title").equals(b.getToolTipText())));
			OptionsDialog dialog = await(OptionsDialog.class);

			onEdt(() -> {
				OptionsScreen screen = find(dialog.getContentPane(), OptionsScreen.class, s -> true);
				screen.getCmboMemory().setSelectedIndex(2); // HIGH
				find(screen, JCheckBox.class, c -> lookup("xOptionsDialog.AddNew.SCTAutoSelect")
						.equals(c.getText())).setSelected(true);
				find(screen, JCheckBox.class, c -> lookup("xOptionsDialog.validation.trustAll")
						.equals(c.getText())).doClick();
				// Choosing the auto-config radio button is what makes the proxy URL typed next
				// part of the saved options.
				find(screen, JRadioButton.class, r -> ProxySelection.AUTOCONFIG.getLabel().equals(r.getText())).doClick();
				screen.getTxtProxyAutoConfig().setText("http://localhost/proxy.pac");
				button(screen, lookup("xSave")).doClick();
			});

			assertFalse(dialog.isShowing());
			List<String> saved = Files.readAllLines(window.dataDir.resolve("Options.txt"));
			assertEquals(1, saved.size());
			// The line starts with the memory setting and the locale, separated by tabs.
			assertTrue(saved.get(0).startsWith("HIGH\ten_US\t"), saved.get(0));
			// Parsing the saved line back through Options checks each setting by its getter rather
			// than by its position in the line.
			Options options = Options.createLauncherOptionsFromLine(saved.get(0));
			assertEquals(MemoryConfiguration.HIGH, options.getMemoryConfiguration());
			assertTrue(options.isAutoSelectSCT());
			// "trust all" also ticks "trust old"
			assertTrue(options.allowAllUntrustedFiles() && options.allowOldUntrustedFiles());
			assertEquals(ProxySelection.AUTOCONFIG, options.getProxySelection());
			assertEquals("http://localhost/proxy.pac", options.getProxyAutoConfigURL());
			// the end points are reloaded from the (unchanged, custom) folder
			assertEquals(List.of(smp), window.launcherLinks());
			// GridPanel.model is static; one row means the reload found the single end point
			// again.
			assertEquals(1, GridPanel.model.getRowCount());
		}
	}
}
