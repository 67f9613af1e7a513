/*
 * Builds a proxy credential form: two labelled fields stacked in one GridBag column at the top of
 * a gradient panel, with an OK/Cancel panel at the bottom. Each button sets the ok flag and then
 * hides and disposes the enclosing dialog. Once the dialog has closed, a caller reads isOk,
 * getUsername and getPassword; the fields keep their text after disposal.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.panels.TwoButtonPanel;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Asks for the user name and password of a proxy that refused a request with
 * 407 (Proxy Authentication Required). Shown by ProxyUserNamePasswordDialog.
 */
public class ProxyUserNamePasswordScreen extends JPanel {
	private GradientPanel main;
	private JLabel usernameLabel;
	private JLabel passwordLabel;
	private JTextField usernameTextField;
	private JPasswordField passwordField;
	/**
	 * This stays false unless OK is pressed, so a dialog closed any other way reads as cancelled.
	 */
	private boolean ok;

	public ProxyUserNamePasswordScreen() {
		ok = false;
		initalizeComponents();
	}

	/**
	 * @return the user name entered
	 */
	public String getUsername() {
		return usernameTextField.getText();
	}

	/**
	 * @return the password entered
	 */
	public String getPassword() {
		// The field hands out a char array, which is turned into a new String on each call.
		return new String(passwordField.getPassword());
	}

	/**
	 * @return true if the dialog was closed with OK, false if it was cancelled
	 */
	public boolean isOk() {
		return ok;
	}

	private ActionListener createOkAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				ok = true;
				// The cast on the next line requires the screen's top-level ancestor to be a
				// JDialog. The dialog is hidden first and then its resources are released.
				getTopLevelAncestor().setVisible(false);
				((JDialog) getTopLevelAncestor()).dispose();
			}
		};
	}

	private ActionListener createCancelAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				// Cancel resets the flag to false even if OK set it earlier.
				ok = false;
				getTopLevelAncestor().setVisible(false);
				((JDialog) getTopLevelAncestor()).dispose();
			}
		};
	}

	private void initalizeComponents() {
		setOpaque(false);
		setLayout(new BorderLayout());
		main = new GradientPanel();
		main.setBorder(new EmptyBorder(2, 2, 2, 2));
		main.setOpaque(false);
		main.setLayout(new BorderLayout());

		// One border object is shared by both fields: a 1-pixel line in the text field color, plus
		// 5 pixels of left padding so the text does not touch the line.
		CompoundBorder border = BorderFactory.createCompoundBorder(new LineBorder(
				UIConstants.TEXTFIELD_BORDER_COLOR, 1), new EmptyBorder(0, 5, 0,
				0));

		usernameLabel = new JLabel(LancherDictionary.lookup("xUsername"));
		usernameLabel.setFont(UIConstants.STD_FONT_BOLD);

		usernameTextField = new JTextField();
		usernameTextField.setBorder(border);

		passwordLabel = new JLabel(LancherDictionary.lookup("xPassword"));
		passwordLabel.setFont(UIConstants.STD_FONT_BOLD);

		passwordField = new JPasswordField();
		passwordField.setBorder(border);

		JPanel jpnlMainPanel = new JPanel();
		jpnlMainPanel.setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A weight of 1.0 on the only column gives it all the extra width, and each component's
		// HORIZONTAL fill stretches across it.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		jpnlMainPanel.setLayout(gridBagLayout);

		GridBagConstraints gbc_usernameLabel = new GridBagConstraints();
		gbc_usernameLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_usernameLabel.gridx = 0;
		gbc_usernameLabel.gridy = 0;
		gbc_usernameLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_usernameLabel.insets = new Insets(10, 10, 0, 10);
		jpnlMainPanel.add(usernameLabel, gbc_usernameLabel);

		GridBagConstraints gbc_usernameText = new GridBagConstraints();
		gbc_usernameText.fill = GridBagConstraints.HORIZONTAL;
		gbc_usernameText.gridx = 0;
		gbc_usernameText.gridy = 1;
		// The field is made at least 7 pixels taller than its minimum height.
		gbc_usernameText.ipady = 7;
		gbc_usernameText.anchor = GridBagConstraints.NORTHWEST;
		gbc_usernameText.insets = new Insets(4, 10, 0, 10);
		jpnlMainPanel.add(usernameTextField, gbc_usernameText);

		GridBagConstraints gbc_passwordLabel = new GridBagConstraints();
		gbc_passwordLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordLabel.gridx = 0;
		gbc_passwordLabel.gridy = 2;
		gbc_passwordLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_passwordLabel.insets = new Insets(10, 10, 0, 10);
		jpnlMainPanel.add(passwordLabel, gbc_passwordLabel);

		GridBagConstraints gbc_passwordText = new GridBagConstraints();
		gbc_passwordText.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordText.gridx = 0;
		gbc_passwordText.gridy = 3;
		gbc_passwordText.ipady = 7;
		gbc_passwordText.anchor = GridBagConstraints.NORTHWEST;
		// Only the last row has a bottom inset (5), which forms the gap above the button panel.
		gbc_passwordText.insets = new Insets(4, 10, 5, 10);
		jpnlMainPanel.add(passwordField, gbc_passwordText);

		// In the NORTH slot the form keeps its preferred height; any extra dialog height goes to
		// the empty centre, not to the fields.
		main.add(jpnlMainPanel, BorderLayout.NORTH);

		TwoButtonPanel bp = TwoButtonPanel.createOkCancelPanel(
				createOkAction(), createCancelAction());
		main.add(bp, BorderLayout.SOUTH);
		add(main, BorderLayout.CENTER);
	}

}
