/*
 * Finds what a Lite installation has on disk and adds it to the collections inherited from
 * InstalledResources. It reads one UI version from the compatibility properties file. It matches
 * dictionary and language JARs by locale-coded file names, and builds graphics resources from
 * version-named subfolders. The installation root for any version is the launcher directory from
 * the dynamic directory locator.
 */
package com.rennovio.lite.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.properties.PropertiesLoader;
import com.rennovio.launcher.resources.GraphicsResource;
import com.rennovio.launcher.resources.UIResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Concrete Implementation to find the installed resources for Lite
 * applications
 */
public class InstalledResourcesLite extends InstalledResources {

  private static final String PATH = "/compatibility/compatibility.properties";

  @Override
  protected String getInstallationRootPath(VersionNumber versionNumber) {
    return dynamicDirectoryLocator.getDynamicLauncherPath();
  }

  @Override
  protected void findInstalledUIs() {

    File propertiesRootPath = new File(this.dynamicDirectoryLocator.getDynamicLauncherPath());
    final Map<?, ?> mapProperties = PropertiesLoader.loadProperties(new File(propertiesRootPath.getPath()
        + PATH));

    final String currentVersionStr = (String) mapProperties.get("currentVersion");

    // Only a valid currentVersion produces a UI resource; otherwise installedUIResources is left
    // unchanged.
    if (VersionNumber.isValidVersionNumber(currentVersionStr)) {
      VersionNumber version = new VersionNumber(currentVersionStr);
      List<VersionNumber> languageVersionLegacy = new ArrayList<VersionNumber>();
      languageVersionLegacy.add(version);
      // Languages for the UI are found by the legacy scan under the launcher directory, not taken
      // from installedLanguages.
      UIResource uiResource = UIResource.createUIResourceWithLanguagesAndDictionaries(version,
          findInstalledLanguagesLegacy(propertiesRootPath.getPath()));
      this.installedUIResources.add(uiResource);
    }
  }

  @Override
  protected void findInstalledDictionaries() {

    // The two pattern groups capture a lowercase two-letter language code and an uppercase
    // two-letter country code, as in a name ending _en_US.jar.
    findInstalledLocaleNamedLibrary(dynamicDirectoryLocator.getDictionaryPath(), "MetasysDictionary_([a-z]{2})_([A-Z]{2}).jar",
        installedDictionaries);
  }

  @Override
  protected void findInstalledLanguages() {

    findInstalledLocaleNamedLibrary(dynamicDirectoryLocator.getLanguagePath(), "LangResources_([a-z]{2})_([A-Z]{2}).jar",
        installedLanguages);
  }

  @Override
  protected void findInstalledGraphics() {
    File graphicsRootPath = new File(this.dynamicDirectoryLocator.getGraphicsPath());
    // listFiles returns null when the directory cannot be read, so that case is skipped.
    if (graphicsRootPath.isDirectory() && graphicsRootPath.listFiles() != null) {
      GraphicsResource graphicsResource;
      for (File graphicsFolder : graphicsRootPath.listFiles()) {
        // Only subfolders named as valid version numbers are used; plain files and other folders
        // are ignored.
        if (graphicsFolder.isDirectory() && VersionNumber.isValidVersionNumber(graphicsFolder.getName())) {
          VersionNumber versionNumber = new VersionNumber(graphicsFolder.getName());
          List<String> graphicsFiles = findInstalledGraphicsFile(graphicsFolder.getAbsolutePath());
          graphicsResource = null;

          // An empty version folder still yields a graphics resource for its version, built
          // without a file list.
          if (graphicsFiles.size() > 0) {
            graphicsResource = GraphicsResource.createGraphicsResource(versionNumber, graphicsFiles);
          } else {
            graphicsResource = GraphicsResource.createGraphicsResource(versionNumber);
          }

          installedGraphicsResources.add(graphicsResource);
        }
      }
    }
  }
}
