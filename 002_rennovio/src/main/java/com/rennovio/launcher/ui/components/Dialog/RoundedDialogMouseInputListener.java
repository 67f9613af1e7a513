package com.rennovio.launcher.ui.components.Dialog;

import com.rennovio.launcher.ui.components.utilities.ResizeEdge;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class RoundedDialogMouseInputListener extends MouseInputAdapter {
    
    RoundedRectangleDialog frame;
    
    private ResizeEdge.Edge resizer = null;
    
    private int x, y;
    
    public RoundedDialogMouseInputListener(RoundedRectangleDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {

        frame.getRootPane().setCursor(frame.getResizer(e.getX(), e.getY()).getCursor());
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {

        frame.getRootPane().setCursor(frame.getResizer(e.getX(), e.getY()).getCursor());
    }
    
    @Override
    public void mousePressed(MouseEvent e) {

        x = e.getX();
        y = e.getY();
        resizer = frame.getResizer(x, y);
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {

        if (resizer != null) {
            int dx = e.getX() - x;
            int dy = e.getY() - y;
            
            int wx = frame.getX();
            int wy = frame.getY();
            resizer.resize(frame, dx, dy);
            wx = frame.getX() - wx;
            wy = frame.getY() - wy;
            x = e.getX() - wx;
            y = e.getY() - wy;
            
            frame.validate();
            frame.repaint();
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {

        resizer = null;
    }
    
    @Override
    public void mouseExited(MouseEvent e) {

        if (resizer == null) {
            frame.getRootPane().setCursor(Cursor.getDefaultCursor());
        }
    }
}
