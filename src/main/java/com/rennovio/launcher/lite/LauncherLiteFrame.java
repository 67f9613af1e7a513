/*
 * Builds the fixed-size lite launcher window, where the user types a host address, picks a memory
 * level and can pin a shortcut to that address. Each key release in the address field re-checks
 * the text: it hides the shortcut confirmation, colors the field, fires the supplied action
 * listener on Enter, and passes the result to both the button panel's enablement listener and the
 * shortcut button. The memory combo box starts on the saved option and saves fresh lite options
 * through OptionsSaver on each later selection. Shortcut creation and the about tooltip both read
 * the first installed resource version, so at least one must be installed before the frame is
 * built.
 */
package com.rennovio.launcher.lite;

import com.rennovio.components.ui.filters.InvalidCharacterFilter;
import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.framework.ui.components.buttons.TooltipInfoButton;
import com.rennovio.framework.ui.util.ImageIconLoader;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.MemoryConfiguration;
import com.rennovio.launcher.bo.NameValue;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Frame.RoundedRectangleFrame;
import com.rennovio.launcher.ui.components.panels.ButtonPanel;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AbstractDocument;

public class LauncherLiteFrame extends RoundedRectangleFrame
{
    /**
     * Holds the raw address text. getAddress returns it untrimmed, while createShortcut trims it
     * first.
     */
    final JTextField addressField;
    /**
     * Assigned in the constructor after the key listener that uses it is registered. Key events
     * only arrive once the frame is shown, so by then the field is set.
     */
    private JButton createShortcutButton;
    private EventMediator eventMediator;
    private JLabel shortcutCreatedMessage;

    /**
     * Resolved from ServiceLocator when the frame is constructed, so the InstalledResources and
     * OptionsSaver services must already be registered.
     */
    protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
    private final OptionsSaver optionsSaver = ServiceLocator.getInstance().getService(OptionsSaver.class);


    /**
     * Lays the inputs out in one GridBag column whose row counter steps from 0 to 5: intro label,
     * address row, memory label, memory row, shortcut label, shortcut row. That column sits beside
     * the button panel and the about panel.
     */
    public LauncherLiteFrame(ActionListener actionListener, EventMediator eventMediator, String version)
    {
        super(LancherDictionary.lookup("xLite.Title"), UIConstants.FRAME_CORNER_RADIUS, UIConstants.ALPHA);
        this.eventMediator = eventMediator;

        this.disableMaximize();
        setResizable(false);
        //create JFrame defaults
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(620, 250);
        center();
        this.setMainPanelLayout(new BorderLayout());

        //setup the input fields panel
        ButtonPanel buttonPanel = ButtonPanel.createLiteButtonPanel(actionListener, eventMediator);
        // Receives a ChangeEvent whose source is a Boolean that says whether the address is
        // usable, so the panel can enable or disable its own buttons.
        final ButtonPanel.EnablementChangeListener changeListener = buttonPanel.getButtonEnablementChangeListener();
        int row = 0;

        JPanel fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        fieldsPanel.setOpaque(false);

        //intro
        JLabel introLbl = new JLabel(LancherDictionary.lookup("xIPAddressHostName"));
        introLbl.setFont(new Font(introLbl.getFont().getName(), Font.BOLD, introLbl.getFont().getSize()));
        introLbl.setForeground(Color.WHITE);
        GridBagConstraints introLblGbc = new GridBagConstraints();
        introLblGbc.fill = GridBagConstraints.NONE;
        introLblGbc.weightx = 1.0f;
        introLblGbc.anchor = GridBagConstraints.WEST;
        introLblGbc.insets = new Insets(0, 0, 0, 0);
        introLblGbc.gridx = 0;
        introLblGbc.gridy = row;
        fieldsPanel.add(introLbl, introLblGbc);

        //address
        addressField = new JTextField();
        final InvalidCharacterFilter filter = InvalidCharacterFilter.createShortcutFilter();
        // The filter is installed on the document rather than on key events, so the 255-character
        // cap also applies to pasted text.
        filter.setMaxLength(255);
        ((AbstractDocument) addressField.getDocument()).setDocumentFilter(filter);
        addressField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // Clears the last "shortcut created" message first, so it never stays on screen
                // next to an address it no longer matches.
                hideShortcutCreatedMessage();
                validateName(addressField);
                // Enter reaches the action listener before the validity check runs, with this
                // frame as source, id -1 and command "N/A".
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    actionListener.actionPerformed(new ActionEvent(LauncherLiteFrame.this, -1, "N/A"));
                }
                // For example, "   " trims to length 0 and gives false, so the shortcut button is
                // disabled and validateName has already tinted the field as invalid.
                boolean validProfileName = isValidProfileName(addressField);
                changeListener.stateChanged(new ChangeEvent(new Boolean(validProfileName)));
                createShortcutButton.setEnabled(validProfileName);
            }
        });
        addressField.setMaximumSize(new Dimension(200, 28));
        addressField.setPreferredSize(new Dimension(200, 28));
        addressField.setHorizontalAlignment(JTextField.LEFT);

        GridBagConstraints addressGbc = new GridBagConstraints();
        addressGbc.fill = GridBagConstraints.NONE;
        addressGbc.weightx = 1.0f;
        addressGbc.anchor = GridBagConstraints.WEST;
        // The negative left inset offsets the leading horizontal gap of the FlowLayout inside the
        // panel, so the field lines up with the label above it.
        addressGbc.insets = new Insets(0, -7, 0, 0);
        addressGbc.gridx = 0;
        addressGbc.gridy = ++row;

        JPanel addressFieldPanel = new JPanel();
        addressFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        addressFieldPanel.setBorder(BorderFactory.createEmptyBorder());
        addressFieldPanel.setOpaque(false);
        addressFieldPanel.add(addressField);
        addressFieldPanel.add(new TooltipInfoButton(LancherDictionary.lookup("xLite.Tooltip.IPAddress"), new Dimension(210, 110)));
        fieldsPanel.add(addressFieldPanel, addressGbc);


        //memory label
        JLabel memoryLabel = new JLabel(LancherDictionary.lookup("xDefaultMemory"));
        memoryLabel.setFont(new Font(memoryLabel.getFont().getName(), Font.BOLD, memoryLabel.getFont().getSize()));
        memoryLabel.setForeground(Color.WHITE);

        GridBagConstraints memoryLblGbc = new GridBagConstraints();
        memoryLblGbc.fill = GridBagConstraints.NONE;
        memoryLblGbc.weightx = 1.0f;
        memoryLblGbc.anchor = GridBagConstraints.WEST;
        memoryLblGbc.insets = new Insets(5, 0, 0, 0);
        memoryLblGbc.gridx = 0;
        memoryLblGbc.gridy = ++row;
        fieldsPanel.add(memoryLabel, memoryLblGbc);

        //memory box
        final JComboBox memoryBox = new JComboBox();

        // options [enum]
        DefaultComboBoxModel model = new DefaultComboBoxModel(new NameValue[]
                {
                        new NameValue("LOW", LancherDictionary.lookup("xLow")),
                        new NameValue("MEDIUM", LancherDictionary.lookup("xMedium")),
                        new NameValue("HIGH", LancherDictionary.lookup("xHigh"))
                });
        // A DefaultComboBoxModel built from an array selects its first item, so LOW stays selected
        // if the loop below finds no match for the saved configuration.
        memoryBox.setModel(model);
        for (int i = 0; i < memoryBox.getItemCount(); i++)
        {
            if (((NameValue) memoryBox.getItemAt(i)).getName() == optionsSaver.getOptions().getMemoryConfiguration().getName())
            {
                memoryBox.setSelectedIndex(i);
                break;
            }
        }
        // Registered only after the preselection above, so setting the saved value does not
        // trigger a save. Each later choice writes new lite options from the chosen configuration
        // and the default locale string, for example "en_US".
        memoryBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                MemoryConfiguration memoryConfiguration = MemoryConfiguration.getMemoryConfigurationFromName(((NameValue) memoryBox.getSelectedItem()).getName());
                optionsSaver.save(Options.createLiteOptions(memoryConfiguration, Locale.getDefault().toString()));
            }
        });


        GridBagConstraints memoryGbc = new GridBagConstraints();
        memoryGbc.fill = GridBagConstraints.NONE;
        memoryGbc.weightx = 1.0f;
        memoryGbc.anchor = GridBagConstraints.WEST;
        memoryGbc.insets = new Insets(0, -7, 0, 0);
        memoryGbc.gridx = 0;
        memoryGbc.gridy = ++row;

        JPanel memoryFieldsPanel = new JPanel();
        memoryFieldsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        memoryFieldsPanel.setOpaque(false);
        memoryFieldsPanel.add(memoryBox);
        memoryFieldsPanel.add(new TooltipInfoButton(LancherDictionary.lookup("xLite.Tooltip.Memory"), new Dimension(250, 125)));

        fieldsPanel.add(memoryFieldsPanel, memoryGbc);

        //shortcut label
        JLabel shortcutLbl = new JLabel(LancherDictionary.lookup("xCreateShortcut"));
        shortcutLbl.setFont(new Font(shortcutLbl.getFont().getName(), Font.BOLD, shortcutLbl.getFont().getSize()));
        shortcutLbl.setForeground(Color.WHITE);
        GridBagConstraints shortcutLblGbc = new GridBagConstraints();
        shortcutLblGbc.fill = GridBagConstraints.NONE;
        shortcutLblGbc.weightx = 1.0f;
        shortcutLblGbc.anchor = GridBagConstraints.WEST;
        shortcutLblGbc.insets = new Insets(5, 0, 0, 0);
        shortcutLblGbc.gridx = 0;
        shortcutLblGbc.gridy = ++row;
        fieldsPanel.add(shortcutLbl, shortcutLblGbc);

        //shortcut
        GridBagConstraints shortcutGbc = new GridBagConstraints();
        shortcutGbc.fill = GridBagConstraints.NONE;
        shortcutGbc.weightx = 1.0f;
        shortcutGbc.anchor = GridBagConstraints.WEST;
        shortcutGbc.insets = new Insets(0, -5, 0, 0);
        shortcutGbc.gridx = 0;
        shortcutGbc.gridy = ++row;

        JPanel createShortcutPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        createShortcutPanel.setOpaque(false);
        createShortcutPanel.setBorder(BorderFactory.createEmptyBorder());
        final ImageIcon pushPinStaticIcon = ImageIconLoader.getImageIcon("pin_static.png");
        final ImageIcon pushPinPressIcon = ImageIconLoader.getImageIcon("pin_press.png");
        final ImageIcon pushPinOverIcon = ImageIconLoader.getImageIcon("pin_mo.png");
        createShortcutButton = new ThreeStageButton(pushPinStaticIcon, pushPinPressIcon, pushPinOverIcon, new Dimension(26, 26));
        // Stays disabled until a key release finds a non-blank address.
        createShortcutButton.setEnabled(false);
        createShortcutButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                createShortcut();
            }
        });
        createShortcutPanel.add(createShortcutButton);
        createShortcutPanel.add(new TooltipInfoButton(LancherDictionary.lookup("xLite.Tooltip.CreateShortcut"), new Dimension(250, 75)));
        shortcutCreatedMessage = new JLabel();
        shortcutCreatedMessage.setFont(UIConstants.STD_FONT_BOLD);
        shortcutCreatedMessage.setForeground(Color.GRAY);
        // Hidden until showShortcutCreatedMessage runs after a shortcut is created. The next key
        // release in the address field hides it again.
        shortcutCreatedMessage.setVisible(false);
        createShortcutPanel.add(shortcutCreatedMessage);

        fieldsPanel.add(createShortcutPanel, shortcutGbc);

        //following info icon
        JPanel followPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        followPanel.setOpaque(false);
        JLabel aboutLbl = new JLabel(LancherDictionary.lookup("xAbout"));
        aboutLbl.setFont(UIConstants.STD_FONT_BOLD);
        aboutLbl.setForeground(Color.WHITE);
        followPanel.add(aboutLbl);
        // The looked-up pattern is filled with the installed resource version as argument 0 and
        // the application build version as argument 1.
        String aboutTooltip = MessageFormat.format(LancherDictionary.lookup("xLite.Tooltip.HelpAbout"),
                getCurrentMetasysVersion().toString(), ApplicationProperties.instance().getBuildVersion().toString());

        followPanel.add(new TooltipInfoButton(aboutTooltip, new Dimension(225, 100)));


        //big main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints mainPanelGbc = new GridBagConstraints();
        mainPanelGbc.fill = GridBagConstraints.NONE;
        mainPanelGbc.weightx = 0.0;
        mainPanelGbc.anchor = GridBagConstraints.FIRST_LINE_START;
        mainPanelGbc.insets = new Insets(0, 0, 0, 0);
        mainPanelGbc.gridx = 0;
        mainPanelGbc.gridy = 0;
        mainPanel.add(fieldsPanel, mainPanelGbc);

        //button panel
        GridBagConstraints buttonPanelGbc = new GridBagConstraints();
        buttonPanelGbc.fill = GridBagConstraints.NONE;
        buttonPanelGbc.weightx = 0.0;
        buttonPanelGbc.anchor = GridBagConstraints.FIRST_LINE_START;
        buttonPanelGbc.insets = new Insets(0, 0, 0, 0);
        buttonPanelGbc.gridx = 1;
        buttonPanelGbc.gridy = 0;
        mainPanel.add(buttonPanel, buttonPanelGbc);

        //following panel
        GridBagConstraints followPanelGbc = new GridBagConstraints();
        // Only this cell has weight and horizontal fill, so it takes any spare width. Its
        // right-aligned FlowLayout then pushes the about label and info button to the right edge.
        followPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        followPanelGbc.weightx = 1.0;
        followPanelGbc.anchor = GridBagConstraints.LAST_LINE_END;
        followPanelGbc.insets = new Insets(0, 0, 10, 10);
        followPanelGbc.gridx = 2;
        followPanelGbc.gridy = 0;
        mainPanel.add(followPanel, followPanelGbc);


        // Placed at NORTH, so the three columns keep their preferred height at the top of the
        // window.
        this.addComponent(mainPanel, BorderLayout.NORTH);


    }

    private void createShortcut()
    {
        // Trims the address, uses the installed version as both product and resource version, and
        // passes "N/A" as the locale. The confirmation is shown only after createShortCut returns
        // normally.
        eventMediator.createShortCut(EndPoint.constructOnlineEndPoint(addressField.getText().trim(), getCurrentMetasysVersion(), getCurrentMetasysVersion(), "N/A"));
        showShortcutCreatedMessage();
    }

    /**
     * Returns the text exactly as typed. LiteMediator builds its endpoint from this without
     * trimming.
     */
    public String getAddress()
    {
        return addressField.getText();
    }

    private VersionNumber getCurrentMetasysVersion()
    {
        // Takes the first installed resource version, so at least one entry must exist. The
        // constructor calls this for the about tooltip, so the window cannot be built without one.
        return installedResources.getInstalledMetasysResourceVersionNumbers().get(0);
    }

    private void hideShortcutCreatedMessage()
    {
        shortcutCreatedMessage.setText("");
        shortcutCreatedMessage.setVisible(false);
    }

    /**
     * Only whitespace-only or empty text counts as invalid. For example, " host " trims to "host"
     * and passes.
     */
    private boolean isValidProfileName(JTextField field)
    {
        String addressName = field.getText();
        String trimmed = addressName.trim();
        boolean result = trimmed.length() != 0;
        return result;
    }

    private void showShortcutCreatedMessage()
    {
        shortcutCreatedMessage.setText(LancherDictionary.lookup("xLite.ShortcutCreated.Message"));
        shortcutCreatedMessage.setVisible(true);
    }

    /**
     * Used on every key release, so the field switches back to white as soon as it holds a
     * non-blank character.
     */
    private void validateName(JTextField field)
    {
        if (!isValidProfileName(field))
        {
            field.setBackground(UIConstants.INVALID_FIELD_COLOR);
            return;
        }
        field.setBackground(Color.white);
    }

}
