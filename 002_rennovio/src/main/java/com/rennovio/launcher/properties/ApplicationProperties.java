package com.rennovio.launcher.properties;

import com.rennovio.components.versioning.VersionNumber;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationProperties {
	private Logger logger = Logger.getLogger(ApplicationProperties.class.getName());

	private static ApplicationProperties instance;

	public static ApplicationProperties instance() {
		if (instance == null) {
			instance = new ApplicationProperties();
		}

		return instance;
	}

	private final VersionNumber buildVersion;
	private String filePath = "properties/applicationProperties.properties";
	private final String ieLocation;
	private URL launcherSite;
	private final String logFileName;
	private final int logFileSizeMB;
	private final String loggerLevel;
	private final boolean loggingEnabled;
	private final int networkSocket;
	private final int numberOfLogFiles;

	private ApplicationProperties() {
		Properties properties = PropertiesLoader.loadProperties(filePath);
		String envBuildVersion = System.getenv("buildVersion");
		if (envBuildVersion != null) {
			buildVersion = new VersionNumber(envBuildVersion.toString());
		}
		else {
			buildVersion = new VersionNumber(properties.getProperty("buildVersion"));
		}
		networkSocket = Integer.parseInt(properties.getProperty("networkSocket"));
		loggingEnabled = Boolean.parseBoolean(properties.getProperty("enableLogging"));
		loggerLevel = properties.getProperty("level");
		numberOfLogFiles = Integer.parseInt(properties.getProperty("numberOfLogFiles"));
		logFileSizeMB = Integer.parseInt(properties.getProperty("logFileSize"));
		logFileName = properties.getProperty("logFileName");
		String ieLocationPath = properties.getProperty("ieLocation");
		String ieAlternateLocationPath = properties.getProperty("ieAlternateLocation");
		if (new File(ieLocationPath).exists()) {
			ieLocation = ieLocationPath;
		}
		else if (new File(ieAlternateLocationPath).exists()) {
			ieLocation = ieAlternateLocationPath;
		}
		else {
			logger.log(Level.WARNING, "IE not installed; legacy devices will not launch.");
			ieLocation = "";
		}

		try {
			launcherSite = new URL(properties.getProperty("launcherSite"));
		}
		catch (MalformedURLException e) {
			logger.log(Level.WARNING, "Could not parse launcherSite URL.");
			launcherSite = null;
		}
	}

	public VersionNumber getBuildVersion() {
		return buildVersion;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getIELocation() {
		return ieLocation;
	}

	public URL getLauncherSite() {
		return launcherSite;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public int getLogFileSizeMB() {
		return logFileSizeMB;
	}

	public Logger getLogger() {
		return logger;
	}

	public String getLoggerLevel() {
		return loggerLevel;
	}

	public int getNetworkSocket() {
		return networkSocket;
	}

	public int getNumberOfLogFiles() {
		return numberOfLogFiles;
	}

	public boolean isLoggingEnabled() {
		return loggingEnabled;
	}
}
