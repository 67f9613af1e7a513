/*
 * Static, mutable state shared across the launcher: the selected endpoint, a string-keyed table of
 * endpoints and a popup menu.
 */
package com.rennovio.launcher.shared;

import com.rennovio.launcher.bo.EndPoint;

import java.awt.PopupMenu;
import java.util.Hashtable;

public class Globals {
	public Globals() {
	}

	public static EndPoint					selectedEndPoint;
	public static Hashtable<String, EndPoint>	selectedTabEndPoints	= new Hashtable<String, EndPoint>();
	public static PopupMenu				taskBarPopupMenu;
}
