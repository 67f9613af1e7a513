/*
 * Runs the lite launcher's main entry point in this JVM and inspects the frame it opens: title,
 * fixed size, empty address field, the launch label and the version line of the about tooltip. The
 * expected version is read from the compatibility file in the root, which is written only when
 * missing. Shared program state is saved before the run and restored after, and folders the run
 * created are deleted.
 */
package com.rennovio.launcher.lite;

import static com.rennovio.launcher.testutil.Gui.await;
import static com.rennovio.launcher.testutil.Gui.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.framework.ui.components.buttons.TooltipInfoButton;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.testutil.ProgramState;
import com.rennovio.launcher.testutil.SavedFiles;
import com.rennovio.lite.resources.InstalledResourcesLite;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Opening the Lite launcher: MainLite.main with no arguments opens the Lite frame for the UI version installed in the
 * Lite root. The Lite root is two folders above the code (here target/classes, so the project folder): the test writes
 * compatibility/compatibility.properties there and removes what it and MainLite created.
 */
class MainLiteStartTest
{
	@Test
	void mainLiteOpensTheLiteFrameForTheVersionInItsRoot() throws Exception
	{
		// The code source is the classes folder, and two parents up is the root that main is
		// expected to use as its dynamic folder.
		File root = new File(InstalledResourcesLite.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParentFile().getParentFile();
		// This is collected before main runs, so the finally block deletes only folders that did
		// not exist beforehand.
		List<File> created = Stream.of("compatibility", "dictionary", "language").map(name -> new File(root, name))
				.filter(f -> !f.exists()).toList();
		File compatibility = new File(root, "compatibility/compatibility.properties");
		if (!compatibility.exists())
		{
			compatibility.getParentFile().mkdirs();
			Files.writeString(compatibility.toPath(), "currentVersion=8.0.0.1234\n");
		}
		Properties installed = new Properties();
		try (Reader in = Files.newBufferedReader(compatibility.toPath()))
		{
			installed.load(in);
		}

		ProgramState saved = new ProgramState();
		LauncherLiteFrame frame = null;
		try
		{
			MainLite.main(new String[0]);
			// Running an empty task on the event thread and waiting for it lets the UI work that
			// main queued run first.
			SwingUtilities.invokeAndWait(() -> { });

			frame = await(LauncherLiteFrame.class);
			assertEquals(root.getPath() + File.separator,
					ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class).getDynamicLauncherPath());
			assertTrue(new File(root, "dictionary").isDirectory() && new File(root, "language").isDirectory());
			assertEquals("Launcher Lite", frame.getTitle());
			assertEquals(new Dimension(620, 250), frame.getSize());
			assertFalse(frame.isResizable());
			assertEquals("", frame.addressField.getText());
			List<Component> parts = findAll(frame.getContentPane(), Component.class);
			assertTrue(parts.stream().anyMatch(c -> c instanceof JLabel && "Launch".equals(((JLabel) c).getText())));
			// The about text sits in a text area inside the tooltip that an info button builds.
			// The first one starting with the version label is taken, or an empty string if there
			// is none, which fails the next assertion with the text shown.
			String about = parts.stream().filter(c -> c instanceof TooltipInfoButton)
					.flatMap(b -> findAll(((TooltipInfoButton) b).createToolTip(), JTextArea.class).stream())
					.map(JTextArea::getText).filter(t -> t.startsWith("Metasys version")).findFirst().orElse("");
			assertTrue(about.startsWith("Metasys version: " + installed.getProperty("currentVersion") + "\n"), about);
		}
		finally
		{
			// dispose, not close: closing the window exits the JVM
			if (frame != null)
				frame.dispose();
			saved.close();
			for (File dir : created)
				SavedFiles.deleteTree(dir.toPath());
		}
	}
}
