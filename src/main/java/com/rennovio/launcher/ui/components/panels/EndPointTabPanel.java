/*
 * Shows two side-by-side toggle tabs, one for discoverable SMP/SCT endpoints and one for
 * bookmarks. Releasing the left mouse button on a tab calls setSelectedTab, which selects only
 * that tab, sets the static isSMP and isOther flags from its mode string, and tells the parent
 * screen which screens to show. The discoverable tab starts selected, but both flags stay false
 * until the first click.
 */
package com.rennovio.launcher.ui.components.panels;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.screens.AddEndpointScreen;
import com.rennovio.launcher.ui.components.shared.RoundedTab;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * The Class EndPointTabPanel.
 */
public class EndPointTabPanel extends JPanel {

    private RoundedTab tabDiscoverable, tabUndiscoverable;
    /**
     * The toggle tabs.
     */
    private ArrayList<RoundedTab> toggleTabs = new ArrayList<RoundedTab>();
    /**
     * Static, so every instance shares these flags, and the last tab chosen in any panel decides
     * their values.
     */
    public static boolean isSMP ;
    public static boolean isOther ;
    private AddEndpointScreen scr;

    /**
     * Instantiates a new end point tab panel.
     */
    public EndPointTabPanel(AddEndpointScreen parent) {
        this.scr = parent;
        initialize();
    }

    /**
     * Initialize.
     */
    private void initialize() {

        setOpaque(false);
        setBorder(new EmptyBorder(0, 0, 0, 5));
        // GridLayout places children in the order they are added and ignores the WEST and EAST
        // strings, so the discoverable tab is on the left because it is added first.
        GridLayout gridLayout = new GridLayout(1, 2);
        gridLayout.setHgap(10);
        setLayout(gridLayout);

        // The second argument is the mode that setSelectedTab compares against "SMP/SCT".
        tabDiscoverable = new RoundedTab(LancherDictionary.lookup("xSMP_SCT"), "SMP/SCT");
        tabDiscoverable.setSelected(true);
        // Each tab gets its own listener, but both share the toggleTabs list.
        tabDiscoverable.addMouseListener(new TabMouseInputListener(toggleTabs));

        tabUndiscoverable = new RoundedTab(LancherDictionary.lookup("xBookmark"), "OTHER");
        tabUndiscoverable.addMouseListener(new TabMouseInputListener(toggleTabs));

        add(tabDiscoverable, BorderLayout.WEST);
        add(tabUndiscoverable, BorderLayout.EAST);
        toggleTabs.add(tabDiscoverable);
        toggleTabs.add(tabUndiscoverable);
    }

    /**
     * Sets the selected tab.
     *
     * @param selectedTab the new selected tab
     */
    private void setSelectedTab(RoundedTab selectedTab) {
        // Tabs are compared by identity, so exactly the clicked tab is selected and the other is
        // cleared.
        for (int i = 0; i < toggleTabs.size(); i++) {
            if (toggleTabs.get(i) != selectedTab) {
                toggleTabs.get(i).setSelected(false);
            } else {
                toggleTabs.get(i).setSelected(true);
                // Any mode other than "SMP/SCT" counts as the bookmark case.
                if(toggleTabs.get(i).getMode().equals("SMP/SCT")) {
                    isSMP = true;
                    isOther = false;
                }else {
                    isSMP = false;
                    isOther = true;
                }
            }
        }
        // Runs on every click, including a click on the tab that is already selected.
        scr.showHideScreens(isSMP);
    }

    /**
     * Selects the clicked tab when the left mouse button is released on it.
     */
    public class TabMouseInputListener extends MouseInputAdapter {

        /**
         * Receives the same list as the outer panel; setSelectedTab reads the outer panel's list,
         * not this field.
         */
        ArrayList<RoundedTab> toggleTabs;

        /**
         * Instantiates a new tab mouse input adapter.
         *
         * @param tabs the tabs
         */
        public TabMouseInputListener(ArrayList<RoundedTab> tabs) {
            this.toggleTabs = tabs;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseReleased(MouseEvent me) {
            // Only the left button selects, and the source is cast to RoundedTab, so this listener
            // belongs only on RoundedTab components.
            if (me.getButton() == MouseEvent.BUTTON1) {
                setSelectedTab((RoundedTab) me.getSource());
            }
        }
    }

}
