package com.rennovio.launcher.ui.components.Frame;

import com.rennovio.launcher.ui.components.utilities.ResizeEdge;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class RoundedFrameMouseInputListener extends MouseInputAdapter {

    LauncherApplicationFrame frame;
    private ResizeEdge.Edge resizer = null;
    private int x, y;

    public RoundedFrameMouseInputListener(LauncherApplicationFrame frame) {
        this.frame = frame;
    }

    public void mouseDragged(MouseEvent e) {
        // See if we are currently resizing
        if (resizer != null) {

            // The xDelta and yDelta represent the amount we need to add to the
            // Frame's bounds to position and size correctly
            int xDelta = e.getX() - x;
            int yDelta = e.getY() - y;

            // The xCur and yCur represent the position of the frame
            int xCur = frame.getX();
            int yCur = frame.getY();

            resizer.resize(frame, xDelta, yDelta);

            // Take the differences in the frame's bounds after the move to
            // reset any cursor positions (this creates a smoother resize).
            x = e.getX() - (frame.getX() - xCur);
            y = e.getY() - (frame.getY() - yCur);

            // Redraw the frame contents
            frame.validate();
            frame.repaint();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        ResizeEdge.Edge edge = frame.getResizer(e.getX(), e.getY());
        frame.getRootPane().setCursor(edge.getCursor());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // If no resize is in progress, reset the cursor
        if (resizer == null) {
            frame.getRootPane().setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        ResizeEdge.Edge edge = frame.getResizer(e.getX(), e.getY());
        frame.getRootPane().setCursor(edge.getCursor());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        x = e.getX();
        y = e.getY();
        resizer = frame.getResizer(x, y);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        resizer = null;
    }
}
