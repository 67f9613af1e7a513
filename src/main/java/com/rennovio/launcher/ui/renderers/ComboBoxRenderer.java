/*
 * Renders list and combo-box rows with zebra-striped backgrounds and a separate selected-row
 * color, with every color taken from UIConstants.
 */
package com.rennovio.launcher.ui.renderers;

import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ComboBoxRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Color row depending on the selection
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Color bg = null;
        if (!isSelected) { // for non-selected (alternate)
            // Even indexes get the alternate color, so row 0 is striped. The combo box's own
            // display area is rendered with index -1, and -1 % 2 is -1 in Java, so it gets the
            // plain row color.
            if (index % 2 == 0) { // zebra striping
                bg = UIConstants.GRID_ROW_ALT_COLOR;
            } else {
                bg = UIConstants.GRID_ROW_COLOR;
            }
        } else { // for selection bar
            bg = UIConstants.GRID_ROW_SELECTED_COLOR;
        }

        this.setBackground(bg);
        if (isSelected) {
            this.setForeground(UIConstants.GRID_FONT_COLOR_SELECTED);
        } else {
            this.setForeground(UIConstants.GRID_FONT_COLOR_NON_SELECTED);
        }

        return this;

    }
}
