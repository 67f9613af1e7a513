/*
 * Builds an about panel that shows the launcher version, a scrollable list of installed resource
 * version strings, and two buttons. The constructor fixes the order: components are created and
 * laid out first, listeners attached next, and the version label filled in last, because each
 * later step reads fields the earlier one assigned. The help button forwards to the event
 * mediator, while the OK button hides whatever top-level window holds the panel. The list is
 * copied once into its model, so later changes to the caller's list do not appear on screen.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.RoundedButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AboutScreen extends JPanel {

	private EventMediator eventMediator;
	private final ArrayList<String> installedMetasysVersionNumbers;
	/**
	 * Resolved by a field initializer, which runs before the constructor body, so setData can rely
	 * on it being assigned.
	 */
	protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
	
	private RoundedButton btnLaunchHelp;
	private RoundedButton btnOK;
	private JScrollPane jScrollPane1;
	private JLabel lblHelp;
	private JLabel lblLauncherVersionHeader;
	private JLabel lblVersion;
	private JList<String> lstVersions;
	private GradientPanel main;
	private JPanel	pnlButtons;
	
	/**
	 * The version list must be non-null because the for-each in initalizeComponents would throw on
	 * null; an empty list just leaves the list box blank.
	 */
	public AboutScreen(EventMediator eventMediator, final ArrayList<String> installedMetasysVersionNumbers) {
		this.eventMediator = eventMediator;
		this.installedMetasysVersionNumbers = installedMetasysVersionNumbers;
		
		// Order matters: addEvents and setData dereference buttons and labels that only
		// initalizeComponents creates.
		initalizeComponents();
		addEvents();
		setData();
	}
	
	private void addEvents() {
		btnLaunchHelp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				eventMediator.launchHelp();
			}
		});
		
		btnOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides rather than disposes, so the same window can be shown again; this expects
				// the panel to already sit inside a window when clicked.
				getTopLevelAncestor().setVisible(false);
			}
		});
	}
	
	private void initalizeComponents() {		
		this.setLayout(new BorderLayout());

		main = new GradientPanel();
		main.setBorder(new EmptyBorder(2, 2, 2, 2));
		GridBagLayout gridbag = new GridBagLayout();
		// A single column with weight 1.0 takes all spare width, letting rows that fill
		// horizontally stretch with the window.
		gridbag.columnWeights = new double[] { 1.0 };
		main.setLayout(gridbag);

		// The "Temp" texts are placeholders; the dictionary lookups below replace the other two,
		// and setData replaces this one.
		lblVersion = new JLabel("Temp");
		lblLauncherVersionHeader = new JLabel("Temp");
		lblHelp = new JLabel("Temp");
		jScrollPane1 = new JScrollPane();
		btnLaunchHelp = new RoundedButton();
		btnOK = new RoundedButton();
		pnlButtons = new JPanel();
		pnlButtons.setOpaque(false);
		
		lstVersions = new JList<String>();
		DefaultListModel<String> model = new DefaultListModel<String>();
		lstVersions.setModel(model);

		// Elements are added in list order, so duplicates show as separate rows.
		for(String version: this.installedMetasysVersionNumbers) {
		    model.addElement(version);
		}
					
		lblLauncherVersionHeader.setFont(UIConstants.STD_FONT_BOLD);
		lblVersion.setFont(UIConstants.STD_FONT);

		lblLauncherVersionHeader.setText(LancherDictionary.lookup("xLauncherVersion"));
		lblHelp.setText(LancherDictionary.lookup("xInstalledResourceVersions"));
		lblHelp.setFont(UIConstants.STD_FONT_BOLD);
		btnLaunchHelp.setText(LancherDictionary.lookup("xHelpFile"));
		btnOK.setText(LancherDictionary.lookup("xOK"));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		main.add(lblLauncherVersionHeader, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		main.add(lblVersion, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		main.add(lblHelp, gridBagConstraints);
		
		jScrollPane1.setViewportView(lstVersions);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// Only the list row has a vertical weight, so it absorbs all extra height while the label
		// rows keep their preferred height.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		main.add(jScrollPane1, gridBagConstraints);
		
        pnlButtons.setLayout(new GridBagLayout());
        // The enclosing GridBagLayout sets this panel's bounds itself, so the preferred and
        // minimum sizes, 35 pixels high, decide the button row height; the 25-pixel width is
        // widened by the horizontal fill below.
        pnlButtons.setSize(new Dimension(25, 100));
        pnlButtons.setMaximumSize(new Dimension(25, 35));
        pnlButtons.setPreferredSize(new Dimension(25, 35));
        pnlButtons.setMinimumSize(new Dimension(25, 35));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Both buttons use weight 0.5, so spare width is split evenly between them.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        pnlButtons.add(btnLaunchHelp, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        pnlButtons.add(btnOK, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 4 places the buttons under the list; with no vertical weight the row stays at its
        // 35-pixel preferred height.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        main.add(pnlButtons, gridBagConstraints);


		add(main, BorderLayout.CENTER);
	}
	
	private void setData() {
		// Runs before the label is set; any value it returns is not used here.
		installedResources.findInstalls();
		// getLauncherVersion must return non-null, since toString is called on it directly.
		lblVersion.setText(eventMediator.getLauncherVersion().toString());		
	}

}
