package com.rennovio.launcher.ui.components.Frame;

import com.rennovio.launcher.ui.components.shared.RoundedLineBorder;
import com.rennovio.launcher.ui.components.utilities.AWTUtilitiesWrapper;
import com.rennovio.launcher.ui.components.utilities.ResizeEdge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * This class represents a rounded rectangle frame. Frames of this type will not
 * be decorated with the platform look and feel.
 * 
 */
public class RoundedRectangleFrame extends JFrame {

	/**
	 * The corner radius to use on the frame - this value will be used both for
	 * corner width and height.
	 */
	private int cornerRadius;

	protected float alpha = 0.5f;

	/** The value representing the north position on the frame. */
	private static final int NORTH = 1;

	/** The value representing the south position on the frame. */
	private static final int SOUTH = 2;

	/** The value representing the west position on the frame. */
	private static final int WEST = 3;

	/** The value representing the east position on the frame. */
	private static final int EAST = 6;

	/** The frame's title */
	private String title;

	/** The border to use on the frame */
	private RoundedLineBorder border = new RoundedLineBorder(Color.BLACK, 2);

	/** The rounded rectangle panel. */
	protected RoundedRectangleFramePanel rp;

	/** The various edge types of a frame. */
	private static ResizeEdge.Edge edges[] = { new ResizeEdge.Edge(), new ResizeEdge.NorthEdge(), new ResizeEdge.SouthEdge(),
			new ResizeEdge.WestEdge(), new ResizeEdge.NorthWestEdge(), new ResizeEdge.SouthWestEdge(), new ResizeEdge.EastEdge(),
			new ResizeEdge.NorthEastEdge(), new ResizeEdge.SouthEastEdge() };

	private Image iconImage;

	public RoundedRectangleFrame(String title, int cornerRadius, float alpha) {
		super();
		this.initalizeComponents(title, cornerRadius, alpha);
	}

	/**
	 * Adds the copyright panel.
	 * 
	 * @param applyAlpha
	 *            the apply alpha
	 */
	public void addCopyrightPanel(boolean applyAlpha) {
		JPanel copyrightPanel = new JPanel(new BorderLayout());
		copyrightPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		copyrightPanel.setOpaque(false);

		JLabel label = new JLabel("© Sample Vendor 2013 - 2022");
		label.setForeground(Color.WHITE);

		if (applyAlpha) {
			JSeparator separator = new JSeparator();
			separator.setBorder(new EmptyBorder(0, 0, 5, 0));
			copyrightPanel.add(separator, BorderLayout.NORTH);

		}

		copyrightPanel.add(label, BorderLayout.EAST);
		this.addComponent(copyrightPanel, BorderLayout.SOUTH);

	}

	protected void disableMaximize() {
		this.rp.disableMaximize();

	}

	/**
	 * Initalize components.
	 * 
	 * @param title
	 *            the title
	 * @param cornerRadius
	 *            the corner radius
	 * @param alpha
	 *            the alpha
	 */
	private void initalizeComponents(String title, int cornerRadius, float alpha) {
		this.getRootPane().putClientProperty("apple.awt.draggableWindowBackground", false);
		this.alpha = alpha;
		this.title = title;
		this.setUndecorated(true);
		this.cornerRadius = cornerRadius;
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());

		BorderLayout lm = new BorderLayout();
		lm.setHgap(50);
		lm.setVgap(50);
		this.setLayout(lm);
		rp = new RoundedRectangleFramePanel(this, cornerRadius);
		rp.setCornerRadius(cornerRadius);
		cp.add(rp, BorderLayout.CENTER);

		AWTUtilitiesWrapper.setWindowOpaque(this, false);
		AWTUtilitiesWrapper.setWindowOpacity(this, alpha);

		RoundRectangle2D.Double r2d = new RoundRectangle2D.Double(0, 0, this.getWidth(), this.getHeight(), cornerRadius, cornerRadius);

		this.border.setShape(r2d);
		this.setVisible(true);
		URL iconURL = getClass().getClassLoader().getResource("launcher_icon.png");
		iconImage = Toolkit.getDefaultToolkit().getImage(iconURL);
		this.setIconImage(iconImage);

	}

	/**
	 * Restore.
	 */
	public void restore() {
		this.setExtendedState(this.getExtendedState() & ~JFrame.ICONIFIED);
		this.setVisible(true);
		this.setAlwaysOnTop(true);
		this.toFront();
		this.requestFocus();
		this.setAlwaysOnTop(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JFrame#getTitle()
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Gets the corner radius.
	 * 
	 * @return the corner radius
	 */
	public int getCornerRadius() {
		return this.cornerRadius;
	}

	/**
	 * Sets the corner radius.
	 * 
	 * @param cornerRadius
	 *            the new corner radius
	 */
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	/**
	 * Gets the resizer.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @return the resizer
	 */
	protected ResizeEdge.Edge getResizer(int x, int y) {

		int index = 0;
		Insets insets = this.border.getBorderInsets(this);

		if (y <= (insets.top * 2))
			index += NORTH;

		if (y >= (this.getHeight() - (insets.bottom * 2)))
			index += SOUTH;

		if (x <= (insets.left * 2))
			index += WEST;

		if (x >= (this.getWidth() - (insets.right * 2)))
			index += EAST;

		// Change this to a "default/none edge
		if (index >= edges.length)
			index = 0;

		return edges[index];
	}

	/**
	 * Sets the alpha.
	 * 
	 * @param alpha
	 *            the new alpha
	 */
	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Add a component to the main panel. Any component added with this method
	 * will be added to the main panel.
	 * 
	 * @param comp
	 *            the comp
	 * @param constraints
	 *            the constraints
	 */
	public void addComponent(Component comp, Object constraints) {
		this.rp.addComponent(comp, constraints);
	}

	/**
	 * Sets the main panel layout.
	 * 
	 * @param lm
	 *            the new main panel layout
	 */
	public void setMainPanelLayout(LayoutManager lm) {
		this.rp.getMainPanel().setLayout(lm);
	}

	/**
	 * Center.
	 */
	public void center() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
	}

	/**
	 * Sets the max bounds.
	 */
	protected void setMaxBounds() {

		GraphicsConfiguration gc = getGraphicsConfiguration();
		Insets scnMax = getToolkit().getScreenInsets(gc);
		Rectangle bnds = gc.getBounds();
		super.setMaximizedBounds(new Rectangle(scnMax.left, scnMax.top, bnds.width - scnMax.right - scnMax.left, bnds.height - scnMax.bottom
				- scnMax.top));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Window#setLocation(int, int)
	 */
	@Override
	public void setLocation(int x, int y) {
		this.setMaxBounds();
		super.setLocation(x, y);
	}
}
