/*
 * Builds and runs a Windows command line that starts the installed application with javaw.exe from
 * the installation's jre\bin folder. The constructor sets the ';' classpath separator and reads a
 * browser executable path from ApplicationProperties. getLaunchArguments follows the same order as
 * the macOS service, with these differences: it does no shell quoting, it adds an accessibility
 * property, and when light is true it appends "lite" after the runtime-mode argument. openBrowser
 * picks the browser based on whether the last launch was a legacy launch.
 */
package com.rennovio.launcher.dao;

import com.rennovio.components.versioning.VersionNumber;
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

public class LaunchServiceWindows extends BaseLaunchService {

	/**
	 * Empty unless ApplicationProperties supplies a path; openBrowser treats a null or empty value
	 * as having no configured browser.
	 */
	private String ieLocation = "";
	private Logger logger;

	public LaunchServiceWindows(final ApplicationProperties applicationProperties, final EventMediator mediator) {
		super();
		logger = Logger.getLogger(LaunchServiceWindows.class.getName());
		// Windows separates classpath entries with a semicolon.
		classPathSeparator = ';';
		ieLocation = applicationProperties.getIELocation();
		this.eventMediator = mediator;
	}

	@Override
	public String getLaunchArguments(EndPoint endPoint, final ResourceRequirements requirements, String[] proxy, boolean light, VersionNumber prodVersion) {

		// Proxy values and the address are appended as given, without quoting.
		StringBuilder arguments = new StringBuilder();
		final VersionNumber uiVersion = requirements.getUIVersion();

		// Proxy Settings
		arguments.append(appendProxyArgs(proxy, endPoint));

		if (uiVersion.isGreaterThanOrEqualTo(new VersionNumber("10.5.0.1789"))) {
			arguments.append(" --add-modules=java.activation,java.xml.ws,java.desktop");
		}

		arguments.append(" -splash:\"" + installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "splash.gif\" ");

		// RAM configuration
		arguments.append(options.getOptions().getMemoryConfiguration().toArgString());

		// Setting assistive technologies to java.lang.Object gives the JVM a harmless class to
		// load in place of any configured accessibility bridge.
		arguments.append(" -Djavax.accessibility.assistive_technologies=java.lang.Object");

		// CLASSPATH
		arguments.append(" -cp \"" + installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "*");
		if (requirements.isLocaleLibrariesReleaseIndependent()) {
			// Release-independent dictionaries
			arguments.append(appendArgumentsForLocaleLibrary(requirements.getDictionaryRequirements(), dynamicDirectoryLocator.getDictionaryPath(), "MetasysDictionary_{0}.jar"));
			// Release-independent language packs
			arguments.append(appendArgumentsForLocaleLibrary(requirements.getLanguageRequirements(), dynamicDirectoryLocator.getLanguagePath(), "LangResources_{0}.jar"));

		}

		arguments.append("\"");

		// --------
		// Main Class
		// --------
		arguments.append(" " + getApplicationMainClass(endPoint) + " ");
		// Mandatory arguments
		arguments.append(" " + endPoint.getAddress());
		arguments.append(" " + endPoint.getMode().getPath());
		// "lite" is always the last argument, after the address and the mode path.
		if(light) {
			arguments.append(" lite");
		}

		return arguments.toString();
	}

	@Override
	public void launchInstalledMetasysApplication(final EndPoint endPoint, final ResourceRequirements requirements, final String[] proxyInfo, final VersionNumber prodVersion) {

		// Resetting the flag here means a later openBrowser call takes the Desktop path, not the
		// configured-browser path.
		legacyLaunch = false;

		final String appPath = installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "jre" + File.separator + "bin" + File.separator + "javaw.exe";

		String launchCommand = "\"" + appPath + "\" ";
		// Regular launches pass light as false, so "lite" is never appended on this path.
		launchCommand += getLaunchArguments(endPoint, requirements, proxyInfo, false, prodVersion);
		fireExecuter(launchCommand, endPoint.getAddress());
	}

	@Override
	public void openBrowser(final URI path) {

		// A legacy launch with a configured path runs that browser executable with the URI as its
		// argument; in every other case the system default browser opens it.
		if (isLegacyLaunch()) {
			if (!StringUtil.isNullOrEmpty(ieLocation)) {
				// Legacy launches use the configured Internet Explorer when available
				fireExecuter("\"" + ieLocation + "\" " + path, path.getPath());
			} else {
				try {
					final Desktop desktop = Desktop.getDesktop();
					desktop.browse(path);

				} catch (IOException e) {
					logger.severe(e.getMessage());
				}
			}
		} else {
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.browse(path);
			} catch (IOException e) {
				logger.severe(e.getMessage());
			}
		}
	}

}
