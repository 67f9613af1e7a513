/*
 * Renders a rounded-rectangle frame body and stacks a title bar above a content panel in a two-row
 * GridBagLayout. The constructor stores the target frame and corner radius, then builds the
 * children. Callers add content through addComponent, which places it in the content panel.
 * Maximize-button calls are passed on to the title bar. Each paint draws the background into a new
 * translucent offscreen image and copies it onto the panel.
 */
package com.rennovio.launcher.ui.components.Frame;

import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Paints the rounded frame body and hosts the title bar and main panel.
 */
@SuppressWarnings("serial")
class RoundedRectangleFramePanel extends JPanel{
    private RoundedRectangleFrameTitleBar titleBar;
    
    private JFrame target;             
    private int cornerRadius;
    private JPanel mainPanel;
    private ImageIcon logoIcon;
    private GridBagConstraints bodyConstraints;
	
    /**
     * The radius and target must be assigned before initalizeComponents runs, because the title
     * bar is built from target's title and cornerRadius.
     */
    protected RoundedRectangleFramePanel(JFrame target, int cornerRadius){
        this.cornerRadius = cornerRadius;        
        this.target = target;
        
        initalizeComponents();
    }
    
    /**
     * Components go into mainPanel rather than this panel, so they sit in row 1 below the title
     * bar. The constraints must therefore suit mainPanel's layout.
     */
    protected Component addComponent(Component comp, Object constraints)
    {
    	mainPanel.add(comp, constraints); 
    	return comp;
    }
    
    public void disableMaximize()
    {
    	titleBar.disableMaximize();
    }

    private void initalizeComponents()
    {
    	 mainPanel = new JPanel();
    	 mainPanel.setOpaque(false);
    	 mainPanel.setBorder(new EmptyBorder(1,3,4,3));
    	
    	 URL iconURL = this.getClass().getClassLoader().getResource("Menu_Logo.png");
    	 logoIcon = new ImageIcon( iconURL);
         
    	 titleBar = new RoundedRectangleFrameTitleBar(target, target.getTitle(), cornerRadius);
         
        setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        // The 2-pixel side insets leave the gradient edge visible around the children. The title
        // bar has no bottom inset and the body has no top inset, so the two rows touch.
        constraints.insets = new Insets(2, 2, 0, 2);
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(titleBar, constraints);
        
        // add main panel
        bodyConstraints = new GridBagConstraints();
        bodyConstraints.insets = new Insets(0, 2, 2, 2);
        // Only the body row has a vertical weight, so all extra height goes to mainPanel and the
        // title bar keeps its preferred height.
        bodyConstraints.weighty = 1;
        bodyConstraints.weightx = 1;
        bodyConstraints.fill = GridBagConstraints.BOTH;
        bodyConstraints.gridx = 0;
        bodyConstraints.gridy = 1;
        add(mainPanel, bodyConstraints);       
    }

    /**
     * Paints the rounded frame background
     */
    public void paintComponent(Graphics g1)
    {
        // Drawing on a copy means dispose() does not alter the Graphics that Swing passed in.
        Graphics2D g = (Graphics2D)g1.create();

        BufferedImage buffer = drawFrame(g, getWidth(), getHeight());
        g.drawImage(buffer, 0, 0, null);
        g.dispose();
    }

    
    /**
     * Draws the body of the frame
     */
    private BufferedImage drawFrame(Graphics2D g2, int width, int height)
    {
        BufferedImage image = g2.getDeviceConfiguration().createCompatibleImage(width, height,
                Transparency.TRANSLUCENT);
        Graphics2D g = image.createGraphics();
        // Clearing the image first makes everything outside the rounded shape fully transparent.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, width, height);
        g.setComposite(AlphaComposite.Src);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.fillRoundRect(0, 0, width, height, cornerRadius, cornerRadius);
        // SrcAtop paints only where the rounded mask already has pixels, so the light gray and
        // gradient never fill the transparent corners.
        g.setComposite(AlphaComposite.SrcAtop);
        g.setPaint(Color.LIGHT_GRAY);
        g.fillRect(0, 0, width, height);
        g.setPaint(new GradientPaint(0, 0, UIConstants.GRAD_COLOR_1, 0, this.getHeight(),
                UIConstants.GRAD_COLOR_2, false));
        g.fillRoundRect(0, 0, width, height, cornerRadius, cornerRadius);
        // The logo's right edge sits 3 pixels from the panel's right side; for example, an
        // 800-wide panel with a 120-wide icon puts it at x=677, y=37.
        g.drawImage(logoIcon.getImage(), getWidth() - logoIcon.getIconWidth() - 3, 37, this);
        g.dispose();
        

        return image;
    }
  
    /**
     * Get corner radius in pixels.
     * @return 	Circular corner radius in pixels
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Set the corner radius in pixels. This corner radius will be used to set both
     * the horizontal and vertical values.
     * 
     * @param  cornerRadius  the circular corner radius in pixels
     */
    protected void setCornerRadius(int cornerRadius) {
        // No repaint is triggered here, so the new radius appears on the next paint. The title bar
        // keeps the radius it was given at construction.
        this.cornerRadius = cornerRadius;
    }

    /**
     * Get the main panel
     * @return The main panel
     */
	protected JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * Set the main panel
	 * @param mainPanel The main panel 
	 */
	protected void setMainPanel(JPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	/**
	 * Passes the frame's extended state, such as JFrame.MAXIMIZED_BOTH, to the title bar so its
	 * maximize button reflects the current window state.
	 */
	public void notifyWindowChanged(int extendedState) 
	{
		titleBar.updateMaximizeButton(extendedState);
	}
    
}
