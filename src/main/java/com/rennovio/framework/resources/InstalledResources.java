package com.rennovio.framework.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.resources.GraphicsResource;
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
 * Base class used to determine installed Metasys resources:
 * UI bundles, dictionaries, language resources and graphics resources.
 * Subclasses supply the search logic for each resource type and the installation root path.
 */
public abstract class InstalledResources {

	/**
	 * Field initializers run before any constructor body. So DynamicDirectoryLocator must already
	 * be registered when a subclass is instantiated, and Main.initServices registers it first.
	 */
	protected final DynamicDirectoryLocator dynamicDirectoryLocator = ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class);

	protected List<UIResource> installedUIResources = new ArrayList<>();
	protected Map<VersionNumber, List<Locale>> installedDictionaries;
	protected Map<VersionNumber, List<Locale>> installedLanguages = new HashMap<>();
	protected List<GraphicsResource> installedGraphicsResources;


	/**
	 * The collections must exist before findInstalls runs. installedUIResources and
	 * installedLanguages are created at declaration, the other two here.
	 */
	public InstalledResources() {
		installedDictionaries = new HashMap<>();
		installedGraphicsResources = new ArrayList<>();
		// The abstract finders run from this constructor, before the subclass's own field
		// initializers and constructor body. Subclass fields are therefore still unset when the
		// finders execute.
		findInstalls();
	}

	/**
	 * Clears every collection before rescanning, so entries removed from disk disappear. Order:
	 * UIs, dictionaries, languages, graphics.
	 */
	public void findInstalls()  {
		installedUIResources.clear();
		installedDictionaries.clear();
		installedLanguages.clear();
		installedGraphicsResources.clear();

		findInstalledUIs();
		findInstalledDictionaries();
		findInstalledLanguages();
		findInstalledGraphics();
	}

	protected abstract void findInstalledGraphics();

	protected abstract void findInstalledUIs();

	protected abstract void findInstalledDictionaries();

	protected abstract void findInstalledLanguages();

	/**
	 * Expects filepath/<version>/<files>, and directories whose names are not versions are
	 * skipped. Two directories naming equal versions, for example "10.3.0" and "10.3.0.0000", map
	 * to the same key, and the one listed later replaces the earlier.
	 */
	protected void findInstalledLocaleNamedLibrary(String filepath, String pattern, Map<VersionNumber, List<Locale>> theMap) {
		File directory = new File(filepath);
		File[] fList = directory.listFiles();
		// listFiles returns null when the path does not exist or is not a directory.
		if (fList == null) {
			return;
		}
		for (File file : fList)
		{
			if(file.isDirectory())
			{
				String rawVersionNumber = file.getName().trim();
				if(VersionNumber.isValidVersionNumber(rawVersionNumber))
				{
					VersionNumber versionNumber = new VersionNumber(rawVersionNumber);
					List<Locale> locales = new ArrayList<> ();

					File[] langFiles = file.listFiles();
					for(File langFile : langFiles)
					{
						String fileName = langFile.getName().trim();
						if(fileName.matches(pattern)) {
							// For example, "X_en_US.jar" becomes ["X", "en", "US"], giving Locale
							// en_US. The pattern must guarantee at least three
							// underscore-separated parts, or indexing throws.
							String[] splitArray = fileName.replace(".jar", "").split("_");
							//The 1 index is the language, the 2 index is the region in the file name.
							Locale l = new Locale(splitArray[1], splitArray[2]);
							locales.add(l);
						}
					}

					theMap.put(versionNumber, locales);
				}
			}
		}
	}

	/**
	 * Given an ArrayList of locales to check, returns an ArrayList of those locales
	 * that are not installed for the given UI version.
	 * @param inLocales The ArrayList of locales to check.
	 * @param uiVersionNumber The UI version to check.
	 * @return An ArrayList of locales that are not installed for the given UI version.
	 */
	public ArrayList<Locale> findUninstalledLanguages(ArrayList<Locale> inLocales, VersionNumber uiVersionNumber) {
		ArrayList<Locale> outLocales = new ArrayList<>();

		for (Locale l : inLocales) {
			if(!isLocaleInstalled(l, uiVersionNumber)) {
				outLocales.add(l);
			}
		}

		return outLocales;
	}

	public String getInstallationPath(VersionNumber versionNumber) {
		return getInstallationRootPath(versionNumber);
	}

    /**
     * Accepts regular files with extension "jar" whose base name contains "LangResources_". Only
     * names that split into exactly four parts on '_' and '.' yield a locale. For example,
     * "LangResources_en_US.jar" gives en_US.
     */
    protected List<Locale> findInstalledLanguagesLegacy(String installationPath) {
    	FilenameFilter fileFilter = new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				boolean accept = false;
				if(new File(dir + File.separator + name).isFile()) {
					String fileExt = "";
					String fileName = "";
					
					int index = name.lastIndexOf(".");
					// With no dot, index is -1, so the extension below becomes the whole name.
					if(index > 0) {
						fileName = name.substring(0, index);
					}
					else {
						fileName = name;
					}

					fileExt = name.substring(index+1, name.length());

					accept = (fileExt.equals("jar") && fileName.contains("LangResources_"));	
				}
				
				return accept;
			}
		};
    	
		File f = new File(installationPath);

        List<Locale> locales = new ArrayList<>();

        if(f.isDirectory()) {
            String [] files = f.list(fileFilter);

            for(String fileName: files) {
                String[] split = fileName.split("[_.]");
                if(split.length == 4) {
                    Locale l = new Locale(split[1], split[2]);
                    locales.add(l);
                }
            }


        }

        return locales;
    }

	/**
	 * Returns bare file names, not paths, from the root and one level of subdirectories. Matching
	 * is by substring, so longer names containing these strings are also collected.
	 */
	protected List<String> findInstalledGraphicsFile(String filepath) {
		File f = new File(filepath);

		List<String> files = new ArrayList<>();

		if(f.isDirectory() && f.listFiles() != null) {
			for(File subFile : f.listFiles()) {
				// Checking directory files, should be a version directory
				if(subFile.isDirectory() && subFile.listFiles() != null) {
					for(File graphicFiles : subFile.listFiles()) {
						// Checking version directory files, should be graphics resources
						String fileName = graphicFiles.getName().trim();
						if(fileName.contains("Metasys.Graphics.Viewer.xap")) {
							files.add(fileName);
						}
					}
				}
				else {
					// Checking top level files, should be GraphicViewer.htm or Silverlight.js
					String fileName = subFile.getName().trim();
					if(fileName.contains("GraphicViewer.htm") || fileName.contains("Silverlight.js")) {
						files.add(fileName);
					}
				}
			}
		}

		return files;
	}

	public ArrayList<String> getInstalledMetasysResourcesNames() {
		ArrayList<String> metasysResources = new ArrayList<>();
		for(UIResource resource : installedUIResources) {
			// Each entry is the version's toString, so default build and timestamp fields are
			// omitted.
			String version = resource.getVersionNumber().toString();
			metasysResources.add(version);
		}
		return metasysResources;
	}

	public ArrayList<VersionNumber> getInstalledMetasysResourceVersionNumbers() {
		ArrayList<VersionNumber> metasysResources = new ArrayList<>();

		for(UIResource resource : installedUIResources) {
			metasysResources.add(resource.getVersionNumber());
		}
		return metasysResources;
	}

	protected abstract String getInstallationRootPath(VersionNumber versionNumber);

    /**
     * Determines if a versioned UI bundle is installed for a given locale (based on language library presence).
     * @param locale           The locale identifier to check for installation of UI resource.
     * @param uiVersionNumber  The given UI to check.
     */
    public boolean isLocaleInstalled(Locale locale, VersionNumber uiVersionNumber) {
		//Overview:
		//1. See if the UI included the languages.jar and dict.csv for that locale.
        if(isUIResourceInstalled(uiVersionNumber)) {
			// Only the first resource with this version that bundles languages and dictionaries
			// decides the result. If no matching resource bundles them, the answer is false.
			for (UIResource resource : installedUIResources) {
				//2a. If there is a UI, check if the languages and dictionaries are built in.
                if (resource.getVersionNumber().equals(uiVersionNumber) && resource.includesLanguagesAndDictionaries()) {
					return resource.isLanguageAndDictionaryLocaleInstalled(locale);
                }
			}
        }
        return false;
    }

    /**
	 * Checks to see if the UI is installed, in any form (ie, Standalone, Launcher with downloaded library of UI version).
	 * This does not check the path for specific information like language.
	 * 
     * @param versionNumber The UI version to check.
     * @return true if a UI resource with the given version is installed.
     */
    public boolean isUIResourceInstalled(VersionNumber versionNumber) {
		for(UIResource resource : installedUIResources) {
			if(resource.getVersionNumber().equals(versionNumber)) {
				return true;
			}
		}
		return false;
    }

    public boolean isDictionaryInstalled(VersionNumber uiVersionNumber, Locale locale) {
        // Check the map to see if the correct dictionary for the version exists and the
        // One for the locale is installed.
        return installedDictionaries.containsKey(uiVersionNumber) && installedDictionaries.get(uiVersionNumber).contains(locale);
	}

    public boolean isLanguageInstalled(VersionNumber uiVersionNumber, Locale locale) {
        // Check the map to see if the correct language resource jar version exists and the
        // One for the locale is installed.
        return installedLanguages.containsKey(uiVersionNumber) && installedLanguages.get(uiVersionNumber).contains(locale);
	}

	public ResourceRequirements determineMissingResourceRequirements(ResourceRequirements requirements) {
		boolean installUIBundle = false;
		boolean installGraphicsBundle = false;
		VersionNumber versionUI    = requirements.getUIVersion();

		if( versionUI.isGreaterThanOrEqualTo(new VersionNumber("10.3.0.0")) &&
				versionUI.isLessThan(new VersionNumber("10.4.0.0")) ) {
			installGraphicsBundle = true;
		}

		// installUIBundle becomes true when the required UI version is already installed. The
		// result therefore passes its negation as the install flag.
		for(UIResource resource : installedUIResources) {
			if(resource.getVersionNumber().equals(requirements.getUIVersion()) ) {
				installUIBundle = true;
				break; // Done with the search for installed UI resources
			}
		}

		// The graphics bundle is not needed when the required version is already installed
		for (GraphicsResource gr : installedGraphicsResources) {
			if (gr.getVersionNumber().equals(requirements.getGraphicsVersion())) {
				installGraphicsBundle = false;
			}
		}

		// Release-independent: each locale is checked against its own dictionary and language
		// version rather than against the UI version.
		if(requirements.isLocaleLibrariesReleaseIndependent() ) {
			// Determine if the current Dictionary, language resources bundles are installed
			Map<Locale, VersionNumber> dictRequirements = requirements.getDictionaryRequirements();
			Map<Locale, VersionNumber> missingDictRequirements = new HashMap<> ();
			for(Map.Entry<Locale, VersionNumber> currentEntry : dictRequirements.entrySet()) {
				VersionNumber installedDictVersionNumber  = currentEntry.getValue();
				Locale currentLocale = currentEntry.getKey();
				if(!installedDictionaries.containsKey(installedDictVersionNumber) ||
						!installedDictionaries.get(installedDictVersionNumber).contains(currentLocale)) {
					// Not installed or in the right location, mark this one to install
					missingDictRequirements.put(currentLocale, installedDictVersionNumber);
				}
			}

			// Check language resources requirements
			Map<Locale, VersionNumber> langRequirements = requirements.getLanguageRequirements();
			Map<Locale, VersionNumber> missingLangRequirements = new HashMap<>();
			for(Map.Entry<Locale, VersionNumber> currentEntry : langRequirements.entrySet()) {
				VersionNumber installedLangVersionNumber  = currentEntry.getValue();
				Locale currentLocale = currentEntry.getKey();
				if(!installedLanguages.containsKey(installedLangVersionNumber) ||
						!installedLanguages.get(installedLangVersionNumber).contains(currentLocale)) {
					// Not installed or in the right location, mark this one to install
					missingLangRequirements.put(currentLocale, installedLangVersionNumber);
				}
			}

			return ResourceRequirements.createReleaseIndependent(
					versionUI,
					requirements.getProdVersion(),
    				!installUIBundle, // Need to install if not installed indicated by missing requirements
					missingDictRequirements,
					missingLangRequirements,
					requirements.getGraphicsVersion(),
					installGraphicsBundle);
		} else {
			// Release dependent, considered part of the UI
			List<Locale> missingLocales = new ArrayList<> ();
			// An empty locale list yields no missing locales, even when the UI itself is missing.
			if(requirements.getLocales().size() > 0) {
				if(installUIBundle) {
					for(UIResource resource : installedUIResources) {
						if(resource.getVersionNumber().equals(requirements.getUIVersion()) ) {
							// The Locales in the requirements are the installed locale at the release dependent data,
							// those have to match exactly.
							for(Locale l : requirements.getLocales()) {
								if(!resource.isLanguageAndDictionaryLocaleInstalled(l)) {
									missingLocales.add(l);
								}
							}
						}
					}
				}
				else {
					// The entire version/bundle is missing, add all of the requirements
					missingLocales.addAll(requirements.getLocales());
				}
			}

			return ResourceRequirements.createReleaseDependent(
					versionUI,
					requirements.getProdVersion(),
					!installUIBundle, // If it is not installed then it must be installed
					missingLocales,
					requirements.getGraphicsVersion(),
					installGraphicsBundle);
		}
    }
}
