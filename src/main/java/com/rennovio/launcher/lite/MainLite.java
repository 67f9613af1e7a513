/*
 * Entry point for the lite launcher. main registers the lite services, then creates the
 * LiteMediator, application properties and look and feel, in that order. The mediator comes after
 * the services because its field initializer looks up InstalledResources from ServiceLocator. With
 * command-line arguments it runs a quick launch and builds no window; with none it builds and
 * shows LauncherLiteFrame on the Swing event thread.
 */
package com.rennovio.launcher.lite;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.Main;
import com.rennovio.launcher.QuickLaunchArgs;
import com.rennovio.launcher.QuickLaunchLite;
import com.rennovio.launcher.dao.OptionsServiceLite;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.directory.LauncherStaticDirectoryLocator;
import com.rennovio.launcher.directory.StaticDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.LoggerConfigurator;
import com.rennovio.lite.directory.DynamicDirectoryLocatorLite;
import com.rennovio.lite.resources.InstalledResourcesLite;

import javax.swing.SwingUtilities;

public class MainLite extends Main
{
    /**
     * Static, so main calls MainLite's version directly and the shared eventMediator is always a
     * LiteMediator.
     */
    protected static void initEventMediator()
    {
        eventMediator = new LiteMediator();
    }

    private static void initLite()
    {
        // invokeLater builds and shows the frame on the Swing event dispatch thread rather than
        // the main thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                String version = ServiceLocator.getInstance().getService(InstalledResources.class).getInstalledMetasysResourcesNames().get(0);
                LaunchLiteAction actionListener = new LaunchLiteAction(eventMediator);
                LauncherLiteFrame applicationFrame = new LauncherLiteFrame(actionListener, eventMediator, version);
                applicationFrame.addCopyrightPanel(true);
                // The frame is handed to the mediator before it is shown, so getCurrentEndPoint
                // can cast it before the user can press any button.
                eventMediator.setApplicationFrame(applicationFrame);
                applicationFrame.setVisible(true);
            }
        });
    }

    protected static void initServices()
    {
        StaticDirectoryLocator staticDirectoryLocator = new LauncherStaticDirectoryLocator();
        ServiceLocator.getInstance().registerService(StaticDirectoryLocator.class, staticDirectoryLocator);

        // Logging is set up right after the static locator is registered, because the logs path
        // comes from that locator.
        LoggerConfigurator.setup(staticDirectoryLocator.getLogsPath());

        DynamicDirectoryLocatorLite dynamicDirectoryLocatorLite = new DynamicDirectoryLocatorLite();
        ServiceLocator.getInstance().registerService(DynamicDirectoryLocator.class, dynamicDirectoryLocatorLite);

        InstalledResourcesLite installedResourcesLite = new InstalledResourcesLite();
        // InstalledResources and OptionsSaver must be registered before any LauncherLiteFrame or
        // LiteMediator exists, since both fetch them in field initializers.
        ServiceLocator.getInstance().registerService(InstalledResources.class, installedResourcesLite);

        OptionsServiceLite optionsServiceLite = new OptionsServiceLite();
        ServiceLocator.getInstance().registerService(OptionsSaver.class, optionsServiceLite);
    }

    public static void main(String[] args)
    {
        initServices();
        initEventMediator();
        initApplicationProperties();
        initLookAndFeel();

        // A null or empty argument array falls through to the interactive window.
        if (args != null && args.length != 0)
        {
            QuickLaunchLite qlaunch = new QuickLaunchLite(new QuickLaunchArgs(args), eventMediator);
            qlaunch.launch();
        }
        else
        {
            initLite();
        }

    }

}
