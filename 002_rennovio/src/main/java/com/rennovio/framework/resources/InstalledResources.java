package com.rennovio.framework.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.resources.UIResource;
import com.rennovio.launcher.service.ServiceLocator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * InstalledResources is responsible for finding what UI and Language resource
 * installs are available. This will be used to verify cached UI and Languages, 
 * so we don't attempt to reinstall something that already is on the machine.
 */
public abstract class InstalledResources {

	protected final DynamicDirectoryLocator dynamicDirectoryLocator = ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class);
	protected List<UIResource> installedUIResources;
	protected Map<VersionNumber, List<Locale>> installedDictionaries;
	protected Map<VersionNumber, List<Locale>> installedLanguages;

	public InstalledResources() {
		installedUIResources = new ArrayList<UIResource>();
		installedDictionaries = new HashMap<VersionNumber, List<Locale>>();
		installedLanguages = new HashMap<VersionNumber, List<Locale>>();

		findInstalls();
	}

	/**
	 * Look for installed Metasys Resources, and populate map of Locale and
	 * and UI resource to version
	 */
	public void findInstalls() {
		installedUIResources.clear();
		installedDictionaries.clear();
        installedLanguages.clear();

        findInstalledUIs();
		findInstalledDictionaries();
        findInstalledLanguages();
	}

	protected abstract void findInstalledUIs();

	protected abstract void findInstalledDictionaries();

	protected abstract void findInstalledLanguages();

	/**
	 * Walks given path and builds Map<VersionNumber, List<Locale>> of items that are locale named items.
	 * Each version directory is scanned for files matching the pattern; the second and third
	 * underscore separated tokens of a matching file name give language and country.
	 * 
	 * @param directoryToSearch directory containing one sub directory per version
	 * @param filePattern regular expression the file names have to match
	 * @param versionOfLibraryResources map that receives the locales found per version
	 */
	protected void findInstalledLocaleNamedLibrary(String directoryToSearch, String filePattern, Map<VersionNumber, List<Locale>> versionOfLibraryResources) {

		// Find directories
        File directory = new File(directoryToSearch);
		
		// get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList == null) {
            return;
        }
		for (File file : fList) {
		    if (file.isDirectory()) {
		    	String versionText = file.getName().trim();
		    	if(!VersionNumber.isValidVersionNumber(versionText)) {
		    		continue;
		    	}
		    		    	
		    	VersionNumber version = new VersionNumber(versionText);
		    	
		    	List<Locale> localesForDictionaries = new ArrayList<Locale>();
		    	File[] childNodes = file.listFiles();

		    	for (File child : childNodes) {
		    		
		    		String jarName = child.getName().trim();
		    		
		    		if (jarName.matches(filePattern)) {
		    			
		    			String tempString = jarName.replace(".jar", "");
		    			String[] localeParts = tempString.split("_");
		    			localesForDictionaries.add(new Locale(localeParts[1], localeParts[2])); 	
		    			
		    		}
		    		
		    	} // for each file in fList
		    	
		    	versionOfLibraryResources.put(version,localesForDictionaries);

		    } // if directory
		    
		} // for each file... might be a directory
		
		
	}

	/**
	 * @param availableLocales
	 * @param version
	 * @return locales from the collection that are currently not installed
	 */
	public ArrayList<Locale> findUninstalledLanguages(ArrayList<Locale> availableLocales, VersionNumber version){
		ArrayList<Locale> unInstalledLocales = new ArrayList<Locale>();
		for (Locale locale : availableLocales) {
			if(!isLocaleInstalled(locale, version)){
				unInstalledLocales.add(locale);
			}
		}
		return unInstalledLocales;
	}

    public String getInstallationPath(VersionNumber version) {
		return getInstallationRootPath(version);
	}

    protected List<Locale> findInstalledLanguagesLegacy(String folderPath){
        List<Locale> installedLanguagePacks = new ArrayList<Locale>();

        FilenameFilter filter = new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                String ext="";
                boolean match=false;
                if(new File(dir+File.separator+name).isFile())
                {
                    String filename="";
                    int index=name.lastIndexOf(".");
                    if(index>0)
                    {
                        filename=name.substring(0, index);
                    }
                    else
                    {
                        filename=name;
                    }
                    ext=name.substring(index+1, name.length());
                    if(ext.equals("jar") && filename.contains("LangResources_"))
                    {
                        match=true;
                    }
                }
                return match;
            }
        };

        File folder = new File(folderPath);
        if(folder.isDirectory())
        {
            String files[]=folder.list(filter);

            for(String fileName: files)
            {
                String[] localeParts = fileName.split("[_.]");
                int expectedNumTokens = 4;
                // expected tokens: prefix, language, country and extension
                if(localeParts.length == expectedNumTokens)
                {
                    installedLanguagePacks.add(new Locale(localeParts[1], localeParts[2]));
                }
            }
        }
        return installedLanguagePacks;
    }

	/*
	 * Return the version numbers of the installed UI resources as strings.
	 * 
	 * return version Strings
	 */
	public ArrayList<String> getInstalledMetasysResourcesNames() {
		ArrayList<String> resourceNames = new ArrayList<String>();
		
		for(UIResource uIResource: installedUIResources){
			resourceNames.add(uIResource.getVersionNumber().toString());
		}
		
		return resourceNames;

	}

	public ArrayList<VersionNumber> getInstalledMetasysResourceVersionNumbers() {
		ArrayList<VersionNumber> resourceNames = new ArrayList<VersionNumber>();
		
		for(UIResource uIResource: installedUIResources){
			resourceNames.add(uIResource.getVersionNumber());
		}
		
		return resourceNames;
	}
	
	/**
	 * @param version
	 *            to return installation path
	 */
	abstract protected String getInstallationRootPath(VersionNumber version);

	/**
	 * Check to see if the supplied locale is installed with the supplied
	 * version.
	 * 
	 * @param locale
	 * 
	 * @param version
	 * @return true if the locale is installed with the version
	 */
	public boolean isLocaleInstalled(final Locale locale, final VersionNumber version) {
		if (!isUIResourceInstalled(version)) {
			return false;
		}
		for (UIResource uIResource : installedUIResources) {
			if (uIResource.getVersionNumber().equals(version)) {
                if(uIResource.includesLanguagesAndDictionaries()) {
                    return uIResource.isLanguageAndDictionaryLocaleInstalled(locale);
                }
			}
		}
		return false;

	}

	/**
	 * Check to see if the supplied UI Resource is installed
	 * 
	 * @param version
	 *            Version of metasyspoi to check if installed
	 * 
	 * @return true if the UI resource is installed
	 */
	public boolean isUIResourceInstalled(VersionNumber version) {
		for (UIResource uIResource : installedUIResources) {
			if (uIResource.getVersionNumber().equals(version)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param version
	 *            of metasyspoi to check if installed
	 * @param locale
	 * @return true if supplied dictionary is installed
	 */
	public boolean isDictionaryInstalled(VersionNumber version, Locale locale) {
		if (installedDictionaries.containsKey(version)) {
			if (installedDictionaries.get(version).contains(locale)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param version
	 *            of metasyspoi to check if installed
	 * @param locale
	 * @return true if language pack is installed for supplied locale
	 */
	public boolean isLanguageInstalled(VersionNumber version, Locale locale) {
		if (installedLanguages.containsKey(version)) {
			if (installedLanguages.get(version).contains(locale)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the current installed resources with the input requirements and
	 * returns the resources that need to be downloaded/installed.
	 * 
	 * @param input
	 * @return the missing resource requirements
	 */
	public ResourceRequirements determineMissingResourceRequirements(ResourceRequirements input) {

		// Check if UI is installed
		boolean isUIMissing = true;
		for (UIResource uIResource : installedUIResources) {
			if (uIResource.getVersionNumber().equals(input.getUIVersion())) {
				isUIMissing = false;
			}
		}
		VersionNumber uiVersionToInstall = input.getUIVersion();

		// Depending on the build type, set the dictionaries/language packs.
		if (input.isLocaleLibrariesReleaseIndependent()) {

			// Check if dictionaries are installed
			Map<Locale, VersionNumber> dictionariesToInstall = new HashMap<Locale, VersionNumber>();
			// Check every required dictionary
			for (Map.Entry<Locale, VersionNumber> requiredEntry : input.getDictionaryRequirements().entrySet()) {
				VersionNumber desiredPackVersion = requiredEntry.getValue();
				Locale desiredPackLocale = requiredEntry.getKey();
				// Check if version & locale pack exists
				if ( !(installedDictionaries.containsKey(desiredPackVersion) && installedDictionaries.get(desiredPackVersion).contains(desiredPackLocale)) ) {
					// the dictionary pack is not found, add it
					dictionariesToInstall.put(desiredPackLocale, desiredPackVersion);
				}
			}

			// Check if language packs are installed
			Map<Locale, VersionNumber> langPacksToInstall = new HashMap<Locale, VersionNumber>();
			// Check every required language pack
			for (Map.Entry<Locale, VersionNumber> requiredEntry : input.getLanguageRequirements().entrySet()) {
				VersionNumber desiredPackVersion = requiredEntry.getValue();
				Locale desiredPackLocale = requiredEntry.getKey();
				// Check if language pack exists
				if ( !(installedLanguages.containsKey(desiredPackVersion) && installedLanguages.get(desiredPackVersion).contains(desiredPackLocale)) ) {
					// the language pack is not found, add it
					langPacksToInstall.put(desiredPackLocale, desiredPackVersion);
				}
			}

			return ResourceRequirements.createReleaseIndependent(uiVersionToInstall, input.getProdVersion(), isUIMissing, dictionariesToInstall, langPacksToInstall);
		}

		// Build type: ReleaseDependent
		else {

			// check if requested locales are installed
			List<Locale> localesToInstall = new ArrayList<Locale>();
			if (input.getLocales().size() > 0) {
				// check if every locale is installed
				if (!isUIMissing) {
					for (UIResource uIResource : installedUIResources) {
                        if (uIResource.getVersionNumber().equals(input.getUIVersion())) {
							for (Locale desiredLocale : input.getLocales()) {
								if (!uIResource.isLanguageAndDictionaryLocaleInstalled(desiredLocale)) {
                                    localesToInstall.add(desiredLocale);
								}
							}
						}
					}
				}                
				else {
					// if the UI is not installed then none of the locales are installed, add them all to the install
					localesToInstall.addAll(input.getLocales());
				}
			}

			return ResourceRequirements.createReleaseDependent(uiVersionToInstall, input.getProdVersion(), isUIMissing, localesToInstall);
		}
	}
}
