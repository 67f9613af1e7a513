/*
 * Resolves the launcher folder for the current directory strategy, along with its resources
 * subfolders, and switches strategies. Every getter recomputes its path from the strategy held in
 * DirectoryProperties, so after changeDirectoryStrategy all paths point to the new location. The
 * folder tree is created on construction and again after each strategy change.
 */
package com.rennovio.launcher.directory;

import com.rennovio.launcher.utilities.OSChecker;

import java.io.File;
import java.util.ArrayList;

public class DynamicDirectoryLocatorLauncher extends DynamicDirectoryLocatorBase implements DirectoryStrategyService {

    private DirectoryProperties directoryProperties;
    private final StaticDirectoryLocator staticDirectoryLocator;

    public DynamicDirectoryLocatorLauncher(StaticDirectoryLocator staticDirectoryLocator) {
        this.staticDirectoryLocator = staticDirectoryLocator;

        // Properties must be loaded before createDynamicDirectories, because every path depends on
        // the loaded strategy.
        directoryProperties = new DirectoryProperties();
        createDynamicDirectories();
    }

    @Override
    public String getUIPath() {
        return getResourcesPath() + UI_FOLDER_NAME + File.separator;
    }

    @Override
    public String getGraphicsPath() {
        return getResourcesPath() + GRAPHICS_FOLDER_NAME + File.separator;
    }

    @Override
    public void changeDirectoryStrategy(DirectoryStrategy strategy) {
        directoryProperties.setDirectoryStrategy(strategy);
        // The folders for the new strategy are created before it is persisted. Folders under the
        // previous strategy are not touched.
        createDynamicDirectories();

        directoryProperties.saveProperties();
    }

    private void createDynamicDirectories() {
        // Paths are listed from the root down to the leaf folders.
        ArrayList<String> directories = new ArrayList<>();
        directories.add(getDynamicLauncherPath());
        directories.add(getResourcesPath());
        directories.add(getDictionaryPath());
        directories.add(getLanguagePath());
        directories.add(getUIPath());
        directories.add(getGraphicsPath());
        DirectoryUtil.createDirectories(directories);
    }

    @Override
    public String getDynamicLauncherPath() {
        return getDirectoryStrategyPath(directoryProperties.getDirectoryStrategy());
    }

    @Override
    public String getResourcesPath() {
        return getDynamicLauncherPath() + RESOURCES_FOLDER_NAME + File.separator;
    }

    @Override
    public DirectoryStrategy getCurrentDirectoryStrategy() {
        return directoryProperties.getDirectoryStrategy();
    }

    @Override
    public String getDirectoryStrategyPath(DirectoryStrategy strategy) {
        switch (strategy) {
            case ALL_USERS:
                return staticDirectoryLocator.getStaticLauncherPath();
            case SINGLE_USER:
                // On non-Windows, a home of /Users/u gives /Users/u/Library/Application Support/
                // followed by the two root folder names.
                String singleUserRootPath =
                        OSChecker.isWindows() ? System.getProperty("user.home")
                                : System.getProperty("user.home") + File.separator + "Library" +
                                        File.separator + "Application Support";
                singleUserRootPath += File.separator;
                return singleUserRootPath + JOHNSON_CONTROLS_ROOT_FOLDER_NAME + File.separator
                        + LAUNCHER_ROOT_FOLDER_NAME + File.separator;
            case CUSTOM:
                // Returned unchanged. When it was read from the file it ends with a separator, so
                // the resources subpaths concatenate correctly.
                return directoryProperties.getCustomPath();
            default:
                // Reached only if a constant is added to DirectoryStrategy without a case here.
                throw new UnsupportedOperationException("Unsupported DirectoryStrategy.");
        }
    }
}
