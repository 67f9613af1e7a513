package com.rennovio.framework.shortcuts;

import com.rennovio.launcher.bo.EndPoint;

/**
 * Contract for creating a shortcut for an EndPoint and checking whether one already exists.
 */
public interface ShortcutService
{

	/**
	 * Creates the shortcut for the given endpoint
	 * 
	 * @param endpoint
	 *            EndPoint
	 */
	public abstract void createShortcut(EndPoint endpoint);

	/**
	 * Does the shortcut exist for the given endpoint
	 * 
	 * @param endpoint
	 *            EndPoint
	 * @return true if the shortcut exists
	 */
	public abstract boolean shortCutExist(EndPoint endpoint);

}
