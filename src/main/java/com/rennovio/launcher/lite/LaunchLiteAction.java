/*
 * Handles a launch action for an end point: it takes the end point from the event source or from
 * the mediator, checks the properties the server reports, and then either shows one error dialog
 * or launches. The checks run in a fixed order: property error, Mac support, installed-app
 * support, then resource version match. Only the first check that fails shows a dialog. When all
 * checks pass, missing resources are worked out from the installed resources, and the launch goes
 * ahead only if none are missing or the user confirms and the download succeeds. When the source
 * is an AWT component, its cursor shows busy while the whole sequence runs on the calling thread.
 */
package com.rennovio.launcher.lite;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.MetasysGraphicsProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.Dialogs.DownloadDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.OSChecker;
import com.rennovio.lite.ui.dialogs.MessageDialogCreatorLite;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launches an end point and shows dialogs as necessary.
 */
public class LaunchLiteAction implements ActionListener
{		
	/**
	 * Looked up once per action instance; it compares the server's resource requirements against
	 * what is already installed.
	 */
	protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);

	String address;
	RuntimeMode mode;
	/**
	 * Supplies the current end point, fetches the server properties for an address and mode, and
	 * performs the actual launch.
	 */
	private EventMediator eventMediator;
	
	public LaunchLiteAction(EventMediator eventMediator)
	{
		this.eventMediator = eventMediator;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		EndPoint endpoint;
		// An end point can itself be the event source; any other source falls back to the
		// mediator's current end point.
		if(e.getSource() instanceof EndPoint){
			endpoint = (EndPoint)e.getSource();
		} else {
			endpoint = eventMediator.getCurrentEndPoint();
		}
		
		launchEndPoint(endpoint, e.getSource());
	}
	
	/**
	 * Because the checks form an else-if chain, an end point that fails the Mac check and also has
	 * a version mismatch shows only the OS dialog. Both property sets are fetched first, but the
	 * graphics set is used only for 10.3 servers.
	 */
	private void launchEndPoint(EndPoint endPoint)
	{
		MetasysPropertiesSubset metasysProperties = eventMediator.getMetasysProperties(endPoint.getAddress(), endPoint.getMode());
		MetasysGraphicsProperties metasysGraphicsProperties = eventMediator.getMetasysGraphicsProperties(endPoint.getAddress(), endPoint.getMode());

		if (metasysProperties.hasError())
		{
			showCommunicationErrorDialog(endPoint, metasysProperties);
		}
		else if (OSChecker.isMac() && !metasysProperties.worksOnMac())
		{//We are on a Mac and this endpoint doesn't support it.
			showUnsupportedOSDialog(endPoint, metasysProperties);
		}
		else if(!metasysProperties.isInstalledApp())
		{
			showLegacyDialog(endPoint, metasysProperties);
		}
		else if (!endPoint.getResourceVersionNumber().equals(metasysProperties.getResourceVersion()))
		{
			showMismatchVersionDialog(endPoint, metasysProperties);
		}
		else
		{
			if (metasysProperties.getResourceVersion().isGreaterThanOrEqualTo(new VersionNumber("10.3.0.0"))
					&& metasysProperties.getResourceVersion().isLessThan(new VersionNumber("10.4.0.0"))) {
				// Server is 10.3, so set the graphics version.
				metasysProperties.setGraphicsVersion(metasysGraphicsProperties.getGraphicsVersion());
			}
			ResourceRequirements updatesNeeded = installedResources.determineMissingResourceRequirements(metasysProperties.getResourceRequirements());
			boolean updatesRequired = !updatesNeeded.isEmpty();
			// Thanks to the short-circuit, update dialogs appear only when something is missing; a
			// declined or failed update returns without launching.
			if (updatesRequired && !update(endPoint, metasysProperties, updatesNeeded))
			{
				return;
			}
			// Passes the full requirement set, not just the part that was missing.
			eventMediator.launchEndPoint(endPoint, metasysProperties.getResourceRequirements());
		}
	}
	
	protected void launchEndPoint(EndPoint endPoint, Object actionEventSource)
	{
		// A source that is not a component launches directly, with no cursor feedback.
		if(!(actionEventSource instanceof Component))
		{
			launchEndPoint(endPoint);
			return;
		}
		
		Component c = (Component)actionEventSource;
		
		// The busy cursor stays on for the whole sequence, including any dialogs shown during it,
		// and is reset afterwards.
		c.setCursor(UIConstants.busyCursor);
		
		launchEndPoint(endPoint);
		
		c.setCursor(UIConstants.defaultCursor);
	}

	private void showCommunicationErrorDialog(EndPoint endpoint, MetasysPropertiesSubset metasysProperties)
	{
		// hasError covers both cases: only a communication error shows the address and mode, and
		// anything else is reported as invalid arguments.
		if(metasysProperties.hasCommunicatonError())
		{
				MessageDialogCreatorLite.showCommunicationsErrorDialogLite(null, endpoint.getAddress(), endpoint.getMode());
		} else
		{
			// invalid args error
			MessageDialog.showInvalidArgsDialog();
		}
	}
		
	private void showLegacyDialog(EndPoint endPoint, MetasysPropertiesSubset metasysProperties)
	{
		MessageDialogCreatorLite.showLegacyDialog(null, endPoint.getAddress(), endPoint.getProdVersionNumber(), metasysProperties.getProdVersion());
	}

	private void showMismatchVersionDialog(EndPoint endPoint, MetasysPropertiesSubset metasysProperties)
	{
		MessageDialogCreatorLite.showWrongVersionDialog(null, endPoint.getAddress(), endPoint.getResourceVersionNumber(), metasysProperties.getResourceVersion());
	}

	private void showUnsupportedOSDialog(EndPoint endPoint, MetasysPropertiesSubset metasysProperties)
	{
		MessageDialogCreatorLite.showOSDialog(null, endPoint.getAddress(), endPoint.getProdVersionNumber(), metasysProperties.getProdVersion());
	}

	/**
	 * Returns true only when the user confirms the list of needed updates and the download dialog
	 * then reports success; declining the first dialog returns false before any download starts.
	 */
	private boolean update(EndPoint endPoint, MetasysPropertiesSubset metasysProperties, ResourceRequirements updatesNeeded)
	{
		MessageDialog updateDialog = MessageDialog.constructUpdatesNeededDialog(updatesNeeded, null);
		updateDialog.setVisible(true);
		if(!updateDialog.isConfirmed())
		{
			return false;
		}
		DownloadDialog download = new DownloadDialog("", UIConstants.ALPHA, new Dimension(450, 120), true, null, false);
		// Gives the download the end point's address and mode, the server's two
		// release-independence flags and its product version.
		download.initialize(eventMediator, updatesNeeded, endPoint.getAddress(), endPoint.getMode(), metasysProperties.isUIReleaseIndependent(), metasysProperties.isLocaleLibrariesReleaseIndependent(), metasysProperties.getProdVersion(), true);
		download.hideTitleBar(true);
		download.setVisible(true);
		return download.wasSuccessful();
	}
}
