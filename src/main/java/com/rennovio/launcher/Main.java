/*
 * Starts the launcher by registering shared services, creating the event mediator, loading
 * application properties and queuing the Nimbus look and feel. It then either builds the main
 * window or, when command-line arguments are given, hands them to QuickLaunch. On Mac OS X, URIs
 * opened by the system are routed to openURI, which also launches through QuickLaunch. The order
 * in main matters: services must exist before logging and options are used, and the mediator must
 * exist before any UI or QuickLaunch receives it.
 */
package com.rennovio.launcher;

import com.rennovio.framework.comm.https.SSLContextFactory;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.dao.OptionsServiceFull;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DirectoryStrategyService;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.directory.DynamicDirectoryLocatorLauncher;
import com.rennovio.launcher.directory.LauncherStaticDirectoryLocator;
import com.rennovio.launcher.directory.StaticDirectoryLocator;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.resources.InstalledResourcesLauncher;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Frame.LauncherApplicationFrame;
import com.rennovio.launcher.ui.components.Frame.RoundedRectangleFrame;
import com.rennovio.launcher.ui.components.screens.MainScreen;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.ApplicationInstanceManager;
import com.rennovio.launcher.utilities.LauncherUpdate;
import com.rennovio.launcher.utilities.LoggerConfigurator;
import com.rennovio.launcher.utilities.OSChecker;

import java.awt.BorderLayout;
import java.net.URI;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/**
 * Entry point of the launcher.
 */
public class Main
{
	/**
	 * Created by initEventMediator and shared with the frame, the main screen, the update check
	 * and each QuickLaunch.
	 */
	protected static EventMediator eventMediator;

	protected static RoundedRectangleFrame frame;

	private static Logger logger = Logger.getLogger(Main.class.getName());

	/**
	 * Evaluated once, when the class loads.
	 */
	private static boolean MAC_OS_X = OSChecker.isMac();

	/**
	 * Registered with ApplicationInstanceManager in initLauncher and given the frame once the UI
	 * task builds it.
	 */
	protected static RestoreApplicationAction restoreApplicationAction;

	//Configures SSL for HTTPS connections when the class is loaded.
	static{ SSLContextFactory.initialize(); }

	protected static void initApplicationProperties()
	{
		// The returned value is discarded.
		ApplicationProperties.instance();
	}

	/**
	 * Initializes the ApplicationFrame and Launcher
	 */
	protected static void initApplicationUI()
	{
		// Runs later on the event dispatch thread; because initLookAndFeel queued its task
		// earlier, Nimbus is already set when this frame is built.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				LauncherApplicationFrame applicationFrame = new LauncherApplicationFrame(LancherDictionary.lookup("xApplicationName"),
						UIConstants.FRAME_CORNER_RADIUS, UIConstants.ALPHA);
				applicationFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				applicationFrame.setSize(674, 574);
				applicationFrame.center();

				// The mediator receives the frame before MainScreen is created with that mediator.
				eventMediator.setApplicationFrame(applicationFrame);

				MainScreen mainScreen = new MainScreen(eventMediator);
				applicationFrame.setMainPanelLayout(new BorderLayout());
				applicationFrame.addComponent(mainScreen, BorderLayout.CENTER);

				restoreApplicationAction.setRoundedRectangleFrame(applicationFrame);
				applicationFrame.addCopyrightPanel(false);
			}
		});
	}

	protected static void initEventMediator()
	{
		eventMediator = new EventMediator();
	}

	private static void initLauncher()
	{
		// Created before initApplicationUI, because the queued UI task reads it.
		restoreApplicationAction = new RestoreApplicationAction();
		ApplicationInstanceManager.registerInstance(restoreApplicationAction);

		initApplicationUI();

		// Reads the options service registered in initServices; the update check runs on the
		// calling thread while the UI task may still be queued.
		if (ServiceLocator.getInstance().getService(OptionsSaver.class).getOptions().checkForUpdates())
		{
			new LauncherUpdate(eventMediator).check();
		}
	}

	protected static void initLookAndFeel()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Each failure is only logged, so the current look and feel stays and the
					// nimbusBase colour below is still set.
					UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
				}
				catch (ClassNotFoundException e)
				{
					logger.severe(e.getMessage());
				}
				catch (InstantiationException e)
				{
					logger.severe(e.getMessage());
				}
				catch (IllegalAccessException e)
				{
					logger.severe(e.getMessage());
				}
				catch (UnsupportedLookAndFeelException e)
				{
					logger.severe(e.getMessage());
				}

				UIManager.put("nimbusBase", UIConstants.NIMBUS_COLOR);
			}
		});
	}

	/**
	 * If running on MAC OS X, registers {@link #openURI(URI)} as the handler for URIs opened by the system
	 */
	private static void initMacOSXEventHandlers()
	{
		if (MAC_OS_X)
		{
			try
			{
				// Main.class is passed as the target object; openURI is static, so reflection
				// ignores that object.
				OSXAdapter.setURIHandler(Main.class, Main.class.getDeclaredMethod("openURI", new Class[] { URI.class }));
			}
			catch (NoSuchMethodException ex)
			{
				logger.severe(ex.getLocalizedMessage() + '\n' + ex.getStackTrace().toString());
			}
		}
	}

	/**
	 * Main method of launcher. Without arguments the launcher UI is shown; otherwise the arguments are handed to
	 * {@link QuickLaunch}.
	 */
	public static void main(final String[] args)
	{
		// initServices comes first because it configures logging and registers the options service
		// that initLauncher reads.
		initServices();
		initEventMediator();
		initApplicationProperties();
		initLookAndFeel();
		initMacOSXEventHandlers();

		// Null or empty arguments show the full UI; anything else is parsed by QuickLaunchArgs.
		if (args == null || args.length == 0)
		{
			initLauncher();
		}
		else
		{
			new QuickLaunch(new QuickLaunchArgs(args), true, eventMediator).launch();
		}
	}

	/**
	 * Creates the services used by this application
	 */
	protected static void initServices()
	{
		// The static locator comes first because its logs path configures logging and the dynamic
		// locator is built from it.
		StaticDirectoryLocator directoryLocator = new LauncherStaticDirectoryLocator();
		ServiceLocator.getInstance().registerService(StaticDirectoryLocator.class, directoryLocator);

		LoggerConfigurator.setup(directoryLocator.getLogsPath());

		DynamicDirectoryLocatorLauncher dynamicDirectoryLocator = new DynamicDirectoryLocatorLauncher(directoryLocator);
		// The same dynamic locator object is registered under two service types.
		ServiceLocator.getInstance().registerService(DynamicDirectoryLocator.class, dynamicDirectoryLocator);
		ServiceLocator.getInstance().registerService(DirectoryStrategyService.class, dynamicDirectoryLocator);

		InstalledResources installedResources = new InstalledResourcesLauncher();
		ServiceLocator.getInstance().registerService(InstalledResources.class, installedResources);

		OptionsSaver optionsSaver = new OptionsServiceFull();
		ServiceLocator.getInstance().registerService(OptionsSaver.class, optionsSaver);
	}

	/**
	 * This method will only be called by {@link #initMacOSXEventHandlers()}
	 */
	public static void openURI(URI uri)
	{
		// Wraps the URI as a single ASCII argument, so it takes the same QuickLaunch path as a
		// command-line argument, but with false as the flag.
		new QuickLaunch(new QuickLaunchArgs(new String[] { uri.toASCIIString() }), false, eventMediator).launch();
	}

}
