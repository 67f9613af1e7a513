package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.AddEndpointScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Rounded dialog whose whole body is an AddEndpointScreen. The three constructors differ only in
 * which superclass constructor they call.
 */
public class AddEndpointDialog extends RoundedRectangleDialog
{
	private AddEndpointScreen screen;

	/**
	 * Default Ctor - uses the default dialog size
	 * 
	 * @param name - the name of this component
	 * @param alphaPercent - the alpha blend to apply to this component (0.0 to 1.0)
	 * @param showTitle - shows title if true, otherwise hides it
	 * @param modal - indicates whether the dialog is modal (dialog blocks all inputs to all other windows) or not,
	 *            non-modal (dialog does not block inputs to other windows if the dialog is not top most visible
	 *            window)
	 * @param eventMediator - The event mediator object
	 */
	public AddEndpointDialog(String name, float alphaPercent, boolean showTitle, boolean modal, EventMediator eventMediator)
	{
		super(name, alphaPercent, showTitle, modal);

		initializeComponents(eventMediator);

	}

	/**
	 * Ctor which assigns a parent owner.
	 * 
	 * @param name - the name of this component
	 * @param alphaPercent - the alpha blend to apply to this component (0.0 to 1.0)
	 * @param showTitle - shows title if true, otherwise hides it
	 * @param owner - assign a parent owner to this dialog
	 * @param modal - indicates whether the dialog is modal (dialog blocks all inputs to all other windows) or not,
	 *            non-modal (dialog does not block inputs to other windows if the dialog is not top most visible
	 *            window)
	 * @param eventMediator - The event mediator object
	 */
	public AddEndpointDialog(String name, float alphaPercent, boolean showTitle, Container owner, boolean modal, EventMediator eventMediator)
	{
		super(name, alphaPercent, showTitle, owner, modal);

		initializeComponents(eventMediator);
	}

	/**
	 * Ctor which assigns a parent owner and a given dialog size.
	 * 
	 * @param name - the name of this component
	 * @param alphaPercent - the alpha blend to apply to this component (0.0 to 1.0)
	 * @param dialogSize - specified size
	 * @param showTitle - shows title if true, otherwise hides it
	 * @param owner - assign a parent owner to this dialog
	 * @param modal - indicates whether the dialog is modal or not
	 * @param eventMediator - The event mediator object
	 */
	public AddEndpointDialog(String name, float alphaPercent, Dimension dialogSize, boolean showTitle, Container owner, boolean modal, EventMediator eventMediator)
	{
		super(name, alphaPercent, dialogSize, showTitle, owner, modal);

		initializeComponents(eventMediator);
	}

	/**
	 * Runs after the superclass constructor has created the inner panel that addComponent fills,
	 * so it cannot move ahead of super.
	 */
	private void initializeComponents(EventMediator eventMediator)
	{
		// Each dialog builds its own screen, so screen state is never shared between dialogs.
		screen = new AddEndpointScreen(eventMediator);

		addComponent(screen, BorderLayout.CENTER);

		// the screen listens for this dialog's window events
		this.addWindowListener(screen);
	}

}
