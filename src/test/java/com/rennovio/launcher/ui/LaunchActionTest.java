/*
 * Checks the Launch action when no end point is selected: it must return without throwing.
 */
package com.rennovio.launcher.ui;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.actions.LaunchAction;

/** The Launch button's action. */
class LaunchActionTest {

	@Test
	void launchWithNoEndPointSelectedDoesNothing() {
		// The selection is a static global, so it is cleared explicitly here rather than relying
		// on earlier tests.
		Globals.selectedEndPoint = null;
		LaunchAction launch = new LaunchAction(new EventMediator());
		assertDoesNotThrow(() -> launch.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "")));
	}
}
