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
 * Header row of six bold labels above two MetasysUIProfile rows: SMP in grid row 1 and SCT in grid
 * row 2. Every "Config" accessor works on the SCT row and every "Online" accessor on the SMP row.
 */
public class AddNameProfilesPanel extends JPanel {

    private ChangeListener changeListener;
    private MetasysUIProfile sctProfile;
    private MetasysUIProfile smpProfile;
    /**
     * Resolved during field initialisation, before the constructor body runs, so ServiceLocator
     * must already hold an OptionsSaver when this panel is created. It supplies the stored
     * auto-select flag for each row.
     */
    private final OptionsSaver options = ServiceLocator.getInstance().getService(OptionsSaver.class);

    public AddNameProfilesPanel(ChangeListener changeListener) {
        this.changeListener = changeListener;
        // The field must be assigned first, because initalizeComponents hands this.changeListener
        // to both profile rows. If the order is swapped, both rows receive null.
        initalizeComponents();
    }

    /**
     * Gets the SCT profile name
     *
     * @return SCT profile name
     */
    public String getConfigProfileName() {
        // sctProfile is created in the constructor, so this is non-null once construction has
        // finished.
        return this.sctProfile.getProfileName();
    }

    /**
     * Gets the SMP profile name
     *
     * @return SMP profile name
     */
    public String getOnlineProfileName() {
        return this.smpProfile.getProfileName();
    }

    private void initalizeComponents() {
        setOpaque(false);

        // The empty label only occupies column 0, so each header sits above the matching column of
        // the profile rows.
        JLabel lblBlank = new JLabel();
        lblBlank.setText("");
        lblBlank.setFont(UIConstants.STD_FONT_BOLD);

        JLabel lblAdd = new JLabel();
        lblAdd.setText(LancherDictionary.lookup("xAdd"));
        lblAdd.setFont(UIConstants.STD_FONT_BOLD);

        JLabel lblDescription = new JLabel();
        lblDescription.setText(LancherDictionary.lookup("xDescription"));
        lblDescription.setFont(UIConstants.STD_FONT_BOLD);

        JLabel lblVersion = new JLabel();
        lblVersion.setText(LancherDictionary.lookup("xVersion"));
        lblVersion.setFont(UIConstants.STD_FONT_BOLD);

        JLabel lblDefaultLanguage = new JLabel();
        lblDefaultLanguage.setText(LancherDictionary.lookup("xDefaultLanguage"));
        lblDefaultLanguage.setFont(UIConstants.STD_FONT_BOLD);

        JLabel lblCreateShortcut = new JLabel(LancherDictionary.lookup("xCreateShortcut"));
        lblCreateShortcut.setFont(UIConstants.STD_FONT_BOLD);

        GridBagLayout mainPanelLayout = new GridBagLayout();
        // These are minimum widths for the six header columns, 600 pixels in total
        // (25+25+125+130+170+125). The profile rows span all six columns (gridwidth 6), so their
        // contents line up under these headings.
        mainPanelLayout.columnWidths = new int[]{25, 25, 125, 130, 170, 125};
        setLayout(mainPanelLayout);

        GridBagConstraints labelGbx = new GridBagConstraints();
        labelGbx.gridx = 0;
        labelGbx.gridy = 0;
        add(lblBlank, labelGbx);

        GridBagConstraints labelGbx0 = new GridBagConstraints();
        labelGbx0.gridx = 1;
        labelGbx0.gridy = 0;
        add(lblAdd, labelGbx0);

        // Header order is Add (column 1), Version (2), Default language (3), Description (4) and
        // Create shortcut (5). This does not follow the order in which the labels were created
        // above.
        GridBagConstraints labelVersiongGbx = new GridBagConstraints();
        labelVersiongGbx.gridx = 2;
        labelVersiongGbx.gridy = 0;
        // A 10-pixel left inset moves the Version heading away from the narrow Add column.
        labelVersiongGbx.insets = new Insets(0, 10, 0, 0);
        labelVersiongGbx.fill = GridBagConstraints.HORIZONTAL;
        add(lblVersion, labelVersiongGbx);

        GridBagConstraints labelDefaultLangGbx = new GridBagConstraints();
        labelDefaultLangGbx.gridx = 3;
        labelDefaultLangGbx.gridy = 0;
        labelDefaultLangGbx.insets = new Insets(0, 0, 0, 0);
        labelDefaultLangGbx.fill = GridBagConstraints.HORIZONTAL;
        add(lblDefaultLanguage, labelDefaultLangGbx);

        GridBagConstraints labelGbx1 = new GridBagConstraints();
        labelGbx1.gridx = 4;
        labelGbx1.gridy = 0;
        labelGbx1.fill = GridBagConstraints.HORIZONTAL;
        add(lblDescription, labelGbx1);

        GridBagConstraints labelGbx2 = new GridBagConstraints();
        labelGbx2.gridx = 5;
        labelGbx2.gridy = 0;
        add(lblCreateShortcut, labelGbx2);

        // metasys profile panel (SMP)
        GridBagConstraints onlinePanelGbx = new GridBagConstraints();
        onlinePanelGbx.gridx = 0;
        onlinePanelGbx.gridy = 1;
        onlinePanelGbx.gridwidth = 6;
        // The SMP row starts from the stored isAutoSelectSMP option. Both rows share the same
        // changeListener, so a change in either row reaches the same listener.
        smpProfile = new MetasysUIProfile(LancherDictionary.lookup("xSMP"),
                "",
                options.getOptions().isAutoSelectSMP(),
                null,
                "",
                changeListener);
        add(smpProfile, onlinePanelGbx);

        // metasys profile panel (SCT)
        GridBagConstraints configPanelGbx = new GridBagConstraints();
        configPanelGbx.gridx = 0;
        configPanelGbx.gridy = 2;
        configPanelGbx.gridwidth = 6;
        // Built after the SMP row and placed in grid row 2, so SCT appears below SMP.
        sctProfile = new MetasysUIProfile(LancherDictionary.lookup("xSCT"),
                "",
                options.getOptions().isAutoSelectSCT(),
                null,
                "",
                changeListener);
        add(sctProfile, configPanelGbx);
    }

    /**
     * Gets a value indicating whether this instance is config allow for save.
     *
     * @return <c>true</c> if this instance is config allow for save; otherwise,
     *         <c>false</c>.
     */
    public boolean isConfigAllowForSave() {
        return this.sctProfile.isAllowForSave();
    }

    /**
     * Gets a value indicating whether this instance is config disallow for
     * save.
     *
     * @return <c>true</c> if this instance is config disallow for save;
     *         otherwise, <c>false</c>.
     */
    public boolean isConfigDisallowForSave() {
        return this.sctProfile.isDisallowForSave();
    }

    /**
     * Gets a value indicating whether this instance is config ignore for
     * save.
     *
     * @return <c>true</c> if this instance is config ignore for save;
     *         otherwise, <c>false</c>.
     */
    public boolean isConfigIgnoreForSave() {
        return this.sctProfile.isIgnoreForSave();
    }

    /**
     * Gets a value indicating whether this instance is online allow for save.
     *
     * @return <c>true</c> if this instance is online allow for save; otherwise,
     *         <c>false</c>.
     */
    public boolean isOnlineAllowForSave() {
        return this.smpProfile.isAllowForSave();
    }

    /**
     * Gets a value indicating whether this instance is online disallow for
     * save.
     *
     * @return <c>true</c> if this instance is online disallow for save;
     *         otherwise, <c>false</c>.
     */
    public boolean isOnlineDisallowForSave() {
        return this.smpProfile.isDisallowForSave();
    }

    /**
     * Gets a value indicating whether this instance is online ignore for save.
     *
     * @return <c>true</c> if this instance is online ignore for save; otherwise,
     *         <c>false</c>.
     */
    public boolean isOnlineIgnoreForSave() {
        return this.smpProfile.isIgnoreForSave();
    }

    /**
     * Gets a value indicating whether this instance is selected sct shortcut.
     *
     * @return <c>true</c> if this instance is selected sct shortcut; otherwise,
     *         <c>false</c>.
     */
    public boolean isSelectedSCTShortcut() {
        return this.sctProfile.isCreateShortcut();
    }

    /**
     * Gets a value indicating whether this instance is selected smp shortcut.
     *
     * @return <c>true</c> if this instance is selected smp shortcut; otherwise,
     *         <c>false</c>.
     */
    public boolean isSelectedSMPShortcut() {
        return this.smpProfile.isCreateShortcut();
    }

    /**
     * Gets a value indicating whether this instance is valid profile name sct.
     *
     * @return <c>true</c> if this instance is valid sct profile name; otherwise,
     *         <c>false</c>.
     */
    public boolean isValidProfileNameSCT() {
        return this.sctProfile.isValidProfileName();
    }

    /**
     * Gets a value indicating whether this instance is valid profile name smp.
     *
     * @return <c>true</c> if this instance is valid profile name smp; otherwise,
     *         <c>false</c>.
     */
    public boolean isValidProfileNameSMP() {
        return this.smpProfile.isValidProfileName();
    }

    /**
     * Resets the panel back to default values.
     */
    public void resetPanel(String defaultProfileName, boolean isAutoSelectSmpChecked, boolean isAutoSelectSctChecked) {
        // Both rows are reset to the same default profile name, but each one gets its own
        // auto-select flag.
        this.smpProfile.reset(defaultProfileName, isAutoSelectSmpChecked);
        this.sctProfile.reset(defaultProfileName, isAutoSelectSctChecked);

    }

    /**
     * Sets the config enablement.
     *
     * @param enabled the new config enablement
     */
    public void setConfigEnabled(boolean enabled) {
        this.sctProfile.setEnabled(enabled);
    }

    /**
     * Sets the configuration profile name.
     *
     * @param value the new configuration profile name
     */
    public void setConfigProfileName(String value) {
        this.sctProfile.setProfileName(value);
    }

    /**
     * Sets the config visible.
     *
     * @param visible the new config visible
     */
    public void setConfigVisible(boolean visible) {
        this.sctProfile.setVisible(visible);
    }

    /**
     * Sets the online enabled.
     *
     * @param enabled the new online enabled
     */
    public void setOnlineEnabled(boolean enabled) {
        this.smpProfile.setEnabled(enabled);
    }

    /**
     * Sets the online profile name.
     *
     * @param value the new online profile name
     */
    public void setOnlineProfileName(String value) {
        this.smpProfile.setProfileName(value);
    }

    /**
     * Sets the online visible.
     *
     * @param visible the new online visible
     */
    public void setOnlineVisible(boolean visible) {
        this.smpProfile.setVisible(visible);
    }

    /**
     * Sets the config version number.
     *
     * @param version the new config version number
     */
    public void setConfigVersion(VersionNumber version) {
        this.sctProfile.setVersionNumber(version);
    }

    /**
     * Sets the online version number.
     *
     * @param version the new online version number
     */
    public void setOnlineVersion(VersionNumber version) {
        this.smpProfile.setVersionNumber(version);
    }

    /**
     * Sets the config language.
     *
     * @param value the new config language
     */
    public void setConfigLanguage(String value) {
        this.sctProfile.setLanguage(value);
    }

    /**
     * Sets the online language.
     *
     * @param value the new online language
     */
    public void setOnlineLanguage(String value) {
        this.smpProfile.setLanguage(value);
    }

    /**
     * Sets the config selected.
     *
     * @param value the new config selected
     */
    public void setConfigSelected(boolean value) {
        this.sctProfile.setSelected(value);
    }

}
