package com.rennovio.launcher.ui.renderers;

import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DataGridCellRenderer extends JLabel implements TableCellRenderer {

    public DataGridCellRenderer() {

        setOpaque(true); // MUST do this for background to show up.
    }

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        StringBuilder cellValue = new StringBuilder();

        if (!TabPanel.txtSearch.getText().trim().isEmpty() && value instanceof String) {
            String searchTerm = TabPanel.txtSearch.getText().trim();
            String val = (String) value;
            if (val.toLowerCase().contains(searchTerm.toLowerCase())) {
                int startSearchTerm = val.toLowerCase().indexOf(searchTerm.toLowerCase());
                int endSearchTerm = searchTerm.length();
                cellValue.append("<HTML>");
                cellValue.append(val.substring(0, startSearchTerm));
                cellValue.append("<b>");
                cellValue.append(val.substring(startSearchTerm, endSearchTerm + startSearchTerm));
                cellValue.append("</b>");
                if ((startSearchTerm + endSearchTerm) != val.length()) {
                    cellValue.append(val.substring(startSearchTerm + endSearchTerm, val.length()));
                }
                cellValue.append("</HTML>");
            }
        }

        if (cellValue.length() > 0) {
            setText(cellValue.toString());
        } else {
            setText(((String) value));
        }

        Color bg = null;
        if (!isSelected) { // for non-selected (alternate)
            if (row % 2 == 0) { // zebra striping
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

        setFont(UIConstants.GRID_FONT);

        return this;
    }
}
