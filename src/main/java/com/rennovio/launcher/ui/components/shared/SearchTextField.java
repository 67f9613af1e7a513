/*
 * A text field that shows defaultText as light-gray placeholder text while it is empty. It uses an
 * italic font while empty and the plain font once it holds text. The margin also becomes an empty
 * border, so the insets for typed text and the left edge of the placeholder match. paintComponent
 * fills the background, lets JTextField paint the text, and then draws a 3 px frame on top.
 */
package com.rennovio.launcher.ui.components.shared;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class SearchTextField extends JTextField {
	private static final long serialVersionUID = 4628232627229052638L;
	private String defaultText = "";

	public SearchTextField() {
		super();
		defaultText = "";
		initialize();
	}

	public SearchTextField(String newText) {
		super();
		defaultText = newText;
		initialize();
	}

	private void initialize() {
		setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		// Through the override below, this also replaces the border with one that has the same
		// insets.
		this.setMargin(new Insets(2, 5, 2, 5));

		addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// The font is checked only after a key release, so text set through setText keeps
				// the current font until the next key release.
				setCurrentFont();

			}
		});
		setFont(UIConstants.STD_FONT_ITALIC);
	}

	@Override
	public void setMargin(Insets m) {
		// A null margin is ignored entirely, so neither the border nor the margin changes.
		if (m != null) {
			setBorder(BorderFactory.createEmptyBorder(m.top, m.left, m.bottom, m.right));
			super.setMargin(m);
		}
	}

	private void setCurrentFont() {
		if (this.getText().isEmpty()) {
			setFont(UIConstants.STD_FONT_ITALIC);
		} else {
			setFont(UIConstants.STD_FONT);
		}

	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D rg = (Graphics2D) g;
		rg.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
		rg.setPaint(UIConstants.LAUNCHER_BUTTON_FONT_COLOR);
		// Fills with LAUNCHER_BUTTON_FONT_COLOR, starting 2 px in from the top-left; the 3 px
		// frame drawn afterwards is centered on the edges at the top-left corner.
		rg.fillRect(2, 2, this.getWidth(), this.getHeight());

		FontMetrics metrics = this.getFontMetrics(this.getFont());
		Rectangle2D strBounds = metrics.getStringBounds(getText(), g);
		int strHeight = (int) strBounds.getHeight();
		// The baseline for the placeholder is the top of the vertically centered text box plus the
		// ascent.
		int y = (getHeight() - strHeight) / 2 + metrics.getAscent();

		if (this.getText().isEmpty()) {
			// The superclass paints the caret and text first, and then the placeholder is drawn
			// over it at the left margin.
			super.paintComponent(rg);
			rg.setColor(Color.LIGHT_GRAY);
			rg.drawString(defaultText, this.getMargin().left, y);
		} else {
			super.paintComponent(rg);
		}

		rg.setStroke(new BasicStroke(3));
		rg.setColor(UIConstants.TEXTFIELD_BORDER_COLOR);
		rg.drawRect(0, 0, this.getWidth(), this.getHeight());
	}

	public String getDefaultText() {
		return defaultText;
	}

	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}
}
