/*
 * Builds the dialog body: a title bar across the top and a content panel in the center with an
 * 8-pixel empty border, where callers add components through addComponent. Painting draws an
 * offscreen translucent image of a rounded shape filled with a vertical gradient and leaves the
 * corners outside the rounding transparent. hideTitleBar only toggles the title bar's visibility.
 */
package com.rennovio.launcher.ui.components.Dialog;

import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RoundedRectangleDialogPanel extends JPanel {
    
    private RoundedRectangleDialogTitleBar titleBar;
    
    private RoundedRectangleDialog target;
    
    private JPanel mainPanel;
    
    private JPanel contentPanel;
    
    protected RoundedRectangleDialogPanel(RoundedRectangleDialog target) {

        this.target = target;
        initalizeComponents();
    }
    
    /**
     * Components go into the inner content panel, not this panel, so they stay inside the border
     * and below the title bar.
     */
    public Component addComponent(Component c, Object constraints) {

        contentPanel.add(c, constraints);
        return c;
    }
    
    private void initalizeComponents() {

        setLayout(new BorderLayout());
        
        mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(8, 8, 8, 8));
        
        contentPanel = new JPanel(new BorderLayout());
        // Both inner panels are non-opaque so the gradient painted by this panel shows through
        // them.
        contentPanel.setOpaque(false);
        mainPanel.setOpaque(false);
        mainPanel.add(contentPanel, BorderLayout.CENTER);
        
        // The title bar receives the dialog's title as it is when this panel is built.
        titleBar = new RoundedRectangleDialogTitleBar(target, target.getTitle());
        add(titleBar, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
    }
    
    @Override
    public void paintComponent(Graphics g) {

        // Drawing on a copy lets dispose run without altering the caller's Graphics state.
        Graphics2D g2d = (Graphics2D) g.create();
        BufferedImage image = drawFrame(g2d, getWidth(), getHeight());
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
    }
    
    private BufferedImage drawFrame(Graphics2D g, int w, int h) {

        // The image is rebuilt at the panel's current size on every paint.
        BufferedImage image = g.getDeviceConfiguration().createCompatibleImage(w, h,
                Transparency.TRANSLUCENT);
        Graphics2D g2d = image.createGraphics();
        
        // Clearing first sets every pixel fully transparent, so whatever lies outside the rounded
        // shape stays see-through.
        g2d.setComposite(AlphaComposite.Clear);
        g2d.fillRect(0, 0, w, h);
        g2d.setComposite(AlphaComposite.Src);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(Color.WHITE);
        g2d.fillRoundRect(0, 0, w, h, UIConstants.FRAME_CORNER_RADIUS, UIConstants.FRAME_CORNER_RADIUS);
        // SrcAtop paints the gradient only where pixels already have alpha, which recolours the
        // white rounded shape and keeps the corners clear. The colour runs from GRAD_COLOR_1 at
        // the top to GRAD_COLOR_2 at y=h.
        g2d.setComposite(AlphaComposite.SrcAtop);
        g2d.setPaint(new GradientPaint(0, 0, UIConstants.GRAD_COLOR_1, 0, h, UIConstants.GRAD_COLOR_2));
        g2d.fillRect(0, 0, w, h);
        g2d.dispose();
        return image;
    }
    
    public void hideTitleBar(boolean doHide) {

        if (doHide) {
            titleBar.setVisible(false);
        } else {
            titleBar.setVisible(true);
        }
        
    }
}
