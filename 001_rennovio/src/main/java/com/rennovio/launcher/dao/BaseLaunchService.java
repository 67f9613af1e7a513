package com.rennovio.launcher.dao;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.LaunchService;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public abstract class BaseLaunchService implements LaunchService {

	protected final DynamicDirectoryLocator dynamicDirectoryLocator;
	protected final InstalledResources installedResources;
	protected final OptionsSaver options;
	protected char classPathSeparator;
	protected EventMediator eventMediator;
	protected boolean legacyLaunch = false;
	private Logger logger;

	public BaseLaunchService() {
		dynamicDirectoryLocator = ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class);
		installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
		options = ServiceLocator.getInstance().getService(OptionsSaver.class);
		classPathSeparator = ';';
		logger = Logger.getLogger(BaseLaunchService.class.getName());
	}

	protected String appendArgumentsForLocaleLibrary(final Map<Locale, VersionNumber> allVersions, final String parentDir, final String fileName) {

		StringBuilder result = new StringBuilder();
		for (final Map.Entry<Locale, VersionNumber> version : allVersions.entrySet()) {
			result.append(classPathSeparator);

			final String libraryPath = parentDir + version.getValue().toString() + File.separator;
			final String fileNameWithLocale = MessageFormat.format(fileName, version.getKey().toString());
			result.append(libraryPath + fileNameWithLocale);
		}
		return result.toString();
	}

	protected String appendProxyArgs(final String[] proxyInfo, final EndPoint endPoint) {

		final StringBuilder arguments = new StringBuilder();
		final VersionNumber versionNumber = new VersionNumber(endPoint.getProdVersion());
		if (proxyInfo != null && proxyInfo.length != 0) {
			if (endPoint.getMode().isOnline() && versionNumber.isGreaterThan(new VersionNumber("8.1.0.0000")) || (endPoint.getMode().isConfig() && versionNumber.isGreaterThan(new VersionNumber("11.1.0.0000")))) {
				arguments.append(" -Dhttps.proxyHost=" + proxyInfo[0]);
				arguments.append(" -Dhttps.proxyPort=" + proxyInfo[1]);
			} else {
				arguments.append(" -Dhttp.proxyHost=" + proxyInfo[0]);
				arguments.append(" -Dhttp.proxyPort=" + proxyInfo[1]);
			}
		}
		return arguments.toString();
	}

	public void fireExecuter(String command, String remoteLogin) {
		final LaunchThread launchThread = new LaunchThread(command, remoteLogin);
		launchThread.start();
	}

	public String getApplicationMainClass(EndPoint endPoint) {
		if (!endPoint.isNanosys()) {
			return "com.rennovio.metasys.ui.application.ApplicationRunner";
		} else {
			return "com.rennovio.nanosys.Main";
		}
	}

	public boolean isLegacyLaunch() {
		return legacyLaunch;
	}

	@Override
	public boolean launchEndPoint(EndPoint ep, ResourceRequirements requirement) {
		String mtmPath = ep.getMode().getMetasysPropertiesPath(ep.getAddress(), "HTTPS");
		final String[] proxyInfo = ProxySettings.getProxyInfo(mtmPath, eventMediator);

		if (ep.getMode() == RuntimeMode.OTHER) {
			launchOther(ep);
			return true;
		} else if (ep.getMode() == RuntimeMode.ONLINE || ep.getMode() == RuntimeMode.CONFIG) {
			launchInstalledMetasysApplication(ep, requirement, proxyInfo, new VersionNumber(ep.getProdVersion()));
			return true;
		}
		return false;
	}

	@Override
	public void launchHelp() throws IOException {
		File srcFile = null;
		File f = null;
		try {
			srcFile = new File(EventMediator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			logger.severe("Unexpected error, invalid file path: " + f);
			return;

		}
		final String fileLocation = srcFile.getParent() + File.separator + "doc" + File.separator + "LauncherHelp.pdf";
		final File helpFile = new File(fileLocation);
		try {
			Desktop.getDesktop().open(helpFile);
		} catch (IOException e) {
			logger.severe("Help cannot open. PDF reader likely not installed.");
			throw e;
		}
	}

	@Override
	public void launchInstall(final String path) {

		legacyLaunch = false;
		try {
			final URI newPath = new URI(path);
			openBrowser(newPath);
		} catch (URISyntaxException e) {
			logger.severe(e.getMessage());
		}
	}

	@Override
	public void launchLegacyMetasysApplication(EndPoint ep) {

		legacyLaunch = true;
		URI path = null;

		try {

			if (ep.getMode().isOnline()) {
				path = new URI("http://" + ep.getAddress() + "/metasys/");
			} else {
				path = new URI("http://" + ep.getAddress() + "/sct/");
			}
			openBrowser(path);

		} catch (URISyntaxException e) {
			logger.severe("File could not be found " + e.getMessage());
		}
	}

	@Override
	public void launchOther(EndPoint ep) {

		legacyLaunch = false;
		try {
			final URI newPath = new URI(ep.getAddress());
			openBrowser(newPath);
		} catch (URISyntaxException e) {
			logger.severe("Invalid URI " + e.getMessage());
		}
	}

	@Override
	public abstract void openBrowser(URI path);

	protected String[] parseCommand(String command) {
		final ArrayList<String> list = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(command, " ");
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}

		return list.toArray(new String[list.size()]);
	}

	public void setLegacyLaunch(boolean legacyLaunch) {
		this.legacyLaunch = legacyLaunch;
	}

	private class LaunchThread extends Thread {

		private final String launchCommand;

		public LaunchThread(final String launchCommand, final String endPointAddr) {

			super("Launch - " + endPointAddr);
			this.launchCommand = launchCommand;
		}

		private void handleStream(final InputStream inputStream) {

			final InputStreamReader errorStream = new InputStreamReader(inputStream);
			final BufferedReader rd = new BufferedReader(errorStream);
			String line;
			try {
				while ((line = rd.readLine()) != null) {
					// Drain the child's output so it does not block on a full buffer.
				}
			} catch (IOException e) {
				logger.severe("Error reading streams from child process.");
			}
		}

		@Override
		public void run() {

			logger.info("launching: " + launchCommand);

			try {
				final String[] cmd = parseCommand(launchCommand);
				final ProcessBuilder pb = new ProcessBuilder(cmd);
				pb.redirectErrorStream(true);
				final Process p = pb.start();
				final InputStream inputS = p.getInputStream();
				handleStream(inputS);

			} catch (IOException e) {
				logger.severe(e.getMessage());
			}
		}

	}
}
