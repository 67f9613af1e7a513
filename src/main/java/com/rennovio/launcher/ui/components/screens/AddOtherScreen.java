/*
 * Builds a form for adding an OTHER-mode endpoint from a description and a URL. Both fields are
 * checked on every key release, and Save stays enabled only while both pass. Each validator writes
 * a per-field message into descAlert or urlAlert and tints its field, and verifyData joins the two
 * messages into the wrapped alert area. Saving normalizes the URL the same way validation does and
 * hands the endpoint to the EventMediator. Only when the mediator accepts it is the endpoint
 * registered in the popup menu, the grid model and the selected-endpoint map, with a shortcut
 * created if the box is ticked. Save and Cancel both end by hiding the enclosing window.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.RoundedButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.renderers.JTextFieldLimit;
import com.rennovio.launcher.utilities.MiscUtils;
import com.rennovio.launcher.utilities.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

@SuppressWarnings("serial")
public class AddOtherScreen extends JPanel {

    private JPanel pnlButtons;
    private GradientPanel main;
    private RoundedButton btnCancel;
    private RoundedButton btnSave;
    private JLabel lblName;
    private JLabel lblURL;
    private JTextArea lblAlert;
    private JTextField txtName;
    private JTextField txtURL;
    private EventMediator em;
    private JCheckBox chkCreateOtherShortcut;

    /**
     * These hold the latest description and URL messages, where an empty string means that field
     * passed its last check; verifyData reads both right after the validators refresh them.
     */
    private String descAlert = "";
    private String urlAlert = "";

    public AddOtherScreen(EventMediator mediator) {
	em = mediator;
	initalizeComponents();
    }

    private void saveEndPoint() {
	final String name = txtName.getText().trim();

	String URL = txtURL.getText().trim();
	if (!(URL.startsWith("http://") || URL.startsWith("https://") || URL.startsWith("ftp://"))) {
	    URL = "http://" + URL;
	}

	EndPoint endpoint = EndPoint.constructOtherEndPoint(URL, name);
	// The popup menu, grid model, selection map and shortcut are touched only when the mediator
	// reports the endpoint as added.
	boolean success = em.addEndPoint(endpoint);
	if (success) {
	    MiscUtils.addPopupMenuItem(endpoint, em);

	    GridPanel.model.addEndPoint(endpoint);

	    Globals.selectedTabEndPoints.put(RuntimeMode.OTHER.toString(), endpoint);

	    if (chkCreateOtherShortcut.isSelected()) {
		em.createShortCut(endpoint);
	    }
	}

	// The window is hidden and the tabs refreshed whether or not the add succeeded, and the
	// endpoint is passed to setSelectedTab in both cases.
	getTopLevelAncestor().setVisible(false);

	TabPanel.showHideTabs();
	TabPanel.setSelectedTab(endpoint);
	TabPanel.setSelectedEndPointRow();
    }

    /**
     * Both validators run before the alert is built, so each field's tint and message are current
     * even when the other field is invalid. A newline follows the description message whenever it
     * is non-empty. With both fields valid the alert text is empty, though the area is still made
     * visible.
     */
    private boolean verifyData() {
	boolean valid = false;

	boolean validDescription = validateDescription();

	boolean validURL = validateURL();

	String alert = descAlert;
	if (!alert.isEmpty()) {
	    alert += "\n";
	}

	alert += urlAlert;

	updateAlertLabel(true, alert);

	if (validURL && validDescription) {
	    valid = true;
	    btnSave.setEnabled(true);
	} else {
	    btnSave.setEnabled(false);
	}

	return valid;
    }

    /**
     * Returns false in three cases: with xMissingURL for a blank field, with xInvalidURL when
     * java.net.URL rejects the scheme-prefixed text, or with the xProfilesExist message when the
     * grid model already holds that URL in OTHER mode.
     */
    private boolean validateURL() {
	boolean valid = false;
	String URL = txtURL.getText().trim();
	if (StringUtil.isNullOrEmpty(URL)) {
	    urlAlert = LancherDictionary.lookup("xMissingURL");
	    txtURL.setBackground(UIConstants.INVALID_FIELD_COLOR);
	} else {

	    if (!(URL.startsWith("http://") || URL.startsWith("https://") || URL.startsWith("ftp://"))) {
		URL = "http://" + URL;
	    }

	    try {
		new URL(URL);
		urlAlert = "";
		txtURL.setBackground(Color.WHITE);
	    } catch (MalformedURLException e) {
		urlAlert = LancherDictionary.lookup("xInvalidURL");
		txtURL.setBackground(UIConstants.INVALID_FIELD_COLOR);
		// The early return skips the duplicate check, which would otherwise overwrite the
		// invalid-URL message and background.
		return valid;
	    }

	    if (GridPanel.model.endPointExists(URL, RuntimeMode.OTHER)) {
		urlAlert = MessageFormat.format(LancherDictionary.lookup("xProfilesExist"), LancherDictionary.lookup("xBookmark"));
		txtURL.setBackground(UIConstants.INVALID_FIELD_COLOR);
	    } else {
		urlAlert = "";
		txtURL.setBackground(Color.WHITE);
		valid = true;
	    }
	}

	return valid;
    }

    private void updateAlertLabel(boolean visible, String alert) {
	lblAlert.setVisible(visible);

	lblAlert.setText(alert);

    }

    /**
     * Only checks that the trimmed description is non-empty, so an entry made of spaces alone
     * counts as missing.
     */
    private boolean validateDescription() {
	boolean valid = false;
	if (StringUtil.isNullOrEmpty(txtName.getText().trim())) {
	    descAlert = LancherDictionary.lookup("xPleaseEnterDescription");
	    txtName.setBackground(UIConstants.INVALID_FIELD_COLOR);
	} else {
	    descAlert = "";
	    txtName.setBackground(Color.WHITE);
	    valid = true;
	}
	return valid;
    }

    private void initalizeComponents() {
	setLayout(new BorderLayout());

	main = new GradientPanel();

	main.setBorder(new EmptyBorder(0, 5, 0, 5));

	txtName = new JTextField();
	txtName.setDocument(new JTextFieldLimit(UIConstants.PROFILE_NAME_LENGTH));
	btnSave = new RoundedButton(LancherDictionary.lookup("xSave"));

	btnCancel = new RoundedButton(LancherDictionary.lookup("xCancel"));
	btnSave.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		saveEndPoint();
	    }
	});
	btnCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		getTopLevelAncestor().setVisible(false);
	    }
	});
	lblName = new JLabel();
	lblURL = new JLabel();
	txtURL = new JTextField();
	// A read-only, line-wrapping text area serves as a multi-line alert label; any mouse motion
	// listener passed to it is dropped, so it never gets motion events.
	lblAlert = new JTextArea() {
	    @Override
	    public synchronized void addMouseMotionListener(MouseMotionListener l) {
		// mouse motion listeners are ignored
	    }
	};
	lblAlert.setEditable(false);
	lblAlert.setWrapStyleWord(true);
	lblAlert.setLineWrap(true);

	// A fully transparent background together with setOpaque(false) lets the gradient panel show
	// through behind the alert text.
	lblAlert.setBackground(new Color(0, 0, 0, 0));

	lblAlert.setBorder(BorderFactory.createEmptyBorder());
	lblAlert.setFont(UIConstants.STD_FONT_BOLD);
	lblAlert.setVisible(false);
	lblAlert.setOpaque(false);

	pnlButtons = new JPanel();

	// One border instance is shared by both text fields; the inner empty border adds 5 pixels of
	// left padding inside the 1-pixel line.
	CompoundBorder cb = BorderFactory.createCompoundBorder(new LineBorder(UIConstants.TEXTFIELD_BORDER_COLOR, 1),
		new EmptyBorder(0, 5, 0, 0));
	txtName.setBorder(cb);

	txtName.addKeyListener(new KeyAdapter() {
	    public void keyReleased(KeyEvent e) {
		verifyData();
	    }
	});

	txtURL.setBorder(cb);
	txtURL.addKeyListener(new KeyAdapter() {

	    // Consuming the typed space keeps spaces out of the URL, while keyReleased still fires and
	    // revalidates.
	    public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == ' ') {
		    e.consume();
		}
	    }

	    public void keyReleased(KeyEvent e) {
		verifyData();
	    }
	});

	lblName.setText(LancherDictionary.lookup("xAddDialog.Other.Description"));
	lblName.setFont(UIConstants.STD_FONT_BOLD);

	btnSave.setText(LancherDictionary.lookup("xSave"));
	// Save starts disabled and is enabled only by verifyData once both fields pass.
	btnSave.setEnabled(false);

	btnCancel.setText(LancherDictionary.lookup("xCancel"));

	lblURL.setText(LancherDictionary.lookup("xAddDialog.Other.URL"));
	lblURL.setFont(UIConstants.STD_FONT_BOLD);

	chkCreateOtherShortcut = new JCheckBox(LancherDictionary.lookup("xCreateShortcut"));
	chkCreateOtherShortcut.setFont(UIConstants.STD_FONT_BOLD);

	pnlButtons.setOpaque(false);

	GridBagLayout gridBagLayout_4 = new GridBagLayout();
	// Only the sixth row, index 5, has weight, so it absorbs all extra height; the alert and the
	// button panel both sit in it.
	gridBagLayout_4.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
	gridBagLayout_4.columnWeights = new double[] { 1.0 };
	gridBagLayout_4.columnWidths = new int[] { 0 };
	main.setLayout(gridBagLayout_4);

	GridBagConstraints gbc_lblName = new GridBagConstraints();
	gbc_lblName.gridx = 0;
	gbc_lblName.gridy = 0;
	gbc_lblName.fill = GridBagConstraints.HORIZONTAL;

	gbc_lblName.anchor = GridBagConstraints.NORTH;
	main.add(lblName, gbc_lblName);
	GridBagConstraints gbc_txtName = new GridBagConstraints();
	gbc_txtName.fill = GridBagConstraints.HORIZONTAL;
	gbc_txtName.gridx = 0;
	gbc_txtName.gridy = 1;
	gbc_txtName.ipady = 7;

	gbc_txtName.anchor = GridBagConstraints.NORTH;
	gbc_txtName.insets = new Insets(0, 0, 5, 4);
	main.add(txtName, gbc_txtName);

	GridBagConstraints gbc_lblURL = new GridBagConstraints();
	gbc_lblURL.gridx = 0;
	gbc_lblURL.gridy = 2;
	gbc_lblURL.fill = GridBagConstraints.HORIZONTAL;

	gbc_lblURL.anchor = GridBagConstraints.NORTH;
	gbc_lblURL.insets = new Insets(0, 0, 0, 4);
	main.add(lblURL, gbc_lblURL);
	GridBagConstraints gbc_txtURL = new GridBagConstraints();
	gbc_txtURL.gridx = 0;
	gbc_txtURL.gridy = 3;
	gbc_txtURL.ipady = 7;
	gbc_txtURL.fill = GridBagConstraints.HORIZONTAL;

	gbc_txtURL.anchor = GridBagConstraints.NORTH;
	gbc_txtURL.insets = new Insets(0, 0, 5, 4);
	main.add(txtURL, gbc_txtURL);

	GridBagConstraints gbc_chkCreateShortcut = new GridBagConstraints();
	gbc_chkCreateShortcut.anchor = GridBagConstraints.WEST;
	gbc_chkCreateShortcut.insets = new Insets(0, 0, 5, 0);
	gbc_chkCreateShortcut.gridx = 0;
	gbc_chkCreateShortcut.gridy = 4;
	main.add(chkCreateOtherShortcut, gbc_chkCreateShortcut);

	GridBagConstraints gbc_lblAlert = new GridBagConstraints();
	gbc_lblAlert.gridx = 0;
	gbc_lblAlert.gridy = 5;
	gbc_lblAlert.ipady = 7;
	gbc_lblAlert.fill = GridBagConstraints.HORIZONTAL;

	gbc_lblAlert.anchor = GridBagConstraints.NORTH;
	gbc_lblAlert.insets = new Insets(2, 4, 2, 4);
	main.add(lblAlert, gbc_lblAlert);

	pnlButtons.setLayout(new GridBagLayout());

	GridBagConstraints gbc_btnSave = new GridBagConstraints();
	gbc_btnSave.gridx = 0;
	gbc_btnSave.gridy = 0;
	gbc_btnSave.fill = GridBagConstraints.HORIZONTAL;

	gbc_btnSave.anchor = GridBagConstraints.NORTHWEST;
	gbc_btnSave.weightx = 0.5;
	gbc_btnSave.insets = new Insets(0, 5, 0, 0);
	pnlButtons.add(btnSave, gbc_btnSave);

	GridBagConstraints gbc_btnCancel = new GridBagConstraints();
	gbc_btnCancel.gridx = 1;
	gbc_btnCancel.gridy = 0;
	gbc_btnCancel.fill = GridBagConstraints.HORIZONTAL;

	gbc_btnCancel.anchor = GridBagConstraints.NORTHWEST;
	gbc_btnCancel.weightx = 0.5;
	gbc_btnCancel.insets = new Insets(0, 10, 0, 5);
	pnlButtons.add(btnCancel, gbc_btnCancel);

	GridBagConstraints gbc_pnlButtons = new GridBagConstraints();
	gbc_pnlButtons.gridx = 0;
	// This shares row 5 with lblAlert, and the SOUTH anchor keeps the buttons at the bottom edge
	// while the alert's NORTH anchor holds it at the top.
	gbc_pnlButtons.gridy = 5;
	gbc_pnlButtons.fill = GridBagConstraints.HORIZONTAL;

	gbc_pnlButtons.anchor = GridBagConstraints.SOUTH;
	main.add(pnlButtons, gbc_pnlButtons);

	add(main, BorderLayout.CENTER);
    }
}
