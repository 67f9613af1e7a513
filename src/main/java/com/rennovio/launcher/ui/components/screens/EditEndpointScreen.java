/*
 * Builds the dialog content for editing the selected endpoint: it shows the current description
 * and version, offers a new-description field and, for OTHER-mode endpoints, an address field. On
 * Save, saveEdit copies Globals.selectedEndPoint into the static originalEndpoint, applies the
 * non-blank inputs to that shared object and hands it to the EventMediator. It then reselects the
 * endpoint's table row, rewrites its tray menu item and reruns the tab search. Save and Cancel
 * both close the enclosing JDialog, but Save does so only when the mediator reports success.
 * Globals.selectedEndPoint must be set before construction, since both the layout and setData read
 * it.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.components.ui.filters.InvalidCharacterFilter;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.ui.components.panels.TwoButtonPanel;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;

public class EditEndpointScreen extends JPanel {
	private GradientPanel main;
	private JLabel currentProfileLabel;
	private JLabel showCurrentProfileLabel;
	private JLabel versionLabel;
	private JLabel showVersionLabel;
	private JLabel profileNameLabel;
	private JLabel alert;
	private JLabel urlLabel;
	private JTextField descriptionTextField;
	private JTextField urlTextField;
	private EventMediator em;
	private JPanel infoPanel;
	private GridBagConstraints alertLabelConstraints;
	/**
	 * Copy of the endpoint as it was before the current save, kept static so updatePopupMenuItem
	 * can match the old tray entry; it is assigned only in saveEdit and is null until the first
	 * save.
	 */
	private static EndPoint originalEndpoint;
	public EditEndpointScreen(EventMediator em) {
		this.em = em;
		// Components must exist before setData writes into them.
		initalizeComponents();
		setData();
	}


	private ActionListener createSaveAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				if (saveEdit()) {
					// The panel must sit inside a JDialog, or the cast below throws
					// ClassCastException; when saveEdit returns false the dialog stays open.
					getTopLevelAncestor().setVisible(false);
					((JDialog) getTopLevelAncestor()).dispose();
				}
			}
		};
	}

	private ActionListener createCancelAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				getTopLevelAncestor().setVisible(false);
				((JDialog) getTopLevelAncestor()).dispose();
			}
		};
	}

	// Replaces the tray menu entry of the original endpoint in each submenu
	private static void updatePopupMenuItem(String newActionCommand) {

		// Only Menu entries are searched. In each submenu, the first item whose parsed action
		// command equals originalEndpoint gets the new command and a label taken from the
		// re-parsed command, and break skips the rest of that submenu.
		for (int i = 0; i < Globals.taskBarPopupMenu.getItemCount(); i++) { 
			if ((Globals.taskBarPopupMenu.getItem(i)) instanceof Menu) {
				Menu menuItem = (Menu) (Globals.taskBarPopupMenu.getItem(i));
				for (int k = 0; k < menuItem.getItemCount(); k++) {
					EndPoint epTempOld = new EndPoint(menuItem.getItem(k)
							.getActionCommand());
					if (originalEndpoint.equals(epTempOld)) {
						menuItem.getItem(k).setActionCommand(
								newActionCommand);
						menuItem.getItem(k).setLabel(
								(new EndPoint(newActionCommand))
										.getDescription());
						break;
					}
				}
			}
		}
	}

	private boolean saveEdit() {
		// A field-by-field copy is taken before any change, because the setters below modify the
		// shared selected endpoint in place.
		originalEndpoint = new EndPoint(Globals.selectedEndPoint.getAddress(), Globals.selectedEndPoint.getMode(),Globals.selectedEndPoint.getProdVersion(), Globals.selectedEndPoint.getResourceVersion(),Globals.selectedEndPoint.getDescription());
		// A blank or whitespace-only description keeps the old one; a non-blank one is stored as
		// typed, without trimming.
		if (descriptionTextField.getText().trim().length() != 0)
			Globals.selectedEndPoint.setDescription(descriptionTextField.getText());

		// The URL field is added to the layout only in OTHER mode, so only then is its text
		// applied.
		if (Globals.selectedEndPoint.getMode() == RuntimeMode.OTHER) {
			if (urlTextField.getText().trim().length() != 0)
				Globals.selectedEndPoint.setAddress(urlTextField.getText());
		}
		// Row reselection, the tray menu update and the search below run whatever this returns;
		// the result only decides whether the dialog closes.
		boolean ret=em.updateEndPoint(GridPanel.model.getEndPoints(),Globals.selectedEndPoint);
		setSelectedEndPointRow();
		updatePopupMenuItem(Globals.selectedEndPoint.toString());
		TabPanel.search();
		return ret;
	}

	/**
	 * Hides both the version caption and its value, leaving that half of the info grid empty.
	 */
	private void setUIForLegacy() {
		showVersionLabel.setVisible(false);
		versionLabel.setVisible(false);
	}

	private void setData() {
		// Shows the wait cursor while the labels are filled, then restores the default.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		showCurrentProfileLabel.setText(Globals.selectedEndPoint.getDescription());
		showVersionLabel.setText(Globals.selectedEndPoint.getProdVersion());
		if (Globals.selectedEndPoint.getMode() == RuntimeMode.OTHER) {
			setUIForLegacy();
			urlTextField.setText(Globals.selectedEndPoint.getAddress());
		}
		
		this.setCursor(Cursor.getDefaultCursor());
	}

	
/**
 * Selects the first table row whose column 0 endpoint equals the edited selected endpoint; if no
 * row matches, the current selection is left unchanged.
 */
private void setSelectedEndPointRow(){
	for(int i=0;i<(GridPanel.dataTable.getRowCount());i++){
		if(((EndPoint)GridPanel.dataTable.getValueAt(i,0)).equals(Globals.selectedEndPoint)){
			GridPanel.dataTable.setRowSelectionInterval(i,i);
			break;
		}
	}
}
	private void initalizeComponents() {
		setOpaque(false);
		setLayout(new BorderLayout());
		main = new GradientPanel();
		main.setBorder(new EmptyBorder(2, 2, 2, 2));
		main.setOpaque(false);

		// A single border instance is shared by both text fields: a 1-pixel line outside and 5
		// pixels of left padding inside.
		CompoundBorder border = BorderFactory.createCompoundBorder(new LineBorder(
				UIConstants.TEXTFIELD_BORDER_COLOR, 1), new EmptyBorder(0, 5, 0,
				0));
		profileNameLabel = new JLabel();
		profileNameLabel.setText(LancherDictionary.lookup("xNewDescription"));
		profileNameLabel.setFont(UIConstants.STD_FONT_BOLD);

		alert = new JLabel();
		alert.setText("");
		alert.setVisible(false);

		urlLabel = new JLabel();
		urlLabel.setText(LancherDictionary.lookup("xURL"));
		urlLabel.setFont(UIConstants.STD_FONT_BOLD);
		urlTextField = new JTextField();

		urlTextField.setBorder(border);

		descriptionTextField = new JTextField();
		// Limits the description to UIConstants.PROFILE_NAME_LENGTH characters and applies the
		// shortcut character filter while the user types.
		InvalidCharacterFilter descriptionFilter = InvalidCharacterFilter.createShortcutFilter();
		descriptionFilter.setMaxLength(UIConstants.PROFILE_NAME_LENGTH);
		((AbstractDocument)descriptionTextField.getDocument()).setDocumentFilter(descriptionFilter);
		

		descriptionTextField.setBorder(border);
		// The field starts with the current description, so the old value is replaced only if the
		// user types a non-blank one.
		descriptionTextField.setText(Globals.selectedEndPoint.getDescription());

		main.setLayout(new BorderLayout());

		JPanel jpnlMainPanel = new JPanel();
		jpnlMainPanel.setOpaque(false);

		// Rows are 0 info, 1 new-description label, 2 description field, 3 alert, and 4 and 5 the
		// URL label and field; row 5 has weight 1.0, so it takes any spare height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				1.0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		jpnlMainPanel.setLayout(gridBagLayout);

		infoPanel = new JPanel();
		infoPanel.setOpaque(false);
		GridBagConstraints gbc_info = new GridBagConstraints();
		gbc_info.fill = GridBagConstraints.HORIZONTAL;
		gbc_info.gridwidth = 2;
		gbc_info.insets = new Insets(5, 10, 5, 10);
		gbc_info.gridx = 0;
		gbc_info.gridy = 0;
		jpnlMainPanel.add(infoPanel, gbc_info);
		// The 2x2 grid fills row by row: the current-description and version captions first, then
		// their values beneath them.
		infoPanel.setLayout(new GridLayout(2, 2, 5, 0));

		currentProfileLabel = new JLabel();
		currentProfileLabel.setText(LancherDictionary.lookup("xCurrentDescription"));
		infoPanel.add(currentProfileLabel);
		currentProfileLabel.setFont(UIConstants.STD_FONT_BOLD);

		versionLabel = new JLabel();
		versionLabel.setText(LancherDictionary.lookup("xVersion") + ":");
		versionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		infoPanel.add(versionLabel);
		versionLabel.setFont(UIConstants.STD_FONT_BOLD);

		showCurrentProfileLabel = new JLabel();
		// Placeholder text that setData replaces with the endpoint's description.
		showCurrentProfileLabel.setText("Test");
		infoPanel.add(showCurrentProfileLabel);
		showCurrentProfileLabel.setFont(UIConstants.STD_FONT);
		showCurrentProfileLabel.setPreferredSize(new Dimension(230, 16));

		showVersionLabel = new JLabel();
		showVersionLabel.setText("Test");
		showVersionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		infoPanel.add(showVersionLabel);
		showVersionLabel.setFont(UIConstants.STD_FONT);

		GridBagConstraints gbc_message = new GridBagConstraints();
		gbc_message.fill = GridBagConstraints.HORIZONTAL;
		gbc_message.gridwidth = 2;
		gbc_message.gridx = 0;
		gbc_message.gridy = 1;
		gbc_message.anchor = GridBagConstraints.NORTH;
		gbc_message.insets = new Insets(10, 10, 5, 0);
		jpnlMainPanel.add(profileNameLabel, gbc_message);

		GridBagConstraints gbc_description = new GridBagConstraints();
		gbc_description.fill = GridBagConstraints.HORIZONTAL;
		gbc_description.gridwidth = 2;
		gbc_description.gridx = 0;
		gbc_description.gridy = 2;
		gbc_description.ipadx = 245;
		gbc_description.ipady = 10;
		gbc_description.anchor = GridBagConstraints.NORTH;
		gbc_description.insets = new Insets(6, 10, 5, 10);
		jpnlMainPanel.add(descriptionTextField, gbc_description);
		// The URL rows 4 and 5 exist only for OTHER mode; in other modes those rows stay empty.
		if (Globals.selectedEndPoint.getMode() == RuntimeMode.OTHER) {
			GridBagConstraints gbc_url = new GridBagConstraints();
			gbc_url.gridx = 0;
			gbc_url.gridy = 4;
			gbc_url.gridwidth = 2;
			gbc_url.fill = GridBagConstraints.HORIZONTAL;
			gbc_url.anchor = GridBagConstraints.NORTHWEST;
			gbc_url.insets = new Insets(10, 10, 0, 0);
			jpnlMainPanel.add(urlLabel, gbc_url);

			GridBagConstraints gbc_urltext = new GridBagConstraints();
			gbc_urltext.gridx = 0;
			gbc_urltext.gridy = 5;
			gbc_urltext.gridwidth = 2;
			gbc_urltext.fill = GridBagConstraints.HORIZONTAL;
			gbc_urltext.ipadx = 245;
			gbc_urltext.ipady = 10;
			gbc_urltext.anchor = GridBagConstraints.NORTHWEST;
			gbc_urltext.insets = new Insets(6, 10, 0, 10);
			jpnlMainPanel.add(urlTextField, gbc_urltext);
		}

		// The alert label occupies row 3 but starts hidden with empty text.
		alertLabelConstraints = new GridBagConstraints();
		alertLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		alertLabelConstraints.gridx = 0;
		alertLabelConstraints.gridy = 3;
		alertLabelConstraints.anchor = GridBagConstraints.NORTH;
		alertLabelConstraints.insets = new Insets(6, 10, 5, 10);
		jpnlMainPanel.add(alert, alertLabelConstraints);

		main.add(jpnlMainPanel, BorderLayout.NORTH);

		TwoButtonPanel bp = TwoButtonPanel.createSaveCancelPanel(
				createSaveAction(), createCancelAction());
		main.add(bp, BorderLayout.SOUTH);
		add(main, BorderLayout.CENTER);

	}
	
}
