/*
 * Computes the fixed, machine-wide launcher folder and its logs subfolder, and creates both on
 * construction. The root is the ProgramData environment variable on Windows and /Users/Shared
 * elsewhere, followed by the two root folder names. Paths are recomputed on each call rather than
 * cached.
 */
package com.rennovio.launcher.directory;

import com.rennovio.launcher.utilities.OSChecker;

import java.io.File;
import java.util.ArrayList;

public class LauncherStaticDirectoryLocator implements StaticDirectoryLocator {

    private static final String JOHNSON_CONTROLS_ROOT_FOLDER_NAME = "Johnson Controls";
    private static final String LAUNCHER_ROOT_FOLDER_NAME = "Launcher";
    private static final String LOGS_FOLDER_NAME = "logs";
    private static final String ORIGINAL_LAUNCHER_ROOT_FOLDER_NAME = "JohnsonControls.Launcher";

    public LauncherStaticDirectoryLocator() {
        createPaths();
    }

    private void createPaths() {
        ArrayList<String> directories = new ArrayList<>();

        // The root folder is listed before its logs subfolder.
        directories.add(getStaticLauncherPath());
        directories.add(getLogsPath());
        DirectoryUtil.createDirectories(directories);
    }

    @Override
    public String getLogsPath() {
        return getStaticLauncherPath() + LOGS_FOLDER_NAME + File.separator;
    }

    @Override
    public String getStaticLauncherPath() {
        String staticLauncherPath;
        String windowsStaticLauncherPath = System.getenv("ProgramData");
        String macStaticLauncherPath = File.separator + "Users" + File.separator + "Shared";

        // On Windows, the root comes from the ProgramData environment variable.
        staticLauncherPath = OSChecker.isWindows() ? windowsStaticLauncherPath : macStaticLauncherPath;

        staticLauncherPath += File.separator;
        return staticLauncherPath + JOHNSON_CONTROLS_ROOT_FOLDER_NAME + File.separator + LAUNCHER_ROOT_FOLDER_NAME + File.separator;
    }

    @Override
    public String getLegacyLauncherPath() {
        // This folder sits under the user home and is not created by createPaths.
        return System.getProperty("user.home") + File.separator + ORIGINAL_LAUNCHER_ROOT_FOLDER_NAME + File.separator;
    }
}
