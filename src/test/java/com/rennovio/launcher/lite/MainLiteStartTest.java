package com.rennovio.launcher.lite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.framework.ui.components.buttons.TooltipInfoButton;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.lite.resources.InstalledResourcesLite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * J20: MainLite.main with no arguments opens the Lite frame for the UI version installed in the Lite root.
 * The Lite root is two folders above the code (here target/classes, so the project folder): the test writes
 * compatibility/compatibility.properties there and removes what it and MainLite created.
 */
class MainLiteStartTest
{
	@Test
	void mainLiteOpensTheLiteFrameForTheVersionInItsRoot() throws Exception
	{
		File root = new File(InstalledResourcesLite.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParentFile().getParentFile();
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

		ServiceLocator otherTestsServices = swapServiceLocator(null);
		String lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
		Logger rootLogger = Logger.getLogger("");
		Level rootLevel = rootLogger.getLevel();
		Set<Handler> rootHandlers = Set.of(rootLogger.getHandlers());
		LauncherLiteFrame frame = null;
		try
		{
			MainLite.main(new String[0]);
			SwingUtilities.invokeAndWait(() -> { });

			frame = (LauncherLiteFrame) Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof LauncherLiteFrame && w.isShowing()).findFirst().orElseThrow();
			assertEquals(root.getPath() + File.separator,
					ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class).getDynamicLauncherPath());
			assertTrue(new File(root, "dictionary").isDirectory() && new File(root, "language").isDirectory());
			assertEquals("Launcher Lite", frame.getTitle());
			assertEquals(new Dimension(620, 250), frame.getSize());
			assertFalse(frame.isResizable());
			assertEquals("", frame.addressField.getText());
			List<Component> parts = components(frame.getContentPane());
			assertTrue(parts.stream().anyMatch(c -> c instanceof JLabel && "Launch".equals(((JLabel) c).getText())));
			String about = parts.stream().filter(c -> c instanceof TooltipInfoButton)
					.flatMap(b -> components(((TooltipInfoButton) b).createToolTip()).stream())
					.filter(c -> c instanceof JTextArea).map(c -> ((JTextArea) c).getText())
					.filter(t -> t.startsWith("Metasys version")).findFirst().orElse("");
			assertTrue(about.startsWith("Metasys version: " + installed.getProperty("currentVersion") + "\n"), about);
		}
		finally
		{
			// dispose, not close: closing the window exits the JVM
			if (frame != null)
				frame.dispose();
			new LiteMediator().setApplicationFrame(null); // a static field of EventMediator, set by MainLite
			swapServiceLocator(otherTestsServices);
			UIManager.setLookAndFeel(lookAndFeel);
			for (Handler h : rootLogger.getHandlers())
				if (!rootHandlers.contains(h))
				{
					rootLogger.removeHandler(h);
					h.close();
				}
			rootLogger.setLevel(rootLevel);
			for (File dir : created)
				try (Stream<Path> paths = Files.walk(dir.toPath()))
				{
					paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
		}
	}

	/** ServiceLocator refuses a second registration of a service and cannot forget one: start with an empty one. */
	private static ServiceLocator swapServiceLocator(ServiceLocator next) throws ReflectiveOperationException
	{
		Field instance = ServiceLocator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		ServiceLocator previous = (ServiceLocator) instance.get(null);
		instance.set(null, next);
		return previous;
	}

	private static List<Component> components(Container container)
	{
		List<Component> all = new ArrayList<>();
		for (Component c : container.getComponents())
		{
			all.add(c);
			if (c instanceof Container)
				all.addAll(components((Container) c));
		}
		return all;
	}
}
