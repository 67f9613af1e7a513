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

@SuppressWarnings("serial")
public class DiscoverPanel extends JPanel {
    public JTextField addressField;
    private final IDiscoverer discoverer;
    private RoundedButton discoverButton;
    private JLabel lblAddIP;

    public DiscoverPanel(IDiscoverer discoverer) {
        this.discoverer = discoverer;
        initalizeComponents();
        iniializeEvents();
    }

    public String getAddress() {
        return addressField.getText().trim();
    }

    private void handleDiscoverEvent() {
        if (getAddress().isEmpty() == true) {
            return;
        }

        addressField.setText(getAddress().toLowerCase().trim());
        discoverer.discover(getAddress());
    }

    private void iniializeEvents() {
        discoverButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                validateAddressField();
                handleDiscoverEvent();
            }
        });

        discoverButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                validateAddressField();
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    handleDiscoverEvent();
                }
            }
        });

        addressField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                validateAddressField();
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    handleDiscoverEvent();
                }
            }
        });
    }

    private void initalizeComponents() {
        final CompoundBorder cb = BorderFactory.createCompoundBorder(new LineBorder(UIConstants.TEXTFIELD_BORDER_COLOR, 1), new EmptyBorder(0, 5, 0, 0));

        setOpaque(false);

        // lblAddIP
        lblAddIP = new JLabel(LancherDictionary.lookup("xIPAddressHostName"));
        lblAddIP.setFont(UIConstants.STD_FONT_BOLD);

        // discoverButton
        discoverButton = new RoundedButton(LancherDictionary.lookup("xDiscover"));
        discoverButton.setPreferredSize(new Dimension(73, 23));

        // addressField
        addressField = new JTextField();
        addressField.setDocument(new JTextFieldLimit(255));
        addressField.setMaximumSize(new Dimension(100, addressField.getSize().height));
        addressField.setPreferredSize(new Dimension(100, 17));
        addressField.setBorder(cb);

        GridBagConstraints gridBagConstraints;

        this.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 5);
        this.add(lblAddIP, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 5);
        this.add(addressField, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        this.add(discoverButton, gridBagConstraints);
    }

    private void validateAddressField() {
        if (getAddress().isEmpty()) {
            addressField.setBackground(UIConstants.INVALID_FIELD_COLOR);
        } else {
            addressField.setBackground(Color.WHITE);
        }
    }
}
