package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.DownloadScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Just a wrapper screen really... This will take the Download Screen container and handle sizing etc..
 * 
 */
public class DownloadDialog extends RoundedRectangleDialog
{
	private DownloadScreen screen;

	public DownloadDialog(String name, float alphaPercent, Dimension dialogSize, boolean showTitle, Container owner, boolean modal)
	{
		super(name, alphaPercent, dialogSize, showTitle, owner, modal);
	}

	public void initialize(EventMediator eventMediator, ResourceRequirements requirements, String productUIVersion, RuntimeMode runtimeMode, boolean showUI, boolean restartAfterUpdate)
	{
		screen = new DownloadScreen(eventMediator, requirements, productUIVersion, runtimeMode, showUI, restartAfterUpdate);

		addComponent(screen, BorderLayout.CENTER);
	}

	public boolean wasSuccessful()
	{
		return screen.wasSucessful();
	}
}
