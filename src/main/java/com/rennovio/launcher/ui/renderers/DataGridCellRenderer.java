/*
 * Renders every data grid cell with this one opaque label. String values show as they are, with
 * the first case-insensitive match of the search box text made bold through HTML. EndPoint values
 * show one field, picked by column index. Rows alternate background colors unless selected, and
 * the text color and font are set on each call.
 */
package com.rennovio.launcher.ui.renderers;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer Class to create each Cell for the Data Grid
 */
public class DataGridCellRenderer extends JLabel implements TableCellRenderer {

  public DataGridCellRenderer() {
    super();
    // Opacity is needed for the background colors set below to be painted, since a JLabel is
    // transparent by default.
    setOpaque(true);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {

    // Stays empty unless a match is highlighted; its length later decides between HTML and plain
    // text.
    StringBuilder sb = new StringBuilder();

    // Highlights each search item
    if (!TabPanel.txtSearch.getText().trim().isEmpty() && (value instanceof String)) {
      final String searchKey = TabPanel.txtSearch.getText().trim();
      final String cellValue = (String) value;

      if (cellValue.toLowerCase().contains(searchKey.toLowerCase())) {
        // For cell "Main Server" and search "serv", startSearch is 5 and searchLength 4, giving
        // "<HTML>Main <b>Serv</b>er</HTML>" with the cell's own casing kept.
        final int startSearch = cellValue.toLowerCase().indexOf(searchKey.toLowerCase());
        final int searchLength = searchKey.length();
        sb.append("<HTML>");
        sb.append(cellValue.substring(0, startSearch));
        sb.append("<b>");
        sb.append(cellValue.substring(startSearch, searchLength + startSearch));
        sb.append("</b>");

        // When the match ends the string there is no tail to append.
        if (startSearch + searchLength != cellValue.length()) {
          sb.append(cellValue.substring(searchLength + startSearch, cellValue.length()));
        }

        sb.append("</HTML>");
      }

    }

    // Sets the text shown in the cell
    if (sb.length() > 0) {
      setText(sb.toString());
    } else if (value instanceof String) {
      setText((String) value);
    } else if (value instanceof EndPoint) {
      EndPoint endPoint = (EndPoint) value;

      // Model must ensure the columns must be in these orders
      switch (column) {
      // Only columns 1 to 3 take text from the EndPoint.
      case 1:
        setText(endPoint.getDescription());
        break;
      case 2:
        setText(endPoint.getAddress());
        break;
      case 3:
        setText(endPoint.getProdVersion());
        break;
      default:
        break;
      }

    }

    // Sets the background color based on the row and if cell is selected
    final Color bkgdColot = ((!isSelected) ? ((row % 2 == 0) ? UIConstants.GRID_ROW_ALT_COLOR : UIConstants.GRID_ROW_COLOR)
        : UIConstants.GRID_ROW_SELECTED_COLOR);
    // Even rows get the alternate color and odd rows the regular one; selection overrides both.
    setBackground(bkgdColot);

    if (isSelected) {
      setForeground(UIConstants.GRID_FONT_COLOR_SELECTED);
    } else {
      setForeground(UIConstants.GRID_FONT_COLOR_NON_SELECTED);
    }

    // Set Font for Data grid cell
    setFont(UIConstants.GRID_FONT);

    // The same label is returned for every cell, so each shown property must be set on every call.
    return (this);
  }
}
