package com.rennovio.launcher.ui.components.shared;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The Class RoundedTab.
 */
public class RoundedTab extends JPanel {

	/** The r2. */
	private Area r1, r2;

	/** The rect. */
	private Rectangle2D rect;

	/** The rounded rect. */
	private RoundRectangle2D roundedRect;

	/** The selected. */
	private boolean selected = false;

	/** The label. */
	private String label;

	/** The f. */
	private Font f;

	/**
	 * Gets the mode.
	 * 
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/** The mode. */
	private String mode;

	/**
	 * Instantiates a new rounded tab.
	 * 
	 * @param s
	 *            the s
	 * @param mode
	 *            the mode
	 */
	public RoundedTab(String s, String mode) {
		this.label = s;
		this.mode = mode;
		initalizeComponents();
	}

	/**
	 * Initalize components.
	 */
	private void initalizeComponents() {
		f = UIConstants.TAB_FONT;
		this.setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);

		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					selected = true;
					repaint();
				}
			}
		});
		this.setPreferredSize(this.getMyPreferredSize());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D rg = (Graphics2D) g;
		rg.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

		rect = new Rectangle2D.Double(0, 20, this.getWidth(), 20);
		roundedRect = new RoundRectangle2D.Double(0, 0, this.getWidth(), this.getHeight(), 10, 10);
		r1 = new Area(rect);
		r2 = new Area(roundedRect);

		GradientPaint gp;
		if (selected) {
			gp = new GradientPaint(0f, 0f, UIConstants.TAB_SELECTED, 0f, (float) (this.getHeight()),
					UIConstants.TAB_SELECTED, false);
		} else {
			gp = new GradientPaint(0f, 0f, UIConstants.TAB_NON_SELECTED_COLOR_1, 0f, getHeight(),
					UIConstants.TAB_NON_SELECTED_COLOR_2, false);
		}
		rg.setPaint(gp);
		r1.add(r2);

		rg.fill(r1);

		if (f != null) {
			FontMetrics metrics = this.getFontMetrics(f);
			Rectangle2D strBounds = metrics.getStringBounds(label, g);
			int strWidth = (int) strBounds.getWidth(); // string width
			int strHeight = (int) strBounds.getHeight();

			int y = (this.getHeight() + (strHeight / 2)) / 2;
			int x = (this.getWidth() - strWidth) / 2;

			rg.setFont(f);
			rg.setColor(UIConstants.TAB_FONT_COLOR);
			rg.drawString(label, x, y);
		}

	}

	/**
	 * Gets the my preferred size.
	 * 
	 * @return the my preferred size
	 */
	public Dimension getMyPreferredSize() {
		if (f != null) {

			FontMetrics metrics = this.getFontMetrics(f);
			int y = 0;
			if (metrics != null) {
				if (label == null) {
					label = "";
				}
				y = metrics.stringWidth(label) + 20;
			}
			return new Dimension(y, 30);
		}
		return new Dimension(100, 30);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(20, 50);
	}

	/**
	 * Checks if is selected.
	 * 
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the selected.
	 * 
	 * @param selected
	 *            the new selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}
}
