/*
 * Shows a dialog's title bar: a left-aligned title label and a three-icon close button in a
 * GridBagLayout. The close button hides the target dialog. Mouse movement over the bar records an
 * anchor point, and dragging then relocates the dialog on screen so the grabbed point stays under
 * the pointer. Painting fills a white shape that is rounded only at the top corners.
 */
package com.rennovio.launcher.ui.components.Dialog;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.components.shared.ThreeStageButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RoundedRectangleDialogTitleBar extends JPanel {
    
    private RoundedRectangleDialog target = null;
    
    private Point draggingAnchor = null;
    
    private JLabel titleLabel;
    
    private ThreeStageButton btnClose;
    
    private String title;
    
    private Rectangle2D rect;
    
    private RoundRectangle2D roundedRect;
    
    private Area rectArea;
    
    private Area roundedArea;
    
    ImageIcon close, pressedClose, hoverClose;
    
    protected RoundedRectangleDialogTitleBar(final RoundedRectangleDialog target, String title) {

        this.target = target;
        this.title = title;
        initalizeComponents();
    }
    
    private void initalizeComponents() {

        ClassLoader cl = getClass().getClassLoader();
        // The icons are looked up by bare name through the class loader, so they resolve from the
        // classpath root.
        URL url = cl.getResource("Static_Close.png");
        close = new ImageIcon(url);
        url = cl.getResource("Pressed_Close.png");
        pressedClose = new ImageIcon(url);
        url = cl.getResource("MO_Close.png");
        hoverClose = new ImageIcon(url);
        
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // The label takes weightx 0.5 while the button has 0, so the label absorbs all spare width
        // and the button stays at the right edge.
        constraints.insets = new Insets(8, 15, 7, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.5;
        titleLabel = new JLabel(title, JLabel.LEFT);
        titleLabel.setVerticalAlignment(JLabel.CENTER);
        titleLabel.setForeground(UIConstants.TITLEBAR_FONT_COLOR);
        titleLabel.setFont(UIConstants.TITLE_FONT);
        add(titleLabel, constraints);
        btnClose = new ThreeStageButton(close, hoverClose, pressedClose, new Dimension(24, 24),
                LancherDictionary.lookup("Frame.CloseButton.Tooltip"));
        constraints.weightx = 0;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(8, 0, 7, 10);
        // The hand cursor is set again on each move over the button, overriding the move cursor
        // the bar sets on itself.
        btnClose.addMouseMotionListener(new MouseAdapter() {
            
            @Override
            public void mouseMoved(MouseEvent e) {

                btnClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            
        });
        btnClose.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {

                // The dialog is only hidden, not disposed, so it can be shown again.
                target.setVisible(false);
            }
        });
        add(btnClose, constraints);
        setMouseHoverActions();
    }
    
    private void setMouseHoverActions() {

        addMouseMotionListener(new MouseAdapter() {
            
            @Override
            public void mouseMoved(MouseEvent e) {

                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                
                // The anchor is the pointer position offset by the bar's location in its parent.
                // It is refreshed on every move, so a drag uses the last point seen before the
                // button went down.
                draggingAnchor = new Point(e.getX() + getX(), e.getY() + getY());
            }
            
            @Override
            public void mouseDragged(MouseEvent e) {

                // The new dialog location is the screen pointer minus the anchor, which keeps the
                // grabbed point fixed under the cursor.
                target.setLocation(e.getLocationOnScreen().x - draggingAnchor.x,
                        e.getLocationOnScreen().y - draggingAnchor.y);
            }
        });
    }
    
    @Override
    protected void paintComponent(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(Color.white);
        
        // When the bar is at least one radius tall, a full rounded rectangle is joined with a
        // plain rectangle covering the bottom radius rows, which squares the bottom corners.
        // Example: height 30, radius 10 gives the plain rectangle starting at y=20. The union is
        // also outlined in a darker light gray.
        if (UIConstants.FRAME_CORNER_RADIUS <= getHeight()) {
            rect = new Rectangle2D.Double(0, getHeight() - UIConstants.FRAME_CORNER_RADIUS, getWidth() - 1, getHeight());
            roundedRect = new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight(),
                    UIConstants.FRAME_CORNER_RADIUS, UIConstants.FRAME_CORNER_RADIUS);
            rectArea = new Area(rect);
            roundedArea = new Area(roundedRect);
            rectArea.add(roundedArea);
            g2.fill(rectArea);
            g2.setPaint(Color.LIGHT_GRAY.darker());
            g2.draw(rectArea);
        } else {
            // A bar shorter than the radius gets a filled rounded rectangle one radius tall and no
            // outline.
            g2.fillRoundRect(0, 0, getWidth(), UIConstants.FRAME_CORNER_RADIUS, UIConstants.FRAME_CORNER_RADIUS,
                    UIConstants.FRAME_CORNER_RADIUS);
        }
    }
    
    protected JLabel getTitleLabel() {

        return titleLabel;
    }
    
}
