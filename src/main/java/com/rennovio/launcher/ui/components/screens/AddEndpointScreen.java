/*
 * Runs the add-endpoint screen: an address typed into the discover panel reaches discover(), which
 * fetches the online and config properties of that address on two threads, then resets and refills
 * the message area and the profile-name panel from what was found. The discoveredXxx predicates
 * all read the two properties fields and the shared grid model, and every later step
 * (validateScreen, addEndpoint, save) is driven by them. Save adds the online endpoint first and
 * the config endpoint second, then updates the grid model, Globals, popup menu, shortcuts and
 * tabs. Proxy failures prompt for credentials and rerun discovery.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.shared.ProxySettings;
import com.rennovio.launcher.threads.MetasysPropertiesRetrieverThread;
import com.rennovio.launcher.ui.Dialogs.ProxyUserNamePasswordDialog;
import com.rennovio.launcher.ui.components.panels.AddNameProfilesPanel;
import com.rennovio.launcher.ui.components.panels.DiscoverPanel;
import com.rennovio.launcher.ui.components.panels.EndPointTabPanel;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.RoundedButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.MiscUtils;
import com.rennovio.launcher.utilities.OSChecker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddEndpointScreen extends JPanel implements IDiscoverer,
WindowListener {

	/**
	 * Its findInstalls() is called at the start of every discovery, before the properties files
	 * are fetched.
	 */
	protected final InstalledResources installedResources = ServiceLocator.getInstance().getService( InstalledResources.class );

	/**
	 * Any change in the profile-name panel re-evaluates whether Save can be enabled.
	 */
	private class ProfilePanelChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			validateScreen();
		}
	}

	private AddNameProfilesPanel addNamePanel;

	private RoundedButton btnCancel;

	/**
	 * Null until the first discovery; every discoveredXxx predicate except discoveredNothing
	 * dereferences it.
	 */
	private MetasysPropertiesSubset configMetasysProperties;

	/**
	 * Last address passed to discover(); null before the first non-empty address, which is what
	 * lets validateScreen return early before any properties exist.
	 */
	private String discoveredAddress;

	private JLabel messageArea;

	private EventMediator em;

	private GradientPanel main;

	private GradientPanel pnlOther;

	private MetasysPropertiesSubset onlineMetasysProperties;

	private RoundedButton saveButton;

	private EndPointTabPanel tabPanel;

	private DiscoverPanel pnlDiscover;

	/**
	 * The mediator is kept for adding endpoints, creating shortcuts and building the properties
	 * retriever threads.
	 */
	public AddEndpointScreen(EventMediator em) {
		super();
		this.em = em;
		initalizeComponents();
	}

	/**
	 * Online is attempted before config, and config only when the online step succeeded or was
	 * skipped, since addedOnlineSucessfully starts true. For example, if em.addEndPoint rejects
	 * the online endpoint, no config endpoint is built, the failure text is shown and false keeps
	 * the screen open. Returns true only when every attempted add succeeded.
	 */
	private boolean addEndpoint() {

		setCursor(UIConstants.busyCursor);

		boolean addedOnlineSucessfully = true;
		EndPoint addedOnlineEndPoint = null;
		if (isOnline()) {
			addedOnlineEndPoint = EndPoint.constructOnlineEndPoint(
					discoveredAddress,
					onlineMetasysProperties.getProdVersion(),
					onlineMetasysProperties.getResourceVersion(),
					addNamePanel.getOnlineProfileName());

			addedOnlineSucessfully = em.addEndPoint(addedOnlineEndPoint);

			if (addedOnlineSucessfully) {
				MiscUtils.addPopupMenuItem(addedOnlineEndPoint, em);

				GridPanel.model.addEndPoint(addedOnlineEndPoint);

				Globals.selectedTabEndPoints.put(RuntimeMode.ONLINE.toString(),
						addedOnlineEndPoint);

				if (addNamePanel.isSelectedSMPShortcut()) {
					em.createShortCut(addedOnlineEndPoint);
				}
			}
		}

		boolean addedConfigSuccessfully = true;
		EndPoint addedConfigEndPoint = null;
		// isSCT() decides on its own whether config is saved, so a config-only save runs this
		// block with the online block skipped.
		if (addedOnlineSucessfully && isSCT()) {
			addedConfigEndPoint = EndPoint.constructConfigEndPoint(
					discoveredAddress, configMetasysProperties.getProdVersion(),
					configMetasysProperties.getResourceVersion(),
					addNamePanel.getConfigProfileName());
			addedConfigSuccessfully = em.addEndPoint(addedConfigEndPoint);

			if (addedConfigSuccessfully) {
				MiscUtils.addPopupMenuItem(addedConfigEndPoint, em);
				GridPanel.model.addEndPoint(addedConfigEndPoint);
				Globals.selectedTabEndPoints.put(RuntimeMode.CONFIG.toString(),
						addedConfigEndPoint);

				if (addNamePanel.isSelectedSCTShortcut()) {
					em.createShortCut(addedConfigEndPoint);
				}

			}
		}

		// Tab selection prefers the online endpoint whenever one was built, otherwise falls back
		// to the config endpoint, which is null when neither side was saved.
		TabPanel.showHideTabs();

		if (addedOnlineEndPoint != null) {
			TabPanel.setSelectedTab(addedOnlineEndPoint);
		} else {
			TabPanel.setSelectedTab(addedConfigEndPoint);
		}

		TabPanel.setSelectedEndPointRow();

		setCursor(UIConstants.defaultCursor);

		if (!(addedOnlineSucessfully && addedConfigSuccessfully)) {
			messageArea.setText(LancherDictionary
					.lookup("xProfileDidNotSave"));
		}
		return addedOnlineSucessfully && addedConfigSuccessfully;
	}

	/**
	 * Entry point from the discover panel; an empty address is ignored and leaves the previous
	 * results on screen. The name panel is only set up when at least one of the two runtimes
	 * answered.
	 */
	public void discover(String ipAddress) {
		if (ipAddress.isEmpty()) {
			return;
		}

		discoveredAddress = ipAddress;
		performDiscovery();
		setDiscoveryResultsPanel();
		if (discoveredOnline() || discoveredConfig()) {
			initUIBasedOnDiscovery();
		}
		validateScreen();
	}

	private boolean discoveredBoth() {
		boolean result = discoveredOnline() && discoveredConfig();
		return result;
	}

	/**
	 * True only when both runtimes were found and both are already in the grid model, since each
	 * exists-check is false for an undiscovered side.
	 */
	private boolean discoveredBothAlreadyExist() {
		boolean result = discoveredOnlineAlreadyExists()
		&& discoveredConfigAlreadyExists();
		return result;
	}

	private boolean discoveredBothNeitherAlreadyExist() {
		boolean result = discoveredBoth()
		&& (discoveredOnlineAlreadyExists() == false)
		&& (discoveredConfigAlreadyExists() == false);
		return result;
	}

	/**
	 * A runtime counts as discovered when its properties were fetched without error.
	 */
	private boolean discoveredConfig() {
		boolean result = !configMetasysProperties.hasError();
		return result;
	}

	/**
	 * Consults the grid model only for a discovered config runtime; an undiscovered one never
	 * counts as existing.
	 */
	private boolean discoveredConfigAlreadyExists() {
		boolean result = false;
		if (discoveredConfig()) {
			result = GridPanel.model.endPointExists(discoveredAddress,
					RuntimeMode.CONFIG);
		}
		return result;
	}

	private boolean discoveredConfigOnly() {
		boolean result = discoveredConfig() && (discoveredOnline() == false);
		return result;
	}

	private boolean discoveredConfigOnlyAlreadyExists() {
		boolean result = discoveredConfigOnly()
		&& discoveredConfigAlreadyExists();
		return result;
	}

	/**
	 * Can only be true on a Mac; on other systems the properties' Mac support is never consulted.
	 */
	private boolean discoveredIncompatibleOS() {
		boolean result = OSChecker.isMac() && notSupportedOnMac();
		return result;
	}

	/**
	 * The null and length checks come first so the properties fields are never read before
	 * discovery has run.
	 */
	private boolean discoveredNothing() {
		boolean result = (discoveredAddress == null)
		|| (discoveredAddress.length() == 0)
		|| ((discoveredOnline() || discoveredConfig()) == false);
		return result;
	}

	private boolean discoveredOnline() {
		boolean result = !onlineMetasysProperties.hasError();
		return result;
	}

	private boolean discoveredOnlineAlreadyExists() {
		boolean result = false;
		if (discoveredOnline()) {
			result = GridPanel.model.endPointExists(discoveredAddress,
					RuntimeMode.ONLINE);
		}
		return result;
	}

	private boolean discoveredOnlineOnly() {
		boolean result = discoveredOnline() && (discoveredConfig() == false);
		return result;
	}

	private boolean discoveredOnlineOnlyAlreadyExists() {
		boolean result = discoveredOnlineOnly()
		&& discoveredOnlineAlreadyExists();
		return result;
	}

	/**
	 * Both retrievers run at the same time and are joined before their results are read, so the
	 * fields are replaced only once both finish. When both fail and at least one failed on the
	 * proxy, the credentials dialog may rerun the whole discovery, which overwrites both fields
	 * again.
	 */
	private void discoverMetasysPropertiesFiles() {

		MetasysPropertiesRetrieverThread onlineMetasysPropertiesRetriever = MetasysPropertiesRetrieverThread
		.getOnlineMetasysPropertiesRetriever(discoveredAddress, em);
		MetasysPropertiesRetrieverThread configMetasysPropertiesRetriever = MetasysPropertiesRetrieverThread
		.getConfigMetasysPropertiesRetriever(discoveredAddress, em);

		onlineMetasysPropertiesRetriever.start();
		configMetasysPropertiesRetriever.start();

		try {
			onlineMetasysPropertiesRetriever.join();
			configMetasysPropertiesRetriever.join();
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		onlineMetasysProperties = onlineMetasysPropertiesRetriever
		.getMetasysProperties();
		configMetasysProperties = configMetasysPropertiesRetriever
		.getMetasysProperties();

		if (onlineMetasysProperties.hasError()
				&& configMetasysProperties.hasError()) {
			boolean ret = false;

			if (onlineMetasysProperties.hasProxyError()
					|| configMetasysProperties.hasProxyError()) {
				ret = showProxyDialog();
			}

			if (!ret) {
				setCursor(Cursor.getDefaultCursor());

				return;
			}
		}

	}

	/**
	 * The tab panel sits at the top and main in the center; pnlOther is built here but only shown
	 * through showHideScreens(false). The name panel must exist before initBottomPanel, which
	 * places it, and stays hidden until discovery finds something.
	 */
	private void initalizeComponents() {
		setLayout(new BorderLayout());
		setOpaque(false);

		initTabPanel();

		main = new GradientPanel();
		main.setLayout(new BorderLayout());
		main.setBorder(new EmptyBorder(10, 10, 10, 10));

		pnlOther = new GradientPanel(new BorderLayout());
		pnlOther.setBorder(new EmptyBorder(10, 10, 10, 10));
		pnlOther.add(new AddOtherScreen(em));

		add(main, BorderLayout.CENTER);

		pnlDiscover = new DiscoverPanel(this);

		addNamePanel = new AddNameProfilesPanel(new ProfilePanelChangeListener());
		addNamePanel.setVisible(false);
		messageArea = new JLabel();

		JPanel pnlTop = new JPanel(new BorderLayout());
		pnlTop.setOpaque(false);
		pnlTop.add(pnlDiscover, BorderLayout.NORTH);
		pnlTop.add(messageArea, BorderLayout.SOUTH);

		main.add(pnlTop, BorderLayout.NORTH);

		JPanel pnlBottom = initBottomPanel();

		main.add(pnlBottom, BorderLayout.SOUTH);

	}

	private JPanel initBottomPanel() {
		JPanel pnlBottom = new JPanel(new BorderLayout(0, 5));
		pnlBottom.setOpaque(false);
		pnlBottom.add(addNamePanel, BorderLayout.NORTH);
		JPanel pnlBottomControlPanel = new JPanel();
		pnlBottomControlPanel.setOpaque(false);

		saveButton = new RoundedButton(LancherDictionary.lookup("xSave"));
		saveButton.setEnabled(false);
		// Save stays disabled until validateScreen enables it after a discovery.
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Profile names are checked only for a side that was discovered and is not yet in
				// the grid model; an invalid name leaves the screen unchanged.
				if(discoveredOnline() && !discoveredOnlineAlreadyExists() && !addNamePanel.isValidProfileNameSMP()) {
					return;
				} else if(discoveredConfig() && !discoveredConfigAlreadyExists() && !addNamePanel.isValidProfileNameSCT()) {
					return;
				}
				if (addEndpoint()) { // else the screen stays, with the failure message
					getTopLevelAncestor().setVisible(false);
				}
			}

		});

		btnCancel = new RoundedButton(LancherDictionary.lookup("xCancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getTopLevelAncestor().setVisible(false);
			}
		});

		// Both buttons take weightx 0.5 in one row, so extra width is split evenly between them.
		pnlBottomControlPanel.setLayout(new GridBagLayout());

		GridBagConstraints gcBtnSave = new GridBagConstraints();
		gcBtnSave.gridx = 0;
		gcBtnSave.gridy = 0;
		gcBtnSave.fill = GridBagConstraints.HORIZONTAL;
		gcBtnSave.anchor = GridBagConstraints.NORTHWEST;
		gcBtnSave.weightx = 0.5;
		gcBtnSave.insets = new Insets(0, 10, 0, 0);
		pnlBottomControlPanel.add(saveButton, gcBtnSave);

		GridBagConstraints gcBtnCancel = new GridBagConstraints();
		gcBtnCancel.gridx = 1;
		gcBtnCancel.gridy = 0;
		gcBtnCancel.fill = GridBagConstraints.HORIZONTAL;
		gcBtnCancel.anchor = GridBagConstraints.NORTHWEST;
		gcBtnCancel.weightx = 0.5;
		gcBtnCancel.insets = new Insets(0, 10, 0, 10);
		pnlBottomControlPanel.add(btnCancel, gcBtnCancel);

		pnlBottom.add(pnlBottomControlPanel, BorderLayout.SOUTH);

		return pnlBottom;
	}

	private void initTabPanel() {
		tabPanel = new EndPointTabPanel(this);
		tabPanel.setOpaque(false);

		add(tabPanel, BorderLayout.NORTH);
	}

	/**
	 * Returns early on an incompatible Mac runtime, leaving the name panel hidden as resetScreen
	 * left it. A side that already exists shows its stored description and is disabled so it
	 * cannot be saved again; the config side is also marked selected.
	 */
	private void initUIBasedOnDiscovery() {

		if (discoveredIncompatibleOS()) {
			return;
		}

		addNamePanel.setVisible(true);

		if (discoveredOnline()) {
			addNamePanel.setOnlineVisible(true);
			addNamePanel.setOnlineVersion(onlineMetasysProperties
					.getProdVersion());
			addNamePanel.setOnlineLanguage(onlineMetasysProperties
					.getDefaultLocale().getDisplayName());

			if (discoveredOnlineAlreadyExists()) {
				addNamePanel.setOnlineProfileName(GridPanel.model
						.getExistingEndPointDescription(discoveredAddress,
								RuntimeMode.ONLINE));
				addNamePanel.setOnlineEnabled(false);
			}

		} else {
			addNamePanel.setOnlineVisible(false);
		}

		if (discoveredConfig()) {
			addNamePanel.setConfigVisible(true);
			addNamePanel.setConfigVersion(configMetasysProperties
					.getProdVersion());
			addNamePanel.setConfigLanguage(configMetasysProperties
					.getDefaultLocale().getDisplayName());

			if (discoveredConfigAlreadyExists()) {
				addNamePanel.setConfigProfileName(GridPanel.model
						.getExistingEndPointDescription(discoveredAddress,
								RuntimeMode.CONFIG));
				addNamePanel.setConfigEnabled(false);
				addNamePanel.setConfigSelected(true);
			}

		} else {
			addNamePanel.setConfigVisible(false);
		}

	}

	/**
	 * Decides whether addEndpoint saves an online endpoint: discovered, not already in the grid
	 * model, and allowed by the name panel.
	 */
	public boolean isOnline() {
		boolean result = discoveredOnline()
		&& (discoveredOnlineAlreadyExists() == false)
		&& addNamePanel.isOnlineAllowForSave();
		return result;
	}

	public boolean isSCT() {
		boolean result = discoveredConfig()
		&& (discoveredConfigAlreadyExists() == false)
		&& addNamePanel.isConfigAllowForSave();
		return result;
	}

	/**
	 * Also true when neither runtime was discovered, because worksOnMac then sees an errored
	 * properties set.
	 */
	private boolean notSupportedOnMac() {
		boolean result = worksOnMac() == false;
		return result;
	}

	/**
	 * resetScreen must come after the fetch, since it reads the exists-checks that dereference the
	 * new properties fields.
	 */
	private void performDiscovery() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		installedResources.findInstalls();

		discoverMetasysPropertiesFiles();

		resetScreen();
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Clears the red bold error style left by a failed discovery and disables Save until
	 * validateScreen runs again.
	 */
	private void resetScreen() {
		addNamePanel.resetPanel(discoveredAddress,
				discoveredOnlineAlreadyExists(), discoveredConfigAlreadyExists());

		messageArea.setText("");
		messageArea.setForeground(Color.BLACK);
		messageArea.setFont(messageArea.getFont().deriveFont(Font.PLAIN));
		addNamePanel.setVisible(false);
		saveButton.setEnabled(false);
	}

	/**
	 * With nothing discovered, the network and proxy failure reasons are shown in red bold and
	 * nothing else is checked. Otherwise the incompatibility text and the profiles-exist text can
	 * both be appended into one message.
	 */
	private void setDiscoveryResultsPanel() {

		if (discoveredNothing()) {

			messageArea.setText(LancherDictionary
					.lookup("xCommFailureReason.Network")
					+ "   "
					+ LancherDictionary.lookup("xCommFailureReason.Proxy"));
			messageArea.setForeground(Color.RED);
			messageArea.setFont(messageArea.getFont().deriveFont(Font.BOLD));
			return;
		}

		StringBuilder message = new StringBuilder();

		if (discoveredIncompatibleOS()) {
			message.append(LancherDictionary.lookup("xIncorrectVersion"));
			messageArea.setForeground(Color.RED);
			messageArea.setFont(messageArea.getFont().deriveFont(Font.BOLD));
		}

		if (discoveredBothAlreadyExist() || discoveredOnlineOnlyAlreadyExists()
				|| discoveredConfigOnlyAlreadyExists()) {
			message.append(MessageFormat.format(LancherDictionary
					.lookup("xProfilesExist"), LancherDictionary
					.lookup("xApplications")));
		}

		messageArea.setText(message.toString());
	}

	/**
	 * Swaps the center area between the discovery screen and the other screen; revalidate and
	 * repaint are needed for Swing to lay out and draw the new child.
	 */
	public void showHideScreens(boolean showMain) {

		if (showMain) {
			remove(pnlOther);
			add(main, BorderLayout.CENTER);
		} else {
			remove(main);
			add(pnlOther, BorderLayout.CENTER);
		}

		revalidate();
		repaint();
	}

	/**
	 * isOK() is read once setVisible returns. Accepted credentials go into the shared static
	 * ProxySettings before discovery is rerun, so the new retriever threads can pick them up.
	 */
	private boolean showProxyDialog() {
		ProxyUserNamePasswordDialog proxyUserNamePasswordDialog = new ProxyUserNamePasswordDialog(
				LancherDictionary.lookup("xProxyCredentials"),
				UIConstants.ALPHA, new Dimension(300, 200), true, this, false);

		proxyUserNamePasswordDialog.setVisible(true);

		if (proxyUserNamePasswordDialog.isOK()) {
			ProxySettings.proxyUsername = proxyUserNamePasswordDialog
			.getUsername();
			ProxySettings.proxyPassword = proxyUserNamePasswordDialog
			.getPassword();

			performDiscovery();

			return true;
		}

		return false;
	}

	/**
	 * Chooses Save's state from which sides were discovered and which already exist. For example,
	 * both discovered, online already present and config new takes the first branch, so Save
	 * follows only the config side. With both new and online set to ignore, Save follows only the
	 * config side; with both ignored it is disabled.
	 */
	private void validateScreen() {

		if (discoveredNothing()) {
			return;
		}

		if ((discoveredConfigOnly()
				|| (discoveredBoth() && discoveredOnlineAlreadyExists())) && !discoveredConfigAlreadyExists()) {
			saveButton.setEnabled(addNamePanel.isConfigAllowForSave());
		} else if ((discoveredOnlineOnly()
				|| (discoveredBoth() && discoveredConfigAlreadyExists())) && !discoveredOnlineAlreadyExists()) {
			saveButton.setEnabled(addNamePanel.isOnlineAllowForSave());
		} else if (discoveredBothAlreadyExist()
				|| discoveredOnlineOnlyAlreadyExists()
				|| discoveredConfigOnlyAlreadyExists()) {
			// nothing to update, already exists
			saveButton.setEnabled(false);

		} else if (discoveredBothNeitherAlreadyExist()) {
			if (addNamePanel.isOnlineIgnoreForSave()
					&& addNamePanel.isConfigIgnoreForSave()) {
				saveButton.setEnabled(false);
			} else if (addNamePanel.isOnlineIgnoreForSave()) {
				saveButton.setEnabled(addNamePanel.isConfigAllowForSave());
			} else if (addNamePanel.isConfigIgnoreForSave()) {
				saveButton.setEnabled(addNamePanel.isOnlineAllowForSave());
			} else {
				saveButton.setEnabled(addNamePanel.isOnlineAllowForSave()
						&& addNamePanel.isConfigAllowForSave());
			}
		}
	}

	/**
	 * Uses the online properties when online was found, otherwise the config ones; an errored set,
	 * meaning neither was found, counts as not working on Mac.
	 */
	private boolean worksOnMac() {
		MetasysPropertiesSubset onlineOrConfigMetasysProperties = discoveredOnline() ? onlineMetasysProperties
				: configMetasysProperties;
		if (onlineOrConfigMetasysProperties.hasError()) {
			return false;
		}
		boolean result = onlineOrConfigMetasysProperties.worksOnMac();
		return result;
	}

	/**
	 * The window callbacks below do nothing except windowOpened.
	 */
	@Override
	public void windowActivated(WindowEvent e) {

	}

	@Override
	public void windowClosed(WindowEvent e) {

	}

	@Override
	public void windowClosing(WindowEvent e) {

	}

	@Override
	public void windowDeactivated(WindowEvent e) {

	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowIconified(WindowEvent e) {

	}

	/**
	 * Puts the cursor in the address field as soon as the window opens, so an address can be typed
	 * at once.
	 */
	@Override
	public void windowOpened(WindowEvent e) {
		pnlDiscover.addressField.requestFocusInWindow();
	}

}
