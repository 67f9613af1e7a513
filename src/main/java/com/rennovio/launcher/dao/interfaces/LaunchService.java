/*
 * Declares the launcher's start-up operations: launching end points with their resource
 * requirements, help, installs, installed or legacy applications, other end points and browser
 * pages. It also declares building the argument string for a launch from proxy details, a light
 * flag and a product version.
 */
package com.rennovio.launcher.dao.interfaces;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;

import java.io.IOException;
import java.net.URI;

public interface LaunchService {

	public abstract boolean launchEndPoint(EndPoint endPoint, ResourceRequirements resourceRequirements);
	
	public abstract void launchHelp() throws IOException;

	public abstract void launchInstall(String address);
	
	public abstract void launchLegacyMetasysApplication(EndPoint endPoint);
	
	public abstract void launchInstalledMetasysApplication(EndPoint endPoint, ResourceRequirements resourceRequirements, String[] proxyInfo,
			VersionNumber prodVersion);

	public abstract void launchOther(EndPoint endPoint);

	public abstract void openBrowser(URI uri);

	public abstract String getLaunchArguments(EndPoint srcEndPoint, ResourceRequirements resourceRequirements, String[] proxyInfo, boolean light,
			VersionNumber prodVersion);

}
