/*
 * Declares lookups for the strategy-dependent launcher root and its resource subfolder paths.
 */
package com.rennovio.launcher.directory;

public interface DynamicDirectoryLocator {
    String getDynamicLauncherPath();
    String getResourcesPath();
    String getUIPath();
    String getDictionaryPath();
    String getLanguagePath();
    String getGraphicsPath();
}
