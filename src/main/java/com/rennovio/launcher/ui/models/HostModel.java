/*
 * Swing table model whose rows are the endpoints in one list, shown in five read-only columns.
 * Column 0 returns the EndPoint object itself, and the other columns return its fields. Add,
 * delete, save and reload fire a data-changed event so the table redraws, while setEndPoints swaps
 * the list without any event. Lookups match the address ignoring case and the mode by equals.
 */
package com.rennovio.launcher.ui.models;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Model class for host items.
 *
 */
public class HostModel extends AbstractTableModel {

	ArrayList<EndPoint> allEndpoints = new ArrayList<EndPoint>();
	/**
	 * Headers are looked up once, when the model is built; the version header gets a trailing
	 * colon.
	 */
	String columns[] = {"id", LancherDictionary.lookup("xDescription"), LancherDictionary.lookup("xIPHostName"), LancherDictionary.lookup("xVersion")+":", LancherDictionary.lookup("xMode")}; 

	public void addEndPoint(EndPoint endPoint) {
		allEndpoints.add(endPoint);
		fireTableDataChanged();
	}

	public void deleteEndPoint(EndPoint endPoint) {
		// The break matters: removing inside a for-each and then iterating again would throw
		// ConcurrentModificationException. Only the first equal entry is removed, and the event
		// fires even if none matched.
		for (EndPoint ep : allEndpoints) {
			if (ep.equals(endPoint)) {
				allEndpoints.remove(ep);
				break;
			}
		}
		fireTableDataChanged();
	}

	public boolean endPointExists(String address, RuntimeMode mode) {
		EndPoint endPoint = getExistingEndPoint(address, mode);
		if (endPoint != null) {
			return true;
		}
		return false;
	}

	
	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int col) {
		return this.columns[col];
	}

	public EndPoint getEndPointAt(int row) {
		return allEndpoints.get(row);
	}

	public ArrayList<EndPoint> getEndPoints() {
		return allEndpoints;
	}

	/**
	 * Returns the first match, or null; each stored address must be non-null for equalsIgnoreCase
	 * to be called.
	 */
	private EndPoint getExistingEndPoint(String address, RuntimeMode mode) {
		for (EndPoint ep : allEndpoints) {
			if (ep.getAddress().equalsIgnoreCase(address) && ep.getMode().equals(mode)) {
				return ep;
			}
		}
		return null;
	}

	public String getExistingEndPointDescription(String address, RuntimeMode mode) {
		EndPoint endPoint = getExistingEndPoint(address, mode);
		if (endPoint != null) {
			return endPoint.getDescription();
		}
		// An empty string means that no endpoint has this address and mode.
		return "";
	}

	public int getRowCount() {
		return allEndpoints.size();
	}

	public Object getValueAt(int row, int col) {
		EndPoint ep = allEndpoints.get(row);
		// Any column index beyond 4 falls back to the description.
		switch (col) {
		case 0:
			return ep;
		case 1:
			return ep.getDescription();
		case 2:
			return ep.getAddress();
		case 3:
			return ep.getProdVersion();
		case 4:
			return ep.getMode().toString();
		default:
			return ep.getDescription();
		}

	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void saveEndPoint(EndPoint endPoint) {
		for (EndPoint ep : allEndpoints) {
			// Replaces the first element equal to the argument in place; if none is equal, the
			// list is unchanged but the event still fires.
			if (ep.equals(endPoint)) {
				allEndpoints.set(allEndpoints.indexOf(ep), endPoint);
				break;
			}
		}
		fireTableDataChanged();
	}

	public void setEndPoints(ArrayList<EndPoint> endPoints) {
		// Keeps the caller's list object itself, so later changes made through this model show up
		// in that list.
		this.allEndpoints = endPoints;
	}

	public void reloadEndPoints(ArrayList<EndPoint> endPoints) {
		// Clears the old list object before swapping; passing in the list this model already holds
		// leaves it empty.
		allEndpoints.clear();
		this.setEndPoints(endPoints);
		fireTableDataChanged();
	}
	
}
