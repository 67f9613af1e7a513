package com.rennovio.launcher.ui.components.panels;

import com.rennovio.framework.ui.util.ImageIconLoader;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.Dialogs.AddEndpointDialog;
import com.rennovio.launcher.ui.Dialogs.EditEndpointDialog;
import com.rennovio.launcher.ui.components.actions.DeleteAction;
import com.rennovio.launcher.ui.components.actions.LaunchAction;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that holds the Add, Delete, Edit and Launch buttons on the launcher
 * window
 */
public class ButtonPanel extends JPanel {

	private static EventMediator eventMediator;
	private static EnablementChangeListener buttonEnablementChangeListener;
	private static ArrayList<JButton> buttonsToEnable;	

	/*
	 * The panel to hold the Add button
	 */
	private static void addAddButton(final JPanel panel, int position) {
		final ImageIcon add = ImageIconLoader.getImageIcon("Static_Add.png");
		final ImageIcon addPressed = ImageIconLoader.getImageIcon("Pressed_Add.png");
		final ImageIcon addMouseOver = ImageIconLoader.getImageIcon("MO_Add.png");

		ThreeStageButton jButton = new ThreeStageButton(add, addMouseOver, addPressed, new Dimension(64, 64));
		jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				AddEndpointDialog addEndpointDialog = new AddEndpointDialog(LancherDictionary.lookup("xAddDialog.Title"),
						UIConstants.ALPHA, new Dimension(720, 275), true, panel.getTopLevelAncestor(), false,
						eventMediator);
				addEndpointDialog.setVisible(true);
			}
		});
		
		final JLabel jLabel = new JLabel(LancherDictionary.lookup("xAdd"));
		jLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
		jLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);

		JPanel localPanel = createLocalPanel();

		jButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jButton);
		
		jLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jLabel);

		panel.add(localPanel);
	}

	/*
	 * The panel to hold the Delete button
	 */
	private static void addDeleteButton(final JPanel panel, int position) {
		final ImageIcon delete = ImageIconLoader.getImageIcon("Static_Remove.png");
		final ImageIcon deletePressed = ImageIconLoader.getImageIcon("Pressed_Remove.png");
		final ImageIcon deleteMouseOver = ImageIconLoader.getImageIcon("MO_Remove.png");

		ThreeStageButton jButton = new ThreeStageButton(delete, deleteMouseOver, deletePressed, new Dimension(64, 64));		
		buttonsToEnable.add(jButton);
		jButton.setEnabled(false);

		final JLabel jLabel = new JLabel(LancherDictionary.lookup("xDelete"));
		jLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
		jLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);

		JPanel localPanel = createLocalPanel();

		jButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jButton);

		jLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jLabel);

		panel.add(localPanel);

		jButton.addActionListener(new DeleteAction(eventMediator.getApplicationFrame(),
				buttonEnablementChangeListener, eventMediator));
	}

	/*
	 * The panel to hold the Edit button
	 */
	private static void addEditButton(final JPanel panel, int position) {
		final ImageIcon edit = ImageIconLoader.getImageIcon("Static_Edit.png");
		final ImageIcon editPressed = ImageIconLoader.getImageIcon("Pressed_Edit.png");
		final ImageIcon editMouseOver = ImageIconLoader.getImageIcon("MO_Edit.png");

		ThreeStageButton jButton = new ThreeStageButton(edit, editMouseOver, editPressed, new Dimension(64, 64));		
		buttonsToEnable.add(jButton);
		jButton.setEnabled(false);

		final JLabel jLabel = new JLabel(LancherDictionary.lookup("xEdit"));
		jLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
		jLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);

		JPanel localPanel = createLocalPanel();

		jButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jButton);

		jLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jLabel);

		panel.add(localPanel);

		jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditEndpointDialog editEndpointDialog = new EditEndpointDialog(panel.getTopLevelAncestor(),
						eventMediator);
				editEndpointDialog.setVisible(true);
			}
		});
	}

	/*
	 * The panel to hold the Launch button
	 */
	private static void addLaunchButton(final JPanel panel, int position, ActionListener actionListener) {
		final ImageIcon launch = ImageIconLoader.getImageIcon("Static_Launch.png");
		final ImageIcon launchPressed = ImageIconLoader.getImageIcon("Pressed_Launch.png");
		final ImageIcon launchMouseOver = ImageIconLoader.getImageIcon("MO_Launch.png");

		ThreeStageButton jButton = new ThreeStageButton(launch, launchMouseOver, launchPressed, new Dimension(64, 64));
		buttonsToEnable.add(jButton);
		jButton.setEnabled(false);

		final JLabel jLabel = new JLabel(LancherDictionary.lookup("xLaunch"));
		jLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
		jLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);

		JPanel localPanel = createLocalPanel();

		jButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jButton);

		jLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		localPanel.add(jLabel);

		panel.add(localPanel);

		jButton.addActionListener(actionListener);
	}

	/**
	 * Returns a button panel suitable for the Launcher app. The ButtonPanel
	 * includes as follows: Add, Remove, Edit, Launch
	 * 
	 * @return ButtonPanel
	 */
	public static ButtonPanel createLauncherButtonPanel(EventMediator eventMediator) {

		ButtonPanel buttonPanel = new ButtonPanel(eventMediator);
		int position = -1;

		addAddButton(buttonPanel, ++position);
		addDeleteButton(buttonPanel, ++position);
		addEditButton(buttonPanel, ++position);
		addLaunchButton(buttonPanel, ++position, new LaunchAction(eventMediator));

		return buttonPanel;
	}

	/**
	 * Returns a button panel suitable for the Lite app. The ButtonPanel
	 * includes as follows: Launch
	 * 
	 * @return ButtonPanel
	 */
	public static ButtonPanel createLiteButtonPanel(ActionListener launchAction, EventMediator eventMediator) {

		ButtonPanel buttonPanel = new ButtonPanel(eventMediator);
		int position = -1;

		addLaunchButton(buttonPanel, ++position, launchAction);

		return buttonPanel;
	}

	/*
	 * Creates a Panel that will center within a column.
	 */
	private static JPanel createLocalPanel() {
		JPanel localPanel = new JPanel();
		localPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		localPanel.setLayout(new BoxLayout(localPanel, BoxLayout.Y_AXIS));
		localPanel.setOpaque(false);

		return localPanel;
	}

	private ButtonPanel(EventMediator eventMediator) {

		this.eventMediator = eventMediator;

		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		buttonsToEnable = new ArrayList<JButton>();
		buttonEnablementChangeListener = new EnablementChangeListener();
	}

	public EnablementChangeListener getButtonEnablementChangeListener() {
		return buttonEnablementChangeListener;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
		super.paintComponent(g2D);
	}	
	
	private class EnablementChangeListener implements ChangeListener { 
		public void stateChanged(ChangeEvent changeEvent) {
			boolean buttonsEnabled = (Boolean)changeEvent.getSource();		
			
			for (Iterator iter = buttonsToEnable.iterator(); iter.hasNext();) {
				JButton button = (JButton) iter.next();
				button.setEnabled(buttonsEnabled);
			}			
		}
	}
}
