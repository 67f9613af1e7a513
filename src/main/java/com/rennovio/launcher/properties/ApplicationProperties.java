/*
 * Lazily creates one shared set of launcher settings, read from a bundled properties file on first
 * access, and then exposes them read-only. The build version comes from an environment variable
 * (jciDebugBuildVersion, then buildVersion) when that value is a valid version number; otherwise
 * it falls back to the file's buildVersion. Numeric and boolean settings are parsed directly from
 * the file. The IE path is the first of two configured locations that exists, and the launcher
 * site URL is left null if it cannot be parsed.
 */
package com.rennovio.launcher.properties;

import com.rennovio.components.versioning.VersionNumber;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains a set of configurable properties for Metasys launcher
 */
public class ApplicationProperties
{
	private static ApplicationProperties instance;
	private final VersionNumber buildVersion;
	private final String ieLocation;
	private final int networkSocket;
	private final boolean loggingEnabled;
	private final String loggerLevel;
	private final int numberOfLogFiles;
	private final int logFileSizeMB;
	private final String logFileName;
	/**
	 * Not final, because it is assigned in both the try and the catch below, which Java does not
	 * allow for a final field.
	 */
	private URL launcherSite;
	private Logger logger = Logger.getLogger(ApplicationProperties.class.getName());
	private String filePath = "properties/applicationProperties.properties";
	
	private final String versionEnvVariable = "jciDebugBuildVersion";
	
	/**
	 * Creates the instance on the first call, so the file and environment are read once and later
	 * calls see the same values.
	 */
	public static ApplicationProperties instance()
	{
		if (instance == null)
			instance = new ApplicationProperties();
		return instance;
	}

	private ApplicationProperties()
	{
		Properties properties = PropertiesLoader.loadProperties(filePath);
		String buildVersionNumber = null;
		try
		{
			// If either lookup throws, buildVersionNumber stays null and the file's buildVersion
			// is used.
			buildVersionNumber = System.getenv(versionEnvVariable);
			if (buildVersionNumber == null)
			{
				buildVersionNumber = System.getenv("buildVersion");
			}
		}
		catch (SecurityException ex)
		{
			logger.log(Level.SEVERE, "Launcher does not have access to the environment variable " + versionEnvVariable + ".");
		}
		// An environment value that is not a valid version number is ignored rather than causing a
		// failure, and the file value applies.
		if (buildVersionNumber != null && VersionNumber.isValidVersionNumber(buildVersionNumber))
		{
			buildVersion = new VersionNumber(buildVersionNumber);
		}
		else
		{
			buildVersion = new VersionNumber(properties.getProperty("buildVersion"));
		}
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric value, which
		// aborts construction; Boolean.parseBoolean instead treats a missing value, or any text
		// other than true in any case, as false.
		networkSocket = Integer.parseInt(properties.getProperty("networkSocket"));
		loggingEnabled = Boolean.parseBoolean(properties.getProperty("enableLogging"));
		loggerLevel = properties.getProperty("level");
		numberOfLogFiles = Integer.parseInt(properties.getProperty("numberOfLogFiles"));
		logFileSizeMB = Integer.parseInt(properties.getProperty("logFileSize"));
		logFileName = properties.getProperty("logFileName");
		
		String mainIELocation = properties.getProperty("ieLocation");
		String alternateIELocation = properties.getProperty("ieAlternateLocation");
		
		// The main location wins when both exist; if neither exists, an empty path is stored and a
		// warning is logged.
		if(new File(mainIELocation).exists())
		{
			ieLocation = mainIELocation;
		}
		else if(new File(alternateIELocation).exists())
		{
			ieLocation = alternateIELocation;
		}
		else
		{
			logger.log(Level.WARNING, "IE not installed; legacy devices will not launch.");
			ieLocation = "";
		}
		
		try
		{
			launcherSite = new URL(properties.getProperty("launcherSite"));
		}
		catch(MalformedURLException ex)
		{
			logger.log(Level.WARNING, "Could not parse launcherSite URL.");
			launcherSite = null;
		}
	}

	public VersionNumber getBuildVersion()
	{
		return buildVersion;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getIELocation()
	{
		return ieLocation;
	}

	/**
	 * @return The launcher site URL, or null if it could not be parsed.
	 */
	public URL getLauncherSite()
	{
		return launcherSite;
	}

	public String getLogFileName()
	{
		return logFileName;
	}
	
	/**
	 * @return The size of log files in megabytes.
	 */
	public int getLogFileSizeMB()
	{
		return logFileSizeMB;
	}

	public Logger getLogger()
	{
		return logger;
	}

	public String getLoggerLevel()
	{
		return loggerLevel;
	}

	public int getNetworkSocket()
	{
		return networkSocket;
	}

	public int getNumberOfLogFiles()
	{
		return numberOfLogFiles;
	}

	public boolean isLoggingEnabled()
	{
		return loggingEnabled;
	}
}
