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

/**
 * TabPanel is a JPanel that contains the RoundedTabs and search textfield.
 * 
 */
@SuppressWarnings("all")
public class TabPanel extends JPanel {
    protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);

    private static ChangeListener buttonEnablementChangeListener;
    private static RoundedTab selectedTab;
    private static LayoutManager tabLayout;
    private static RoundedTab tabOnline;
    private static RoundedTab tabConfig;
    private static RoundedTab tabOther;
    private static JPanel tabPanel;
    private static ArrayList<RoundedTab> toggleTabs;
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
    private URL imgURL;
    private JLabel lblSearch;

    private static void cleanupSelection() {
        if (GridPanel.dataTable.getSelectedRow() == -1 && !txtSearch.getText().isEmpty()) {
            Globals.selectedEndPoint = null;
            buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
        } else {
            TabPanel.setSelectedEndPointRow();
        }
    }

    public static String getSelectedMode() {
        if (selectedTab != null) {
            return selectedTab.getMode();
        } else {
            return "";
        }
    }

    public static void search() {
        TabPanel.search(txtSearch.getText());
    }

    private static void search(String text) {
        final TableRowSorter sorter = GridPanel.getSorter();
        sorter.setRowFilter(null);
        List<RowFilter<Object, Object>> rfs = new ArrayList<RowFilter<Object, Object>>(2);

        // Filter by the selected tab's mode
        rfs.add(RowFilter.regexFilter(getSelectedMode()));

        String val = Pattern.quote(text);
        if (text.length() != 0) {
            rfs.add(RowFilter.regexFilter("(?i)" + val, 1, 2, 3));
        }

        sorter.setRowFilter(RowFilter.andFilter(rfs));
        cleanupSelection();
    }

    public static void setFirstTabSelected() {
        boolean set = false;
        for (RoundedTab rt : toggleTabs) {
            if (rt.isVisible() && set == false) {
                rt.setSelected(true);
                selectedTab = rt;
                set = true;
            } else {
                rt.setSelected(false);
            }
        }

        String text = txtSearch.getText();
        TabPanel.search(text);
    }

    public static void setSelectedEndPointRow() {
        String mode = getSelectedMode();
        if (Globals.selectedTabEndPoints.containsKey(mode)) {
            EndPoint ep = (EndPoint) Globals.selectedTabEndPoints.get(mode);
            for (int i = 0; i < GridPanel.dataTable.getRowCount(); i++) {
                if (GridPanel.model.getEndPointAt(GridPanel.dataTable.convertRowIndexToModel(i)).equals(ep)) {
                    GridPanel.dataTable.changeSelection(i, 0, false, false);
                    GridPanel.setSelectedEndPoint();
                }
            }
        } else {
            buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
        }
    }

    /**
     * Selects the tab whose mode matches the end point's mode.
     * 
     * @param end the end point whose mode selects the tab
     */
    public static void setSelectedTab(EndPoint end) {
        for (RoundedTab rt : toggleTabs) {
            if (rt.getMode().equals(end.getMode().toString())) {
                rt.setSelected(true);
                selectedTab = rt;
            } else {
                rt.setSelected(false);
            }
        }
        TabPanel.search(txtSearch.getText());
    }

    public static void showHideTabs() {
        // Loop through list of end points and check for modes to set visible tabs
        tabOnline.setVisible(false);
        tabConfig.setVisible(false);
        tabOther.setVisible(false);

        final ArrayList<EndPoint> myList = GridPanel.model.getEndPoints();

        tabLayout = new BoxLayout(tabPanel, BoxLayout.X_AXIS);
        tabPanel.removeAll();
        tabPanel.setLayout(tabLayout);

        for (int i = 0; i < myList.size(); i++) {
            if (((EndPoint) myList.get(i)).getMode().isOnline()) {
                tabOnline.setVisible(true);
            } else if (((EndPoint) myList.get(i)).getMode().isConfig()) {
                tabConfig.setVisible(true);
            } else {
                tabOther.setVisible(true);
            }
        }

        for (RoundedTab rt : toggleTabs) {
            if (rt.isVisible()) {
                tabPanel.add(rt);
                tabPanel.add(Box.createHorizontalStrut(3));
            }
        }

        // Validate visibility of selected tab
        if (selectedTab != null) {
            if (selectedTab.isVisible()) {
                TabPanel.search(txtSearch.getText());
            } else {
                TabPanel.setFirstTabSelected();
                TabPanel.search(txtSearch.getText());
            }
        } else {
            TabPanel.setFirstTabSelected();
            TabPanel.search(txtSearch.getText());
        }
    }

    public TabPanel(ChangeListener listener, EventMediator mediator) {
        eventMediator = mediator;
        initalizeComponents();

        buttonEnablementChangeListener = listener;
    }

    private void addEventListeners() {
        // Instantiate the OptionsDialog
        btnConfigApp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                OptionsDialog optionsDialog = new OptionsDialog(LancherDictionary.lookup("xOptionsDialog.Title"), UIConstants.ALPHA, new Dimension(375, 645), true, getTopLevelAncestor(), false, eventMediator);
                optionsDialog.setVisible(true);
            }
        });

        // Instantiate the Help dialog
        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                AboutDialog infoBox = new AboutDialog(LancherDictionary.lookup("xHelpAbout"), UIConstants.ALPHA, new Dimension(260, 250), true, getTopLevelAncestor(), false, eventMediator, installedResources.getInstalledMetasysResourcesNames());
                infoBox.setVisible(true);
            }
        });

        // Re-run the search whenever a key is released in the search field
        txtSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                setCursor(UIConstants.busyCursor);
                TabPanel.search(txtSearch.getText());
                setCursor(UIConstants.defaultCursor);
            }
        });
    }

    public RoundedTab getSelectedTab() {
        for (int i = 0; i < toggleTabs.size(); i++) {
            if (((RoundedTab) toggleTabs.get(i)).isSelected()) {
                return (RoundedTab) toggleTabs.get(i);
            }
        }
        return null;
    }

    private void initalizeComponents() {
        setOpaque(false);

        // Tabs
        toggleTabs = new ArrayList<RoundedTab>();

        tabOnline = new RoundedTab(LancherDictionary.lookup("xSMP"), "ONLINE");
        tabOnline.addMouseListener(new TabMouseInputListener(toggleTabs));
        tabOnline.setVisible(false);

        tabConfig = new RoundedTab(LancherDictionary.lookup("xSCT"), "CONFIG");
        tabConfig.addMouseListener(new TabMouseInputListener(toggleTabs));
        tabConfig.setVisible(false);

        tabOther = new RoundedTab(LancherDictionary.lookup("xBookmarks"), "OTHER");
        tabOther.addMouseListener(new TabMouseInputListener(toggleTabs));
        tabOther.setVisible(false);

        toggleTabs.add(tabOnline);
        toggleTabs.add(tabConfig);
        toggleTabs.add(tabOther);

        // Search textfield
        txtSearch = new SearchTextField(LancherDictionary.lookup("xSearch"));
        txtSearch.setMargin(new java.awt.Insets(2, 5, 2, 5));
        txtSearch.setPreferredSize(new Dimension(175, 26));
        txtSearch.setOpaque(false);

        // Button icons
        final ClassLoader loader = getClass().getClassLoader();

        imgURL = loader.getResource("Static_Help.png");
        help = new ImageIcon(imgURL);
        imgURL = loader.getResource("MO_Help.png");
        hoverHelp = new ImageIcon(imgURL);
        imgURL = loader.getResource("Pressed_Help.png");
        pressedHelp = new ImageIcon(imgURL);

        imgURL = loader.getResource("Static_Config.png");
        conf = new ImageIcon(imgURL);
        imgURL = loader.getResource("MO_Config.png");
        hoverConf = new ImageIcon(imgURL);
        imgURL = loader.getResource("Pressed_Config.png");
        pressedConf = new ImageIcon(imgURL);

        // Config button
        btnConfigApp = new ThreeStageButton(conf, hoverConf, pressedConf, new Dimension(30, 24));

        // Help button
        btnHelp = new ThreeStageButton(help, hoverHelp, pressedHelp, new Dimension(30, 24));

        btnConfigApp.setToolTipText(LancherDictionary.lookup("xOptionsDialog.Title"));
        btnHelp.setToolTipText(LancherDictionary.lookup("xHelpAbout"));

        btnConfigApp.setFocusPainted(false);
        btnHelp.setFocusPainted(false);

        // Magnify icon
        imgURL = loader.getResource("Menu_Search.png");
        ImageIcon mag = new ImageIcon(imgURL);
        lblSearch = new JLabel(mag);

        setLayout(new BorderLayout());        

        // tabs section
        tabPanel = new JPanel();
        tabPanel.setOpaque(false);        
        add(tabPanel, BorderLayout.WEST);

        // Search field panel
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        rightPanel.setOpaque(false);
        rightPanel.add(lblSearch);
        rightPanel.add(txtSearch);
        
        // Spacer panel
        JPanel spacerPanel = new JPanel();
        spacerPanel.setPreferredSize(new Dimension(20, 0));
        rightPanel.add(spacerPanel);
        add(rightPanel, BorderLayout.CENTER);

        // Buttons panel
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 4));
        buttonsPanel.setOpaque(false);
        buttonsPanel.add(btnConfigApp);
        buttonsPanel.add(btnHelp);
        add(buttonsPanel, BorderLayout.EAST);

        addEventListeners();
    }

    private void setSelectedTab(RoundedTab selectedTab) {
        for (int i = 0; i < toggleTabs.size(); i++) {
            if (toggleTabs.get(i) != selectedTab) {
                toggleTabs.get(i).setSelected(false);
            } else {
                toggleTabs.get(i).setSelected(true);
                TabPanel.selectedTab = toggleTabs.get(i);
            }
        }

        TabPanel.search(txtSearch.getText());
    }

    public class TabMouseInputListener extends MouseInputAdapter {
        ArrayList<RoundedTab> toggleTabs;

        public TabMouseInputListener(ArrayList<RoundedTab> toggleTabs) {
            this.toggleTabs = toggleTabs;
        }

        /**
         * Unset selected tabs and then setSelectedTab on click
         * The method setSelectedTab that searches on filter mode
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                setSelectedTab((RoundedTab) e.getSource());
                TabPanel.setSelectedEndPointRow();
            }
        }
    }
}
