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
import com.rennovio.launcher.utilities.LoggerConfigurator;
import com.rennovio.launcher.utilities.OSChecker;

import java.awt.BorderLayout;
import java.net.URI;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Entry point of the Launcher application. With arguments it performs a quick launch,
 * otherwise it shows the Launcher window.
 */
public class Main {

    protected static EventMediator eventMediator;
    protected static RoundedRectangleFrame frame;
    private static Logger logger = Logger.getLogger(Main.class.getName());
    private static boolean MAC_OS_X = OSChecker.isMac();
    protected static RestoreApplicationAction restoreApplicationAction;

    //Configures SSL for HTTPS connections when the class is loaded.
    static{ SSLContextFactory.initialize(); }

    protected static void initApplicationProperties() {
        ApplicationProperties.instance();
    }

    private static void initApplicationUI() {
        // Schedule a job for the event-dispatching thread:
        // creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                //Create and set up the window.
                LauncherApplicationFrame frame = new LauncherApplicationFrame(
                        LancherDictionary.lookup("xApplicationName"),
                        UIConstants.FRAME_CORNER_RADIUS,
                        UIConstants.ALPHA);

                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

                // Set the frame/window size
                frame.setSize(674, 574);
                frame.center();

                eventMediator.setApplicationFrame(frame);

                MainScreen mainScreen = new MainScreen(eventMediator);

                frame.setMainPanelLayout(new BorderLayout());
                frame.addComponent(mainScreen, BorderLayout.CENTER);

				restoreApplicationAction.setRoundedRectangleFrame(frame);
                frame.addCopyrightPanel(false);
            }
        });
    }

    protected static void initEventMediator() {
        eventMediator = new EventMediator();
    }

    // Normal initialization of the launcher
    private static void initLauncher()
    {
        restoreApplicationAction = new RestoreApplicationAction();
        ApplicationInstanceManager.registerInstance(restoreApplicationAction);
        Main.initApplicationUI(); }

    protected static void initLookAndFeel() {
        /* Use an appropriate Look and Feel */
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
                } catch (ClassNotFoundException e) {
                    logger.severe(e.getMessage());
                } catch (InstantiationException e) {
                    logger.severe(e.getMessage());
                } catch (IllegalAccessException e) {
                    logger.severe(e.getMessage());
                } catch (UnsupportedLookAndFeelException e) {
                    logger.severe(e.getMessage());
                }
                UIManager.put("nimbusBase", UIConstants.NIMBUS_COLOR);
            }
        });

    }

    private static void initMacOSXEventHandlers() {
        if (MAC_OS_X) {
            try {
                // Register openURI as the handler for Mac OS X open-URI events
                OSXAdapter.setURIHandler(Main.class, Main.class.getDeclaredMethod("openURI", URI.class));
            } catch (NoSuchMethodException e) {
                logger.severe(e.getLocalizedMessage() + "\n" + e.getStackTrace().toString());
            }
        }
    }

    public static void main(String[] args) {
        initServices();
        // Initialize event mediator before anything else (all event handlers will be registered to it).
        initEventMediator();
        // Initialize properties
        initApplicationProperties();
        initLookAndFeel();
        initMacOSXEventHandlers();

        //If quick launch, just launch (and don't initialize the GUI)
        if (args != null && args.length != 0) {
            boolean closeOnFinish = true;
            new QuickLaunch(new QuickLaunchArgs(args), closeOnFinish, eventMediator).launch();
        } else
            initLauncher();
    }


    protected static void initServices() {
        StaticDirectoryLocator locator = new LauncherStaticDirectoryLocator();
        ServiceLocator.getInstance().registerService(StaticDirectoryLocator.class, locator);

        // installationPAth is not available until static directory locator is initizalized
        LoggerConfigurator.setup(locator.getLogsPath());

        //The dynamic directory locator has to be before installed resources.
        DynamicDirectoryLocatorLauncher directoryService = new DynamicDirectoryLocatorLauncher(locator);
        ServiceLocator.getInstance().registerService(DynamicDirectoryLocator.class, directoryService);
        ServiceLocator.getInstance().registerService(DirectoryStrategyService.class, directoryService);
        InstalledResourcesLauncher installedResources = new InstalledResourcesLauncher();
        ServiceLocator.getInstance().registerService(InstalledResources.class, installedResources);
        OptionsServiceFull optionsService = new OptionsServiceFull();
        ServiceLocator.getInstance().registerService(OptionsSaver.class, optionsService);
    }


    public static void openURI(java.net.URI uri) {
        String[] args = new String[1];
        args[0] = uri.toASCIIString();

        boolean closeOnFinish = false;
        new QuickLaunch(new QuickLaunchArgs(args), closeOnFinish, eventMediator).launch();
    }
}
