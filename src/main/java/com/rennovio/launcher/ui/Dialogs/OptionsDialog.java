/*
 * Wraps an OptionsScreen in a rounded-rectangle dialog whose name, alpha, size, title visibility,
 * owner and modality all come from the caller. The constructor passes these to the superclass
 * first, then initializeComponents adds the screen, built with the event mediator, at the centre.
 */
package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.OptionsScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

public class OptionsDialog extends RoundedRectangleDialog
{

	OptionsScreen	screen;

	/**
	 * Ctor which assigns a parent owner and a given dialog size
	 * 
	 * @param eventMediator
	 */
	public OptionsDialog(String name, float alphaPercent, Dimension dialogSize, boolean showTitle, Container parentFrame, boolean modal, EventMediator eventMediator)
	{
		super(name, alphaPercent, dialogSize, showTitle, parentFrame, modal);

		initializeComponents(eventMediator);
	}

	private void initializeComponents(EventMediator eventMediator)
	{
		this.screen = new OptionsScreen(eventMediator);

		addComponent(screen, BorderLayout.CENTER);

	}
}
