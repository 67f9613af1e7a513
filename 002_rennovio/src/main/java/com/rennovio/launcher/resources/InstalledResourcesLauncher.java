package com.rennovio.launcher.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class InstalledResourcesLauncher extends InstalledResources
{
	@Override
	protected void findInstalledDictionaries()
	{
		findInstalledLocaleNamedLibrary(dynamicDirectoryLocator.getDictionaryPath(), "MetasysDictionary_([a-z]{2})_([A-Z]{2}).jar", installedDictionaries);
	}

	@Override
	protected void findInstalledLanguages()
	{
		findInstalledLocaleNamedLibrary(dynamicDirectoryLocator.getLanguagePath(), "LangResources_([a-z]{2})_([A-Z]{2}).jar", installedLanguages);
	}

	@Override
	protected void findInstalledUIs()
	{
		findInstalledUIsReleaseIndependent();
		findInstalledUIsReleaseDependent();
	}

	private void findInstalledUIsReleaseDependent()
	{
		File resourceDirectory = new File(dynamicDirectoryLocator.getResourcesPath());
		File[] files = resourceDirectory.listFiles();
		if (files == null)
			return;
		for (File installedFile : files)
		{
			if (installedFile.isDirectory())
			{
				String directoryString = installedFile.getName();
				if (!VersionNumber.isValidVersionNumber(directoryString))
				{
					// TODO error condition--app shutdown
					return;
				}
				VersionNumber installedVersion = new VersionNumber(directoryString);
				List<Locale> installedLocales = findInstalledLanguagesLegacy(installedFile.getAbsolutePath());
				
				UIResource uiResource = null;
				if (installedLocales.size() > 0)
					uiResource = UIResource.createUIResourceWithLanguagesAndDictionaries(installedVersion, installedLocales);
				else
					uiResource = UIResource.createUIResource(installedVersion);
				
				installedUIResources.add(uiResource);
			}
		}
		
	}

	private void findInstalledUIsReleaseIndependent()
	{
		File UIDirectory = new File(dynamicDirectoryLocator.getUIPath());
		File[] files = UIDirectory.listFiles();
		if (files == null || files.length < 1)
			return;
		for (File installedFile : files)
		{
			if (installedFile.isDirectory())
			{
				String directoryString = installedFile.getName();
				if (!VersionNumber.isValidVersionNumber(directoryString))
				{
					// TODO error condition--app shutdown
					return;
				}
				UIResource uiResource = UIResource.createUIResource(new VersionNumber(directoryString));
				installedUIResources.add(uiResource);
			}
		}
	}

	@Override
	protected String getInstallationRootPath(VersionNumber version)
	{
		for (UIResource resource : installedUIResources)
		{
			if (resource.getVersionNumber().equals(version))
			{
				if (resource.includesLanguagesAndDictionaries())
					return dynamicDirectoryLocator.getResourcesPath() + version.toString();
				else
					return dynamicDirectoryLocator.getUIPath() + version.toString();
			}
		}
		return "";
	}
}
