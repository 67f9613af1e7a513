/*
 * Resolves a Lite installation's directories from the JAR or class folder holding
 * InstalledResourcesLite. The launcher, resources, UI and graphics paths all resolve to the
 * directory two levels above that location. On construction, the dictionary and language paths are
 * passed to DirectoryUtil.createDirectories.
 */
package com.rennovio.lite.directory;

import com.rennovio.launcher.directory.DirectoryUtil;
import com.rennovio.launcher.directory.DynamicDirectoryLocatorBase;
import com.rennovio.lite.resources.InstalledResourcesLite;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete Implementation for Dynamic directory locations for Lite
 * applications
 */
public class DynamicDirectoryLocatorLite extends DynamicDirectoryLocatorBase {

  public DynamicDirectoryLocatorLite() {

    createDynamicDirectories();
  }

  private void createDynamicDirectories() {
    List<String> dirPaths = new ArrayList<String>();
    dirPaths.add(getDictionaryPath());
    dirPaths.add(getLanguagePath());

    DirectoryUtil.createDirectories(dirPaths);
  }

  @Override
  public String getDynamicLauncherPath() {
    String path = InstalledResourcesLite.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    String decodedPath = path;
    try {
      // The code source location is URL-encoded, so for example spaces arrive as %20 and must be
      // decoded before building a File; if decoding fails the raw path is kept.
      decodedPath = URLDecoder.decode(path, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    File fileDir = new File(decodedPath);
    File fileParentDir = new File(fileDir.getParent());
    // For a location like /app/lib/launcher.jar, the parent is /app/lib and the grandparent is
    // /app, returned with a trailing separator as /app/.
    File filGrandParentDir = new File(fileParentDir.getParent());

    return (filGrandParentDir.getAbsolutePath() + File.separator);
  }

  @Override
  public String getResourcesPath() {
    return (getDynamicLauncherPath());
  }

  @Override
  public String getUIPath() {
    return (getDynamicLauncherPath());
  }

  @Override
  public String getGraphicsPath() {
    return (getDynamicLauncherPath());
  }

}
