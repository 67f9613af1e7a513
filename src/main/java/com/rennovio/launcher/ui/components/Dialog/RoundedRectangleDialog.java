package com.rennovio.launcher.ui.components.Dialog;

import com.rennovio.launcher.ui.components.shared.RoundedLineBorder;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.components.utilities.AWTUtilitiesWrapper;
import com.rennovio.launcher.ui.components.utilities.ResizeEdge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.JDialog;

/**
 * This class represents a rounded rectangle dialog. Dialogs of this type will
 * not be decorated with the platform look and feel.
 * 
 */
public class RoundedRectangleDialog extends JDialog {

	protected float alpha = 0.5f;
	
	/** The value representing the north position on the dialog. */
	private static final int NORTH = 1;

	/** The value representing the south position on the dialog. */
	private static final int SOUTH = 2;

	/** The value representing the west position on the dialog. */
	private static final int WEST = 3;

	/** The value representing the east position on the dialog. */
	private static final int EAST = 6;

	/** The dialog's title */
	private String title;

	/** The border to use on the dialog */
	private RoundedLineBorder border = new RoundedLineBorder(Color.BLACK, 2);

	/**
	 * Created for every dialog but attached only when resizable is true at construction.
	 */
	private RoundedDialogMouseInputListener mouseInputListener = new RoundedDialogMouseInputListener(this);

	private Container parent;

	private RoundedRectangleDialogPanel rp;

	private boolean resizable = true;

	private Image titleBarImage;

	/** The various edge types of a dialog. */
	private static ResizeEdge.Edge edges[] = { new ResizeEdge.Edge(), new ResizeEdge.NorthEdge(), new ResizeEdge.SouthEdge(),
			new ResizeEdge.WestEdge(), new ResizeEdge.NorthWestEdge(), new ResizeEdge.SouthWestEdge(), new ResizeEdge.EastEdge(),
			new ResizeEdge.NorthEastEdge(), new ResizeEdge.SouthEastEdge() };

	/**
	 * Instantiates a new rounded rectangle dialog. This constructor will
	 * instantiate a dialog where the parent is null.
	 * 
	 * @param title
	 *            the title
	 */
	public RoundedRectangleDialog(String title, float alpha, boolean modal, boolean resizable) {
		super();
		this.setModal(modal);
		this.resizable = resizable;
		this.initalizeComponents(title, alpha);
	}

	/**
	 * Instantiates a new rounded rectangle dialog. This constructor instantiates
	 * a dialog and adds a reference to the parent.
	 * 
	 * @param title
	 *            the title
	 * @param parent
	 *            the parent
	 */
	public RoundedRectangleDialog(String title, float alpha, boolean modal, Container parent, boolean resizable) {
		super();
		this.setModal(modal);
		this.resizable = resizable;
		this.parent = parent;
		// Runs before the final size is known. The location is recomputed below once the size is
		// set.
		this.setLocationRelativeTo(parent);
		this.initalizeComponents(title, alpha);

		// The placement uses the 300x200 default size set during initialization.
		if (parent != null)
			this.setLocation(calculateShowPoint());
		else
			this.center();

	}

	/**
	 * Instantiates a new rounded rectangle dialog.
	 * 
	 * @param title
	 *            the title
	 * @param alpha
	 *            the alpha
	 * @param dimension
	 *            the dimension
	 * @param modal
	 *            the modal
	 * @param parent
	 *            the parent
	 * @param resizable
	 *            whether the dialog can be resized
	 */
	public RoundedRectangleDialog(String title, float alpha, Dimension dimension, boolean modal, Container parent, boolean resizable) {
		super();
		this.setModal(modal);
		this.resizable = resizable;
		this.parent = parent;
		this.setLocationRelativeTo(parent);
		this.initalizeComponents(title, alpha);
		this.setSize(dimension);

		// Must stay after setSize, because the centering depends on the dialog's own size.
		if (parent != null)
			this.setLocation(calculateShowPoint());
		else
			this.center();
	}

	/**
	 * Instantiates a new rounded rectangle dialog.
	 * 
	 * @param title
	 *            the title
	 * @param alpha
	 *            the alpha
	 * @param dimension
	 *            the dimension
	 * @param modal
	 *            the modal
	 * @param resizable
	 *            whether the dialog can be resized
	 */
	public RoundedRectangleDialog(String title, float alpha, Dimension dimension, boolean modal, boolean resizable) {
		super();
		this.setModal(modal);
		this.resizable = resizable;
		this.setLocationRelativeTo(parent);
		this.initalizeComponents(title, alpha);
		this.setSize(dimension);
	}

	/**
	 * Calculate show point.
	 * 
	 * @return the point
	 */
	private Point calculateShowPoint() {
		// Centres the dialog on its parent. For example, a parent at (100, 50) sized 800x600 and a
		// 300x150 dialog give (350, 275). getLocationOnScreen throws
		// IllegalComponentStateException if the parent is not showing.
		double height = this.parent.getHeight();
		double width = this.parent.getWidth();
		Point parentPoint = this.parent.getLocationOnScreen();
		double centerPointX = parentPoint.getX() + width / 2;
		double centerPointY = parentPoint.getY() + height / 2;
		double newPointX = centerPointX - this.getWidth() / 2;
		double newPointY = centerPointY - this.getHeight() / 2;
		return new Point((int) newPointX, (int) newPointY);
	}

	/**
	 * Center.
	 */
	public void center() {
		// For example, a 1920x1080 screen and a 300x200 dialog give (810, 440).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
	}

	/**
	 * Initalize components.
	 * 
	 * @param title
	 *            the title
	 * @param alpha
	 *            the alpha
	 */
	private void initalizeComponents(String title, float alpha) {
		// Default size. Constructors that take a Dimension override it afterwards.
		this.setMinimumSize(new Dimension(100, 40));
		this.setSize(300, 200);
		this.alpha = alpha;
		this.title = title;
		// Must run before the dialog becomes displayable, which is why it is done during
		// construction.
		this.setUndecorated(true);

		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());

		rp = new RoundedRectangleDialogPanel(this);
		cp.add(rp);

		AWTUtilitiesWrapper.setWindowOpaque(this, false);
		AWTUtilitiesWrapper.setWindowOpacity(this, alpha);

		// The shape takes the 300x200 size set above. A later setSize does not rebuild it here.
		RoundRectangle2D.Double r2d = new RoundRectangle2D.Double(0, 0, this.getWidth(), this.getHeight(), UIConstants.FRAME_CORNER_RADIUS,
				UIConstants.FRAME_CORNER_RADIUS);

		this.border.setShape(r2d);

		// The listeners are attached once. setResizable later only changes the flag.
		if (this.resizable) {
			this.getRootPane().addMouseListener(mouseInputListener);
			this.getRootPane().addMouseMotionListener(mouseInputListener);
		}

		// Handle window focus
		this.addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent e) {
				setFocusColors(true);
			}

			public void windowLostFocus(WindowEvent e) {
				setFocusColors(false);
			}
		});

		ClassLoader classloader = this.getClass().getClassLoader();
		URL iconURL = classloader.getResource("launcher_icon.png");
		titleBarImage = Toolkit.getDefaultToolkit().getImage(iconURL);
		this.setIconImage(titleBarImage);
	}

	/**
	 * Sets the focus colors.
	 * 
	 * @param b
	 *            the new focus colors
	 */
	private void setFocusColors(boolean b) {
		if (b) {
			AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
		} else {
			// An unfocused dialog is 0.1 more transparent, so alpha 0.9 drops to 0.8.
			AWTUtilitiesWrapper.setWindowOpacity(this, alpha - 0.1f);
		}
	}

	/**
	 * Add a component to the main panel. Any component added with this method
	 * will be added to the main panel.
	 * 
	 * @param comp
	 *            the comp
	 * @param constraints
	 *            the constraints
	 * @return the component
	 */
	public Component addComponent(Component comp, Object constraints) {
		// Content goes into the inner panel, not the content pane, which holds only that panel.
		this.rp.addComponent(comp, constraints);
		return comp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JDialog#getTitle()
	 */
	public String getTitle() {
		// Returns the title passed to the constructor. JDialog's own title is never set.
		return this.title;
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
		// The hit zone on each side is twice the border inset. Sides add into an index into edges:
		// north 1, south 2, west 3, east 6. North plus west gives 4 (NorthWest) and south plus
		// east gives 8 (SouthEast). West plus east gives 9, which is past the table, so it falls
		// back to edges[0].
		Insets insets = border.getBorderInsets(this.getRootPane());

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

	public final void setAlpha(float alpha) {
		// Takes effect at the next focus change. The current opacity is left as it is.
		this.alpha = alpha;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JDialog#isResizable()
	 */
	public boolean isResizable() {
		return this.resizable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JDialog#setResizable(boolean)
	 */
	public void setResizable(boolean resizable) {
		// Does not add or remove the mouse listeners attached at construction.
		this.resizable = resizable;
	}

	public void hideTitleBar(boolean hideTitleBar) {
		this.rp.hideTitleBar(hideTitleBar);

	}

}
