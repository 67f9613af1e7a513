package com.rennovio.launcher.ui.components.shared;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Square button showing separate icons for the normal, mouse-over and pressed states.
 *
 */
public class ThreeStageButton extends JButton {
	
	/**  The normal. */
	private ImageIcon normal;
	/**  The mouseOver. */
	private ImageIcon mouseOver;
	/**  The pressed. */
	private ImageIcon pressed;

	public ThreeStageButton(ImageIcon normal, ImageIcon mouseOver, ImageIcon pressed, Dimension d) {
		this.normal = normal; 
		this.pressed = pressed; 
		this.mouseOver = mouseOver;
		initalizeComponents(d);
		
	}

	public ThreeStageButton(ImageIcon normal, ImageIcon mouseOver, ImageIcon pressed, Dimension d, String toolTip) {
		this.normal = normal; 
		this.pressed = pressed; 
		this.mouseOver = mouseOver;
		this.setToolTipText(toolTip);
		initalizeComponents(d);
		
	}


	private void initalizeComponents(Dimension d) {
		this.setBorder(new EmptyBorder(0,0,0,0));		
		
		// Changes the caller's Dimension to a square of its larger side; for example, 20 x 32
		// becomes 32 x 32.
		d.width=d.height=Math.max(d.width,d.height);
		this.setPreferredSize(d);
		this.setBorder(BorderFactory.createEmptyBorder());
		// Rollover must be on for the mouse-over icon to appear.
		this.setRolloverEnabled(true);
		this.setRolloverIcon(mouseOver);
		this.setPressedIcon(pressed);
		this.setIcon(normal);
		
	}
	
	/**
	 * Sets the images.
	 *
	 * @param normal the normal
	 * @param mouseover the mouseover
	 * @param pressed the pressed
	 */
	public void setImages(ImageIcon normal, ImageIcon mouseover, ImageIcon pressed)
	{
		this.normal = normal; 
		this.pressed = pressed; 
		this.mouseOver = mouseover;
		// The preferred size is recomputed from the current size, squared the same way.
		initalizeComponents(getSize());
	}

}
