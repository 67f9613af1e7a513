/*
 * Draws and drives a custom title bar for an undecorated JFrame: a left-aligned title label
 * followed by minimize, maximize/restore and close buttons in one GridBagLayout row, painted over
 * a white shape whose top corners are rounded. The constructor stores the frame, title and radius
 * before building components, since the label reads the title and the button listeners reference
 * the frame. Mouse movement records a drag anchor that dragging then uses to move the frame.
 * Double-clicks and the maximize button both route through maxFrame, which toggles the frame's
 * extended state and swaps the maximize button's icons and tooltip to match.
 */
package com.rennovio.launcher.ui.components.Frame;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.ApplicationInstanceManager;
import com.rennovio.launcher.utilities.OSChecker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Titlebar with rounded top corners for an undecorated frame.
 */
public class RoundedRectangleFrameTitleBar extends JPanel {
    private JFrame target = null;

    /**
     * Pointer position in the parent's coordinates, refreshed on every mouseMoved; mouseDragged
     * subtracts it from the screen position to place the frame.
     */
    private Point draggingAnchor = null;

    private JLabel titleLabel;

    private ThreeStageButton btnMin, btnMax, btnClose;

    private String title;

    /**
     * Used as both arc width and arc height of the rounded shape, and compared with the panel
     * height in paintComponent to pick the drawing branch.
     */
    private int cornerRadius = 0;

    /**
     * Rebuilt from the current size on every paint; nothing else reads these shapes.
     */
    private Rectangle2D rect;
    private RoundRectangle2D roundedRect;
    private Area rectArea, roundedArea;

    /**
     * Cleared only by disableMaximize; while false, maxFrame returns at once, so both the button
     * and a double-click do nothing.
     */
    private boolean maximizable = true;

    /**
     * Titlebar constructor.
     *
     * @param target
     *            Frame to attach this titlebar.
     * @param title
     *            Title text of this titlebar.
     * @param cornerRadius
     *            Radius of the rounded top corners.
     */
    protected RoundedRectangleFrameTitleBar(JFrame target, String title, int cornerRadius) {
        this.target = target;
        this.title = title;
        this.cornerRadius = cornerRadius;

        initalizeComponents();
    }

    /**
     * One normal/pressed/hover set per button; the restore set has no button of its own and is
     * swapped onto btnMax while the frame is maximized.
     */
    ImageIcon close;
    ImageIcon pressedClose;
    ImageIcon hoverClose;

    ImageIcon min;
    ImageIcon pressedMin;
    ImageIcon hoverMin;

    ImageIcon max;
    ImageIcon pressedMax;
    ImageIcon hoverMax;

    ImageIcon restore;
    ImageIcon pressedRestore;
    ImageIcon hoverRestore;

    private void initalizeComponents() {
        createComponents();

        setMouseHoverActions();
    }

    private void createComponents() {
        setLayout(new GridBagLayout());
        // Resources are looked up through the class loader, so the names resolve from the
        // classpath root rather than relative to this package.
        ClassLoader cl = getClass().getClassLoader();

        //NormalState
        URL url = cl.getResource("Static_Close.png");
        close =  new ImageIcon(url);
        //Pressed State
        URL url2 = cl.getResource("Pressed_Close.png");
        pressedClose =  new ImageIcon(url2);
        //MouseOver
        URL url3 = cl.getResource("MO_Close.png");
        hoverClose =  new ImageIcon(url3);

        //NS 
        URL minurl = cl.getResource("Static_Minimize.png");
        min =  new ImageIcon(minurl);
        //PS
        URL minPurl = cl.getResource("Pressed_Minimize.png");
        pressedMin =  new ImageIcon(minPurl);
        //MO
        URL minMOurl = cl.getResource("MO_Minimize.png");
        hoverMin =  new ImageIcon(minMOurl);

        //NS 
        URL restoreurl = cl.getResource("static_restore.png");
        restore =  new ImageIcon(restoreurl);
        //PS
        URL restorePurl = cl.getResource("pressed_restore.png");
        pressedRestore =  new ImageIcon(restorePurl);
        //MO
        URL restoreMOurl = cl.getResource("mo_restore.png");
        hoverRestore =  new ImageIcon(restoreMOurl);

        //NS 
        URL maxurl = cl.getResource("static_maximize.png");
        max =  new ImageIcon(maxurl);
        //PS
        URL maxPurl = cl.getResource("pressed_maximize.png");
        pressedMax =  new ImageIcon(maxPurl);
        //MO
        URL maxMOurl = cl.getResource("mo_maximize.png");
        hoverMax =  new ImageIcon(maxMOurl);
        // Each button is 24 by 24 and takes its normal, hover and pressed icons plus a tooltip
        // looked up by dictionary key.
        btnMin = new ThreeStageButton(min, hoverMin, pressedMin, new Dimension(24,24), LancherDictionary.lookup("Frame.MinimizeButton.Tooltip"));
        btnMax = new ThreeStageButton(max, hoverMax, pressedMax, new Dimension(24,24), LancherDictionary.lookup("Frame.MaximizeButton.Tooltip"));
        btnClose = new ThreeStageButton(close, hoverClose, pressedClose, new Dimension(24,24), LancherDictionary.lookup("Frame.CloseButton.Tooltip"));

        GridBagConstraints gbc = new GridBagConstraints();

        // Title label.
        gbc.insets = new Insets(0, 10, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Only the label has a nonzero weightx, so it absorbs all extra width and pushes the three
        // buttons against the right edge.
        gbc.weightx = 0.5;
        titleLabel = new JLabel(this.title, SwingConstants.LEFT);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        getTitleLabel().setForeground(UIConstants.TITLEBAR_FONT_COLOR);
        titleLabel.setFont(UIConstants.TITLE_FONT);
        
        add(titleLabel, gbc);

        // Buttons
        gbc.weightx = 0;
        gbc.gridx = 1;
        gbc.gridy = 0;
        // One pixel separates the buttons; the close button's 10-pixel right inset mirrors the
        // label's 10-pixel left inset.
        gbc.insets = new Insets(0, 0, 0, 1);
        add(getIconifyComponent(), gbc);

        gbc.weightx = 0;
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 1);
        add(getMaximizeComponent(), gbc);
        
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 10);
        add(getCloseComponent(), gbc);

        // Only the height of 40 is fixed here; the width comes from the panel's current size and
        // the parent's layout.
        setPreferredSize(new Dimension(getWidth(), 40));
        setMinimumSize(new Dimension(getWidth(), 40));
        
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    maxFrame();
            }
        });
        
    }

    private void setMouseHoverActions()
    {
      addMouseMotionListener(new MouseAdapter() {
          public void mouseMoved(MouseEvent e) {
              // Change current cursor.
              setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
              // Adding the panel's own offset turns the event point into parent coordinates, so
              // the anchor stays right when the bar is not at the frame's origin.
              draggingAnchor = new Point(e.getX() + getX(), e.getY() + getY());
          }

          public void mouseDragged(MouseEvent e) {
              // With the pointer at screen point (500, 300) and an anchor of (120, 15), the frame
              // moves to (380, 285), keeping the grabbed spot under the pointer.
              target.setLocation(e.getLocationOnScreen().x - draggingAnchor.x,
                      e.getLocationOnScreen().y - draggingAnchor.y);
          }
      });

    }

    /**
     * Get the close component of this titlebar.
     *
     * @return JComponent for actual usage.
     */
    public JComponent getCloseComponent() {

        // Listeners are attached in this getter, which createComponents calls once while adding
        // the button to the row.
        btnClose.addMouseMotionListener(new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                btnClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        
        btnClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ApplicationInstanceManager.createPidIni(""); 
                
                // Posting WINDOW_CLOSING on the system event queue sends the frame through its
                // normal close handling, its default close operation and window listeners, as if
                // the native close button were pressed; the title bar then hides itself.
                WindowEvent wev = new WindowEvent(target, WindowEvent.WINDOW_CLOSING);
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
                
                setVisible(false);             
                
            }
        });



        return btnClose;
    }

    /**
     * Get the iconify (minimize) component of this titlebar.
     *
     * @return JComponent for actual usage.
     */
    public JComponent getIconifyComponent() {
        btnMin.addMouseMotionListener(new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                btnMin.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });

        btnMin.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // ICONIFIED minimizes the frame; the maximize state is left alone, so the icons
                // need no change.
                target.setState(Frame.ICONIFIED);
            }
        });


        return btnMin;
    }

    /**
     * Get the maximize component of this titlebar.
     *
     * @return JComponent for actual usage.
     */
    public JComponent getMaximizeComponent() {
        btnMax.addMouseMotionListener(new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                btnMax.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });

        btnMax.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               maxFrame();
            }
        });


        return btnMax;
    }

    private void maxFrame() {
       if(!maximizable){return;}
       // The button shows the action it would take next: when leaving the maximized state the
       // maximize icons go back before returning to NORMAL, and on macOS MAXIMIZED_BOTH is set
       // once more first.
       if (target.getExtendedState() == Frame.MAXIMIZED_BOTH) {
          setButtonImageAndTipMax();
          if (OSChecker.isMac()) {	              
             target.setExtendedState(Frame.MAXIMIZED_BOTH);        
          }      
          target.setExtendedState(Frame.NORMAL);
       } else {
          // From any non-maximized state, including one maximized on a single axis, the frame is
          // fully maximized and the button switches to the restore icons.
          setButtonImageAndTipNormal();
          target.setExtendedState(Frame.MAXIMIZED_BOTH);
       }
    }

    /**
     * Paints the white titlebar background with rounded top corners.
     */
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setPaint(Color.white);

        // When the radius fits, the bar is the union of a rounded rectangle covering it and a
        // plain rectangle over its bottom radius pixels, so only the top corners stay round; at
        // height 40 and radius 10 the plain part starts at y 30. Width minus one keeps the right
        // outline inside the panel.
        if (cornerRadius <= getHeight()) {
            {
                // Draw the rounded rect
                rect = new Rectangle2D.Double(0, getHeight() - cornerRadius, getWidth() - 1, getHeight());
                roundedRect = new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight(), cornerRadius,
                        cornerRadius);

                rectArea = new Area(rect);
                roundedArea = new Area(roundedRect);
                rectArea.add(roundedArea);

                g2d.fill(rectArea);
                g2d.setPaint(Color.LIGHT_GRAY.darker());
                g2d.draw(rectArea);
            }
        } else {
            // Here the radius is taller than the bar, so a round rectangle only cornerRadius high
            // is filled, with no outline.
            g2d.fillRoundRect(0, 0, getWidth(), cornerRadius, cornerRadius, cornerRadius);
        }
    }
    
    /**
     * Lets callers resync the button after the frame state changes elsewhere: NORMAL gets the
     * maximize icons and MAXIMIZED_BOTH the restore icons, while any other value, such as
     * ICONIFIED or a one-axis maximize, leaves them as they are.
     */
    public void updateMaximizeButton(int extendedState) {
       switch (extendedState) {
         case Frame.NORMAL:{
            setButtonImageAndTipMax();
            break;
         }
         case Frame.MAXIMIZED_BOTH: {
            setButtonImageAndTipNormal();            
            break;
         }
         default: {
            break;
         }
      }      
    }

    /**
     * Disabling the button alone would not stop double-clicks on the bar, so the flag is cleared
     * as well.
     */
    public void disableMaximize() {
       btnMax.setEnabled(false);
       maximizable = false;
    }
    
    /**
     * Shows the restore icons and tooltip, used while the frame is maximized.
     */
    private void setButtonImageAndTipNormal(){
       btnMax.setImages(restore, hoverRestore, pressedRestore);
       btnMax.setToolTipText(LancherDictionary.lookup("Frame.RestoreButton.Tooltip"));       
    }
    
    /**
     * Shows the maximize icons and tooltip, used while the frame is in its normal state.
     */
    private void setButtonImageAndTipMax(){
       btnMax.setImages(max, hoverMax, pressedMax);
       btnMax.setToolTipText(LancherDictionary.lookup("Frame.MaximizeButton.Tooltip"));       
    }

    protected JLabel getTitleLabel() {
        return titleLabel;
    }
}
