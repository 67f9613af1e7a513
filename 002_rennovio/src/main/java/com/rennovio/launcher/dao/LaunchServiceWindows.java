package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.utilities.StringUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.logging.Logger;

/*
 * The Windows implementation of the {@link LaunchService} interface.
 */
public class LaunchServiceWindows extends BaseLaunchService
{
	private String ieLocation = "";
	private Logger logger = Logger.getLogger(LaunchServiceWindows.class.getName());
	
	/*
	 * Constructor
	 * 
	 * @param properties
	 * @param eventMediator
	 */
	public LaunchServiceWindows(ApplicationProperties properties, EventMediator eventMediator)
	{
		classPathSeparator = ';';
		ieLocation = properties.getIELocation();
		this.eventMediator = eventMediator;
	}

	/*
	 * Get Java Arguments
	 * 
	 * @param point
	 * @return String
	 */
	@Override
	public String getLaunchArguments(EndPoint point, ResourceRequirements requirements, String[] proxyArgs)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(appendProxyArgs(proxyArgs));
		builder.append(" -splash:\"" + installedResources.getInstallationPath(point.getResourceVersionNumber()) + File.separator + "splash.gif\" ");
		builder.append(options.getOptions().getMemoryConfiguration().toArgString());
		builder.append(" -Djavax.accessibility.assistive_technologies=java.lang.Object");
		builder.append(" -cp \"" + installedResources.getInstallationPath(point.getResourceVersionNumber()) + File.separator + "*");

		if(requirements.isLocaleLibrariesReleaseIndependent())
		{
			builder.append(appendArgumentsForLocaleLibrary(requirements.getDictionaryRequirements(), dynamicDirectoryLocator.getDictionaryPath(), "MetasysDictionary_{0}.jar"));
			builder.append(appendArgumentsForLocaleLibrary(requirements.getLanguageRequirements(), dynamicDirectoryLocator.getLanguagePath(), "LangResources_{0}.jar"));
		}
		builder.append("\"");
		builder.append(" " + getApplicationMainClass(point) + " ");
		builder.append(" " + point.getAddress());
		builder.append(" " + point.getMode().getPath());

		return builder.toString();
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

		String javaPath = installedResources.getInstallationPath(point.getResourceVersionNumber()) + File.separator + "jre" + 
				File.separator + "bin" + File.separator + "javaw.exe";
		fireExecuter("\"" + javaPath + "\"" + " " + getLaunchArguments(point, requirements, proxyArgs), point.getAddress());
	}

	/*
	 * Opens a web browser at the specified URI
	 * 
	 * @param uri
	 */
	@Override
	public void openBrowser(URI uri)
	{
		if(isLegacyLaunch())
		{
			/* Go directly to Internet Explorer. */
			if(!StringUtil.isNullOrEmpty(ieLocation))
			{
				fireExecuter("\"" + ieLocation + "\" " + uri, uri.getPath());
			}
			else
			{ /* Fallback to default browser. */
				try
				{
					Desktop.getDesktop().browse(uri);
				}
				catch (IOException e)
				{
					logger.severe(e.getMessage());
				}
			}
		}
		else
		{ /* Fallback to default browser. */
			try
			{
				Desktop.getDesktop().browse(uri);
			}
			catch (IOException e)
			{
				logger.severe(e.getMessage());
			}
		}
	}
}
