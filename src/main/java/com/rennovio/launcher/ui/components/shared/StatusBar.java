/*
 * A panel that paints a gradient shape with rounded bottom corners, and holds a single bold white
 * label whose text is set through setStatusText. cornerRadius sets both the arc size and the
 * height of the rounded part.
 */
package com.rennovio.launcher.ui.components.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
	private Color gradColor1;
	private Color gradColor2;
	private JLabel lblStatus;
	private int cornerRadius = 0;

	public StatusBar(int cornerRadius) {
		setPreferredSize(new Dimension(20, 20));
		this.cornerRadius = cornerRadius;

		initializeComponents();
	}

	private void initializeComponents() {
		gradColor1 = UIConstants.GRAD_COLOR_1;
		gradColor2 = UIConstants.GRAD_COLOR_2;
		// Left-aligned flow with a 30 px horizontal gap, so the label starts 30 px from the left
		// edge.
		setLayout(new FlowLayout(FlowLayout.LEFT, 30, 0));
		lblStatus = new JLabel("", JLabel.LEFT);
		lblStatus.setVerticalAlignment(JLabel.CENTER);
		lblStatus.setForeground(Color.white);

		// A bold copy of the panel's current font, at the same name and size.
		Font f = new Font(this.getFont().getName(), Font.BOLD, this.getFont().getSize());
		lblStatus.setFont(f);
		add(lblStatus);

	}

	protected void paintComponent(Graphics g) {
		Rectangle2D rect;

		RoundRectangle2D roundedRect;
		Area rectArea, roundedArea;

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Cyclic gradient: GRAD_COLOR_2 at the top, GRAD_COLOR_1 at half height, then back toward
		// GRAD_COLOR_2 at the full height.
		GradientPaint gp = new GradientPaint(0f, 0f, gradColor2, 0f, this.getHeight() / 2, gradColor1, true);
		g2.setPaint(gp);

		// When the radius fits, the filled area is a top strip cornerRadius/2 high joined with a
		// rounded rectangle of cornerRadius height at the bottom; for example, radius 10 and
		// height 20 give a strip over y 0–5 and a rounded part over y 10–20.
		if (cornerRadius <= getHeight()) {
			rect = new Rectangle2D.Double(0, 0, getWidth(), cornerRadius / 2);
			roundedRect = new RoundRectangle2D.Double(0, getHeight() - cornerRadius, getWidth(), cornerRadius,
					cornerRadius, cornerRadius);
			rectArea = new Area(rect);
			roundedArea = new Area(roundedRect);
			rectArea.add(roundedArea);

			g2.fill(rectArea);

		} else {
			// Here the rounded rectangle starts above the top edge; for example, radius 25 and
			// height 20 give y=-5, so only its lower part falls inside the panel.
			g2.fillRoundRect(0, getHeight() - cornerRadius, getWidth(), cornerRadius, cornerRadius, cornerRadius);
		}
	}

	public void setStatusText(String text) {
		lblStatus.setText(text);
	}

}
