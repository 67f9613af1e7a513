package com.rennovio.launcher.ui.components.panels;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * 
 * The panel contains the name of the profile option that is displayed in the
 * add dialog box.
 *
 */
public class AddNameProfilesPanel extends JPanel {
	private MetasysUIProfile smpProfile;
	private MetasysUIProfile sctProfile;
	private ChangeListener changeListener;
	private final OptionsSaver options = ServiceLocator.getInstance().getService(OptionsSaver.class);
	
	public AddNameProfilesPanel(ChangeListener changeListener){
		this.changeListener = changeListener;
		initalizeComponents();
	}
	
	/**
	 * 
	 * The profile name for sct groupbox
	 * 
	 * @return
	 */
	public String getConfigProfileName() {
		return sctProfile.getProfileName();
	}

	/**
	 * 
	 * The profile name for smp groupbox
	 * 
	 * @return
	 */
	public String getOnlineProfileName() {
		return smpProfile.getProfileName();
	}

	/**
	 * 
	 * Shows or hides the configuration option
	 * 
	 * @param visible
	 */
	public void setConfigVisible(boolean visible) {
		sctProfile.setVisible(visible);
	}

	/**
	 * 
	 * Shows or hides the online option
	 * 
	 * @param visible
	 */
	public void setOnlineVisible(boolean visible) {
		smpProfile.setVisible(visible);
	}
	

	/**
	 * 
	 * The version of the installed SCT application
	 * 
	 * @param version
	 */
	public void setConfigVersion(VersionNumber version) {
		sctProfile.setVersionNumber(version);
	}

	/**
	 * 
	 * The version of the installed SMP application
	 * 
	 * @param version
	 */
	public void setOnlineVersion(VersionNumber version) {
		smpProfile.setVersionNumber(version);
	}

	/**
	 * 
	 * Given a the name of the configuration profile set it to the profile name
	 * 
	 * @param profileName
	 */
	public void setConfigProfileName(String profileName) {
		sctProfile.setProfileName(profileName);
	}

	/**
	 * 
	 * Given a the name of the online profile set it to the profile name
	 * 
	 * @param profileName
	 */
	public void setOnlineProfileName(String profileName) {
		smpProfile.setProfileName(profileName);
	}

	/**
	 * 
	 * Sets whether the configuration option is selected.
	 */
	public void setConfigSelected(boolean isSelected) {
		sctProfile.setSelected(isSelected);
	}

	/**
	 * Initialize the components that are used to display all the options to the user.
	 */
	private void initalizeComponents() {
		this.setOpaque(false);

		// Components
		JLabel empty = new JLabel();
		empty.setText("");
		empty.setFont(UIConstants.STD_FONT_BOLD);

		JLabel addTitle = new JLabel();
		addTitle.setText(LancherDictionary.lookup("xAdd"));
		addTitle.setFont(UIConstants.STD_FONT_BOLD);
		
		JLabel descTitle = new JLabel();
		descTitle.setText(LancherDictionary.lookup("xDescription"));
		descTitle.setFont(UIConstants.STD_FONT_BOLD);

		JLabel version = new JLabel();
		version.setText(LancherDictionary.lookup("xVersion"));
		version.setFont(UIConstants.STD_FONT_BOLD);
		
		JLabel defaultLanguage = new JLabel();
		defaultLanguage.setText(LancherDictionary.lookup("xDefaultLanguage"));
		defaultLanguage.setFont(UIConstants.STD_FONT_BOLD);

		JLabel createShortcut = new JLabel(LancherDictionary.lookup("xCreateShortcut"));
		createShortcut.setFont(UIConstants.STD_FONT_BOLD);

		// Layout
		GridBagLayout gridbag = new GridBagLayout();
		int[] columnWidths = { 25, 25, 90, 200, 170, 145 };
		gridbag.columnWidths = columnWidths;		
		this.setLayout(gridbag);

		// Titles
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		this.add(empty, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		this.add(addTitle, c);		

		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.insets = new Insets(0,10,0,0);
		c.fill = GridBagConstraints.HORIZONTAL;
		this.add(version, c);
		
		c = new GridBagConstraints();
		c.gridx = 3;
		c.gridy = 0;
		c.insets = new Insets(0,0,0,0);
		c.fill = GridBagConstraints.HORIZONTAL;
		this.add(defaultLanguage, c);

		c = new GridBagConstraints();
		c.gridx = 4;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;		
		this.add(descTitle, c);
		
		c = new GridBagConstraints();
		c.gridx = 5;
		c.gridy = 0;		
		this.add(createShortcut, c);		

		// Data
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 6;
		smpProfile = new MetasysUIProfile(LancherDictionary.lookup("xSMP"), "",
				options.getOptions().isAutoSelectSMP(), null, "", changeListener);
		this.add(smpProfile, c);
		

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 6;
		sctProfile = new MetasysUIProfile(LancherDictionary.lookup("xSCT"), "",
				options.getOptions().isAutoSelectSCT(), null, "", changeListener);
		this.add(sctProfile, c);
	}

	/**
	 * Indicates if the configuration option is set to allow for save
	 * 
	 * @return configAllowForSave
	 */
	public boolean isConfigAllowForSave() {
		return sctProfile.isAllowForSave();
	}

	public boolean isConfigDisallowForSave() {
		return sctProfile.isDisallowForSave();
	}

	public boolean isConfigIgnoreForSave() {
		return sctProfile.isIgnoreForSave();
	}

	/**
	 * Indicates if the online option is set to allow for save
	 * 
	 * @return onlineAllowForSave
	 */
	public boolean isOnlineAllowForSave() {
		return smpProfile.isAllowForSave();
	}

	public boolean isOnlineDisallowForSave() {
		return smpProfile.isDisallowForSave();
	}

	public boolean isOnlineIgnoreForSave() {
		return smpProfile.isIgnoreForSave();
	}
	
	public boolean isSelectedSCTShortcut(){
		return sctProfile.isCreateShortcut();
	}

	public boolean isSelectedSMPShortcut(){
		return smpProfile.isCreateShortcut();
	}
	
	/**
	 * Indicates if the user has a valid configuration profile name
	 * 
	 * @return validConfigProfileName
	 */
	public boolean isValidProfileNameSCT() {
		return sctProfile.isValidProfileName();
	}

	/**
	 * Indicates if the user has a valid online profile name
	 * 
	 * @return validProfileNameSMP
	 */
	public boolean isValidProfileNameSMP() {
		return smpProfile.isValidProfileName();
	}

	/**
	 * 
	 * Resets the panel to its initial values
	 * 
	 */
	public void resetPanel(String addName, boolean isSMPAutoSelectForSave, boolean isSCTAutoSelectForSave) {
		smpProfile.reset(addName, isSMPAutoSelectForSave);
		sctProfile.reset(addName, isSCTAutoSelectForSave);
	}

	public void setConfigEnabled(boolean enabled) {
		sctProfile.setEnabled(enabled);
	}

	public void setOnlineEnabled(boolean enabled) {
		smpProfile.setEnabled(enabled);
	}

	/**
	 * Sets the online language
	 * 
	 * @param onlineLanguageName 
	 */
	public void setOnlineLanguage(String onlineLanguageName) {
		smpProfile.setLanguage(onlineLanguageName);
	}
	
	/**
	 * Sets the config language
	 * 
	 * @param configLanguageName 
	 */
	public void setConfigLanguage(String configLanguageName) {
		sctProfile.setLanguage(configLanguageName);
	}

}
