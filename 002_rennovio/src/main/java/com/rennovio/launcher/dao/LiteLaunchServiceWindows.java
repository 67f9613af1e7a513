package com.rennovio.launcher.dao;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.lite.resources.InstalledResourcesLite;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Logger;

/**
 * The Lite implementation of the {@link LaunchService} interface for the Windows operating system.
 */
public class LiteLaunchServiceWindows extends LaunchServiceWindows
{
	private Logger logger = Logger.getLogger(LiteLaunchServiceWindows.class.getName());
	
	public LiteLaunchServiceWindows(ApplicationProperties properties, EventMediator mediator)
	{
		super(properties, mediator);
	}
	
	/** Returns the root folder two levels above the jar holding the Lite resources. */
	private File getRootFolder()
	{
		/* Retrieves jar file root folder. */
		String path  = InstalledResourcesLite.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		String decodedPath = path;
		try
		{
			decodedPath = URLDecoder.decode(path, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			logger.severe(e.getMessage());
		}

		/* Compute root folder. */
		File rootFile = new File(decodedPath);
		rootFile      = new File(rootFile.getParent());
		rootFile      = new File(rootFile.getParent());

		return rootFile;
	}
	
	/*
	 * Launch Installed Metasys Application
	 * 
	 * @param point
	 */
	@Override
	public void launchInstalledMetasysApplication(EndPoint point, ResourceRequirements requirements, String[] proxyArgs)
	{
		legacyLaunch = false;
		
		String address = point.getAddress();
		String javaPath = getRootFolder().getPath() + "\\jre" + File.separator + "bin" + File.separator + "javaw.exe";
		
		EndPoint endPoint = EndPoint.constructOnlineEndPoint(address, new VersionNumber("0.0.0.0"), new VersionNumber("0.0.0.0"), "no name");
		
		fireExecuter("\"" + javaPath + "\"" + " " + getLaunchArguments(endPoint, requirements, null), address);
	}
}
