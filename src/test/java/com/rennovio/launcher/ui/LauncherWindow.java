package com.rennovio.launcher.ui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.rennovio.framework.shortcuts.ShortcutService;
import com.rennovio.launcher.Main;
import com.rennovio.launcher.dao.interfaces.IEndPoint;
import com.rennovio.launcher.dao.interfaces.LaunchService;
import com.rennovio.launcher.directory.LauncherStaticDirectoryLocator;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.Frame.LauncherApplicationFrame;
import com.rennovio.launcher.ui.components.screens.MainScreen;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

/**
 * The launcher's main window, started the way {@link Main} starts it: its own initServices,
 * initEventMediator and initApplicationProperties, then the frame and MainScreen as Main.initApplicationUI
 * (private) builds them. Left out: the look and feel, the single-instance socket and the update check.
 * The dynamic folder is a temporary folder, chosen through the program's own directory.properties
 * (strategy CUSTOM); the shared directory.properties is put back as soon as the services have read it,
 * and again on close. Close also puts back the ServiceLocator, the static state of Main, EventMediator and
 * Globals, and the root logger's level and handlers that LoggerConfigurator changes.
 */
final class LauncherWindow extends Main implements AutoCloseable {

	final Path dataDir;
	final LauncherApplicationFrame frame;

	private final Path directoryProperties;
	private final byte[] savedDirectoryProperties;
	private final Object savedServiceLocator;
	private final EventMediator savedMainMediator = eventMediator;
	private final Object[] savedMediatorStatics = MediatorStatics.get();
	private final PopupMenu savedTaskBarPopupMenu = Globals.taskBarPopupMenu;
	private final List<Handler> savedRootHandlers = List.of(Logger.getLogger("").getHandlers());
	private final Level savedRootLevel = Logger.getLogger("").getLevel();

	/** @param launcherLinks the lines LauncherLinks.txt starts with (at least one, or the program imports others) */
	LauncherWindow(String... launcherLinks) throws Exception {
		dataDir = Files.createTempDirectory("launcher-ui");
		Files.write(dataDir.resolve("LauncherLinks.txt"), List.of(launcherLinks));

		directoryProperties = Path.of(new LauncherStaticDirectoryLocator().getStaticLauncherPath(), "directory.properties");
		savedDirectoryProperties = Files.exists(directoryProperties) ? Files.readAllBytes(directoryProperties) : null;
		Properties custom = new Properties();
		custom.setProperty("strategy", "CUSTOM");
		custom.setProperty("customPath", dataDir + "/");
		try (OutputStream out = Files.newOutputStream(directoryProperties)) {
			custom.store(out, null);
		}

		savedServiceLocator = swapServiceLocator(null);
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
				System.setProperty("os.name", osName);
			}
			initApplicationProperties();
		} finally {
			restoreDirectoryProperties();
		}
		frame = onEdt(() -> {
			LauncherApplicationFrame f = new LauncherApplicationFrame(LancherDictionary.lookup("xApplicationName"),
					UIConstants.FRAME_CORNER_RADIUS, UIConstants.ALPHA);
			f.setSize(674, 574);
			f.center();
			eventMediator.setApplicationFrame(f);
			MainScreen mainScreen = new MainScreen(eventMediator);
			f.setMainPanelLayout(new BorderLayout());
			f.addComponent(mainScreen, BorderLayout.CENTER);
			f.addCopyrightPanel(false);
			return f;
		});
	}

	List<String> launcherLinks() throws IOException {
		return Files.readAllLines(dataDir.resolve("LauncherLinks.txt"));
	}

	/** @return the tool-bar button (Add, Delete, Edit, Launch) shown above the label with that dictionary key */
	AbstractButton toolbarButton(String key) {
		JLabel label = find(frame, JLabel.class, l -> LancherDictionary.lookup(key).equals(l.getText()));
		return find(label.getParent(), ThreeStageButton.class, b -> true);
	}

	@Override
	public void close() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w == frame || w instanceof RoundedRectangleDialog) {
					w.dispose();
				}
			}
		});
		MediatorStatics.set(savedMediatorStatics);
		eventMediator = savedMainMediator;
		Globals.selectedEndPoint = null;
		Globals.selectedTabEndPoints.clear();
		Globals.taskBarPopupMenu = savedTaskBarPopupMenu;
		swapServiceLocator(savedServiceLocator);
		Logger root = Logger.getLogger("");
		root.setLevel(savedRootLevel);
		for (Handler h : root.getHandlers()) {
			if (!savedRootHandlers.contains(h)) {
				root.removeHandler(h);
				h.close();
			}
		}
		restoreDirectoryProperties();
		try (Stream<Path> files = Files.walk(dataDir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** EventMediator keeps its services and the application frame in static fields, which its subclasses reach. */
	private abstract static class MediatorStatics extends EventMediator {
		static Object[] get() {
			return new Object[] { endPointDao, shortcutDao, launchService, props, applicationFrame };
		}

		static void set(Object[] saved) {
			endPointDao = (IEndPoint) saved[0];
			shortcutDao = (ShortcutService) saved[1];
			launchService = (LaunchService) saved[2];
			props = (ApplicationProperties) saved[3];
			applicationFrame = (JFrame) saved[4];
		}
	}

	private void restoreDirectoryProperties() throws IOException {
		if (savedDirectoryProperties == null) {
			Files.deleteIfExists(directoryProperties);
		} else {
			Files.write(directoryProperties, savedDirectoryProperties);
		}
	}

	/**
	 * ServiceLocator is a singleton that refuses a second registration and has no removal; Main.initServices
	 * can run only on a fresh one. Its private instance is swapped so that this window gets its own
	 * services and the previous ones are back afterwards.
	 */
	private static Object swapServiceLocator(Object replacement) throws ReflectiveOperationException {
		Field instance = ServiceLocator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object previous = instance.get(null);
		instance.set(null, replacement);
		return previous;
	}

	// ---- Swing helpers ---------------------------------------------------------------------------

	interface EdtAction {
		void run() throws Exception;
	}

	static void onEdt(EdtAction action) throws Exception {
		onEdt(() -> {
			action.run();
			return null;
		});
	}

	static <T> T onEdt(Callable<T> action) throws Exception {
		List<T> result = new ArrayList<>(1);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.add(action.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() instanceof RuntimeException && e.getCause().getCause() != null
					? e.getCause().getCause() : e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw (Error) cause;
		}
		return result.get(0);
	}

	/** Clicks a button that opens a modal dialog: the click runs later on the EDT, which then waits in the dialog. */
	static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Clicks the button with that dictionary key in a modal dialog, then waits until the code that opened the
	 * dialog has gone on (it runs on the EDT once the dialog's event loop ends, after the click).
	 */
	static void answer(Window dialog, String key) throws Exception {
		onEdt(() -> button(dialog, key).doClick());
		onEdt(() -> {
		});
	}

	/** @return the showing window of that type, waiting for it up to 10 s */
	static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		for (int i = 0; i < 500; i++) {
			T found = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						return type.cast(w);
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(20);
		}
		return fail("no " + type.getSimpleName() + " showing");
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<? super T> matches) {
		List<T> all = findAll(root, type);
		all.removeIf(matches.negate());
		if (all.isEmpty()) {
			fail("no " + type.getSimpleName() + " found in " + root.getClass().getSimpleName());
		}
		return all.get(0);
	}

	static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	/** @return the button with that dictionary key as its text */
	static AbstractButton button(Container root, String key) {
		return find(root, AbstractButton.class, b -> LancherDictionary.lookup(key).equals(b.getText()));
	}

	/** Puts the text into the field and releases a key in it, as the user's typing ends (key listeners run). */
	static void type(JTextComponent field, String text, int releasedKey) {
		field.setText(text);
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, releasedKey,
				KeyEvent.CHAR_UNDEFINED));
	}

	static void type(JTextComponent field, String text) {
		type(field, text, KeyEvent.VK_END);
	}

	/** Releases the left mouse button on the component, as at the end of a click. */
	static void release(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false,
				MouseEvent.BUTTON1));
	}
}
