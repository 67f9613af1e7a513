package com.rennovio.launcher;

import static com.rennovio.launcher.testutil.Gui.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.rennovio.launcher.directory.LauncherStaticDirectoryLocator;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.testutil.Gui;
import com.rennovio.launcher.testutil.ProgramState;
import com.rennovio.launcher.testutil.SavedFiles;
import com.rennovio.launcher.ui.components.Frame.LauncherApplicationFrame;
import com.rennovio.launcher.ui.components.panels.ButtonPanel;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.ui.components.screens.MainScreen;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Opening the launcher window, and the single instance: Main.main with no arguments opens the launcher window; a second
 * instance restores it and exits.
 */
class MainStartTest
{
	@Test
	void mainOpensTheLauncherWindowAndASecondInstanceOnlyRestoresIt() throws Exception
	{
		int port = ApplicationProperties.instance().getNetworkSocket();
		// The probe binds and immediately releases the same port that Main's single-instance check
		// binds.
		try (ServerSocket probe = new ServerSocket(port))
		{
			// free: Main can register the single instance (otherwise it would System.exit(-1) this JVM)
		}
		catch (IOException e)
		{
			fail("port " + port + " (networkSocket) is taken, is a launcher running?");
		}

		// Main writes directory.properties, Options.txt, pid.ini and LauncherLinks.txt there: put them back afterwards
		SavedFiles staticFiles = new SavedFiles(Path.of(new LauncherStaticDirectoryLocator().getStaticLauncherPath()));
		ProgramState saved = new ProgramState();
		// the update check (4 s, main thread) shows a modal "Update available" when launcherSite answers a newer build
		Thread dialogCloser = new Thread(MainStartTest::closeDialogsUntilInterrupted);
		// The thread is a daemon so that a closer still sleeping can never keep the JVM alive.
		dialogCloser.setDaemon(true);
		dialogCloser.start();
		JFrame frame = null;
		try
		{
			Main.main(new String[0]);
			// Once main has returned, the update check is over and no more dialogs need closing.
			dialogCloser.interrupt();
			// The empty task runs only after every Swing event already queued, such as showing the
			// frame, has been processed.
			SwingUtilities.invokeAndWait(() -> { });

			frame = Main.eventMediator.getApplicationFrame();
			assertInstanceOf(LauncherApplicationFrame.class, frame);
			assertTrue(frame.isShowing());
			assertEquals("Launcher", frame.getTitle());
			List<Component> parts = findAll(frame.getContentPane(), Component.class);
			for (Class<?> part : List.of(MainScreen.class, ButtonPanel.class, TabPanel.class, GridPanel.class))
				assertTrue(parts.stream().anyMatch(part::isInstance), part.getSimpleName() + " missing");
			List<String> labels = parts.stream().filter(c -> c instanceof JLabel).map(c -> ((JLabel) c).getText()).toList();
			assertTrue(labels.containsAll(List.of("Add", "Delete", "Edit", "Launch")), labels.toString());
			assertEquals(5, Globals.taskBarPopupMenu.getItemCount(), "tray menu: show, SMP, SCT, Bookmark, exit");

			// the single instance: a second launcher finds the port taken, asks the first to restore and exits with -1
			JFrame first = frame;
			// The window is hidden first so that the restore request from the second instance
			// shows up as isShowing turning true.
			SwingUtilities.invokeAndWait(() -> first.setVisible(false));
			File out = File.createTempFile("second-launcher", ".txt");
			out.deleteOnExit();
			// The same java binary and class path make the second instance run the same code and
			// read the same networkSocket port.
			Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), Main.class.getName())
					.redirectErrorStream(true).redirectOutput(out).start();
			if (!second.waitFor(60, TimeUnit.SECONDS))
			{
				second.destroyForcibly();
				fail("the second launcher did not exit: " + Files.readString(out.toPath()));
			}
			String secondOutput = Files.readString(out.toPath());
			// System.exit(-1) is reported as 255 where the OS keeps only the low eight bits of the
			// exit status.
			assertEquals(255, second.exitValue(), secondOutput);
			assertTrue(secondOutput.contains("Client Received Text: restore"), secondOutput);
			// This waits up to 5 s (50 × 100 ms) for the restore to reach the first window.
			for (int i = 0; i < 50 && !first.isShowing(); i++)
				Thread.sleep(100);
			assertTrue(first.isShowing(), "the first window was not restored");
		}
		finally
		{
			dialogCloser.interrupt();
			// dispose, not close: closing the window exits the JVM. The instance socket stays bound until the JVM ends.
			if (frame != null)
				frame.dispose();
			saved.close();
			staticFiles.restore();
		}
	}

	private static void closeDialogsUntilInterrupted()
	{
		// An interrupt during sleep throws and ends the loop. Any other exception ends it the same
		// way, so nothing escapes this thread.
		try
		{
			while (true)
			{
				Thread.sleep(200);
				Gui.dispose(JDialog.class);
			}
		}
		catch (Exception interrupted)
		{
		}
	}
}
