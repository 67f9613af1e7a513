/*
 * A JButton that paints its own face: a rounded rectangle filled with a gradient, or with a darker
 * fill while pressed, plus centered text and an outline. paintComponent draws the fill, the text
 * and the outline in that order, so the text and outline sit on top of the fill. getPreferredSize
 * sizes the button from its text in BUTTON_FONT.
 */
package com.rennovio.launcher.ui.components.shared;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Button with rounded corners and a gradient background.
 * 
 */
public class RoundedButton extends JButton {

	/**
	 * Instantiates a new rounded button.
	 */
	public RoundedButton() {
		initalizeComponents("");
	}

	/**
	 * Instantiates a new rounded button.
	 * 
	 * @param buttonText
	 *            the button text
	 */
	public RoundedButton(String buttonText) {
		initalizeComponents(buttonText);
	}

	/**
	 * Initalize components.
	 * 
	 * @param buttonText
	 *            the button text
	 */
	private void initalizeComponents(String buttonText) {
		setText(buttonText);
		// The empty border leaves the whole component area to the custom painting.
		setBorder(BorderFactory.createEmptyBorder());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

		int h = getHeight();
		int w = getWidth();

		// Acyclic gradient: the top half fades from BUTTON_COLOR_1 to BUTTON_COLOR_2, and
		// everything below half height stays solid BUTTON_COLOR_2.
		GradientPaint gp = new GradientPaint(0f, 0f, UIConstants.BUTTON_COLOR_1, 0f, getHeight() / 2,
				UIConstants.BUTTON_COLOR_2, false);

		if (!this.isEnabled()) {
			// When disabled, both gradient ends are the same color, so the face is one flat color.
			gp = new GradientPaint(0f, 0f, UIConstants.BUTTON_COLOR_2, 0f, getHeight() / 2, UIConstants.BUTTON_COLOR_2,
					false);
		}
		g2.setPaint(gp);

		// While armed (the mouse is pressed over the button), the face uses the background color
		// darkened twice instead of the gradient.
		if (getModel().isArmed()) {
			g2.setPaint(getBackground().darker().darker());
		} else {
			g2.setPaint(gp);
		}

		g2.fillRoundRect(0, 0, getWidth(), getHeight(), UIConstants.ROUNDED_BUTTON_CORNER_RADIUS,
				UIConstants.ROUNDED_BUTTON_CORNER_RADIUS);

		setFont(UIConstants.BUTTON_FONT);
		FontMetrics metrics = getFontMetrics(UIConstants.BUTTON_FONT);
		Rectangle2D strBounds = metrics.getStringBounds(getText(), g2);
		int strHeight = (int) strBounds.getHeight();

		int strWidth = (int) strBounds.getWidth(); // string width
		// Centers the text horizontally, then shifts it 2 px right; for example, w=100 and
		// strWidth=40 give x=32.
		int x = (w - strWidth) / 2 + 2;
		// The baseline is the top of the vertically centered text box plus the ascent; for
		// example, h=30, strHeight=15 and ascent 12 give y=7+12=19.
		int y = (h - strHeight) / 2 + metrics.getAscent();

		g2.setColor(UIConstants.BUTTON_FONT_COLOR);
		g2.drawString(getText(), x, y);

		// When enabled, the outline keeps BUTTON_FONT_COLOR from the text step; when disabled, it
		// uses TEXTFIELD_BORDER_COLOR.
		if (!this.isEnabled()) {
			g2.setColor(UIConstants.TEXTFIELD_BORDER_COLOR);
		}
		// Width and height minus one keep the outline inside the component bounds.
		g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, UIConstants.ROUNDED_BUTTON_CORNER_RADIUS,
				UIConstants.ROUNDED_BUTTON_CORNER_RADIUS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		FontMetrics metrics = getFontMetrics(UIConstants.BUTTON_FONT);

		if (this.getText() == null) {
			// A null text is replaced with "" through setText, so stringWidth always gets a
			// string.
			this.setText("");
		}
		// Adds 20 px of horizontal and 10 px of vertical padding; for example, text 50 px wide
		// gives a width of 70.
		int x = metrics.stringWidth(this.getText()) + 20;
		int y = metrics.getHeight() + 10;
		return new Dimension(x, y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize() {
		// The minimum size is a fixed 100×100, independent of the text.
		return new Dimension(100, 100);
	}

}
