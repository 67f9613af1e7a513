package com.rennovio.launcher;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.ApplicationProperties;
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
	/** The logger for this class. */
	protected static Logger logger = Logger.getLogger(QuickLaunch.class.getName());
	protected EventMediator eventMediator;
	/**
	 * The command line args parsed into an object for ease of use in this class.
	 */
	protected final QuickLaunchArgs args;
	/**
	 * An indicator to terminate the app after the quicklaunch is launched.
	 */
	protected final Boolean terminateApp;
	
	protected final InstalledResources installedResources;
	
	/**
	 * This is the main method that launches the quick launch involves logging errors and kicking off the processes
	 * involved in the correct order. The launch includes the following:<br>
	 * 1.) Validates the quick launch arguments.<br>
	 * 2.) Retrieves the metasys.properties file for the metasys.properties found for the user specified ip address.
	 * 3.) Validates that there was not a problem retrieving the metasys.properties file.<br>
	 * 4.) Determines if the quick launch is an internet launch, if it is, launch it, save and get out of here.<br>
	 * 5.) Ensures that the launcher is up to date with the min launcher required in the metasys.properties. If not, the
	 * user is prompted to download a new launcher, then the application exits. If the launcher is up to date we
	 * continue onward!<br>
	 * 6.) If the launcher is installed in a "LightMode", that is install without resources downloaded and installed. The
	 * resources required must be determined then downloaded then installed before we continue.<br>
	 * 7.) At this point we've validated the quick launch arguments, ensured metasys properties are present, ensured that
	 * an internet launch is not needed, ensured that the launcher is up to date and ensured that any resources
	 * specified by metasys.properties are in place. Launch the quicklaunch.
	 */
	public void launch()
	{
		validateQuickLaunchArgs(args);
		// The metasys properties subset object is intended to reflect in which mode to run the quick launch. This
		// makes the flow in this class easier to handle and track.
		final MetasysPropertiesSubset metasysProperties = eventMediator.getMetasysProperties(args.getAddress(),
			args.getMode());
		validateMetasysProperties(metasysProperties, args.getAddress(), args.getMode());
		final EndPoint endPoint = EndPoint.constructEndPoint(args.getAddress(), args.getMode(),
			metasysProperties.getProdVersion(), metasysProperties.getResourceVersion(), args.getAddress());
		if (!metasysProperties.isInstalledApp())
		{
			eventMediator.launchLegacyEndPoint(endPoint);
			// Add the quick launch to the list of saved endpoints.
			eventMediator.saveQuickLaunchEndPoint(endPoint);
			// get out, we are done!
			return;
		}

		if (metasysProperties.hasMinimumLauncherVersionRequirement())
		{
			if (ApplicationProperties.instance().getBuildVersion()
				.isLessThan(metasysProperties.getMinLauncherRequired()))
			{
				// display dialog
				MessageDialog launcherUpgradeNeededDialog = MessageDialog.constructLauncherUpgradeNeededDialog(
					metasysProperties.getMinLauncherRequired(), eventMediator.getApplicationFrame());
				launcherUpgradeNeededDialog.setVisible(true);
				// get out, done
				return;
			}
		}

		// The basic idea if we make it this far is that we either have to update or no we don't.
		// If we do, the update runs first and the launch follows.
		// If not, launch now.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				final ResourceRequirements resourceRequirements = installedResources
					.determineMissingResourceRequirements(metasysProperties.getResourceRequirements());
				final boolean updateRequired = !resourceRequirements.isEmpty();
				if (updateRequired)
				{
					boolean successful = update(endPoint, metasysProperties, resourceRequirements);
					if (!successful)
					{
						terminateApp();
					}
				}

				if (metasysProperties.isNanosys())
				{//Compensating for Nanosys
					eventMediator.launchEndPoint(new EndPoint(endPoint.getAddress(), endPoint.getMode(), endPoint.getProdVersionNumber(), endPoint.getResourceVersionNumber(), endPoint.getDescription(), true), metasysProperties.getResourceRequirements());
				}
				else
				{
					eventMediator.launchEndPoint(endPoint, metasysProperties.getResourceRequirements());
				}
				// Add the quick launch to the list of saved endpoints.
				eventMediator.saveQuickLaunchEndPoint(endPoint);
				boolean terminateApplication = terminateApp.booleanValue();
				if (terminateApplication)
				{
					terminateApp();
				}
			}
		});
	}

	/**
	 * Constructs the quicklaunch
	 * 
	 * @param args
	 *            - the command line arguments used to construct the quick launch.
	 * @param terminateApp
	 *            - A boolean indicating that the application should terminate should it finish its job normally.
	 */
	public QuickLaunch(QuickLaunchArgs args, Boolean terminateApp, EventMediator eventMediator)
	{
		this.eventMediator = eventMediator;
		this.args = args;
		this.terminateApp = terminateApp;
		installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
	}

	protected void terminateApp()
	{
		System.exit(0);
	}

	/**
	 * Asks the user to confirm the needed updates, then displays the download dialog.
	 * 
	 * @param endPoint
	 *            - What is being launched.
	 * @param metasysProperties
	 *            - The metasys properties subset for the endpoint.
	 * @param resourceRequirements
	 *            - A ResourceRequirements object.
	 * @return - True if the download was successful.
	 */
	protected boolean update(EndPoint endPoint, MetasysPropertiesSubset metasysProperties,
		ResourceRequirements resourceRequirements)
	{
		MessageDialog updatesDialog = MessageDialog.constructUpdatesNeededDialog(resourceRequirements, null);
		updatesDialog.setVisible(true);
		if (!updatesDialog.isConfirmed())
			return false;
		DownloadDialog downloadDialog = new DownloadDialog("", UIConstants.ALPHA, new Dimension(450, 120), true, null, false);
		downloadDialog.initialize(eventMediator, resourceRequirements, endPoint.getAddress(), endPoint.getMode(),
			metasysProperties.isUIReleaseIndependent(), metasysProperties.isLocaleLibrariesReleaseIndependent());
		downloadDialog.hideTitleBar(true);
		downloadDialog.setVisible(true);
		return downloadDialog.wasSuccessful();
	}

	protected void validateMetasysProperties(final MetasysPropertiesSubset metasysProperties, final String address,
		final RuntimeMode mode)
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
						MessageDialog.showCommunicationsErrorDialog(null, address, mode);
						terminateApp();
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
						terminateApp();
					}
				});
			}
		}
	}

	protected void validateQuickLaunchArgs(QuickLaunchArgs args)
	{
		if (args.getAddress() == null || args.getAddress().length() == 0 || args.getMode() == null)
		{
			logger.info("Quick launch failed (invalid args) for Address:" + args.getAddress() + " MODE:"
				+ args.getMode());
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					MessageDialog.showInvalidArgsDialog();
					terminateApp();
				}
			});
		}
	}
}
