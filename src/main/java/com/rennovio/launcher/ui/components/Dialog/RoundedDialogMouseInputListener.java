/*
 * Converts mouse events on a RoundedRectangleDialog into edge resizing. While hovering, the root
 * pane cursor follows the edge that getResizer reports under the pointer. A press stores the
 * pointer point and that edge, each drag resizes through the edge, and release clears it.
 * mousePressed must run before mouseDragged, because a drag reads the stored point and edge.
 */
package com.rennovio.launcher.ui.components.Dialog;

import com.rennovio.launcher.ui.components.utilities.ResizeEdge;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class RoundedDialogMouseInputListener extends MouseInputAdapter {
    
    RoundedRectangleDialog dialog;
    
    /**
     * Edge chosen at press time; while it is non-null, drags resize and exit keeps the cursor.
     */
    private ResizeEdge.Edge resizer = null;
    
    /**
     * Drag anchor in dialog coordinates, re-based after each resize.
     */
    private int x, y;
    
    public RoundedDialogMouseInputListener(RoundedRectangleDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {

        dialog.getRootPane().setCursor(dialog.getResizer(e.getX(), e.getY()).getCursor());
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {

        dialog.getRootPane().setCursor(dialog.getResizer(e.getX(), e.getY()).getCursor());
    }
    
    @Override
    public void mousePressed(MouseEvent e) {

        x = e.getX();
        y = e.getY();
        resizer = dialog.getResizer(x, y);
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {

        if (resizer != null) {
            int dx = e.getX() - x;
            int dy = e.getY() - y;
            
            int wx = dialog.getX();
            int wy = dialog.getY();
            resizer.resize(dialog, dx, dy);
            // Dragging a left or top edge moves the dialog, so event coordinates shift. The anchor
            // is moved by the same amount. Example: press at x=5, drag to x=2, and the dialog
            // moves left 3, so wx=-3 and the new anchor is 2-(-3)=5.
            wx = dialog.getX() - wx;
            wy = dialog.getY() - wy;
            x = e.getX() - wx;
            y = e.getY() - wy;
            
            dialog.validate();
            dialog.repaint();
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {

        resizer = null;
    }
    
    @Override
    public void mouseExited(MouseEvent e) {

        // During a drag the resize cursor stays even when the pointer leaves the dialog.
        if (resizer == null) {
            dialog.getRootPane().setCursor(Cursor.getDefaultCursor());
        }
    }
}
