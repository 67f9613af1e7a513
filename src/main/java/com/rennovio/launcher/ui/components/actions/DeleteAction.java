/*
 * Asks the user to confirm deleting the globally selected endpoint, triggered by an action event
 * or by releasing the Delete key. On confirmation it removes the endpoint from the selected-tab
 * map and the grid model, saves the remaining endpoints through the mediator and refreshes tab
 * visibility. It then clears the global selection, tells the enablement listener, and removes
 * matching entries from the taskbar popup submenus.
 */
package com.rennovio.launcher.ui.components.actions;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;

import java.awt.Container;
import java.awt.Menu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Responsible for deleting selected endpoints when ever the remove button is
 * pushed.
 */
public class DeleteAction implements ActionListener, KeyListener {

	private ChangeListener buttonEnablementChangeListener;
	private Container parent;
	private EventMediator em;

	
	/**
	 * 
	 * Delete an endpoint from the popup menu
	 * 
	 * @param menuCommand
	 */
	private static void deletePopupMenuItem(String menuCommand) {
		// The command string is parsed into an EndPoint so that entries are matched with EndPoint
		// equality rather than by raw string comparison.
		EndPoint deletedEndPoint = new EndPoint(menuCommand);
		for (int index = 0; index < Globals.taskBarPopupMenu.getItemCount(); index++) {
			if (Globals.taskBarPopupMenu.getItem(index) instanceof Menu) {
				Menu menu = (Menu) Globals.taskBarPopupMenu.getItem(index);
				// Only submenus whose action command is ONLINE, CONFIG or OTHER are searched;
				// other popup items are left alone.
				if (menu.getActionCommand().equals("ONLINE") || menu.getActionCommand().equals("CONFIG") || menu.getActionCommand().equals("OTHER")) {
					for (int i = 0; i < menu.getItemCount(); i++) {
						EndPoint existingMenuItem = new EndPoint(menu.getItem(i).getActionCommand());
						if (deletedEndPoint.equals(existingMenuItem)) {
							menu.remove(i);
							// A submenu left with no items is disabled rather than removed.
							if (menu.getItemCount() == 0) {
								menu.setEnabled(false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            The parent container so that the dialog box can be centered.
	 * @param buttonEnablementChangeListener
	 *            The listener that manages the enablement of the menu options and button listener
	 */
	public DeleteAction(Container parent, ChangeListener buttonEnablementChangeListener, EventMediator em) {
		this.buttonEnablementChangeListener = buttonEnablementChangeListener;
		this.parent = parent;
		this.em = em;
	}

	public void actionPerformed(ActionEvent e) {
		show();
	}
	
	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			show();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	private void show() {
		MessageDialog dialog = MessageDialog
				.constructDeleteDialog(parent,
						Globals.selectedEndPoint);

		dialog.setVisible(true);

		if (dialog.isConfirmed()) {
			// The selected-tab map is keyed by the endpoint's mode string, so this drops the
			// remembered selection for that mode.
			Globals.selectedTabEndPoints.remove(Globals.selectedEndPoint.getMode().toString());
			// Captured here because the global selection is set to null before the popup menu is
			// cleaned up.
			String menuCommand = Globals.selectedEndPoint.toString();
			GridPanel.model.deleteEndPoint(Globals.selectedEndPoint);
			em.saveEndpontModel(GridPanel.model.getEndPoints());
			TabPanel.showHideTabs();

			Globals.selectedEndPoint = null;
			// Sent after the selection is cleared, with Boolean.FALSE as the event source, so the
			// listener sees the no-selection state.
			buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
			deletePopupMenuItem(menuCommand);

		}
	}

}
