/*
 * Validates a quick-launch address and mode, fetches the server's properties and graphics
 * properties through the event mediator, and launches the matching end point, downloading missing
 * resources first if the user agrees. launch runs its checks in order and stops at the first
 * failure; each failing check queues an error dialog on the Swing event thread and returns. The
 * resource check, download and launch of installed apps run later on that event thread. The
 * terminateApp flag decides whether the process exits after error dialogs and after an
 * installed-app launch or its failed update, and reloadEndpointsIfRunning refreshes the running
 * window's list only when it does not.
 */
package com.rennovio.launcher;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.properties.MetasysGraphicsProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.Dialogs.DownloadDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * The single job of this class is to take quicklaunch arguments (address, mode) and launch that mode. If the application
 * is being run via the application started within a browser session, the same quick launch process will kick
 * off via the single process communications.
 */
public class QuickLaunch
{
    /**
     * Shared by all instances and used only for info messages about failed launches.
     */
    protected static Logger logger = Logger.getLogger(QuickLaunch.class.getName());
    /**
     * Source of the properties, the application frame and the launch, save and reload actions;
     * every step of launch goes through it.
     */
    protected EventMediator eventMediator;
    protected final QuickLaunchArgs args;
    /**
     * When true the process exits through terminateApp once a launch ends or fails; when false,
     * reloadEndpointsIfRunning may refresh the window instead.
     */
    protected final Boolean terminateApp;
    protected final InstalledResources installedResources;

    public QuickLaunch(final QuickLaunchArgs args, final Boolean terminateApp, final EventMediator eventMediator)
    {
        this.eventMediator = eventMediator;
        this.args = args;
        this.terminateApp = terminateApp;
        // Looked up once at construction, so the service locator must already hold an
        // InstalledResources service when this object is built.
        installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
    }

    public void launch()
    {

        // Each check returns false after queuing its own dialog, so launch just returns without
        // reporting anything further.
        if (!validateQuickLaunchArgs(args))
        {
            return;
        }

        // These properties must be checked for errors before any of their versions or flags are
        // read below.
        final MetasysPropertiesSubset metasysProperties = eventMediator.getMetasysProperties(args.getAddress(), args.getMode());
        if (!validateMetasysProperties(metasysProperties, args.getAddress(), args.getMode()))
        {
            return;
        }

        // Graphics properties are fetched and checked even though the legacy path below does not
        // use them, so a graphics error stops that path too.
        final MetasysGraphicsProperties metasysGraphicsProperties = eventMediator.getMetasysGraphicsProperties(args.getAddress(), args.getMode());
        if (!validateMetasysGraphicsProperties(metasysGraphicsProperties, args.getAddress(), args.getMode()))
        {
            return;
        }

        // Built once and reused by the legacy launch, the update download and the save, so every
        // path stores the same end point.
        final EndPoint endPoint = EndPoint.constructEndPoint(args.getAddress(), args.getMode(), metasysProperties.getProdVersion(),
                metasysProperties.getResourceVersion(), args.getAddress());

        // Non-installed apps take the legacy launcher and skip the launcher version check and the
        // resource download.
        if (!metasysProperties.isInstalledApp())
        {
            eventMediator.launchLegacyEndPoint(endPoint);
            eventMediator.saveQuickLaunchEndPoint(endPoint);
            reloadEndpointsIfRunning();

            return;
        }

        // The minimum is enforced only when the properties declare one; a build older than it
        // shows the upgrade dialog and ends the launch before any resources are checked.
        if (metasysProperties.hasMinimumLauncherVersionRequirement()
                && ApplicationProperties.instance().getBuildVersion().isLessThan(metasysProperties.getMinLauncherRequired()))
        {

            // This dialog is shown on the calling thread before terminateAppIfRequested runs,
            // rather than queued like the validation dialogs.
            MessageDialog.constructLauncherUpgradeNeededDialog(metasysProperties.getMinLauncherRequired(),
                    eventMediator.getApplicationFrame()).setVisible(true);
            terminateAppIfRequested();
            return;
        }

        // launch returns before any of this runs; resource checking, the update dialogs and the
        // launch all happen on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // For 10.3.x servers, take the graphics version from the graphics properties
                if (metasysProperties.getResourceVersion().isGreaterThanOrEqualTo(new VersionNumber("10.3.0.0"))
                        && metasysProperties.getResourceVersion().isLessThan(new VersionNumber("10.4.0.0")))
                {
                    metasysProperties.setGraphicsVersion(metasysGraphicsProperties.getGraphicsVersion());
                }

                // Only requirements not already installed come back, so an empty result means
                // nothing needs downloading.
                final ResourceRequirements resourceRequirements = installedResources.determineMissingResourceRequirements(metasysProperties
                        .getResourceRequirements());

                final boolean update = !resourceRequirements.isEmpty();

                if (update)
                {
                    // A declined or failed update ends here: nothing is launched or saved, and the
                    // process may exit.
                    if (!update(endPoint, metasysProperties, resourceRequirements))
                    {
                        terminateAppIfRequested();
                        return;
                    }
                }

                if (metasysProperties.isNanosys())
                {
                    // A copy of the end point with its last constructor flag set to true is
                    // launched, while the unflagged original is what gets saved below.
                    eventMediator.launchEndPoint(new EndPoint(endPoint.getAddress(), endPoint.getMode(), endPoint.getProdVersionNumber(), endPoint
                            .getResourceVersionNumber(), endPoint.getDescription(), true), metasysProperties.getResourceRequirements());
                }
                else
                {
                    eventMediator.launchEndPoint(endPoint, metasysProperties.getResourceRequirements());
                }
                eventMediator.saveQuickLaunchEndPoint(endPoint);
                reloadEndpointsIfRunning();

                // Runs last so the save and the queued reload request are issued before a possible
                // exit.
                terminateAppIfRequested();
            }
        });
    }

    /**
     * Protected so a subclass can replace the process exit; System.exit(0) does not return.
     */
    protected void terminateApp()
    {
        System.exit(0);
    }

    /** Ends the application, unless the quick launch is of a link handed to the running launcher. */
    private void terminateAppIfRequested()
    {
        if (terminateApp)
        {
            terminateApp();
        }
    }

    /**
     * Shows the saved end point in the running launcher's window, whose list Edit, Delete and Launch save back to the
     * file.
     */
    private void reloadEndpointsIfRunning()
    {
        // Skipped when the process is about to exit or no application frame exists, since then
        // there is no window list to refresh.
        if (!terminateApp && eventMediator.getApplicationFrame() != null)
        {
            // Queued rather than run directly, so the reload happens after the current
            // event-thread task, including the launch code that called it.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    eventMediator.reloadEndpoints();
                }
            });
        }
    }

    /**
     * Returns true only when the user confirms the needed updates and the download dialog then
     * reports success; a decline returns false without showing the download dialog.
     */
    protected boolean update(final EndPoint endPoint, final MetasysPropertiesSubset properties, final ResourceRequirements resourceRequirements)
    {
        final MessageDialog dialog = MessageDialog.constructUpdatesNeededDialog(resourceRequirements, null);

        dialog.setVisible(true);

        if (!dialog.isConfirmed())
        {
            return false;
        }

        final DownloadDialog downloadDialog = new DownloadDialog("", UIConstants.ALPHA, new Dimension(450, 120), true, null, false);

        // The download targets the end point's address and mode and uses the server's product
        // version and release-independence flags.
        downloadDialog.initialize(eventMediator, resourceRequirements, endPoint.getAddress(), endPoint.getMode(), properties.isUIReleaseIndependent(),
                properties.isLocaleLibrariesReleaseIndependent(), properties.getProdVersion(), false);

        downloadDialog.hideTitleBar(true);

        downloadDialog.setVisible(true);

        // The outcome is read as soon as setVisible returns, so whatever wasSuccessful holds at
        // that moment decides whether launch continues.
        return downloadDialog.wasSuccessful();
    }

    /**
     * Returns false for any error and queues the matching dialog: a communication error names the
     * address and mode, any other error shows the invalid-arguments dialog.
     */
    protected boolean validateMetasysProperties(final MetasysPropertiesSubset metasysProperties, final String address, final RuntimeMode mode)
    {
        if (metasysProperties.hasError())
        {
            if (metasysProperties.hasCommunicatonError())
            {
                logger.info("Quick launch failed (comm).");
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageDialog.showCommunicationsErrorDialog(null, address,mode);
                        terminateAppIfRequested();
                    }
                });
            }
            else
            {
                logger.info("Quick launch failed (unknown).");
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageDialog.showInvalidArgsDialog();
                        terminateAppIfRequested();
                    }
                });

            }
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateMetasysProperties, applied to the graphics properties; either queued
     * dialog ends with terminateAppIfRequested.
     */
    protected boolean validateMetasysGraphicsProperties(final MetasysGraphicsProperties metasysGraphicsProperties, final String address, final RuntimeMode mode)
    {
        if (metasysGraphicsProperties.hasError())
        {
            if (metasysGraphicsProperties.hasCommunicatonError())
            {
                logger.info("Quick launch failed (comm).");
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageDialog.showCommunicationsErrorDialog(null, address, mode);
                        terminateAppIfRequested();
                    }
                });
            }
            else
            {
                logger.info("Quick launch failed (unknown).");
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageDialog.showInvalidArgsDialog();
                        terminateAppIfRequested();
                    }
                });

            }
            return false;
        }
        return true;
    }

    /**
     * Fails on a null or empty address or a null mode; an address of only spaces passes. args
     * itself must be non-null.
     */
    protected boolean validateQuickLaunchArgs(final QuickLaunchArgs args)
    {
        if (args.getAddress() == null || args.getAddress().length() == 0 || args.getMode() == null)
        {
            logger.info("Quick launch failed (invalid args) for Address:" + args.getAddress() + " MODE:" + args.getMode());
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageDialog.showInvalidArgsDialog();
                    terminateAppIfRequested();
                }
            });
            return false;
        }
        return true;
    }
}
