/*
 * Action listener that restores a rounded rectangle frame when it fires.
 */
package com.rennovio.launcher;

import com.rennovio.launcher.ui.components.Frame.RoundedRectangleFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RestoreApplicationAction implements ActionListener
{
	private RoundedRectangleFrame frame = null;
	
	public void setRoundedRectangleFrame(RoundedRectangleFrame frame)
	{
		this.frame = frame; 
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// setRoundedRectangleFrame must be called before any event arrives, otherwise frame is
		// still null here.
		frame.restore();
	}
	
}
