package com.rennovio.lite.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.properties.PropertiesLoader;
import com.rennovio.launcher.resources.UIResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class InstalledResourcesLite extends InstalledResources {

	private static final String PATH = "/compatibility/compatibility.properties";
	

	/*
	 * @return The path to a prebuilt installation of the JAR
	 */
	@Override
	protected String getInstallationRootPath(VersionNumber version) {
		return dynamicDirectoryLocator.getDynamicLauncherPath();
	}

	
	/*
	 * Registers only the single UI version named in the compatibility properties.
	 */
	@Override
	protected void findInstalledUIs() {
		File jniFile = new File(dynamicDirectoryLocator.getDynamicLauncherPath());
		Properties props = PropertiesLoader.loadProperties(new File(jniFile.getPath() + PATH));
		String currentVersion = (String) props.get("currentVersion"); 
		if (VersionNumber.isValidVersionNumber(currentVersion)) {
			VersionNumber version = new VersionNumber(currentVersion);
			ArrayList<VersionNumber> versions =  new ArrayList<VersionNumber>();
			versions.add(version);
			Set<Locale> languages = findInstalledLanguagesLegacy(jniFile.getPath());
			installedUIResources.add(UIResource.createUIResourceWithLanguagesAndDictionaries(version, languages));
		}
	}

	@Override
	protected void findInstalledDictionaries() {
		findInstalledLocaleNamedLibrary(
				dynamicDirectoryLocator.getDictionaryPath(),
				"MetasysDictionary_([a-z]{2})_([A-Z]{2}).jar",
				installedDictionaries);
	}

	@Override
	protected void findInstalledLanguages() {
		findInstalledLocaleNamedLibrary(dynamicDirectoryLocator.getLanguagePath(),
						"LangResources_([a-z]{2})_([A-Z]{2}).jar", 
						installedLanguages);
	}	
}
