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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddEndpointScreen extends JPanel implements IDiscoverer {

	protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
	private AddNameProfilesPanel addNamePanel;
	private RoundedButton btnCancel;
	private MetasysPropertiesSubset configMetasysProperties;
	private String discoveredAddress;
	private JLabel messageArea;
	private EventMediator em;
	private GradientPanel main;
	private GradientPanel pnlOther;
	private MetasysPropertiesSubset onlineMetasysProperties;
	private RoundedButton saveButton;
	private EndPointTabPanel tabPanel;
	
	public AddEndpointScreen(EventMediator em) {
		this.em = em;
		
		initalizeComponents();
	}

	private void addEndpoint() {
		setCursor(UIConstants.busyCursor);
		
		boolean saved = true;

		EndPoint onlineEndPoint = null;
		if(isOnline()) {
			onlineEndPoint = EndPoint.constructOnlineEndPoint(discoveredAddress,
					onlineMetasysProperties.getProdVersion(),
					onlineMetasysProperties.getResourceVersion(),
					addNamePanel.getOnlineProfileName());
			saved = em.addEndPoint(onlineEndPoint);
			if(saved) {
				MiscUtils.addPopupMenuItem(onlineEndPoint, em);
				GridPanel.model.addEndPoint(onlineEndPoint);
				Globals.selectedTabEndPoints.put(RuntimeMode.ONLINE.toString(), onlineEndPoint);
				if(addNamePanel.isSelectedSMPShortcut()){
					em.createShortCut(onlineEndPoint);
				}
			}
		}
		EndPoint configEndPoint = null;
		if(saved && isSCT()) {
			configEndPoint = EndPoint.constructConfigEndPoint(discoveredAddress,
											configMetasysProperties.getProdVersion(),
											configMetasysProperties.getResourceVersion(),
											addNamePanel.getConfigProfileName());
			
			saved = em.addEndPoint(configEndPoint);
			
			if(saved) {
				MiscUtils.addPopupMenuItem(configEndPoint, em);
				GridPanel.model.addEndPoint(configEndPoint);
				Globals.selectedTabEndPoints.put(RuntimeMode.CONFIG.toString(), configEndPoint);
				if(addNamePanel.isSelectedSCTShortcut()){
					em.createShortCut(configEndPoint);
				}				
			}
		}
		
		TabPanel.showHideTabs();
		
		if(onlineEndPoint != null) {
			TabPanel.setSelectedTab(onlineEndPoint);
		}
		else {
			TabPanel.setSelectedTab(configEndPoint);
		}
		
		TabPanel.setSelectedEndPointRow();
		
		setCursor(UIConstants.defaultCursor);

		if(!saved) {
			messageArea.setText(LancherDictionary.lookup("xProfileDidNotSave"));
		}
	}

	@Override
	public void discover(final String discoveredAddress) {
		if(discoveredAddress.isEmpty()) {
			return;
		}
		
		this.discoveredAddress = discoveredAddress;
		
		performDiscovery();
		
		setDiscoveryResultsPanel();
		
		if (discoveredOnline() || discoveredConfig()) {
			initUIBasedOnDiscovery();
		}

		validateScreen();
	}

	private boolean discoveredBoth() {
		return discoveredOnline() && discoveredConfig();
	}

	private boolean discoveredBothAlreadyExist() {
		return discoveredOnlineAlreadyExists() && discoveredConfigAlreadyExists();
	}

	private boolean discoveredBothNeitherAlreadyExist() {
		return discoveredBoth() && !(discoveredOnlineAlreadyExists()) && !(discoveredConfigAlreadyExists());
	}

	private boolean discoveredConfig() {
		return !configMetasysProperties.hasError();
	}
	
	private boolean discoveredConfigAlreadyExists() {
		if(discoveredConfig()) {
			return GridPanel.model.endPointExists(discoveredAddress, RuntimeMode.CONFIG);
		}
		else {
			return false;
		}
	}

	private boolean discoveredConfigOnly() {
		return discoveredConfig() && !(discoveredOnline());
	}

	private boolean discoveredConfigOnlyAlreadyExists() {
		return discoveredConfigOnly() && discoveredConfigAlreadyExists();
	}
	
	private boolean discoveredIncompatibleOS() {
		return OSChecker.isMac() && (notSupportedOnMac());
	}

	private boolean discoveredNothing() {
		return discoveredAddress == null || discoveredAddress.length() == 0 || (!discoveredOnline() && !discoveredConfig());
	}
	private boolean discoveredOnline() {
		return !onlineMetasysProperties.hasError();
	}

	private boolean discoveredOnlineAlreadyExists() {
		if(discoveredOnline()) {
			return GridPanel.model.endPointExists(discoveredAddress, RuntimeMode.ONLINE);
		}
		else {
			return false;
		}
	}
	private boolean discoveredOnlineOnly() {
		return discoveredOnline() && !(discoveredConfig());
	}

	private boolean discoveredOnlineOnlyAlreadyExists() {
		return discoveredOnlineOnly() && discoveredOnlineAlreadyExists();
	}

	private void discoverMetasysPropertiesFiles() {

		final MetasysPropertiesRetrieverThread onlineMetasysPropertiesRetriever = MetasysPropertiesRetrieverThread
				.getOnlineMetasysPropertiesRetriever(this.discoveredAddress, this.em);

		final MetasysPropertiesRetrieverThread configMetasysPropertiesRetriever = MetasysPropertiesRetrieverThread
				.getConfigMetasysPropertiesRetriever(this.discoveredAddress, this.em);

		onlineMetasysPropertiesRetriever.start();
		configMetasysPropertiesRetriever.start();

		try {
			onlineMetasysPropertiesRetriever.join();
			configMetasysPropertiesRetriever.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.onlineMetasysProperties = onlineMetasysPropertiesRetriever.getMetasysProperties();
		this.configMetasysProperties = configMetasysPropertiesRetriever.getMetasysProperties();
		
		if (onlineMetasysProperties.hasError() && configMetasysProperties.hasError()) {
			boolean proxyDialogShown = false;
			if (this.onlineMetasysProperties.hasProxyError()
					|| this.configMetasysProperties.hasProxyError()) {
				proxyDialogShown = this.showProxyDialog();
			}
			if (!proxyDialogShown) {
				this.setCursor(Cursor.getDefaultCursor());
				return;
			}
		}
	}

	private void initalizeComponents() {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		initTabPanel();
		
		main = new GradientPanel();
		main.setLayout(new BorderLayout());
		main.setBorder(new EmptyBorder(10, 10, 10, 10));

		pnlOther = new GradientPanel(new BorderLayout());
		pnlOther.setBorder(new EmptyBorder(10, 10, 10, 10));
		AddOtherScreen aos = new AddOtherScreen(em);
		pnlOther.add(aos);
		
		add(main, BorderLayout.CENTER);
		
		final DiscoverPanel discoverPanel = new DiscoverPanel(this);
		addNamePanel = new AddNameProfilesPanel(new ProfilePanelChangeListener());
		addNamePanel.setVisible(false);
		messageArea = new JLabel();
		
		final JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.setOpaque(false);
		northPanel.add(discoverPanel, BorderLayout.NORTH);
		northPanel.add(messageArea, BorderLayout.SOUTH);
		main.add(northPanel, BorderLayout.NORTH);

		JPanel bottomPanel = initBottomPanel();
		main.add(bottomPanel, BorderLayout.SOUTH);
	}
	
	private JPanel initBottomPanel() {
		JPanel bottomPanel = new JPanel(new BorderLayout(0, 5));
		bottomPanel.setOpaque(false);
		bottomPanel.add(addNamePanel, BorderLayout.NORTH);
		JPanel pnlButtons = new JPanel();
		pnlButtons.setOpaque(false);
		saveButton = new RoundedButton(LancherDictionary.lookup("xSave"));
		saveButton.setEnabled(false);
		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(discoveredOnline() && !discoveredOnlineAlreadyExists() && !addNamePanel.isValidProfileNameSMP()) {
					return;
				}
				if(discoveredConfig()  && !discoveredConfigAlreadyExists() && !addNamePanel.isValidProfileNameSCT()) {
					return;
				}
				addEndpoint();
				getTopLevelAncestor().setVisible(false);
			}
			
		});
		btnCancel = new RoundedButton(LancherDictionary.lookup("xCancel"));
		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				getTopLevelAncestor().setVisible(false);
			}
			
		});

		pnlButtons.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		pnlButtons.add(saveButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		pnlButtons.add(btnCancel, gridBagConstraints);
		
		bottomPanel.add(pnlButtons, BorderLayout.SOUTH);
		return bottomPanel;
	}
	
	private void initTabPanel() {
		tabPanel = new EndPointTabPanel(this);
		tabPanel.setOpaque(false);
		add(tabPanel, BorderLayout.NORTH);
		
	}

	private void initUIBasedOnDiscovery() {
		
		if(discoveredIncompatibleOS()) {
			return;
		}

		addNamePanel.setVisible(true);
		
		if(discoveredOnline()) {
			addNamePanel.setOnlineVisible(true);
			addNamePanel.setOnlineVersion(onlineMetasysProperties.getProdVersion());
			addNamePanel.setOnlineLanguage(onlineMetasysProperties.getDefaultLocale().getDisplayName());
			if(discoveredOnlineAlreadyExists()) {
	            addNamePanel.setOnlineProfileName(GridPanel.model.getExistingEndPointDescription(discoveredAddress, RuntimeMode.ONLINE));
				addNamePanel.setOnlineEnabled(false);
			}
		}
		else {
			addNamePanel.setOnlineVisible(false);
		}
		
		if(discoveredConfig()) {
			addNamePanel.setConfigVisible(true);
			addNamePanel.setConfigVersion(configMetasysProperties.getProdVersion());
			addNamePanel.setConfigLanguage(configMetasysProperties.getDefaultLocale().getDisplayName());
			if(discoveredConfigAlreadyExists()) {
                addNamePanel.setConfigProfileName(GridPanel.model.getExistingEndPointDescription(discoveredAddress, RuntimeMode.CONFIG));
				addNamePanel.setConfigEnabled(false);
				addNamePanel.setConfigSelected(true);
			}
		}
		else {
			addNamePanel.setConfigVisible(false);
		}
	}

	public boolean isOnline() {
		return 		discoveredOnline() &&
					!discoveredOnlineAlreadyExists() &&
					addNamePanel.isOnlineAllowForSave();
	}

	public boolean isSCT() {
		return 		discoveredConfig() && !discoveredConfigAlreadyExists()
					&& addNamePanel.isConfigAllowForSave();
	}

	private boolean notSupportedOnMac() {
		return !worksOnMac();
	}

	private void performDiscovery() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		installedResources.findInstalls();
		discoverMetasysPropertiesFiles();

		resetScreen();
		
		this.setCursor(Cursor.getDefaultCursor());
	}

	private void resetScreen() {
		addNamePanel.resetPanel(this.discoveredAddress,
								discoveredOnlineAlreadyExists(),
								discoveredConfigAlreadyExists());
		messageArea.setText("");
		messageArea.setForeground(Color.BLACK);
		messageArea.setFont(messageArea.getFont().deriveFont(Font.PLAIN));
			
           addNamePanel.setVisible(false);
           saveButton.setEnabled(false);
	}

	private void setDiscoveryResultsPanel() {
		
		if (discoveredNothing()) {
			messageArea.setText(LancherDictionary.lookup("xCommFailureReason.Network") + "   "
								+ LancherDictionary.lookup("xCommFailureReason.Proxy"));
			messageArea.setForeground(Color.RED);
			messageArea.setFont(messageArea.getFont().deriveFont(Font.BOLD));
			return;
		}
		
		StringBuilder message = new StringBuilder();
		
		if(discoveredIncompatibleOS()) {
			message.append(LancherDictionary.lookup("xIncorrectVersion"));
			messageArea.setForeground(Color.RED);
			messageArea.setFont(messageArea.getFont().deriveFont(Font.BOLD));
		}
		
		if (discoveredBothAlreadyExist() ||
				discoveredOnlineOnlyAlreadyExists() ||
				discoveredConfigOnlyAlreadyExists()) {
			message.append(MessageFormat.format(LancherDictionary.lookup("xProfilesExist"),
												LancherDictionary.lookup("xApplications")));
		}
		
		messageArea.setText(message.toString());
	}
	
	public void showHideScreens(boolean showMain) {
		if(showMain) {
			remove(pnlOther);
			add(main, BorderLayout.CENTER);
		}
		else {
			remove(main);
			add(pnlOther, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
	
    private boolean showProxyDialog() {
            final ProxyUserNamePasswordDialog dialog = new ProxyUserNamePasswordDialog(
                            LancherDictionary.lookup("xProxyCredentials"),
                            UIConstants.ALPHA,
                            new Dimension(300, 200),
                            true,
                            this, false);

            dialog.setVisible(true);
            
            if(dialog.isOK()) {
            	ProxySettings.proxyUsername = dialog.getUsername();
            	ProxySettings.proxyPassword = dialog.getPassword();
                performDiscovery();

            	return true;
            }
            else {
            	return false;
            }
    }

	private void validateScreen() {
	
		if (discoveredNothing()) {
			return;
		}
		
		if (discoveredConfigOnly() || (discoveredBoth() && this.discoveredOnlineAlreadyExists())) {
			saveButton.setEnabled(addNamePanel.isConfigAllowForSave());
			return;
		}
		
		if (discoveredOnlineOnly() || (discoveredBoth() && this.discoveredConfigAlreadyExists())) {
			saveButton.setEnabled(addNamePanel.isOnlineAllowForSave());
			return;
		}

		if (discoveredBothAlreadyExist() || discoveredOnlineOnlyAlreadyExists() || discoveredConfigOnlyAlreadyExists()) {
			saveButton.setEnabled(false);
			return;
		}
		
		if (discoveredBothNeitherAlreadyExist()) {
			if(addNamePanel.isOnlineIgnoreForSave() && addNamePanel.isConfigIgnoreForSave()) {
				saveButton.setEnabled(false);
				return;
			}
			if(addNamePanel.isOnlineIgnoreForSave()) {
				saveButton.setEnabled(addNamePanel.isConfigAllowForSave());
				return;
			}
			if(addNamePanel.isConfigIgnoreForSave()) {
				saveButton.setEnabled(addNamePanel.isOnlineAllowForSave());
				return;
			}
			saveButton.setEnabled(addNamePanel.isOnlineAllowForSave() && addNamePanel.isConfigAllowForSave());
			return;
		}
	}

	private boolean worksOnMac() {
		MetasysPropertiesSubset metasysProperties = discoveredOnline()? onlineMetasysProperties : configMetasysProperties;
		if (metasysProperties.hasError()) {
			return false;
		}
		
		return metasysProperties.worksOnMac();
	}
	
	private class ProfilePanelChangeListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			validateScreen();
		}
		
	}

}
