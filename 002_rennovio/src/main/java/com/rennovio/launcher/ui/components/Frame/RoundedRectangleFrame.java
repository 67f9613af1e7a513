package com.rennovio.launcher.ui.components.Frame;

import com.rennovio.launcher.ui.components.shared.RoundedLineBorder;
import com.rennovio.launcher.ui.components.utilities.AWTUtilitiesWrapper;
import com.rennovio.launcher.ui.components.utilities.ResizeEdge;
import com.sun.awt.AWTUtilities;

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

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class RoundedRectangleFrame extends JFrame{

    private int cornerRadius;         // arc radius for edges
    protected float alpha = 0.5f;     // window transparency
   
    private static final int NORTH = 1;
    private static final int SOUTH = 2;
    private static final int WEST = 3;
    private static final int EAST = 6;
    private String title;
    
    // custom border for painting
    private RoundedLineBorder border = new RoundedLineBorder(Color.BLACK, 2);
     
    // custom panel for displaying window frame
    protected RoundedRectangleFramePanel rp;
    private static ResizeEdge.Edge[] edges =
	{
		new ResizeEdge.Edge(),                // 0: center
		new ResizeEdge.NorthEdge(),            // 1: north
		new ResizeEdge.SouthEdge(),            // 2: south
		new ResizeEdge.WestEdge(),            // 3: west
		new ResizeEdge.NorthWestEdge(),        // 4: north-west
		new ResizeEdge.SouthWestEdge(),        // 5: south-west
		new ResizeEdge.EastEdge(),            // 6: east
		new ResizeEdge.NorthEastEdge(),        // 7: north-east
		new ResizeEdge.SouthEastEdge()        // 8: south-east
	};
    private Image iconImage;
    
    public RoundedRectangleFrame(String  title, int cornerRadius, float offset) {
    	initalizeComponents(title, cornerRadius, offset);
    }

    public void addCopyrightPanel(boolean addSeparator ){
    	
    	JPanel footerPanel = new JPanel(new BorderLayout());
    	footerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    	footerPanel.setOpaque(false);
    	
    	URL iconURL = this.getClass().getClassLoader().getResource("JCI_white_small.png");
    	ImageIcon jciLogo = new ImageIcon( iconURL);    	    	
    	JLabel copyRight = new JLabel("\u00a9 Northwind Systems 2013 - 2016");
    	copyRight.setForeground(Color.WHITE);

    	if(addSeparator){
	    	JSeparator footerSeparator = new JSeparator();
	    	footerSeparator.setBorder(new EmptyBorder(0,0,5,0));
	    	footerPanel.add(footerSeparator, BorderLayout.NORTH);
    	}
    	footerPanel.add(new JLabel(jciLogo), BorderLayout.WEST);    	    	
    	footerPanel.add(copyRight, BorderLayout.EAST);
    	
    	addComponent(footerPanel, BorderLayout.SOUTH);
    	
    }
    
    protected void disableMaximize(){
    	rp.disableMaximize();
    }
    
    private void initalizeComponents(String  title, int cornerRadius, float offset){
    	
    	// Disable dragging the window by its background on macOS
    	getRootPane().putClientProperty("apple.awt.draggableWindowBackground",false);
    	
    	alpha = offset;    	
    	this.title = title;
        setUndecorated(true);
        
        this.cornerRadius = cornerRadius;

        // set layout and add components
        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        BorderLayout layout = new BorderLayout();
        layout.setHgap(50);
        layout.setVgap(50);
        setLayout(layout);

        // wrap main panel in RoundedFrame
        rp = new RoundedRectangleFramePanel(this, cornerRadius);
        rp.setCornerRadius(cornerRadius);
        c.add(rp, BorderLayout.CENTER);

    	// for creating shading effect on frame and setting corners to be rounded
        AWTUtilities.setWindowOpaque(this, false);
        
        // set the initial window opacity
        AWTUtilitiesWrapper.setWindowOpacity(this, offset);

        // draw border around frame
        RoundRectangle2D.Double round = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(),
        		cornerRadius, cornerRadius); 
        border.setShape(round);

        // set frame visible
        setVisible(true);
        URL iconURL = this.getClass().getClassLoader().getResource("launcher_icon.png");
    	iconImage = Toolkit.getDefaultToolkit().getImage(iconURL);  
    	setIconImage(iconImage);
    }
    
	// restores window to normal 
    public void restore( ){
    	setExtendedState(getExtendedState() & ~JFrame.ICONIFIED);
    	setVisible(true);
    	setAlwaysOnTop(true);
    	toFront();
    	requestFocus();
    	setAlwaysOnTop(false);
    }
    
    /**
     * Get the title
     * @return 	The title
     */
    public String getTitle() {
		return title;
	}
    
    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    protected ResizeEdge.Edge getResizer(int x, int y) {
		// Determine the offset value from the expected border insets (using "2" as the scaling factor)
		Insets expectedBorderInsets = border.getBorderInsets(this);
		
		// Use the offset bit pattern index to determine the resize edge
		int index = 0;
		if (y <= expectedBorderInsets.top * 2) index += NORTH;
		if (y >= getHeight() - expectedBorderInsets.bottom * 2) index += SOUTH;
		if (x <= expectedBorderInsets.left * 2) index += WEST;
		if (x >= getWidth() - expectedBorderInsets.right * 2) index += EAST;
		if (index >= edges.length) index = 0;
		return edges[index];
	}
    
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    
    public void addComponent(Component comp, Object constraints)
    {
    	rp.addComponent(comp, constraints);
    }
    
    public void setMainPanelLayout(LayoutManager layout)
    {
    	rp.getMainPanel().setLayout(layout);
    }
    
    /**
     * Centers the window on the screen.
     */
    public void center()
    {
    	// center window
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int screenHeight = dim.height;
        this.setLocation((dim.width - this.getWidth()) / 2,
        		(screenHeight - this.getHeight()) / 2);
    }


    /**
     * Helper method to set max bounds to avoid overlapping the desktop's task bar
     */
    protected void setMaxBounds() {
        // Get insets of current screen
        GraphicsConfiguration gc = getGraphicsConfiguration();
        Insets screenInsets = getToolkit().getScreenInsets(gc);

        // Compute new max bounds based on config plus insets
        Rectangle screenSize = gc.getBounds();
        super.setMaximizedBounds(new Rectangle(
                screenInsets.left,
                screenInsets.top,
                screenSize.width - screenInsets.right - screenInsets.left,
                screenSize.height - screenInsets.bottom - screenInsets.top));
    }
    
    /**
	 * Updates the maximized bounds before moving the frame.
	 */
	public void setLocation( int x, int y )
	{
		setMaxBounds( );
		super.setLocation( x, y );
	}
}
