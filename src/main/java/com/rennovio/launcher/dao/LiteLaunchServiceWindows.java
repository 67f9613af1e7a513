/*
 * Windows launcher for the lite layout that finds its Java runtime next to its own jar instead of
 * in an installed resource folder. getRootFolder goes two levels up from the jar that holds
 * InstalledResourcesLite, and the launch adds jre\bin\javaw.exe to that folder. The launch
 * rebuilds the endpoint as an online one using only the address, passes no proxy, and sets light
 * to true, so the argument list ends with "lite".
 */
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

public class LiteLaunchServiceWindows extends LaunchServiceWindows {

	private Logger logger;

	public LiteLaunchServiceWindows(ApplicationProperties applicationProperties, EventMediator mediator) {

		super(applicationProperties, mediator);
		logger = Logger.getLogger(LiteLaunchServiceWindows.class.getName());
	}

	private File getRootFolder() {
		// The code-source path is URL-encoded, so spaces appear as %20 until the path is decoded.
		String path = InstalledResourcesLite.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		try {
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 cannot be used, the error is logged and the path is used undecoded.
			logger.severe(e.getMessage());
		}

		File jarFile = new File(path);
		File binaryFolder = new File(jarFile.getParent());
		// The jar's parent is its folder, and that folder's parent is the root; for example
		// …/App/bin/lite.jar gives …/App.
		return new File(binaryFolder.getParent());
	}

	@Override
	public void launchInstalledMetasysApplication(final EndPoint endPoint, final ResourceRequirements requirements, final String[] proxyInfo, final VersionNumber prodVersion) {

		legacyLaunch = false;

		final String ipAddress = endPoint.getAddress();
		final String appPath = getRootFolder().getPath() + "\\jre" + File.separator + "bin" + File.separator + "javaw.exe";

		String launchCommand = "\"" + appPath + "\" ";
		launchCommand += getLaunchArguments(EndPoint.constructOnlineEndPoint(ipAddress, new VersionNumber("0.0.0.0"), new VersionNumber("0.0.0.0"), "no name"), requirements, null, true, prodVersion);
		fireExecuter(launchCommand, ipAddress);
	}
}
