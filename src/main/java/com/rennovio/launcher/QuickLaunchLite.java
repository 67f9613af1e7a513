package com.rennovio.launcher;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.lite.LaunchLiteAction;
import com.rennovio.launcher.shared.EventMediator;

import java.awt.event.ActionEvent;

public class QuickLaunchLite extends QuickLaunch
{

	public QuickLaunchLite(QuickLaunchArgs args, EventMediator eventMediator)
	{
		// A lite quick launch always ends the process when it is done.
		super(args, true, eventMediator);
	}

	/**
	 * The job of this quick launch lite is: <br>
	 * 1.) Validate the quick launch args.<br>
	 * 2.) Get the version of installed resources.<br>
	 * 3.) Launch the endpoint passed into this class. Note: resources need installed prior to running this.<br>
	 */
	@Override
	public void launch()
	{
		if (!validateQuickLaunchArgs(args))
		{
			return;
		}
		// The first installed resource version serves as both product and resource version, so at
		// least one must be installed.
		VersionNumber metasysVersion = installedResources.getInstalledMetasysResourceVersionNumbers().get(0);
		EndPoint endPointFromArgs = EndPoint.constructEndPoint(args.getAddress(), args.getMode(), metasysVersion, metasysVersion, args.getAddress());
		LaunchLiteAction action = new LaunchLiteAction(eventMediator);
		// The end point travels as the event source, with id -1 and an empty command.
		action.actionPerformed(new ActionEvent(endPointFromArgs, -1, ""));
		terminateApp();
	}
}
