/*
 * Takes an IP address or host name and hands it to the injected IDiscoverer for discovery. The
 * constructor builds the components first and then wires the events, since the listeners attach to
 * fields made during the first step. A button click, or Enter released while the button or the
 * text field has focus, runs handleDiscoverEvent. Every click and every key release first
 * recolours the field to show whether it is blank. Blank input is ignored; any other text is
 * trimmed, lowercased, written back into the field and passed to discover.
 */
package com.rennovio.launcher.ui.components.panels;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.screens.IDiscoverer;
import com.rennovio.launcher.ui.components.shared.RoundedButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.renderers.JTextFieldLimit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The Class DiscoverPanel.
 */
public class DiscoverPanel extends JPanel {

    public JTextField addressField;
    private RoundedButton discoverButton;
    private final IDiscoverer discoverer;
    private JLabel lblAddIP;

    /**
     * Instantiates a new discover panel.
     *
     * @param discoverer the discoverer
     */
    public DiscoverPanel(IDiscoverer discoverer) {
        this.discoverer = discoverer;
        initalizeComponents();
        iniializeEvents();
    }

    /**
     * Gets the address.
     *
     * @return the address
     */
    public String getAddress() {
        // Trimming here makes input of only spaces count as empty for both validation and
        // discovery.
        return addressField.getText().trim();
    }

    /**
     * Handle discover event.
     */
    private void handleDiscoverEvent() {
        // With nothing but whitespace, discovery is skipped and the field keeps its text.
        if (getAddress().isEmpty()) {
            return;
        }
        // Writes the normalised text back first so the next getAddress reads it; for example "
        // Host.Local " becomes "host.local" in the field and in the discover call.
        addressField.setText(getAddress().toLowerCase().trim());
        discoverer.discover(getAddress());
    }

    /**
     * Iniialize events.
     */
    private void iniializeEvents() {
        discoverButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Validation runs before the discover check so a blank field is marked even though
                // discovery is skipped.
                validateAddressField();
                handleDiscoverEvent();
            }
        });

        discoverButton.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Any key release recolours the field, but only Enter starts discovery.
                validateAddressField();
                if ((e.getKeyCode() == KeyEvent.VK_ENTER)) {
                    handleDiscoverEvent();
                }
            }
        });

        addressField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Recolouring on every key release lets the background follow the text as it is
                // typed or deleted.
                validateAddressField();
                if ((e.getKeyCode() == KeyEvent.VK_ENTER)) {
                    handleDiscoverEvent();
                }
            }
        });

    }

    /**
     * Initalize components.
     */
    private void initalizeComponents() {

        CompoundBorder border = BorderFactory.createCompoundBorder(new LineBorder(UIConstants.TEXTFIELD_BORDER_COLOR,
                1),
                new EmptyBorder(0, 5, 0, 0));

        setOpaque(false);

        lblAddIP = new JLabel(LancherDictionary.lookup("xIPAddressHostName"));
        lblAddIP.setFont(UIConstants.STD_FONT_BOLD);

        discoverButton = new RoundedButton(LancherDictionary.lookup("xDiscover"));
        discoverButton.setPreferredSize(new Dimension(73, 23));

        addressField = new JTextField();
        addressField.setDocument(new JTextFieldLimit(255));
        addressField.setMaximumSize(new Dimension(100, addressField.getSize().height));
        addressField.setPreferredSize(new Dimension(100, 17));
        addressField.setBorder(border);

        GridBagLayout discoverTextBoxLayout = new GridBagLayout();
        setLayout(discoverTextBoxLayout);

        GridBagConstraints lblAddIPGbx = new GridBagConstraints();
        lblAddIPGbx.gridx = 0;
        lblAddIPGbx.gridy = 0;
        // The caption spans both columns so it sits above the field and the button.
        lblAddIPGbx.gridwidth = 2;
        lblAddIPGbx.fill = GridBagConstraints.HORIZONTAL;
        lblAddIPGbx.anchor = GridBagConstraints.NORTHWEST;
        // Only column 0 has weight, so extra width goes to the text field while the button keeps
        // its 73 by 23 size.
        lblAddIPGbx.weightx = 0.5;
        lblAddIPGbx.insets = new Insets(2, 2, 0, 5);
        add(lblAddIP, lblAddIPGbx);

        GridBagConstraints addressFieldGbx = new GridBagConstraints();
        addressFieldGbx.gridx = 0;
        addressFieldGbx.gridy = 1;
        addressFieldGbx.fill = GridBagConstraints.HORIZONTAL;
        addressFieldGbx.anchor = GridBagConstraints.NORTHWEST;
        addressFieldGbx.weightx = 0.5;
        // ipady adds 7 pixels to the field's preferred height of 17, giving 24.
        addressFieldGbx.ipady = 7;
        addressFieldGbx.insets = new Insets(2, 2, 0, 5);
        add(addressField, addressFieldGbx);

        GridBagConstraints discoverButtonGbx = new GridBagConstraints();
        discoverButtonGbx.gridx = 1;
        discoverButtonGbx.gridy = 1;
        discoverButtonGbx.anchor = GridBagConstraints.NORTHWEST;
        discoverButtonGbx.insets = new Insets(0, 0, 0, 0);
        add(discoverButton, discoverButtonGbx);
    }

    /**
     * Validate address field.
     */
    private void validateAddressField() {
        // Colours the field as invalid when the trimmed text is empty and white otherwise.
        if (getAddress().isEmpty()) {
            addressField.setBackground(UIConstants.INVALID_FIELD_COLOR);
        } else {
            addressField.setBackground(Color.WHITE);
        }
    }

}
