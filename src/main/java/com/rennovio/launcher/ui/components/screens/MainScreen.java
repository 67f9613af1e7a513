/*
 * Assembles the launcher's main panel, with a button panel above a tab panel and a grid panel, and
 * fills the tray popup menu with one launch item per endpoint. The constructor builds the
 * components first, then shows or hides tabs, selects the first tab and reads the endpoints from
 * GridPanel.model to build the menu. Each menu item's action command is the endpoint's toString
 * form, which EditEndpointScreen later parses back to find and rewrite the item.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.actions.LaunchAction;
import com.rennovio.launcher.ui.components.panels.ButtonPanel;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuItem;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainScreen extends JPanel {
	private JPanel main;
	private GridPanel gp;
	private ButtonPanel bp;
	private TabPanel tp;
	private EventMediator eventMediator;

	public MainScreen(EventMediator eventMediator) {
		this.eventMediator = eventMediator;
		setComponents(eventMediator);
	}

	/**
	 * Each insert at index 1 pushes earlier ones down, so the final order is online, config,
	 * bookmark at indices 1 to 3. Submenus start disabled and are enabled once they get an item,
	 * so a mode with no endpoints stays greyed out. Every endpoint's mode string must be ONLINE,
	 * CONFIG or OTHER; any other value makes the lookup return null and the add below throws.
	 */
	private void createEndPointPopupMenu(ArrayList<EndPoint> endPoints) {
		Menu onLine = null;
		Menu offLine = null;
		Menu BookMark = null;
		Hashtable<String, Menu> mode2MenuTable = new Hashtable<String, Menu>();

		BookMark = new Menu(LancherDictionary.lookup("xBookmark"));
		Globals.taskBarPopupMenu.insert(BookMark, 1);
		BookMark.setActionCommand("OTHER");

		offLine = new Menu(LancherDictionary.lookup("xSCT"));
		Globals.taskBarPopupMenu.insert(offLine, 1);
		offLine.setActionCommand("CONFIG");

		onLine = new Menu(LancherDictionary.lookup("xSMP"));
		Globals.taskBarPopupMenu.insert(onLine, 1);
		onLine.setActionCommand("ONLINE");

		offLine.setEnabled(false);
		onLine.setEnabled(false);
		BookMark.setEnabled(false);

		mode2MenuTable.put("ONLINE", onLine);
		mode2MenuTable.put("CONFIG", offLine);
		mode2MenuTable.put("OTHER", BookMark);

		for (int i = 0; i < endPoints.size(); i++) {

			MenuItem endPointMenuItem = new MenuItem(endPoints.get(i)
					.getDescription());
			endPointMenuItem.setActionCommand(endPoints.get(i).toString());
			// Every item shares the same mediator but gets its own LaunchAction, which receives
			// the item's action command when clicked.
			endPointMenuItem.addActionListener(new LaunchAction(eventMediator));

			Menu value = mode2MenuTable.get(endPoints.get(i).getMode()
					.toString());
			value.add(endPointMenuItem);
			value.setEnabled(true);
		}

	}

	private void initalizeComponents(EventMediator eventMediator) {
		setOpaque(false);
		setLayout(new BorderLayout(0, 0));
		setBorder(new EmptyBorder(0, 5, 5, 5));

		main = new JPanel();
		main.setOpaque(false);

		bp = ButtonPanel.createLauncherButtonPanel(eventMediator);
		bp.setPreferredSize(new Dimension(300, 110));

		// The button panel's enablement listener is passed to both the tab and grid panels.
		tp = new TabPanel(bp.getButtonEnablementChangeListener(),
				eventMediator);
		gp = new GridPanel(bp.getButtonEnablementChangeListener(),
				eventMediator);
		main.setLayout(new BorderLayout());
		main.add(bp, BorderLayout.NORTH);

		JPanel jp = new JPanel();
		jp.setOpaque(false);
		jp.setLayout(new BorderLayout());
		jp.add(tp, BorderLayout.NORTH);
		jp.add(gp, BorderLayout.CENTER);
		main.add(jp, BorderLayout.CENTER);
		add(main, BorderLayout.CENTER);
	}

	private void setComponents(EventMediator eventMediator) {
		initalizeComponents(eventMediator);
		// Runs after initalizeComponents so the tab and grid panels already exist when these
		// static calls and the model read happen.
		TabPanel.showHideTabs();
		TabPanel.setFirstTabSelected();
		createEndPointPopupMenu(GridPanel.model.getEndPoints());
	}
}
