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

/**
 * One profile row laid out in six grid columns: type label, add check box, version, language, name
 * field and shortcut check box. Only the add check box is enabled until it is checked.
 */
@SuppressWarnings("serial")
public class MetasysUIProfile extends JPanel
{
	private JCheckBox addProfileCheckBox;
	private JCheckBox createShortcutCheckBox;
	private JTextField nameField;
	private JLabel typeLabel;
	private JLabel versionLabel;
	private JLabel languageLabel;
	private boolean alreadyExists;

	private final boolean addProfileCheckBoxDefault;

	/**
	 * Allows for entering in a new profile to add to the selected installation.
	 */
	public MetasysUIProfile(final String type, final String name, final boolean addProfileCheckBoxDefault,
			final VersionNumber version, final String lang, final ChangeListener changeListener)
	{
		this.addProfileCheckBoxDefault = addProfileCheckBoxDefault;
		alreadyExists = false;

		setOpaque(false);
		addProfileCheckBox = new JCheckBox();
		addProfileCheckBox.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(final ItemEvent evt)
			{
				// Enablement is updated before the listener is told, so the listener reads the new
				// state of the name field and the shortcut box.
				setEnablementBasedOffSelection(addProfileCheckBox.isSelected());
				changeListener.stateChanged(new ChangeEvent(this));
			}
		});
		createShortcutCheckBox = new JCheckBox();
		// Starts disabled. The closing setEnablementBasedOffSelection call enables it only when
		// the add box starts checked.
		createShortcutCheckBox.setEnabled(false);

		typeLabel = new JLabel(type);
		nameField = new JTextField();
		nameField.setText(name);

		final InvalidCharacterFilter filter = InvalidCharacterFilter.createShortcutFilter();
		filter.setMaxLength(UIConstants.PROFILE_NAME_LENGTH);

		((AbstractDocument) nameField.getDocument()).setDocumentFilter(filter);

		// The name is set again after the filter is installed so that the starting text goes
		// through the shortcut filter and its length limit.
		nameField.setText(name);
		nameField.setEnabled(false);
		nameField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(final KeyEvent evt)
			{
				// Runs on key release, so the colour and the save state reflect the text after the
				// keystroke.
				validateName();
				changeListener.stateChanged(new ChangeEvent(this));
			}
		});
		versionLabel = new JLabel();

		if (version != null)
		{
			versionLabel.setText(version.toString());
		}

		languageLabel = new JLabel(lang);
		final GridBagLayout layout = new GridBagLayout();
		// One width per grid column, gridx 0 to 5 below.
		layout.columnWidths = new int[] {25, 25, 125, 130, 170, 125};

		setLayout(layout);

		final GridBagConstraints gbcTypeLabel = new GridBagConstraints();
		gbcTypeLabel.gridx = 0;
		gbcTypeLabel.gridy = 0;
		gbcTypeLabel.anchor = GridBagConstraints.WEST;
		add(typeLabel, gbcTypeLabel);

		final GridBagConstraints gbcaddProfileCheckBox = new GridBagConstraints();
		gbcaddProfileCheckBox.gridx = 1;
		gbcaddProfileCheckBox.gridy = 0;
		gbcaddProfileCheckBox.anchor = GridBagConstraints.CENTER;
		add(addProfileCheckBox, gbcaddProfileCheckBox);

		final GridBagConstraints gbcVersionLabel = new GridBagConstraints();
		gbcVersionLabel.gridx = 2;
		gbcVersionLabel.gridy = 0;
		gbcVersionLabel.anchor = GridBagConstraints.WEST;
		gbcVersionLabel.fill = GridBagConstraints.HORIZONTAL;
		add(versionLabel, gbcVersionLabel);

		final GridBagConstraints gbcLanguageLabel = new GridBagConstraints();
		gbcLanguageLabel.gridx = 3;
		gbcLanguageLabel.gridy = 0;
		gbcLanguageLabel.anchor = GridBagConstraints.WEST;
		gbcLanguageLabel.fill = GridBagConstraints.HORIZONTAL;
		add(languageLabel, gbcLanguageLabel);

		final GridBagConstraints gbcNameField = new GridBagConstraints();
		gbcNameField.gridx = 4;
		gbcNameField.gridy = 0;
		gbcNameField.anchor = GridBagConstraints.WEST;
		gbcNameField.fill = GridBagConstraints.HORIZONTAL;
		add(nameField, gbcNameField);

		final GridBagConstraints gbcCreateShortcutCheckBox = new GridBagConstraints();
		gbcCreateShortcutCheckBox.gridx = 5;
		gbcCreateShortcutCheckBox.gridy = 0;
		gbcCreateShortcutCheckBox.anchor = GridBagConstraints.CENTER;
		add(createShortcutCheckBox, gbcCreateShortcutCheckBox);
		// Done after every child is added. The explicit enablement call covers a false default,
		// where no item event fires.
		addProfileCheckBox.setSelected(addProfileCheckBoxDefault);
		setEnablementBasedOffSelection(addProfileCheckBoxDefault);
	}

	public String getProfileName()
	{
		return nameField.getText().trim();
	}

	/**
	 * Used by the save button to determine if it should be enabled.
	 * Used for this component and the complete installation
	 * @return boolean that is true if enabled, checked and the name is valid
	 */
	public boolean isAllowForSave()
	{
		// Enabled, checked and with a non-blank name, for example " x ".
		return isEnabled() && isSelectedForAdd() && isValidProfileName();
	}

	public boolean isCreateShortcut()
	{
		return createShortcutCheckBox.isSelected();
	}

	/**
	 * Used by the save button to determine if it should be disabled.
	 * Used for this component and the complete installation
	 * @return boolean that is true if enabled and either not checked or checked and valid
	 */
	public boolean isDisallowForSave()
	{
		// return true if enabled and either of these conditions are met
		final boolean unchecked = !isSelectedForAdd();
		// True when the panel is enabled and either the box is unchecked or it is checked with a
		// non-blank name.
		final boolean checkedAndValid = isSelectedForAdd() && isValidProfileName();

		return isEnabled() && (unchecked || checkedAndValid);
	}

	public boolean isIgnoreForSave()
	{
		// return true if either of these conditions are met
		final boolean disabled = !isEnabled();
		// A disabled panel, or an enabled one whose box is unchecked, is left out of the save
		// decision.
		final boolean unchecked = isEnabled() && !isSelectedForAdd();

		return disabled || unchecked;
	}

	public boolean isSelectedForAdd()
	{
		return addProfileCheckBox.isSelected();
	}

	/**
	 * If the length of the profile name is 0 it is invalid
	 * @return true if the trimmed profile name is not empty
	 */
	public boolean isValidProfileName()
	{
		// A name of only spaces counts as empty.
		return nameField.getText().trim().length() != 0;
	}

	/**
	 * name must not be null, because name.isEmpty() is called on it below.
	 */
	public void reset(final String name, final boolean alreadyExists)
	{
		// Set before setEnabled(true) at the end, so a profile that already exists keeps all its
		// controls disabled.
		this.alreadyExists = alreadyExists;
		nameField.setText(name);

		// Remove all the invalid characters and then use that name as the base for the new profile.
		final InvalidCharacterFilter iFilter =
				(InvalidCharacterFilter) ((AbstractDocument) nameField.getDocument()).getDocumentFilter();

		// An empty field after a non-empty name means the filter rejected the text. Invalid
		// characters are stripped and the rest is set again.
		if(nameField.getText().isEmpty() && !name.isEmpty())
		{
			String newName = name;

			for (int i = 0; i < iFilter.getInvalidCharacters().size(); i++)
			{
				final Character character = iFilter.getInvalidCharacters().get(i);
				// If we are trying to replace any metasys wildcard character we need to escape the character
				// when searching with a regular expression (backslash, *, ?);
				String regex = character.toString();
				// These three characters need escaping because replaceAll takes a regular
				// expression.
				if(character == '\\' || character == '*' || character == '?')
				{
					regex = "\\" + character;
				}
				// For example, "a*b" with '*' invalid becomes "ab".
				newName = newName.replaceAll(regex, "");
			}

			nameField.setText(newName);
		}

		createShortcutCheckBox.setSelected(false);
		addProfileCheckBox.setSelected(addProfileCheckBoxDefault);
		setEnabled(true);
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);

		// A profile that already exists stays read-only even when the panel is enabled.
		if (alreadyExists || !enabled)
		{
			addProfileCheckBox.setEnabled(false);
			createShortcutCheckBox.setEnabled(false);
			nameField.setEnabled(false);
		} else
		{
			addProfileCheckBox.setEnabled(enabled);
			setEnablementBasedOffSelection(isSelectedForAdd());
		}
	}

	public void setSelected(final boolean selected)
	{
		addProfileCheckBox.setSelected(selected);
	}

	private void setEnablementBasedOffSelection(final boolean selected)
	{
		// While the panel is disabled, the children stay as setEnabled(false) left them.
		if (isEnabled())
		{
			nameField.setEnabled(selected);
			createShortcutCheckBox.setEnabled(selected);
		}
	}

	public void setProfileName(final String name)
	{
		nameField.setText(name);
	}

	public void setVersionNumber(final VersionNumber versionNumber)
	{
		// versionNumber must not be null here, unlike in the constructor.
		versionLabel.setText(versionNumber.toString());
	}

	public void setLanguage(final String language)
	{
		languageLabel.setText(language);
	}

	private void validateName()
	{
		// An empty name is only flagged while the row is checked for adding.
		if (isSelectedForAdd() && !isValidProfileName()) {
			nameField.setBackground(UIConstants.INVALID_FIELD_COLOR);
		}
		else
		{
			nameField.setBackground(Color.WHITE);
		}
	}
}
