/*
 * Builds the launcher's top bar, with mode tabs on the left, a search field in the middle and
 * options and help buttons on the right, and filters the end point table to the selected tab's
 * mode and the search text. The tabs, search field and listener live in static fields, so a
 * TabPanel must be constructed before any static method is called, and each new instance replaces
 * the state those methods use. Tab clicks, key releases and showHideTabs all end in search. Search
 * rebuilds the table sorter's filter, then either clears the chosen end point or reselects the one
 * remembered for the tab in Globals.selectedTabEndPoints.
 */
package com.rennovio.launcher.ui.components.panels;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.Dialogs.AboutDialog;
import com.rennovio.launcher.ui.Dialogs.OptionsDialog;
import com.rennovio.launcher.ui.components.shared.RoundedTab;
import com.rennovio.launcher.ui.components.shared.SearchTextField;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableRowSorter;

public class TabPanel extends JPanel
{
	/**
	 * Installed resources; their names are listed in the About dialog.
	 */
	protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
	/**
	 * Notified with a FALSE ChangeEvent whenever no end point is chosen; because it is static, it
	 * belongs to the most recently constructed panel.
	 */
	private static ChangeListener buttonEnablementChangeListener = null;
	/**
	 * The tab whose mode filters the table; only the selection methods change it, and it keeps its
	 * last value when no tab matches.
	 */
	private static RoundedTab selectedTab;
	private static LayoutManager tabLayout;
	private static RoundedTab tabOnline;
	private static RoundedTab tabConfig;
	private static RoundedTab tabOther;
	private static JPanel tabPanel;
	// used to ensure only one tab gets selected at a time
	private static ArrayList<RoundedTab> toggleTabs;
	/**
	 * Public and static so other code can read the search text; its key listener re-runs the
	 * search on every key release.
	 */
	public static SearchTextField txtSearch;
	private ThreeStageButton btnConfigApp;
	private ThreeStageButton btnHelp;
	private EventMediator eventMediator;
	private ImageIcon help;
	private ImageIcon pressedHelp;
	private ImageIcon hoverHelp;
	private ImageIcon conf;
	private ImageIcon pressedConf;
	private ImageIcon hoverConf;
	/**
	 * Scratch holder reused for each image lookup during construction.
	 */
	private URL imgURL;
	private JLabel lblSearch;

	public TabPanel(ChangeListener buttonEnablementChangeListener_, EventMediator eventMediator)
	{
		this.eventMediator = eventMediator;
		initalizeComponents();
		// Stored after the components are built; it is first needed only when a tab is clicked, a
		// key is released or a search is run.
		buttonEnablementChangeListener = buttonEnablementChangeListener_;
	}

	private static void cleanupSelection()
	{
		// The chosen end point is dropped only when the filter left no row selected and the user
		// has typed search text; otherwise, including an empty search, the row remembered for the
		// tab is reselected.
		if (GridPanel.dataTable.getSelectedRow() == -1 && !TabPanel.txtSearch.getText().isEmpty())
		{
			Globals.selectedEndPoint = null;
			buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
		}
		else
		{
			setSelectedEndPointRow();	
		}
	}

	/**
	 * @return - the mode of the selected tab, or an empty string if no tab is selected
	 */
	public static String getSelectedMode()
	{
		if (selectedTab != null)
		{
			return selectedTab.getMode();
		}
		else
		{
			return "";
		}
	}

	public static void search()
	{
		search(txtSearch.getText());
	}

	private static void search(String searchFilter)
	{
		TableRowSorter sorter = GridPanel.getSorter();
		sorter.setRowFilter(null);
		java.util.List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(2);
		// Ensure that the tab selection remains enabled so only valid results are displayed
		RowFilter<Object, Object> rowFilter;
		// With no column indices the mode regex is tried against every column and matches a
		// substring, so a row passes if any cell contains the mode text; an empty mode from an
		// unselected tab lets every row through.
		rowFilter = RowFilter.regexFilter(getSelectedMode());
		filters.add(rowFilter);

		// special characters in the search text are matched literally
		String target = Pattern.quote(searchFilter);
		if (searchFilter.length() != 0)
		{
			// filter columns 1 to 3 by the search text, ignoring case
			rowFilter = RowFilter.regexFilter("(?i)" + target, 1, 2, 3);
			filters.add(rowFilter);
		}
		// The filters are joined with andFilter, so a row must pass both; with empty search text
		// only the mode filter is in the list.
		sorter.setRowFilter(RowFilter.andFilter(filters));
		// Runs after the new filter is set so the selection check sees only the rows that remain
		// visible.
		cleanupSelection();
	}

	public static void setFirstTabSelected()
	{
		boolean alreadySelected = false;
		// Tabs are tried in list order Online, Config, Other, so the first visible one wins; if
		// none is visible, all are deselected and selectedTab keeps its previous value.
		for (RoundedTab tab : toggleTabs)
		{
			if (tab.isVisible() && !alreadySelected)
			{
				tab.setSelected(true);
				selectedTab = tab;
				alreadySelected = true;
			}
			else
			{
				tab.setSelected(false);
			}
		}
		search(txtSearch.getText());

	}

	/**
	 * Selects the table row of the end point remembered for the selected tab,
	 * or disables the buttons if none is remembered.
	 */
	public static void setSelectedEndPointRow()
	{
		String tab = getSelectedMode(); // Get selected tab mode

		if (Globals.selectedTabEndPoints.containsKey(tab))
		{
			EndPoint selected = Globals.selectedTabEndPoints.get(tab);
			// Rows are walked in view order and each is mapped to its model index, since sorting
			// and filtering make the two differ; a matching row is selected and then passed on
			// through GridPanel.setSelectedEndPoint.
			for (int row = 0; row < GridPanel.dataTable.getRowCount(); row++)
			{
				int true_row = GridPanel.dataTable.convertRowIndexToModel(row);
				EndPoint endPoint = GridPanel.model.getEndPointAt(true_row);
				if (endPoint.equals(selected))
				{
					GridPanel.dataTable.changeSelection(row, 0, false, false);
					GridPanel.setSelectedEndPoint();
				}
			}
		}
		else
		{
			// No end point is remembered for this mode, so the listener is told to disable the
			// buttons.
			buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
		}
	}

	public static void setSelectedTab(EndPoint selected)
	{
		for (RoundedTab tab : toggleTabs)
		{
			// Tab modes are the strings ONLINE, CONFIG and OTHER set in initalizeComponents,
			// compared with the end point mode's toString; if none matches, every tab ends up
			// deselected.
			if (tab.getMode().equals(selected.getMode().toString()))
			{
				tab.setSelected(true);
				selectedTab = tab;
			}
			else
			{
				tab.setSelected(false);
			}
		}
		search(txtSearch.getText());
	}


	public static void showHideTabs()
	{
		// All tabs are hidden first, so a tab whose end points were removed disappears.
		tabOnline.setVisible(false);
		tabConfig.setVisible(false);
		tabOther.setVisible(false);

		ArrayList<EndPoint> endPoints = GridPanel.model.getEndPoints();

		// The tab strip is emptied and given a fresh horizontal BoxLayout before the visible tabs
		// are added back.
		tabLayout = new BoxLayout(tabPanel, BoxLayout.X_AXIS);
		tabPanel.removeAll();
		tabPanel.setLayout(tabLayout);
		
		/**
		 * Used to find out which tabs to show. We don't want to show a tab if the tab doesn't
		 * merit it, so we check each endpoint and build one tab per "class" of endpoints. 
		 */
		for (int i = 0; i < endPoints.size(); i++)
		{
			// show the tab matching this end point's mode
			if (endPoints.get(i).getMode().isOnline())
			{
				tabOnline.setVisible(true);
			}
			else if (endPoints.get(i).getMode().isConfig())
			{
				tabConfig.setVisible(true);
			}
			else
			{
				tabOther.setVisible(true);
			}

		}

		/**
		 * Figure out which tabs to actually draw here.
		 */

		
		for (RoundedTab tab: toggleTabs)
		{
			// Tabs are added in list order, each followed by a 3 pixel strut, so end points with
			// only online and other modes give Online, strut, Other, strut.
			if (tab.isVisible())
			{
				tabPanel.add(tab);
				tabPanel.add(Box.createHorizontalStrut(3));
			}
		}
		
		// A selection that is missing or now hidden moves to the first visible tab; either way the
		// table is refiltered for the current tabs.
		if (selectedTab == null || !selectedTab.isVisible() )
		{
			setFirstTabSelected();
			search(txtSearch.getText());
		}
		else
		{
			search(txtSearch.getText());
		}
	}
	

	private void addEventListeners()
	{
		btnConfigApp.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Each click builds a new options dialog of 375 by 715 pixels over this panel's
				// top-level window and passes it the mediator given to the constructor.
				new OptionsDialog(LancherDictionary.lookup("xOptionsDialog.Title"), UIConstants.ALPHA, new Dimension(375, 715), true, getTopLevelAncestor(), false, eventMediator).setVisible(true);
			}
		});

		btnHelp.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// The About dialog is built fresh on each click and receives the installed
				// resource names as they are at that moment.
				new AboutDialog(LancherDictionary.lookup("xHelpAbout"), UIConstants.ALPHA, new Dimension(260, 250), true, getTopLevelAncestor(), false, eventMediator, installedResources.getInstalledMetasysResourcesNames()).setVisible(true);
			}
		});

		txtSearch.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(final KeyEvent e)
			{
				// Every key release refilters, arrow and modifier keys included, with a busy
				// cursor shown while the filter runs.
				setCursor(UIConstants.busyCursor);
				search(txtSearch.getText());
				setCursor(UIConstants.defaultCursor);
			}
		});
		
	}

	/**
	 * @return - the currently selected tab
	 */
	public RoundedTab getSelectedTab()
	{
		// Returns the first tab flagged as selected, or null when none is; unlike getSelectedMode,
		// this reads the tabs' own state rather than selectedTab.
		for (int i = 0; i < toggleTabs.size(); i++)
		{
			if (toggleTabs.get(i).isSelected())
			{
				return toggleTabs.get(i);
			}
		}
		return null;
	}

	private void initalizeComponents()
	{
		setOpaque(false);
		// Used to ensure only one tab gets selected
		toggleTabs = new java.util.ArrayList<RoundedTab>();

		// The second argument is the tab's mode, used both as a row filter regex and for matching
		// end point modes.
		tabOnline = new RoundedTab(LancherDictionary.lookup("xSMP"), "ONLINE");
		// Add this component to the series of tabs to ensure only one is
		// selected at a time
		tabOnline.addMouseListener(new TabMouseInputListener(toggleTabs));
		// Tabs start hidden; showHideTabs reveals only those that have end points.
		tabOnline.setVisible(false);

		tabConfig = new RoundedTab(LancherDictionary.lookup("xSCT"), "CONFIG");
		tabConfig.addMouseListener(new TabMouseInputListener(toggleTabs));
		tabConfig.setVisible(false);

		tabOther = new RoundedTab(LancherDictionary.lookup("xBookmarks"), "OTHER");
		tabOther.addMouseListener(new TabMouseInputListener(toggleTabs));
		tabOther.setVisible(false);

		// Add this component to the series of tabs to ensure only one is
		// selected at a time
		toggleTabs.add(tabOnline);
		// Insertion order Online, Config, Other decides the tab strip order and which tab
		// setFirstTabSelected picks.
		toggleTabs.add(tabConfig);
		toggleTabs.add(tabOther);

		txtSearch = new SearchTextField(LancherDictionary.lookup("xSearch"));
		txtSearch.setMargin(new Insets(2, 5, 2, 5));
		txtSearch.setPreferredSize(new Dimension(175, 26));
		txtSearch.setOpaque(false);

		ClassLoader cl = getClass().getClassLoader();
		// Each icon is read by name from the classpath root through this class's loader; each
		// button gets a static, a hover and a pressed image.
		imgURL = cl.getResource("Static_Help.png");
		help = new ImageIcon(imgURL);

		imgURL = cl.getResource("MO_Help.png");
		hoverHelp = new ImageIcon(imgURL);

		imgURL = cl.getResource("Pressed_Help.png");
		pressedHelp = new ImageIcon(imgURL);

		imgURL = cl.getResource("Static_Config.png");
		conf = new ImageIcon(imgURL);

		imgURL = cl.getResource("MO_Config.png");
		hoverConf = new ImageIcon(imgURL);

		imgURL = cl.getResource("Pressed_Config.png");
		pressedConf = new ImageIcon(imgURL);

		btnConfigApp = new ThreeStageButton(conf, hoverConf, pressedConf, new Dimension(30, 24));

		btnHelp = new ThreeStageButton(help, hoverHelp, pressedHelp, new Dimension(30, 24));

		btnConfigApp.setToolTipText(LancherDictionary.lookup("xOptionsDialog.Title"));

		btnHelp.setToolTipText(LancherDictionary.lookup("xHelpAbout"));

		btnConfigApp.setFocusPainted(false);

		btnHelp.setFocusPainted(false);

		imgURL = cl.getResource("Menu_Search.png");
		ImageIcon magIcon = new ImageIcon(imgURL);
		lblSearch = new JLabel(magIcon);

		// The tab strip goes west, the search panel center and the buttons east.
		setLayout(new BorderLayout());

		tabPanel = new JPanel();
		tabPanel.setOpaque(false);
		add(tabPanel, BorderLayout.WEST);

		// Right-aligned with no horizontal gap and a 5 pixel vertical gap, keeping the search icon
		// and field together at the right of the center area.
		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		searchPanel.setOpaque(false);
		searchPanel.add(lblSearch);
		searchPanel.add(txtSearch);

		// A 20 pixel wide empty panel separates the search field from the buttons.
		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(20, 0));
		searchPanel.add(spacer);

		add(searchPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 4));
		buttonPanel.setOpaque(false);
		buttonPanel.add(btnConfigApp);
		buttonPanel.add(btnHelp);
		add(buttonPanel, BorderLayout.EAST);

		// Listeners are attached last because they refer to the buttons and the search field built
		// above.
		addEventListeners();
	}

	/**
	 * Deselects every other tab by identity, records the clicked one and refilters.
	 */
	private void setSelectedTab(RoundedTab selected)
	{
		for (int i = 0; i < toggleTabs.size(); i++)
		{
			if (toggleTabs.get(i) != selected)
			{
				toggleTabs.get(i).setSelected(false);
			}
			else
			{
				toggleTabs.get(i).setSelected(true);
				selectedTab = toggleTabs.get(i);
			}
		}
		search(txtSearch.getText());
	}
	
	public class TabMouseInputListener extends MouseInputAdapter
	{

		/**
		 * Holds the shared tab list passed in at construction.
		 */
		ArrayList<RoundedTab> toggleTabs;

		public TabMouseInputListener(ArrayList<RoundedTab> toggleTabs)
		{
			this.toggleTabs = toggleTabs;
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			// Only a left-button release changes the tab; after refiltering, the row remembered
			// for the new tab is reselected.
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				RoundedTab tab = (RoundedTab) e.getSource();
				setSelectedTab(tab);
				setSelectedEndPointRow();
			}
		}
	}
	
}
