package com.rennovio.launcher.ui.components.shared;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Panel whose whole background is a vertical gradient from c1 at the top to c2 at the bottom.
 */
public class GradientPanel extends JPanel {

	private Color c1;

	public Color getC1() {
		return c1;
	}

	/**
	 * Only stores the color. It shows on the next repaint, which nothing here requests.
	 */
	public void setC1(Color c1) {
		this.c1 = c1;
	}

	public Color getC2() {
		return c2;
	}

	public void setC2(Color c2) {
		this.c2 = c2;
	}

	private Color c2;

	public GradientPanel() {
		c1 = UIConstants.GRID_PANEL_COLOR_1;
		c2 = UIConstants.GRID_PANEL_COLOR_2;
	}

	/**
	 * Instantiates a new gradient panel.
	 * 
	 * @param color1
	 *            the color1
	 * @param color2
	 *            the color2
	 */

	public GradientPanel(Color color1, Color color2) {
		this.c1 = color1;
		this.c2 = color2;
	}

	/**
	 * Instantiates a new gradient panel.
	 * 
	 * @param layout
	 *            the layout
	 */
	public GradientPanel(LayoutManager layout) {
		c1 = UIConstants.GRID_PANEL_COLOR_1;
		c2 = UIConstants.GRID_PANEL_COLOR_2;
		setLayout(layout);
	}

	public GradientPanel(LayoutManager layout, Color color1, Color color2) {
		this.c1 = color1;
		this.c2 = color2;
		setLayout(layout);
	}

	/**
	 * paint the gradient into your JPanel
	 * 
	 * @param g
	 *            the g
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// This replaces every rendering hint on the passed Graphics, not just antialiasing.
		g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
		java.awt.geom.Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
		// Covers the full bounds, so nothing from super.paintComponent would stay visible.
		g2.setPaint(new GradientPaint(0f, 0f, c1, 0f, getHeight(), c2, false));
		g2.fill(rect);
	}

}
