/*
 * Builds a horizontal row of icon buttons, each with a caption beneath, through two static
 * factories: the full launcher row (add, delete, edit, launch) or a row holding only a launch
 * button. Each add*Button helper loads three icons, stacks the button and its caption in a
 * vertical sub-panel and appends that sub-panel to the row, so the calling order sets the
 * left-to-right order. The delete, edit and launch buttons start disabled and are put in a shared
 * list, which EnablementChangeListener switches on or off together using a Boolean carried as the
 * event source. The mediator, the list and the listener are static and are replaced by every
 * constructor call, so every listener acts on the list of the most recently built panel.
 */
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

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class ButtonPanel.
 */
public class ButtonPanel extends JPanel {

    /**
     * Created by the constructor, handed to DeleteAction and returned by
     * getButtonEnablementChangeListener.
     */
    private static EnablementChangeListener buttonEnablementChangeListener;
    /**
     * Holds the delete, edit and launch buttons in the order they were added; the add button is
     * never put in it, so it stays enabled.
     */
    private static ArrayList<JButton> buttonsToEnable;

    /**
     * Set by the most recent constructor call; the helpers read it when a button is built, and the
     * anonymous listeners read it again on each click.
     */
    private static EventMediator eventMediator;

    /**
     * Adds the add button.
     *
     * @param panel the panel
     */
    private static void addAddButton(final JPanel panel, int offset) {
        ImageIcon staticIcon = ImageIconLoader.getImageIcon("Static_Add.png");
        ImageIcon pressedIcon = ImageIconLoader.getImageIcon("Pressed_Add.png");
        ImageIcon mouseOverIcon = ImageIconLoader.getImageIcon("MO_Add.png");
        // The icons are passed in static, mouse-over, pressed order, which differs from the order
        // they are loaded in; every button is 64 by 64.
        ThreeStageButton addButton = new ThreeStageButton(staticIcon, mouseOverIcon, pressedIcon, new Dimension(64, 64));
        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Opens a new add dialog on each click, parented to the window that holds the row;
                // panel is final so this anonymous listener can use it.
                new AddEndpointDialog(LancherDictionary.lookup("xAddDialog.Title"), UIConstants.ALPHA, new Dimension(650,
                        275), true, panel.getTopLevelAncestor(), false, eventMediator).setVisible(true);
            }
        });

        JLabel addLabel = new JLabel(LancherDictionary.lookup("xAdd"));
        addLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
        addLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);
        JPanel buttonLabelPanel = createLocalPanel();
        // An X alignment of 0.5 centres the button and its caption in the vertical BoxLayout
        // column.
        addButton.setAlignmentX(0.50f);
        buttonLabelPanel.add(addButton);

        addLabel.setAlignmentX(0.50f);
        buttonLabelPanel.add(addLabel);

        panel.add(buttonLabelPanel);
    }

    /**
     * Adds the delete button.
     *
     * @param panel the panel
     */
    private static void addDeleteButton(final JPanel panel, int offset) {
        ImageIcon staticIcon = ImageIconLoader.getImageIcon("Static_Remove.png");
        ImageIcon pressedIcon = ImageIconLoader.getImageIcon("Pressed_Remove.png");
        ImageIcon mouseOverIcon = ImageIconLoader.getImageIcon("MO_Remove.png");
        ThreeStageButton deleteButton = new ThreeStageButton(staticIcon, mouseOverIcon, pressedIcon, new Dimension(64, 64));

        // Registered and disabled, so the button stays off until the enablement listener receives
        // Boolean.TRUE.
        buttonsToEnable.add(deleteButton);
        deleteButton.setEnabled(false);

        JLabel deleteLabel = new JLabel(LancherDictionary.lookup("xDelete"));
        deleteLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
        deleteLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);

        JPanel buttonLabelPanel = createLocalPanel();
        deleteButton.setAlignmentX(0.50f);
        buttonLabelPanel.add(deleteButton);

        deleteLabel.setAlignmentX(0.50f);
        buttonLabelPanel.add(deleteLabel);

        panel.add(buttonLabelPanel);

        // The mediator must be set before this call, which the private constructor ensures,
        // because its application frame is read here rather than at click time.
        deleteButton.addActionListener(new DeleteAction(eventMediator.getApplicationFrame(),
                buttonEnablementChangeListener,
                eventMediator));
    }

    /**
     * Adds the edit button.
     *
     * @param panel the panel
     */
    private static void addEditButton(final JPanel panel, int offset) {
        ImageIcon staticIcon = ImageIconLoader.getImageIcon("Static_Edit.png");
        ImageIcon pressedIcon = ImageIconLoader.getImageIcon("Pressed_Edit.png");
        ImageIcon mouseOverIcon = ImageIconLoader.getImageIcon("MO_Edit.png");
        ThreeStageButton editButton = new ThreeStageButton(staticIcon, mouseOverIcon, pressedIcon, new Dimension(64, 64));
        buttonsToEnable.add(editButton);
        editButton.setEnabled(false);

        JLabel editLabel = new JLabel(LancherDictionary.lookup("xEdit"));
        editLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
        editLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);
        JPanel buttonLabelPanel = createLocalPanel();
        editButton.setAlignmentX(0.50f);
        buttonLabelPanel.add(editButton);

        editLabel.setAlignmentX(0.50f);
        buttonLabelPanel.add(editLabel);

        panel.add(buttonLabelPanel);

        editButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // A new edit dialog is built on each click, parented to the window that holds the
                // row.
                new EditEndpointDialog(panel.getTopLevelAncestor(), eventMediator).setVisible(true);
            }
        });
    }

    /**
     * Adds the launch button.
     *
     * @param panel          the panel
     * @param launchListener the launch listener
     */
    private static void addLaunchButton(final JPanel panel, int offset, ActionListener launchListener) {
        ImageIcon staticIcon = ImageIconLoader.getImageIcon("Static_Launch.png");
        ImageIcon pressedIcon = ImageIconLoader.getImageIcon("Pressed_Launch.png");
        ImageIcon mouseOverIcon = ImageIconLoader.getImageIcon("MO_Launch.png");
        ThreeStageButton btnLaunch = new ThreeStageButton(staticIcon, mouseOverIcon, pressedIcon, new Dimension(64, 64));
        buttonsToEnable.add(btnLaunch);
        btnLaunch.setEnabled(false);

        JLabel launchLabel = new JLabel(LancherDictionary.lookup("xLaunch"));
        launchLabel.setFont(UIConstants.LAUNCHER_BUTTON_FONT);
        launchLabel.setForeground(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);

        JPanel buttonLabelPanel = createLocalPanel();
        btnLaunch.setAlignmentX(0.50f);
        buttonLabelPanel.add(btnLaunch);

        launchLabel.setAlignmentX(0.50f);
        buttonLabelPanel.add(launchLabel);
        panel.add(buttonLabelPanel);
        // The caller supplies the launch behaviour: a LaunchAction in the full row, or any
        // listener in the lite row.
        btnLaunch.addActionListener(launchListener);

    }

    /**
     * Creates a launcher button panel.
     */
    public static ButtonPanel createLauncherButtonPanel(EventMediator eventMediator) {
        ButtonPanel panel = new ButtonPanel(eventMediator);
        // Starting at -1 and pre-incrementing hands 0, 1, 2 and 3 to the four helpers in turn.
        int offset = -1;

        addAddButton(panel, ++offset);
        addDeleteButton(panel, ++offset);
        addEditButton(panel, ++offset);
        addLaunchButton(panel, ++offset, new LaunchAction(eventMediator));

        return panel;
    }

    /**
     * Creates a lite button panel.
     *
     * @param listener the listener
     */
    public static ButtonPanel createLiteButtonPanel(ActionListener listener, EventMediator eventMediator) {
        ButtonPanel panel = new ButtonPanel(eventMediator);
        int offset = -1;
        // The lite row has only the launch button, which is also registered in the list and starts
        // disabled.
        addLaunchButton(panel, ++offset, listener);
        return panel;
    }

    /**
     * Creates a local panel.
     *
     * @return JPanel
     */
    private static JPanel createLocalPanel() {
        JPanel panel = new JPanel();
        // Ten pixels of empty border on each side keeps adjacent button columns apart.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Instantiates a new button panel.
     */
    private ButtonPanel(EventMediator eventMediator) {
        // Assigns the static field, so the mediator changes for every ButtonPanel built before
        // this one.
        ButtonPanel.eventMediator = eventMediator;
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // A fresh list and listener are made per panel; the helpers called after construction fill
        // this list.
        buttonsToEnable = new ArrayList<JButton>();
        buttonEnablementChangeListener = new EnablementChangeListener();
    }

    /**
     * Gets the button enablement change listener.
     *
     * @return EnablementChangeListener
     */
    public EnablementChangeListener getButtonEnablementChangeListener() {
        return buttonEnablementChangeListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Antialiasing is set before super paints, so the background is drawn with it.
        g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

        super.paintComponent(g2d);
    }

    /**
     * This class listens for any enablement changes and updates all the toolbar
     * buttons.
     */
    public class EnablementChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // The event source must be a Boolean: another type throws ClassCastException, and null
            // throws NullPointerException when unboxed for setEnabled. For example, new
            // ChangeEvent(Boolean.TRUE) enables delete, edit and launch at once.
            Boolean enable = (Boolean) e.getSource();
            for (JButton b : buttonsToEnable) {
                b.setEnabled(enable);
            }

        }
    }
}
