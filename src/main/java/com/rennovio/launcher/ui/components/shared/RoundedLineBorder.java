/*
 * A border that draws the rounded rectangle stored through setShape, not the x, y, w and h passed
 * to paintBorder. The insets equal the thickness on every side. The line color and the composite
 * are switched only for the draw and reset in a finally block.
 */
package com.rennovio.launcher.ui.components.shared;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

@SuppressWarnings("serial")
public class RoundedLineBorder extends AbstractBorder {

	/** The line color. */
	protected Color lineColor;

	/** The thickness. */
	protected int thickness;

	/** The rounded corners. */
	protected boolean roundedCorners;

	/**
	 * Must be a RoundRectangle2D before the first paint. A null shape throws NullPointerException
	 * in paintBorder, and any other Shape throws ClassCastException.
	 */
	private Shape _shape;

	/**
	 * Instantiates a new rounded line border.
	 * 
	 * @param color
	 *            the color
	 * @param thickness
	 *            the thickness
	 */
	public RoundedLineBorder(Color color, int thickness) {
		lineColor = color;
		this.thickness = thickness;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.border.AbstractBorder#paintBorder(java.awt.Component,
	 * java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2d = ((Graphics2D) g);
		Color oldColor = g2d.getColor();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The draw uses SRC_OVER with alpha 0.0.
		AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f);
		g2d.setComposite(composite);

		try {
			g2d.setColor(lineColor);
			RoundRectangle2D shape = (RoundRectangle2D) _shape;

			// Coordinates and arc sizes are truncated to int.
			g2d.drawRoundRect((int) shape.getX(), (int) shape.getY(), (int) shape.getWidth(), (int) shape.getHeight(),
					(int) shape.getArcWidth(), (int) shape.getArcHeight());

		} finally {
			// Runs even if the cast above throws, so the Graphics goes back to its old color and
			// to an alpha 1.0 SRC_OVER composite.
			g2d.setColor(oldColor);
			composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
			g2d.setComposite(composite);
		}
	}

	public Shape getShape() {
		return _shape;
	}

	public void setShape(Shape shape) {
		_shape = shape;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		// Returns a new Insets object on each call.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component,
	 * java.awt.Insets)
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's Insets object in place and returns it, without allocating.
		insets.bottom = insets.top = insets.right = insets.left = thickness;
		return insets;
	}

}
