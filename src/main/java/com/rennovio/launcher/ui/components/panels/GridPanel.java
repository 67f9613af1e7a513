/*
 * Shows the endpoints supplied by the EventMediator in a sortable, single-selection table and
 * offers launch, edit, shortcut and delete through a right-click menu. The table, its HostModel,
 * the sorter and the button-enablement listener are static and are assigned only in the
 * constructor, so a GridPanel must be constructed before setSelectedEndPoint or getSorter is used.
 * Each mouse release on the table calls setSelectedEndPoint, which copies the selected row's
 * endpoint into Globals for the other actions to read. LaunchAction and DeleteAction also receive
 * the table's mouse and key events directly.
 */
package com.rennovio.launcher.ui.components.panels;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.Dialogs.EditEndpointDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.actions.DeleteAction;
import com.rennovio.launcher.ui.components.actions.LaunchAction;
import com.rennovio.launcher.ui.components.comparator.HostAddressComparator;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.models.HostModel;
import com.rennovio.launcher.ui.renderers.DataGridCellRenderer;

import java.awt.BorderLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultRowSorter;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

@SuppressWarnings("serial")
public class GridPanel extends JPanel
{
	/**
	 * Static, so the most recently constructed panel's listener is the one every later call of
	 * setSelectedEndPoint notifies.
	 */
	private static ChangeListener buttonEnablementChangeListener;
	public static JTable dataTable;
	public static HostModel model;

	private static TableRowSorter<TableModel> sorter;

	public static TableRowSorter<TableModel> getSorter() {
		return sorter;
	}

	/**
	 * The view row is converted to a model row because the sorter reorders rows; for example, view
	 * row 0 may be model row 3 after sorting. With no selection, only Globals.selectedEndPoint is
	 * cleared. The mouse handler removes the per-tab entry and sends FALSE to the listener itself.
	 */
	public static void setSelectedEndPoint()
	{
		if(dataTable.getSelectedRow()!=-1)
		{
			// The same endpoint is also stored under the current tab's mode, so each tab keeps its
			// own selection.
			Globals.selectedEndPoint=model.getEndPointAt(dataTable.convertRowIndexToModel(dataTable.getSelectedRow()));
			Globals.selectedTabEndPoints.put(TabPanel.getSelectedMode(), model.getEndPointAt(dataTable.convertRowIndexToModel(dataTable.getSelectedRow())));
			buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.TRUE));

		}
		else
		{
			Globals.selectedEndPoint=null;
		}
	}

	private DeleteAction actDelete;
	private EventMediator em;
	private JMenuItem itmLaunch;
	private JMenuItem itmEdit;
	private JMenuItem itmShortcut;
	private JMenuItem itmDelete;

	private LaunchAction launchAction;
	private JPopupMenu popMenu;

	private JScrollPane scrollPane;

	public GridPanel(final ChangeListener buttonEnablementChangeListener,
			final EventMediator em)
	{
		GridPanel.buttonEnablementChangeListener = buttonEnablementChangeListener;
		this.em = em;
		// Components and the model must exist before setEndPointData fills the model.
		initalizeComponents();
		setEndPointData();
	}

	/**
	 * When a shortcut already exists, the confirmation is read right after setVisible returns, and
	 * the shortcut is recreated only if the user confirmed. Otherwise the shortcut is created at
	 * once.
	 */
	private void createShortCut()
	{
		if (em.shortCutExist(Globals.selectedEndPoint))
		{
			final MessageDialog dialog = MessageDialog.constructDuplicateShortcutDialog(em
					.getApplicationFrame());
			dialog.setVisible(true);

			if (dialog.isConfirmed())
			{
				em.createShortCut(Globals.selectedEndPoint);
			}
		}
		else
		{
			em.createShortCut(Globals.selectedEndPoint);
		}
	}

	private void initalizeComponents()
	{
		setOpaque(false);
		actDelete = new DeleteAction(em.getApplicationFrame(),
				buttonEnablementChangeListener, em);
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());

		model = new HostModel();

		itmLaunch = new JMenuItem(LancherDictionary.lookup("xLaunch"));
		itmEdit = new JMenuItem(LancherDictionary.lookup("xEdit"));
		itmShortcut = new JMenuItem(LancherDictionary.lookup("xCreateShortcut"));
		itmDelete = new JMenuItem(LancherDictionary.lookup("xDelete"));

		launchAction = new LaunchAction(em);

		itmLaunch.addActionListener(launchAction);
		itmLaunch.setActionCommand("");

		itmEdit.addActionListener( new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				menuAction(MenuAction.EDIT);
			}
		});

		itmShortcut.addActionListener(  new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				menuAction(MenuAction.SHORCUT);
			}
		});

		itmDelete.addActionListener(actDelete);

		popMenu = new JPopupMenu();

		popMenu.add(itmLaunch);
		popMenu.add(itmEdit);
		popMenu.add(itmShortcut);
		popMenu.add(itmDelete);

		dataTable = new JTable(model);

		dataTable.setDefaultRenderer(Object.class, new DataGridCellRenderer());
		dataTable.getTableHeader().setReorderingAllowed(false);
		dataTable.setAutoCreateRowSorter(true);
		dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// This replaces the sorter that setAutoCreateRowSorter just installed, so that a custom
		// comparator can be set and getSorter returns the sorter actually in use.
		sorter = new TableRowSorter<TableModel>(model);
		dataTable.setRowSorter(sorter);
		sorter.setComparator(2, new HostAddressComparator());
		dataTable.getTableHeader().setFont(UIConstants.TABLE_HEADER_FONT);
		dataTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(final MouseEvent evt)
			{
				final JTable table =(JTable) evt.getSource();
				// Modifiers are compared with ==, so only the exact combinations match. A right
				// click with Shift held, for example, skips the popup branch.
				int modifiers = evt.getModifiers();

				// Meta-click clears the selection
				if(modifiers==(InputEvent.BUTTON1_MASK | InputEvent.META_MASK))
				{
					table.clearSelection();
					GridPanel.setSelectedEndPoint();
					buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
					Globals.selectedTabEndPoints.remove(TabPanel.getSelectedMode());
				}
				else if(modifiers==InputEvent.BUTTON2_MASK ||modifiers==InputEvent.BUTTON3_MASK)
				{
					// Right-clicking first selects the row under the pointer, so the menu items
					// act on that row and not on an earlier selection.
					final int r = table.rowAtPoint(evt.getPoint());
					table.getSelectionModel().setSelectionInterval(r, r);
					GridPanel.setSelectedEndPoint();
					popMenu.show(table, evt.getX(), evt.getY());
				}
				else if(GridPanel.dataTable.getSelectedRow()!=-1)
				{
					GridPanel.setSelectedEndPoint();
				}
				else
				{

					// No row is selected, so the buttons are disabled and the tab's remembered
					// endpoint is dropped.
					table.getSelectionModel().setSelectionInterval(-1, -1);
					GridPanel.setSelectedEndPoint();
					buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
					Globals.selectedTabEndPoints.remove(TabPanel.getSelectedMode());
				}
			}
		});

		dataTable.addMouseListener(launchAction);
		dataTable.addKeyListener(launchAction);
		dataTable.addKeyListener(actDelete);

		scrollPane = new JScrollPane(dataTable);
		add(scrollPane, BorderLayout.CENTER);

		// Width 0 hides columns 0 and 4 from view while they stay in the model.
		dataTable.getColumnModel().getColumn(0).setMaxWidth(0);
		dataTable.getColumnModel().getColumn(0).setMinWidth(0);
		dataTable.getColumnModel().getColumn(0).setPreferredWidth(0);
		dataTable.getColumnModel().getColumn(4).setMaxWidth(0);
		dataTable.getColumnModel().getColumn(4).setMinWidth(0);
		dataTable.getColumnModel().getColumn(4).setPreferredWidth(0);

		// The later setSortKeys call overrides this toggle, so the table starts sorted by column
		// 1, ascending.
		dataTable.getRowSorter().toggleSortOrder(0);
		// This local variable shadows the static field, but it refers to the same sorter that was
		// installed above.
		final DefaultRowSorter<?, ?> sorter = (DefaultRowSorter<?, ?>) dataTable.getRowSorter();
		final ArrayList<RowSorter.SortKey> list = new ArrayList<RowSorter.SortKey>();
		list.add( new RowSorter.SortKey(1, SortOrder.ASCENDING) );
		sorter.setSortKeys(list);
		sorter.sort();
	}

	private void menuAction(final MenuAction action)
	{
		switch (action)
		{
		case EDIT:
			new EditEndpointDialog(getTopLevelAncestor(), em).setVisible(true);
			break;
		case SHORCUT:
			createShortCut();
			break;
		default:
			break;
		}
	}

	/**
	 * The whole panel is filled with a vertical gradient, from GRID_PANEL_COLOR_1 at the top to
	 * GRID_PANEL_COLOR_2 at the bottom.
	 */
	@Override
	protected void paintComponent(final Graphics g)
	{
		final Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON));
		final Rectangle2D.Double r = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
		g2d.setPaint(new GradientPaint(0, 0, UIConstants.GRID_PANEL_COLOR_1, 0, getHeight(),
				UIConstants.GRID_PANEL_COLOR_2, false));
		g2d.fill(r);
	}

	private void setEndPointData()
	{
		// The model is filled once, from the mediator's endpoints, during construction.
		model.setEndPoints(em.getEndpoints());
	}

	/**
	 * Only edit and shortcut go through menuAction; launch and delete use their own action
	 * objects.
	 */
	private enum MenuAction
	{
		EDIT, SHORCUT;
	}
}
