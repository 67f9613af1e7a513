/*
 * Static helpers for the launcher: adding an endpoint's launch item to the matching submenu of the
 * shared task-bar popup in Globals, copying a file through NIO channels, and nudging a frame's
 * size by one pixel and restoring it.
 */
package com.rennovio.launcher.utilities;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.actions.LaunchAction;

import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuItem;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class MiscUtils {

    private static Logger logger = Logger.getLogger(MiscUtils.class.getName());

    public static void addPopupMenuItem(EndPoint endPoint, EventMediator em) {
        // Scans every top-level item of the global popup, but only Menu entries are examined;
        // plain MenuItems are skipped.
        for (int i = 0; i < Globals.taskBarPopupMenu.getItemCount(); i++) {
            if (Globals.taskBarPopupMenu.getItem(i) instanceof Menu) {
                Menu subMenu = (Menu) Globals.taskBarPopupMenu.getItem(i);

                // A submenu matches when its action command equals the endpoint's mode text; if
                // several match, each receives its own new item.
                if (subMenu.getActionCommand().equals(endPoint.getMode().toString())) {
                    MenuItem mi = new MenuItem(endPoint.getDescription());
                    // The item's action command is the endpoint's toString form, and each item
                    // gets its own LaunchAction built on the mediator.
                    mi.setActionCommand(endPoint.toString());
                    mi.addActionListener(new LaunchAction(em));
                    subMenu.add(mi);
                    // A submenu becomes enabled once it holds at least one endpoint item.
                    subMenu.setEnabled(true);
                }
            }
        }
    }

    public static void copyFile(File source, File destination) {
        logger.info("Copying file from: " + source.getAbsolutePath() + " To: " + destination.getAbsolutePath());
        try {
            // Creates an empty destination first; the FileOutputStream below would also create or
            // truncate it.
            if (!destination.exists()) {
                destination.createNewFile();
            }

            FileChannel sourceChannel = null;
            FileInputStream sourceInputStream = null;
            FileChannel destinationChannel = null;
            FileOutputStream destinationOutputStream = null;

            try {
                sourceInputStream = new FileInputStream(source);
                sourceChannel = sourceInputStream.getChannel();
                destinationOutputStream = new FileOutputStream(destination);
                destinationChannel = destinationOutputStream.getChannel();
                // Copies sourceChannel.size() bytes into the destination starting at position 0 in
                // a single transferFrom call.
                destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            }
            finally {
                // Each resource is closed only if it was opened, so a failure opening the source
                // leaves the destination stream unopened and untouched.
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (sourceInputStream != null) {
                    sourceInputStream.close();
                }
                if (destinationChannel != null) {
                    destinationChannel.close();
                }
                if (destinationOutputStream != null) {
                    destinationOutputStream.close();
                }

            }
        }
        catch (IOException ex) {
            // Any I/O failure is logged and swallowed; callers receive no signal that the copy
            // failed.
            logger.severe("File not copied " + ex.getMessage());
        }
    }

    public static void shake(JFrame jf) {
        Dimension frameDim = new Dimension(jf.getSize());
        // Growing by one pixel and immediately restoring the size, e.g. 800x600 to 801x601 and
        // back, fires resize handling while the frame ends at its original size.
        jf.setSize(new Dimension(frameDim.width + 1, frameDim.height + 1));
        jf.setSize(frameDim);
    }
}
