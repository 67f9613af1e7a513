package com.rennovio.launcher.ui;

import static com.rennovio.launcher.testutil.Gui.find;
import static com.rennovio.launcher.testutil.Gui.onEdt;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import com.rennovio.launcher.Main;
import com.rennovio.launcher.RestoreApplicationAction;
import com.rennovio.launcher.directory.LauncherStaticDirectoryLocator;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.testutil.Gui;
import com.rennovio.launcher.testutil.LauncherServices;
import com.rennovio.launcher.testutil.ProgramState;
import com.rennovio.launcher.testutil.SavedFiles;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.Frame.LauncherApplicationFrame;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;

/**
 * The launcher's main window, started the way {@link Main} starts it: its own initServices,
 * initEventMediator, initApplicationProperties and initApplicationUI (frame and MainScreen).
 * Left out: the look and feel, the single-instance socket and the update check.
 * The home is a temporary folder with a Desktop folder, as a Mac's home has (the shortcut service lists it);
 * close puts user.home back.
 * The dynamic folder is a temporary folder, chosen through the program's own directory.properties
 * (strategy CUSTOM); the shared directory.properties is put back as soon as the services have read it,
 * and again on close. Close also puts back the {@link ProgramState}.
 */
final class LauncherWindow extends Main implements AutoCloseable {

	final Path dataDir;
	final LauncherApplicationFrame frame;

	private final Path home;
	/**
	 * Read before the constructor changes user.home, so close can put the real value back.
	 */
	private final String userHome = System.getProperty("user.home");

	private final ProgramState saved = new ProgramState();
	private final SavedFiles directoryProperties;

	/** @param launcherLinks the lines LauncherLinks.txt starts with (at least one, or the program imports others) */
	LauncherWindow(String... launcherLinks) throws Exception {
		home = Files.createTempDirectory("launcher-home");
		Files.createDirectory(home.resolve("Desktop"));
		System.setProperty("user.home", home.toString());
		dataDir = Files.createTempDirectory("launcher-ui");
		// Each argument becomes one line of the file.
		Files.write(dataDir.resolve("LauncherLinks.txt"), List.of(launcherLinks));

		Path staticDir = Path.of(new LauncherStaticDirectoryLocator().getStaticLauncherPath());
		// Taken before customDirectory rewrites the shared file, so restore can put back the
		// earlier content.
		directoryProperties = new SavedFiles(staticDir, "directory.properties");
		LauncherServices.customDirectory(staticDir, dataDir);
		try {
			initServices();
			// the program runs on Windows or macOS: its mediator is made as on macOS (with its shortcut and
			// launch services), after the JDK's networking has started under the real os.name
			SocketChannel.open().close();
			Class.forName("jdk.net.ExtendedSocketOptions");
			String osName = System.getProperty("os.name");
			System.setProperty("os.name", "Mac OS X");
			try {
				initEventMediator();
			} finally {
				// Restored even when initEventMediator throws, so later code sees the real
				// os.name.
				System.setProperty("os.name", osName);
			}
			initApplicationProperties();
		} finally {
			// The services have read the custom folder by now. The shared file goes back here even
			// when start-up fails.
			directoryProperties.restore();
		}
		restoreApplicationAction = new RestoreApplicationAction();
		initApplicationUI();
		// Swing state is read on the event dispatch thread.
		frame = onEdt(() -> (LauncherApplicationFrame) eventMediator.getApplicationFrame());
	}

	List<String> launcherLinks() throws IOException {
		return Files.readAllLines(dataDir.resolve("LauncherLinks.txt"));
	}

	/** @return the tool-bar button (Add, Delete, Edit, Launch) shown above the label with that dictionary key */
	AbstractButton toolbarButton(String key) {
		// Matches the label by its looked-up text, so the key must be in the dictionary. The
		// button is the ThreeStageButton in that label's parent.
		JLabel label = find(frame, JLabel.class, l -> LancherDictionary.lookup(key).equals(l.getText()));
		return find(label.getParent(), ThreeStageButton.class, b -> true);
	}

	@Override
	public void close() throws Exception {
		// Windows and dialogs go first, then the saved state. user.home is put back before the
		// temporary home is deleted.
		onEdt(frame::dispose);
		Gui.dispose(RoundedRectangleDialog.class);
		saved.close();
		directoryProperties.restore();
		SavedFiles.deleteTree(dataDir);
		System.setProperty("user.home", userHome);
		SavedFiles.deleteTree(home);
	}
}
