/*
 * Opens a titled, non-modal dialog of fixed 340 by 320 size for editing an endpoint. The single
 * constructor supplies the title, alpha and size, then initializeComponents centres an
 * EditEndpointScreen built with the event mediator.
 */
package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.EditEndpointScreen;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

public class EditEndpointDialog extends RoundedRectangleDialog
{

	private final static Dimension	DIALOG_DIMENSION = new Dimension(340, 320);
	
	EditEndpointScreen screen;
	
	/**
	 * Default Ctor - when this is used, dialog size is DIALOG_DIMENSION
	 * 
	 * @param parentFrame
	 * @param eventMediator
	 */
	public EditEndpointDialog(Container parentFrame, EventMediator eventMediator)
	{
		// The title is looked up under xEditDialogTitle; true shows that title and false makes the
		// dialog non-modal.
		super(LancherDictionary.lookup("xEditDialogTitle"), UIConstants.ALPHA, DIALOG_DIMENSION, true, parentFrame, false);

		initializeComponents(eventMediator);
	}

	private void initializeComponents(EventMediator eventMediator)
	{
		screen = new EditEndpointScreen(eventMediator);

		addComponent(screen, BorderLayout.CENTER);
	}
}
