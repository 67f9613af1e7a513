package com.rennovio.launcher.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;

import java.io.File;
import java.util.List;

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
		File[] files = new File(dynamicDirectoryLocator.getResourcesPath()).listFiles();
		if (files == null)
		{
			return;
		}
		
		for (File f : files)
		{
			if (f.isDirectory())
			{
				String fileName = f.getName();
				if(VersionNumber.isValidVersionNumber(fileName))
				{
					VersionNumber test = new VersionNumber(fileName);
					
					List<String> languages = findInstalledLanguagesLegacy(f.getAbsolutePath());
					List<File[]> dictionaries = null;
					
					UIResource res;
					
					if(languages.size() > 0)
						res = UIResource.createUIResourceWithLanguagesAndDictionaries(test, languages);
					else
						res = UIResource.createUIResource(test);

					installedUIResources.add(res);
				}
			}
		}
	}

	private void findInstalledUIsReleaseIndependent()
	{
		File[] files = new File(dynamicDirectoryLocator.getUIPath()).listFiles();
		if(files == null || files.length < 1){
			return;
		}

		for(File f: files){
			if(f.isDirectory())	{
				String fileName = f.getName();
				if(VersionNumber.isValidVersionNumber(fileName))	{
					VersionNumber test = new VersionNumber(fileName);
					installedUIResources.add(UIResource.createUIResource(test));
				}
			}
		}
	}

	@Override
	protected String getInstallationRootPath(VersionNumber testVersion)
	{
		for (UIResource res : installedUIResources)
		{
			if (res.getVersionNumber().equals(testVersion))
			{
				if (res.includesLanguagesAndDictionaries())
				{
					return dynamicDirectoryLocator.getResourcesPath() + testVersion.toString();
				}
				else
				{
					return dynamicDirectoryLocator.getUIPath() + testVersion.toString();
				}
			}
		}	
		
		return "";			
	}

	/**
	 * @see com.rennovio.framework.resources.InstalledResources#findInstalledGraphics()
	 */
	@Override
	protected void findInstalledGraphics() 
	{
		File graphics = new File(dynamicDirectoryLocator.getGraphicsPath());
		if(!graphics.isDirectory() || graphics.listFiles() == null)
			return;
		for (File f : graphics.listFiles())
		{
			if (f.isDirectory())
			{
				String fileName = f.getName();
				if(VersionNumber.isValidVersionNumber(fileName))
				{
					VersionNumber test = new VersionNumber(fileName);
					
					List<String> files = findInstalledGraphicsFile(f.getAbsolutePath());
					List<File[]> dictionaries = null;
					
					GraphicsResource res;
					
					if(files.size() > 0)
						res = GraphicsResource.createGraphicsResource(test, files);
					else
						res = GraphicsResource.createGraphicsResource(test);

					installedGraphicsResources.add(res);
				}
			}
		}
	}
}
