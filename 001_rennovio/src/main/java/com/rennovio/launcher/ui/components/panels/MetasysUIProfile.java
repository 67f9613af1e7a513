package com.rennovio.launcher.ui.components.panels;

import com.rennovio.components.ui.filters.InvalidCharacterFilter;
import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;

@SuppressWarnings("serial")
public class MetasysUIProfile extends JPanel {
    private JCheckBox addProfileCheckBox;
    private final boolean addProfileCheckBoxDefault;
    private boolean alreadyExists;
    private JCheckBox createShortcutCheckBox;
    private JTextField nameField;
    private JLabel typeLabel;
    private JLabel versionLabel;
    private JLabel languageLabel;

    public MetasysUIProfile(String typeText, String defaultProfileName, final boolean addProfileCheckBoxDefault, VersionNumber version, String language, final ChangeListener listener) {
        super();

        this.addProfileCheckBoxDefault = addProfileCheckBoxDefault;

        alreadyExists = false;

        setOpaque(false);

        addProfileCheckBox = new JCheckBox();
        addProfileCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                setEnablementBasedOffSelection(addProfileCheckBox.isSelected());
                listener.stateChanged(new ChangeEvent(this));
            }
        });

        createShortcutCheckBox = new JCheckBox();
        createShortcutCheckBox.setEnabled(false);

        typeLabel = new JLabel(typeText);

        nameField = new JTextField();
        nameField.setText(defaultProfileName);
        InvalidCharacterFilter filter = InvalidCharacterFilter.createShortcutFilter();
        filter.setMaxLength(UIConstants.PROFILE_NAME_LENGTH);
        ((AbstractDocument) nameField.getDocument()).setDocumentFilter(filter);
        nameField.setText(defaultProfileName);
        nameField.setEnabled(false);
        nameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Verify that text has been entered for name
                validateName();
                listener.stateChanged(new ChangeEvent(this));
            }
        });

        versionLabel = new JLabel();
        if (version != null) {
            versionLabel.setText(version.toString());
        }

        languageLabel = new JLabel(language);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 25, 25, 90, 200, 170, 145 };
        setLayout(gridBagLayout);

        GridBagConstraints checkBoxConstraints = new GridBagConstraints();
        checkBoxConstraints.gridx = 0;
        checkBoxConstraints.gridy = 0;
        checkBoxConstraints.anchor = GridBagConstraints.WEST;
        add(typeLabel, checkBoxConstraints);

        checkBoxConstraints = new GridBagConstraints();
        checkBoxConstraints.gridx = 1;
        checkBoxConstraints.gridy = 0;
        checkBoxConstraints.anchor = GridBagConstraints.CENTER;
        add(addProfileCheckBox, checkBoxConstraints);

        checkBoxConstraints = new GridBagConstraints();
        checkBoxConstraints.gridx = 2;
        checkBoxConstraints.gridy = 0;
        checkBoxConstraints.anchor = GridBagConstraints.WEST;
        checkBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(versionLabel, checkBoxConstraints);

        checkBoxConstraints = new GridBagConstraints();
        checkBoxConstraints.gridx = 3;
        checkBoxConstraints.gridy = 0;
        checkBoxConstraints.anchor = GridBagConstraints.WEST;
        checkBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(languageLabel, checkBoxConstraints);

        checkBoxConstraints = new GridBagConstraints();
        checkBoxConstraints.gridx = 4;
        checkBoxConstraints.gridy = 0;
        checkBoxConstraints.anchor = GridBagConstraints.WEST;
        checkBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(nameField, checkBoxConstraints);

        checkBoxConstraints = new GridBagConstraints();
        checkBoxConstraints.gridx = 5;
        checkBoxConstraints.gridy = 0;
        checkBoxConstraints.anchor = GridBagConstraints.CENTER;
        add(createShortcutCheckBox, checkBoxConstraints);

        addProfileCheckBox.setSelected(addProfileCheckBoxDefault);
        setEnablementBasedOffSelection(addProfileCheckBoxDefault);
    }

    public String getProfileName() {
        return nameField.getText().trim();
    }

    public boolean isAllowForSave() {
        return isEnabled() && isSelectedForAdd() && isValidProfileName();
    }

    public boolean isCreateShortcut() {
        return createShortcutCheckBox.isSelected();
    }

    public boolean isDisallowForSave() {
        boolean notSelected = isSelectedForAdd() == false;
        boolean selectedHasName = isSelectedForAdd() && isValidProfileName();

        return isEnabled() && (notSelected || selectedHasName);
    }

    public boolean isIgnoreForSave() {
        boolean notEnabled = isEnabled() == false;
        boolean isEnabledAndConfigExists = isEnabled() && isSelectedForAdd() == false;

        return notEnabled || isEnabledAndConfigExists;
    }

    public boolean isSelectedForAdd() {
        return addProfileCheckBox.isSelected();
    }

    public boolean isValidProfileName() {
        return nameField.getText().trim().length() != 0;
    }

    public void reset(String profileName, boolean profileExists) {
        alreadyExists = profileExists;

        // If the filter rejected the whole name, strip the invalid characters and set it again
        nameField.setText(profileName);
        @SuppressWarnings("unchecked")
        InvalidCharacterFilter filter = (InvalidCharacterFilter) ((AbstractDocument) nameField.getDocument()).getDocumentFilter();
        if (nameField.getText().isEmpty() && !profileName.isEmpty()) {
            String newVal = profileName;
            for (int i = 0; i < filter.getInvalidCharacters().size(); i++) {
                Character c = (Character) filter.getInvalidCharacters().get(i);
                String pattern = c.toString();
                if (c == '\\' || c == '*' || c == '?') {
                    pattern = "\\" + c;
                }

                newVal = newVal.replaceAll(pattern, "");
            }
            nameField.setText(newVal);
        }

        createShortcutCheckBox.setSelected(false);

        // Restore the add-profile checkbox to its default
        addProfileCheckBox.setSelected(addProfileCheckBoxDefault);
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (alreadyExists == false && enabled) {
            addProfileCheckBox.setEnabled(enabled);
            setEnablementBasedOffSelection(isSelectedForAdd());
        } else {
            addProfileCheckBox.setEnabled(false);
            createShortcutCheckBox.setEnabled(false);
            nameField.setEnabled(false);
        }
    }

    public void setSelected(boolean selected) {
        addProfileCheckBox.setSelected(selected);
    }

    private void setEnablementBasedOffSelection(boolean selected) {
        if (isEnabled()) {
            nameField.setEnabled(selected);
            createShortcutCheckBox.setEnabled(selected);
        }
    }

    public void setProfileName(String profileName) {
        nameField.setText(profileName);
    }

    public void setVersionNumber(VersionNumber vn) {
        versionLabel.setText(vn.toString());
    }

    public void setLanguage(String lang) {
        languageLabel.setText(lang);
    }

    private void validateName() {
        if (isSelectedForAdd() && !isValidProfileName()) {
            nameField.setBackground(UIConstants.INVALID_FIELD_COLOR);
        } else {
            nameField.setBackground(Color.WHITE);
        }
    }
}
