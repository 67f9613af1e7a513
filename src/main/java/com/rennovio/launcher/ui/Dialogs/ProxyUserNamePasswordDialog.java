package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.ProxyUserNamePasswordScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Dialog that collects a proxy user name and password through a ProxyUserNamePasswordScreen and
 * passes the results to the caller.
 */
public class ProxyUserNamePasswordDialog extends RoundedRectangleDialog
{

	private ProxyUserNamePasswordScreen	screen;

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
	 */
	public ProxyUserNamePasswordDialog(String name, float alphaPercent, boolean showTitle, Container owner, boolean modal)
	{
		super(name, alphaPercent, showTitle, owner, modal);

		initializeComponents();
	}

	/**
	 * Ctor which assigns a given dialog size.
	 * 
	 * @param name - the name of this component
	 * @param alphaPercent - the alpha blend to apply to this component (0.0 to 1.0)
	 * @param dialogSize - specified size
	 * @param showTitle - shows title if true, otherwise hides it
	 * @param modal - indicates whether the dialog is modal (dialog blocks all inputs to all other windows) or not,
	 *            non-modal (dialog does not block inputs to other windows if the dialog is not top most visible
	 *            window)
	 */
	public ProxyUserNamePasswordDialog(String name, float alphaPercent, Dimension dialogSize, boolean showTitle, boolean modal)
	{
		super(name, alphaPercent, dialogSize, showTitle, modal);

		initializeComponents();
	}

	/**
	 * Ctor which assigns a parent owner and a given dialog size.
	 * 
	 * @param name - the name of this component
	 * @param alphaPercent - the alpha blend to apply to this component (0.0 to 1.0)
	 * @param dialogSize - specified size
	 * @param showTitle - shows title if true, otherwise hides it
	 * @param owner - assign a parent owner to this dialog
	 * @param modal - indicates whether the dialog is modal (dialog blocks all inputs to all other windows) or not,
	 *            non-modal (dialog does not block inputs to other windows if the dialog is not top most visible
	 *            window)
	 */
	public ProxyUserNamePasswordDialog(String name, float alphaPercent, Dimension dialogSize, boolean showTitle, Container owner, boolean modal)
	{
		super(name, alphaPercent, dialogSize, showTitle, owner, modal);

		initializeComponents();
	}

	/**
	 * Every constructor calls this after super. So screen is never null once construction ends,
	 * and the getters below can be used straight away.
	 */
	private void initializeComponents()
	{
		screen = new ProxyUserNamePasswordScreen();

		addComponent(screen, BorderLayout.CENTER);
	}

	/**
	 * Reads the screen each time it is called and keeps no copy here. The value is whatever the
	 * screen holds when asked.
	 */
	public String getUsername()
	{
		return screen.getUsername();
	}

	public String getPassword()
	{
		return screen.getPassword();
	}

	/**
	 * Passes the call to the screen's isOk. The dialog keeps no confirmation state of its own.
	 */
	public boolean isOK()
	{
		return screen.isOk();
	}
}
