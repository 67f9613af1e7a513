/*
 * Lays out a pair of rounded buttons side by side in a transparent panel, used as a Save/Cancel or
 * OK/Cancel bar. Instances come only from the two factory methods, which look up localized labels
 * and wire the caller's listeners; the enable setters then let callers switch either button on or
 * off.
 */
package com.rennovio.launcher.ui.components.panels;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.shared.RoundedButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class TwoButtonPanel
    extends JPanel
{
    
    private RoundedButton button1;
    private RoundedButton button2;

    /**
     * Button 1 is Save and button 2 is Cancel; each listener is attached to its own button as
     * given.
     */
    public static TwoButtonPanel createSaveCancelPanel(ActionListener buttonSaveListener,
                                                       ActionListener buttonCancelListener)
    {
        return new TwoButtonPanel(LancherDictionary.lookup("xSave"),
                                  LancherDictionary.lookup("xCancel"),
                                  buttonSaveListener,
                                  buttonCancelListener);
    }
    
    public static TwoButtonPanel createOkCancelPanel(ActionListener buttonOkListener,
                                                     ActionListener buttonCancelListener)
    {
        return new TwoButtonPanel(LancherDictionary.lookup("xOk"),
                                  LancherDictionary.lookup("xCancel"),
                                  buttonOkListener,
                                  buttonCancelListener);
    }
    
    /**
     * Private, so every panel is built through a factory with localized labels.
     */
    private TwoButtonPanel(String button1Label, String button2Label,
                           ActionListener button1Listener, ActionListener button2Listener)
    {
        super();
        initializeUIComponents(button1Label, button2Label, button1Listener, button2Listener);
    }

    private void initializeUIComponents(String button1Label, String button2Label,
                                        ActionListener button1Listener, ActionListener button2Listener)
    {   
        setLayout(new GridBagLayout());
        setOpaque(false);
        
        button1 = new RoundedButton(button1Label);
        button1.addActionListener(button1Listener);
        
        button2 = new RoundedButton(button2Label);
        button2.addActionListener(button2Listener);

        // Both cells share row 0 with weightx 0.5, so extra width splits evenly and each button
        // stretches to fill its half.
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.anchor = GridBagConstraints.NORTHWEST;
        gbc1.weightx = 0.5;
        // 4 pixels on the left and right of each button leave an 8 pixel gap between them.
        gbc1.insets = new Insets(2, 4, 2, 4);
        add(button1, gbc1);
        
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 1;
        gbc2.gridy = 0;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.weightx = 0.5;
        gbc2.insets = new Insets(2, 4, 2, 4);
        add(button2, gbc2);
    }
    
    /**
     * Button 1 is the Save or OK button, depending on which factory built the panel.
     */
    public void setButton1Enabled(boolean enabled)
    {
       button1.setEnabled(enabled); 
    }
    
    public void setButton2Enabled(boolean enabled)
    {
       button2.setEnabled(enabled); 
    }

}
