/*
 * Shows an about screen inside a rounded-rectangle dialog. Each of the three constructors hands
 * its window settings to the superclass, then calls initializeComponents, which builds an
 * AboutScreen from the event mediator and enhancement list and places it in the centre region.
 */
package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.AboutScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

public class AboutDialog extends RoundedRectangleDialog
{
	private AboutScreen screen;

	public AboutDialog(String name, float alphaPercent, boolean showTitle, boolean modal, EventMediator eventMediator, ArrayList<String> enhancements)
	{
		super(name, alphaPercent, showTitle, modal);

		initializeComponents(eventMediator, enhancements);

	}

	public AboutDialog(String name, float alphaPercent, boolean showTitle, Container owner, boolean modal, EventMediator eventMediator, ArrayList<String> enhancements)
	{
		super(name, alphaPercent, showTitle, owner, modal);

		initializeComponents(eventMediator, enhancements);

	}

	public AboutDialog(String name, float alphaPercent, Dimension dialogSize, boolean showTitle, Container owner, boolean modal, EventMediator eventMediator, ArrayList<String> enhancements)
	{
		super(name, alphaPercent, dialogSize, showTitle, owner, modal);

		initializeComponents(eventMediator, enhancements);

	}

	/**
	 * Called only after the superclass constructor has run, so the dialog already exists when
	 * addComponent puts the screen into it.
	 */
	private void initializeComponents(EventMediator eventMediator, ArrayList<String> enhancements)
	{
		screen = new AboutScreen(eventMediator, enhancements);

		addComponent(screen, BorderLayout.CENTER);
	}
}
