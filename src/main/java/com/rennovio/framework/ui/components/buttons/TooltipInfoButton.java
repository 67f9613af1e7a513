/*
 * Shows a question-mark button that opens or closes a small popup on each click. The popup holds
 * an "Info" title, a close button, a separator and the wrapped message text. That content is a
 * JToolTip built once by the overridden createToolTip and cached in toolTip, and
 * toggleTooltipVisibility shows or hides it through a PopupFactory beside the button. The
 * showingTooltip flag records whether the popup is open. Every closing path (close button, focus
 * loss, ancestor move) checks it first, because toggling while closed would open the popup
 * instead.
 */
package com.rennovio.framework.ui.components.buttons;

import com.rennovio.framework.ui.util.ImageIconLoader;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A question mark button that toggles an info popup showing a message.
 */
public class TooltipInfoButton extends ThreeStageButton
{

    /**
     * The three icon states are loaded once for the class; the hover icon's size also sets the
     * button's size in the constructor.
     */
    private static final ImageIcon HOVER_ICON = ImageIconLoader.getImageIcon("question_button_hover.png");

    private static final ImageIcon NORMAL_ICON = ImageIconLoader.getImageIcon("question_button_normal.png");

    private static final ImageIcon PRESSED_ICON = ImageIconLoader.getImageIcon("question_button_pressed.png");

    private final String messageText;

    /**
     * True between a show and the matching hide; it decides which way toggleTooltipVisibility
     * goes.
     */
    private boolean showingTooltip;

    private PopupFactory popupFactory;

    /**
     * Given to both the content panel's size and the tooltip's preferred size.
     */
    private Dimension dimension;


    /**
     * <p>
     * Constructor for TooltipInfoButton.
     * </p>
     *
     * @param messageText
     *            a {@link java.lang.String} object.
     * @param tooltipSize
     *            the size of the info popup
     */
    public TooltipInfoButton(String messageText, Dimension tooltipSize)
    {
        // Icons go in normal, pressed, hover order, with a size taken from the hover icon, so a
        // 16x16 hover icon gives a 16x16 button.
        super(NORMAL_ICON, PRESSED_ICON, HOVER_ICON, new Dimension(HOVER_ICON.getIconWidth(),
                HOVER_ICON.getIconHeight()));

        popupFactory = PopupFactory.getSharedInstance();
        this.showingTooltip = false;
        this.messageText = messageText;

        dimension = tooltipSize;

        // Built here, after messageText and dimension are set, because the content reads both; the
        // result is reused for every later show.
        toolTip = createToolTip();

        // Clicks toggle the popup; focus loss and ancestor moves only close it.
        initActionListener();
        initAncestorListener();
        initFocusListener();
    }

    private JToolTip toolTip;

    /** {@inheritDoc} */
    @Override
    public JToolTip createToolTip()
    {
        // Builds the content only on the first call; every later call, including any from Swing's
        // tooltip handling, gets the same instance.
        if (toolTip == null)
        {
            toolTip = super.createToolTip();

            // The tooltip itself paints no border or background, so only the panel's children are
            // drawn.
            toolTip.setBorder(BorderFactory.createEmptyBorder());
            toolTip.setOpaque(false);

            JPanel contentPane = new JPanel();
            contentPane.setLayout(new GridBagLayout());
            contentPane.setOpaque(false);
            contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            contentPane.setSize(dimension);

            ImageIcon closeButtonIcon = ImageIconLoader.getImageIcon("small_close_normal.png");
            // The close button gets a looked-up tooltip, and its size is pinned to its icon's size
            // so the layout cannot stretch it.
            JButton closeButton = new ThreeStageButton(closeButtonIcon, ImageIconLoader.getImageIcon("small_close_hover.png"),
                    ImageIconLoader.getImageIcon("small_close_pressed.png"), new Dimension(
                    closeButtonIcon.getIconWidth(), closeButtonIcon.getIconHeight()), LancherDictionary.lookup("Frame.CloseButton.Tooltip"));

            closeButton.setSize(new Dimension(closeButtonIcon.getIconWidth(), closeButtonIcon.getIconHeight()));
            closeButton.setPreferredSize(new Dimension(closeButtonIcon.getIconWidth(), closeButtonIcon.getIconHeight()));
            closeButton.setMaximumSize(new Dimension(closeButtonIcon.getIconWidth(), closeButtonIcon.getIconHeight()));
            closeButton.setAlignmentX(4.0F);

            closeButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Only hides: if the popup were already closed, toggling would reopen it.
                    if (showingTooltip)
                        toggleTooltipVisibility();
                }
            });

            JTextArea infoTextArea = new JTextArea();
            infoTextArea.setFont(UIConstants.STD_FONT);
            infoTextArea.setForeground(Color.BLACK);
            infoTextArea.setBorder(BorderFactory.createEmptyBorder());
            infoTextArea.setText(messageText);
            infoTextArea.setEditable(false);
            infoTextArea.setWrapStyleWord(true);
            infoTextArea.setLineWrap(true);

            infoTextArea.setOpaque(false);
            // Being non-opaque with a fully transparent background (alpha 0) lets whatever is
            // behind the text show through.
            infoTextArea.setBackground((new Color(0, 0, 0, 0)));

            JLabel titleInfo = new JLabel("Info");
            titleInfo.setFont(UIConstants.STD_FONT_BOLD);
            titleInfo.setForeground(Color.BLACK);

            // In row 0 the title takes the spare width (weightx 1.0), while the close button keeps
            // its own size on the east side.
            GridBagConstraints titleCons = new GridBagConstraints();
            titleCons.fill = GridBagConstraints.HORIZONTAL;
            titleCons.weightx = 1.0;
            titleCons.anchor = GridBagConstraints.LAST_LINE_START;
            titleCons.insets = new Insets(0, 0, 0, 0);
            titleCons.gridx = 0;
            titleCons.gridy = 0;
            contentPane.add(titleInfo, titleCons);

            GridBagConstraints closeButtonCons = new GridBagConstraints();
            closeButtonCons.fill = GridBagConstraints.NONE;
            closeButtonCons.weightx = 0.25;
            closeButtonCons.anchor = GridBagConstraints.EAST;
            closeButtonCons.insets = new Insets(0, 0, 0, 0);
            closeButtonCons.gridx = 1;
            closeButtonCons.gridy = 0;
            contentPane.add(closeButton, closeButtonCons);

            JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
            separator.setForeground(Color.WHITE);

            GridBagConstraints separatorCons = new GridBagConstraints();
            separatorCons.fill = GridBagConstraints.HORIZONTAL;
            separatorCons.gridwidth = 2;
            separatorCons.weightx = 1.0;
            separatorCons.anchor = GridBagConstraints.WEST;
            separatorCons.insets = new Insets(0, 0, 0, 0);
            separatorCons.gridx = 0;
            // Row 1 holds nothing, and GridBagLayout gives an empty row no height, so the
            // separator sits directly under the title row.
            separatorCons.gridy = 2;
            contentPane.add(separator, separatorCons);

            GridBagConstraints infoTextCons = new GridBagConstraints();
            infoTextCons.fill = GridBagConstraints.HORIZONTAL;
            infoTextCons.gridwidth = 2;
            infoTextCons.weightx = 1.0;
            // Only the text area has vertical weight, so any extra height in the panel goes to it,
            // across both columns.
            infoTextCons.weighty = 1.0;
            infoTextCons.anchor = GridBagConstraints.PAGE_START;
            infoTextCons.insets = new Insets(0, 0, 0, 0);
            infoTextCons.gridx = 0;
            infoTextCons.gridy = 3;
            contentPane.add(infoTextArea, infoTextCons);

            // The popup is sized to the component it shows, so this preferred size decides how
            // large the popup window is.
            toolTip.setPreferredSize(dimension);
            toolTip.add(contentPane, BorderLayout.NORTH);
        }

        return toolTip;
    }

    /**
     * Set on each show and hidden on close.
     */
    private Popup tooltipPopup;

    private void initActionListener()
    {
        this.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                toggleTooltipVisibility();
            }
        });
    }

    private void initAncestorListener()
    {
        addAncestorListener(new AncestorListener()
        {
            @Override
            public void ancestorAdded(AncestorEvent event)
            {
                // do nothing
            }

            @Override
            public void ancestorMoved(AncestorEvent event)
            {
                // The popup does not follow the button, so it is closed when the button or a
                // parent moves, for example when the window is dragged.
                if (showingTooltip)
                {
                    // close the popup
                    toggleTooltipVisibility();
                }
            }

            @Override
            public void ancestorRemoved(AncestorEvent event)
            {
                // do nothing
            }
        });
    }

    private void initFocusListener()
    {
        addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent event)
            {
                // do nothing
            }

            @Override
            public void focusLost(FocusEvent evevt)
            {
                if (showingTooltip)
                {
                    // close the popup
                    toggleTooltipVisibility();
                }
            }
        });
    }

    /**
     * Flips between showing and hiding the cached tooltip, keeping showingTooltip in step with the
     * popup.
     */
    private void toggleTooltipVisibility()
    {
        if (showingTooltip)
        {
            // tooltipPopup is non-null here, because showingTooltip only turns true after a popup
            // has been created and shown.
            tooltipPopup.hide();
            showingTooltip = false;
        }
        else
        {
            // A hidden Popup is disposed, so each show takes a fresh one. It is placed 12 pixels
            // right of and below the button's top-left corner on screen, so a button at (300, 150)
            // gives a popup at (312, 162). getLocationOnScreen needs the button to be showing.
            tooltipPopup = popupFactory.getPopup(TooltipInfoButton.this, toolTip, TooltipInfoButton.this.getLocationOnScreen().x + 12,
                    TooltipInfoButton.this.getLocationOnScreen().y + 12);
            tooltipPopup.show();
            showingTooltip = true;
        }
    }

}
