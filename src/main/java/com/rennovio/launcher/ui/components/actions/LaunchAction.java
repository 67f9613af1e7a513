/*
 * Launches an endpoint taken from a non-empty action command, or the selected grid endpoint on an
 * empty command, Enter or a double click. Endpoints whose mode is "other" go straight to the
 * mediator. Others have their properties fetched first. Errors are reported, and a changed stored
 * version is saved. Endpoints that are not installed apps launch the legacy way. Installed apps
 * check the minimum launcher version and may offer to download missing resources before launching.
 * Component sources show a busy cursor for the whole launch.
 */
package com.rennovio.launcher.ui.components.actions;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.properties.MetasysGraphicsProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.Dialogs.DownloadDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Responsible for launching a connection to an endpoint.
 */
public class LaunchAction implements ActionListener, MouseListener, KeyListener {

	/**
	 * Static, so every instance shares one mediator and each new construction replaces it.
	 */
	private static EventMediator eventMediator;
	protected final InstalledResources installedResources;

	public LaunchAction(EventMediator eventMediator) {
		installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
		this.eventMediator = eventMediator;
	}

	public void actionPerformed(ActionEvent e) {
		EndPoint endPoint = null;
		// A non-empty action command is parsed as an endpoint; an empty or null one falls back to
		// the current selection.
		if (!StringUtil.isNullOrEmpty(e.getActionCommand())) {
			endPoint = new EndPoint(e.getActionCommand());
		} else {
			endPoint = Globals.selectedEndPoint;
		}
		if (endPoint != null) {
			launchEndPoint(endPoint, e.getSource());
		}
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (Globals.selectedEndPoint != null) {
				launchEndPoint(Globals.selectedEndPoint, e.getSource());
			}
			// Enter is consumed even when nothing is selected, so it is not processed further.
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
		// Selection is refreshed on release of arrow and Tab keys, after focus or row has moved.
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_TAB) {
			GridPanel.setSelectedEndPoint();
		}

	}

	public void keyTyped(KeyEvent e) {
	}

	private void launchEndPoint(EndPoint endPoint) {
		if (endPoint.getMode().isOther()) {
			eventMediator.launchOtherEndPoint(endPoint);
		} else {
			MetasysPropertiesSubset metasysProperties = eventMediator
					.getMetasysProperties(endPoint.getAddress(), endPoint.getMode());
			MetasysGraphicsProperties metasysGraphicsProperties = eventMediator
					.getMetasysGraphicsProperties(endPoint.getAddress(), endPoint.getMode());

			// Any property error ends the launch: a communication error gets a dialog naming the
			// address and mode, any other error a generic invalid-arguments dialog.
			if (metasysProperties.hasError()) {
				if (metasysProperties.hasCommunicatonError()) {
					MessageDialog.showCommunicationsErrorDialog(null, endPoint.getAddress(), endPoint.getMode());
				} else {
					MessageDialog.showInvalidArgsDialog();
				}
				return;
			}

			// If either the product or resource version differs from the stored one, the endpoint
			// is updated and the model's endpoint list is saved with it.
			if (!(endPoint.getProdVersionNumber().equals(metasysProperties.getProdVersion()) && endPoint
					.getResourceVersionNumber().equals(metasysProperties.getResourceVersion()))) {
				endPoint.setVersion(metasysProperties.getProdVersion(), metasysProperties.getResourceVersion());
				eventMediator.updateEndPoint(GridPanel.model.getEndPoints(), endPoint);
			}

			if (!metasysProperties.isInstalledApp()) {
				eventMediator.launchLegacyEndPoint(endPoint);
			} else {

				// Both conditions must hold: a minimum is declared and this build is older than
				// it; then the user is told to upgrade and nothing launches.
				if (metasysProperties.hasMinimumLauncherVersionRequirement()
						&& ApplicationProperties.instance().getBuildVersion()
								.isLessThan(metasysProperties.getMinLauncherRequired())) {
					MessageDialog.constructLauncherUpgradeNeededDialog(
							metasysProperties.getMinLauncherRequired(), eventMediator.getApplicationFrame())
							.setVisible(true);
					return;
				}

				if (metasysProperties.getResourceVersion().isGreaterThanOrEqualTo(new VersionNumber("10.3.0.0"))
						&& metasysProperties.getResourceVersion().isLessThan(new VersionNumber("10.4.0.0"))) {
					metasysProperties.setGraphicsVersion(metasysGraphicsProperties.getGraphicsVersion());
				}

				ResourceRequirements missingResourceRequirements = installedResources
						.determineMissingResourceRequirements(metasysProperties.getResourceRequirements());
				boolean hasMissingResourceRequirements = !missingResourceRequirements.isEmpty();

				if (hasMissingResourceRequirements) {
					// The launch stops if the user declines the update or the download does not
					// succeed.
					if (!update(endPoint, metasysProperties, missingResourceRequirements)) {
						return;
					}
				}

				if (metasysProperties.isNanosys()) {
					// A copy built with the final flag true is launched, so the stored endpoint is
					// left unchanged.
					EndPoint nanosysEndPoint = new EndPoint(endPoint.getAddress(), endPoint.getMode(),
							endPoint.getProdVersionNumber(), endPoint.getResourceVersionNumber(),
							endPoint.getDescription(), true);
					eventMediator.launchEndPoint(nanosysEndPoint, metasysProperties.getResourceRequirements());
				} else {
					eventMediator.launchEndPoint(endPoint, metasysProperties.getResourceRequirements());
				}
			}
		}
	}

	/**
	 * The finally block restores the default cursor even if the launch throws; sources that are
	 * not Components get no cursor change.
	 */
	private void launchEndPoint(EndPoint endPoint, Object source) {
		if (!(source instanceof Component)) {
			launchEndPoint(endPoint);
		} else {
			Component component = (Component) source;

			component.setCursor(UIConstants.busyCursor);
			try {
				launchEndPoint(endPoint);
			} finally {
				component.setCursor(UIConstants.defaultCursor);
			}
		}
	}

	public void mouseClicked(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent e) {
		int clickCount = e.getClickCount();

		// Fires on the press whose click count is exactly 2, and only when an endpoint is
		// selected.
		if (clickCount == 2 && Globals.selectedEndPoint != null) {
			launchEndPoint(Globals.selectedEndPoint, e.getSource());
		}
	}

	public void mouseReleased(MouseEvent arg0) {

	}

	/**
	 * Returns true only when the user confirms the updates dialog and the download dialog then
	 * reports success.
	 */
	private boolean update(EndPoint endPoint, MetasysPropertiesSubset metasysProperties,
			ResourceRequirements missingRequirements) {
		MessageDialog updatesNeededDialog = MessageDialog.constructUpdatesNeededDialog(missingRequirements, null);

		updatesNeededDialog.setVisible(true);
		if (!updatesNeededDialog.isConfirmed()) {
			return false;
		}

		DownloadDialog downloadDialog = new DownloadDialog("", UIConstants.ALPHA, new Dimension(
				450, 120), true, null, false);
		downloadDialog.initialize(eventMediator, missingRequirements, endPoint.getAddress(), endPoint.getMode(),
				metasysProperties.isUIReleaseIndependent(), metasysProperties.isLocaleLibrariesReleaseIndependent(),
				metasysProperties.getProdVersion(), false);
		downloadDialog.hideTitleBar(true);
		downloadDialog.setVisible(true);

		if (!downloadDialog.wasSuccessful()) {
			return false;
		}

		return true;
	}

}
