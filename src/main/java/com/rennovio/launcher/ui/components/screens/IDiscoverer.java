/*
 * Contract for starting discovery against a given address string.
 */
package com.rennovio.launcher.ui.components.screens;

public interface IDiscoverer {
	public void discover(String address);
}
