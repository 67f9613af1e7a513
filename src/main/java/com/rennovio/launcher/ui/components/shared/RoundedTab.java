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

	/** The rect area and the rounded area. */
	private Area rectArea, roundedArea;

	/** The rect. */
	private Rectangle2D rect;

	/** The rounded rect. */
	private RoundRectangle2D roundedRect;

	/** The selected. */
	private boolean selected = false;

	/** The label. */
	private String label;

	/** The font. */
	private Font font;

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
	 * @param label
	 *            the label
	 * @param mode
	 *            the mode
	 */
	public RoundedTab(String label, String mode) {
		this.label = label;
		this.mode = mode;
		initalizeComponents();
	}

	/**
	 * Initalize components.
	 */
	private void initalizeComponents() {
		font = UIConstants.TAB_FONT;
		this.setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);

		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				// Only a left-button release selects the tab, and it never deselects itself.
				// Clearing this or any other tab has to go through setSelected(false).
				if (e.getButton() == MouseEvent.BUTTON1) {
					selected = true;
					repaint();
				}
			}
		});
		// The preferred size is computed once, from the label width at construction. For example,
		// a 60-pixel label gives 80 x 30.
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

		// The 20-pixel strip from y = 20 down is unioned with the rounded rectangle. This squares
		// off the bottom corners, so only the top corners stay rounded.
		rect = new Rectangle2D.Double(0, 20, this.getWidth(), 20);
		roundedRect = new RoundRectangle2D.Double(0, 0, this.getWidth(), this.getHeight(), 10, 10);
		rectArea = new Area(rect);
		roundedArea = new Area(roundedRect);

		GradientPaint gp;
		if (selected) {
			// The same colour at both ends gives a flat fill when selected.
			gp = new GradientPaint(0f, 0f, UIConstants.TAB_SELECTED, 0f, this.getHeight(),
					UIConstants.TAB_SELECTED, false);
		} else {
			gp = new GradientPaint(0f, 0f, UIConstants.TAB_NON_SELECTED_COLOR_1, 0f, getHeight(),
					UIConstants.TAB_NON_SELECTED_COLOR_2, false);
		}
		rg.setPaint(gp);
		rectArea.add(roundedArea);

		rg.fill(rectArea);

		if (font != null) {
			FontMetrics metrics = this.getFontMetrics(font);
			Rectangle2D strBounds = metrics.getStringBounds(label, g);
			int strWidth = (int) strBounds.getWidth(); // string width
			int strHeight = (int) strBounds.getHeight();

			// y is the text baseline. For example, height 30 and text height 16 give (30 + 8) / 2
			// = 19.
			int y = (this.getHeight() + (strHeight / 2)) / 2;
			// Centres the text horizontally. For example, width 80 and text 60 give 10.
			int x = (this.getWidth() - strWidth) / 2;

			rg.setFont(font);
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
		if (font != null) {

			FontMetrics metrics = this.getFontMetrics(font);
			int width = 0;
			if (metrics != null) {
				// A null label is replaced with an empty one here, before paintComponent passes it
				// to getStringBounds and drawString.
				if (label == null) {
					label = "";
				}
				width = metrics.stringWidth(label) + 20;
			}
			return new Dimension(width, 30);
		}
		// Fallback size used when no font is set.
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
		// Repaints so the gradient switches straight away.
		this.selected = selected;
		repaint();
	}
}
