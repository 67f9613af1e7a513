/*
 * Builds and runs a macOS command line that starts the installed application on the Java runtime
 * bundled in its installation folder. launchInstalledMetasysApplication joins the path to that
 * runtime's java binary with the text from getLaunchArguments and passes the whole string to
 * fireExecuter. parseCommand turns such a string into a bash -c call, so every quote inside the
 * string is read by bash. Because of this, the proxy values and the endpoint address go through
 * shellQuote. Fields from the base class (installedResources, options, dynamicDirectoryLocator,
 * legacyLaunch) supply paths and settings, and the constructor sets the classpath separator to
 * ':'.
 */
package com.rennovio.launcher.dao;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.logging.Logger;

public class LaunchServiceApple extends BaseLaunchService {

	private Logger logger;

	public LaunchServiceApple(final EventMediator mediator) {
		super();
		logger = Logger.getLogger(LaunchServiceApple.class.getName());
		// The colon is the classpath separator on macOS, unlike the semicolon used by the Windows
		// service.
		classPathSeparator = ':';
		this.eventMediator = mediator;
	}

	@Override
	public String getLaunchArguments(EndPoint endPoint, final ResourceRequirements requirements, String[] proxy, boolean light, VersionNumber prodVersion) {
		// JVM options come first, then the classpath, the main class, and last the program
		// arguments; anything placed after the main class goes to the application instead of the
		// JVM.
		StringBuilder arguments = new StringBuilder();
		final VersionNumber uiVersion = requirements.getUIVersion();

		// Proxy Settings
		if (proxy != null && proxy.length != 0) {
			// Only the first two entries are quoted, into a new array, so the caller's array is
			// left as it was; for example a value of a'b becomes 'a'\''b'.
			proxy = new String[] { shellQuote(String.valueOf(proxy[0])), shellQuote(String.valueOf(proxy[1])) };
		}
		arguments.append(appendProxyArgs(proxy, endPoint));

		// With the same threshold at both tests, each call appends exactly one of --add-modules
		// (UI version 10.5.0.1789 or later) or -XstartOnFirstThread (earlier versions).
		if (uiVersion.isGreaterThanOrEqualTo(new VersionNumber("10.5.0.1789"))) {
			arguments.append(" --add-modules=java.activation,java.xml.ws,java.desktop");
		}

		// Splash version
		arguments.append(" -splash:\"" + installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "splash.gif\" ");

		if (uiVersion.isLessThan(new VersionNumber("10.5.0.1789"))) {
			arguments.append(" -XstartOnFirstThread");
		}

		arguments.append(" -Xdock:name=\"Metasys\"");

		// the code source's path decoded (a space, not %20)
		final String path = URI.create(getClass().getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
		// Cuts at the last slash to keep the folder that holds the code source, e.g.
		// /Apps/x/bin/launcher.jar gives /Apps/x/bin.
		final String metasysBinPath = path.substring(0, path.lastIndexOf('/'));

		logger.info(metasysBinPath);

		// Only ONLINE and CONFIG modes get a dock icon; any other mode leaves it out.
		if (endPoint.getMode().equals(RuntimeMode.ONLINE)) {
			arguments.append(" -Xdock:icon=\"");
			arguments.append(metasysBinPath);
			arguments.append("/icons/Metasys.icns\"");
		}

		else if (endPoint.getMode().equals(RuntimeMode.CONFIG)) {
			arguments.append(" -Xdock:icon=\"");
			arguments.append(metasysBinPath);
			arguments.append("/icons/MetasysSCT.icns\"");
		}
		// RAM configuration
		arguments.append(options.getOptions().getMemoryConfiguration().toArgString());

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
		arguments.append(" " + shellQuote(String.valueOf(endPoint.getAddress()))); //$NON-NLS-1$
		arguments.append(" " + endPoint.getMode().getPath());

		return arguments.toString();
	}

	@Override
	public void launchInstalledMetasysApplication(final EndPoint endPoint, final ResourceRequirements requirements, final String[] proxyInfo, final VersionNumber prodVersion) {

		legacyLaunch = false;
		logger.info("LaunchServiceApple.launchInstalledMetasysApplication().");

		final String appPath = installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "jre" + File.separator + "bin" + File.separator + "java"; //$NON-NLS-1$ //$NON-NLS-2$

		logger.info("LaunchServiceApple.launchInstalledMetasysApplication() - appPath: " + appPath);
		// The binary path is wrapped in double quotes so an installation path with spaces survives
		// bash.
		String launchCommand = "\"" + appPath + "\" ";
		// light is always false here, and this class's getLaunchArguments does not read it.
		launchCommand += getLaunchArguments(endPoint, requirements, proxyInfo, false, prodVersion);
		logger.info("LaunchServiceApple.launchInstalledMetasysApplication() - launchCommand: " + launchCommand);
		fireExecuter(launchCommand, endPoint.getAddress());
	}

	@Override
	public void openBrowser(final URI path) {
		try {
			// Opens the URI in the system default browser; an IOException is only logged, so the
			// caller gets no sign of the failure.
			final Desktop mac = Desktop.getDesktop();
			mac.browse(path);
		} catch (IOException e) {
			logger.severe(e.getMessage());
		}
	}

	/**
	 * Runs the whole command through bash so that quoted paths and arguments are kept intact.
	 */
	@Override
	protected String[] parseCommand(String command) {
		// For example, a command of "java -version" gives the array /bin/bash, -c, "java
		// -version".
		final ArrayList<String> list = new ArrayList<String>();
		list.add("/bin/bash");
		list.add("-c");
		list.add(command);

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Wraps a value in single quotes so that bash passes it on as one literal argument.
	 * 
	 * @param value the argument value
	 * @return the quoted argument
	 */
	private static String shellQuote(String value) {
		// Each ' becomes '\'' (close the quote, add an escaped quote, reopen), so a'b turns into
		// 'a'\''b' and bash reads it back as a'b.
		return "'" + value.replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
