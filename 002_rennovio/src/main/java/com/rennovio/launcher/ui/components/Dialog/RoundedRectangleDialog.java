package com.rennovio.launcher.ui.components.Dialog;

import com.rennovio.launcher.ui.components.shared.RoundedLineBorder;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.components.utilities.AWTUtilitiesWrapper;
import com.rennovio.launcher.ui.components.utilities.ResizeEdge;
import com.sun.awt.AWTUtilities;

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

public class RoundedRectangleDialog extends JDialog {
    
    protected float alpha = 0.5f;
    
    private static final int NORTH = 1;
    
    private static final int SOUTH = 2;
    
    private static final int WEST = 3;
    
    private static final int EAST = 6;
    
    private String title;
    
    private RoundedLineBorder border = new RoundedLineBorder(Color.BLACK, 2);
    
    private RoundedDialogMouseInputListener mouseInputListener = new RoundedDialogMouseInputListener(this);
    
    private Container parent;
    
    private RoundedRectangleDialogPanel rp;
    
    private boolean resizable = true;
    
    private Image titleBarImage;
    
    private static ResizeEdge.Edge edges[] = new ResizeEdge.Edge[] {
            new ResizeEdge.Edge(), new ResizeEdge.NorthEdge(), new ResizeEdge.SouthEdge(), new ResizeEdge.WestEdge(),
            new ResizeEdge.NorthWestEdge(), new ResizeEdge.SouthWestEdge(), new ResizeEdge.EastEdge(),
            new ResizeEdge.NorthEastEdge(), new ResizeEdge.SouthEastEdge() };
    
    /**
     * Used when component need to be relative to the whole screen rather than
     * any particular window
     */
    public RoundedRectangleDialog(String title, float alpha, boolean modal, boolean resizable) {

        setModal(modal);
        this.resizable = resizable;
        initalizeComponents(title, alpha);
    }
    
    /**
     * Used to set the parent for modal behaviour
     * 
     * @param title
     * @param alpha
     * @param modal
     * @param parent
     * @param resizable
     */
    public RoundedRectangleDialog(String title, float alpha, boolean modal, Container parent, boolean resizable) {

        setModal(modal);
        this.resizable = resizable;
        this.parent = parent;
        setLocationRelativeTo(parent);
        initalizeComponents(title, alpha);
        if (parent != null) {
            setLocation(calculateShowPoint());
        } else {
            center();
        }
    }
    
    public RoundedRectangleDialog(String title, float alpha, Dimension size, boolean modal, Container parent,
            boolean resizable) {

        setModal(modal);
        this.resizable = resizable;
        this.parent = parent;
        setLocationRelativeTo(parent);
        initalizeComponents(title, alpha);
        setSize(size);
        if (parent != null) {
            setLocation(calculateShowPoint());
        } else {
            center();
        }
    }
    
    public RoundedRectangleDialog(String title, float alpha, Dimension size, boolean modal, boolean resizable) {

        setModal(modal);
        this.resizable = resizable;
        setLocationRelativeTo(parent);
        initalizeComponents(title, alpha);
        setSize(size);
    }
    
    private Point calculateShowPoint() {

        double hh = parent.getHeight();
        double hw = parent.getWidth();
        Point loc = parent.getLocationOnScreen();
        double middleWidth = loc.getX() + hw / 2;
        double middleHeight = loc.getY() + hh / 2;
        double targetWidth = middleWidth - this.getWidth() / 2;
        double targetHeight = middleHeight - this.getHeight() / 2;
        return new Point((int) targetWidth, (int) targetHeight);
    }
    
    public void center() {

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        final int height = d.height;
        final int width = d.width;
        setLocation((width - getWidth()) / 2, (height - getHeight()) / 2);
    }
    
    private void initalizeComponents(String title, float alpha) {

        setMinimumSize(new Dimension(100, 40));
        setSize(300, 200);
        this.alpha = alpha;
        this.title = title;
        setUndecorated(true);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        rp = new RoundedRectangleDialogPanel(this);
        contentPane.add(rp);
        AWTUtilities.setWindowOpaque(this, false);
        AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
        RoundRectangle2D.Double r2d = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(),
                UIConstants.FRAME_CORNER_RADIUS, UIConstants.FRAME_CORNER_RADIUS);
        border.setShape(r2d);
        
        if (resizable) {
            getRootPane().addMouseListener(mouseInputListener);
            getRootPane().addMouseMotionListener(mouseInputListener);
        }
        addWindowFocusListener(new WindowAdapter() {
            
            /**
             * Change the opacity on maximum when there is focus
             */
            @Override
            public void windowGainedFocus(WindowEvent e) {

                setFocusColors(true);
            }
            
            /**
             * Change the opacity to low when there is no focus
             */
            @Override
            public void windowLostFocus(WindowEvent e) {

                setFocusColors(false);
            }
            
        });
        
        ClassLoader l = getClass().getClassLoader();
        URL iconUrl = l.getResource("launcher_icon.png");
        titleBarImage = Toolkit.getDefaultToolkit().getImage(iconUrl);
        setIconImage(titleBarImage);
        
    }
    
    private void setFocusColors(boolean focused) {

        if (focused) {
            AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
        } else {
            AWTUtilitiesWrapper.setWindowOpacity(this, alpha - 0.1f);
        }
    }
    
    public Component addComponent(Component c, Object constraints) {

        rp.addComponent(c, constraints);
        return c;
    }
    
    @Override
    public String getTitle() {

        return title;
    }
    
    protected ResizeEdge.Edge getResizer(int x, int y) {

        Insets insets = border.getBorderInsets(getRootPane());
        int index = 0;
        if (y <= insets.top * 2) {
            index += 1;
        }
        if (y >= (getHeight() - insets.bottom * 2)) {
            index += 2;
        }
        if (x <= insets.left * 2) {
            index += 3;
        }
        if (x >= (getWidth() - insets.right * 2)) {
            index += 6;
        }
        
        if (index >= edges.length) {
            index = 0;
        }
        
        return edges[index];
    }
    
    public final void setAlpha(float alpha) {

        this.alpha = alpha;
    }
    
    @Override
    public boolean isResizable() {

        return resizable;
    }
    
    @Override
    public void setResizable(boolean resizable) {

        this.resizable = resizable;
    }
    
    public void hideTitleBar(boolean doHide) {

        rp.hideTitleBar(doHide);
    }
}
