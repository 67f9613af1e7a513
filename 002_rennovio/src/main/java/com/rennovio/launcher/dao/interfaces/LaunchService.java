package com.rennovio.launcher.dao.interfaces;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;

import java.io.IOException;
import java.net.URI;

public interface LaunchService {

	boolean launchEndPoint(EndPoint endPoint, ResourceRequirements resources);
	
	void launchHelp() throws IOException;
	
	void launchInstall(String argument);

	void launchLegacyMetasysApplication(EndPoint selectedElement);
	
	void launchInstalledMetasysApplication(EndPoint selectedElement, ResourceRequirements resources, String[] sysArgs);

	void launchOther(EndPoint selectedElement);

	void openBrowser(URI uri);

	String getLaunchArguments(EndPoint endPoint, ResourceRequirements resources, String[] sysArgs);
	
}
