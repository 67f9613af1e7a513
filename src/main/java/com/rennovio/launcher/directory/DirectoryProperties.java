/*
 * Keeps the directory strategy and optional custom path in a properties file inside the static
 * launcher folder. The constructor loads the file at once, and writes defaults (ALL_USERS, no
 * custom path) when the file is absent. The setters change only the in-memory values, so
 * saveProperties must be called afterwards to persist them.
 */
package com.rennovio.launcher.directory;

import com.rennovio.launcher.properties.PropertiesLoader;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Logger;

public class DirectoryProperties {

    // PROPERTIES
    private static final String DIRECTORY_PROPERTIES_FILE_NAME = "directory.properties";
    private static final String PROPERTY_CUSTOM_PATH = "customPath";
    private static final String PROPERTY_STRATEGY = "strategy";

    /**
     * Null when the file has no customPath key. Values read from the file are made to end with
     * File.separator, but setCustomPath stores its argument as given.
     */
    private String customPath;

    private DirectoryStrategy directoryStrategy;
    Logger logger = Logger.getLogger(DirectoryProperties.class.getName());
    /**
     * Field initializers run before the constructor body, so the locator is already set when
     * loadProperties calls getFilePath.
     */
    protected StaticDirectoryLocator staticDirectoryLocator = ServiceLocator.getInstance()
            .getService(StaticDirectoryLocator.class);

    public DirectoryProperties() {
        loadProperties();
    }

    public String getCustomPath() {
        return customPath;
    }

    public DirectoryStrategy getDirectoryStrategy() {
        return directoryStrategy;
    }

    private String getFilePath() {
        // The static launcher path already ends with a separator, so plain concatenation gives
        // <launcher folder>/directory.properties.
        return staticDirectoryLocator.getStaticLauncherPath() + DIRECTORY_PROPERTIES_FILE_NAME;
    }

    public void loadProperties() {
        File directoriesPropertiesFile = new File(getFilePath());

        if (directoriesPropertiesFile.exists()) {
            Properties directoriesProperties = PropertiesLoader.loadProperties(directoriesPropertiesFile);

            try {
                // valueOf is case-sensitive, so strategy=custom falls back to the default just
                // like a missing key. The fallback is written back only if a save happens later.
                directoryStrategy = DirectoryStrategy.valueOf((String) directoriesProperties.get(PROPERTY_STRATEGY));
            } catch (IllegalArgumentException | NullPointerException e) { // no or an unknown strategy
                directoryStrategy = DirectoryStrategy.getDefaultDirectoryStrategy();
            }

            if (directoriesProperties.containsKey(PROPERTY_CUSTOM_PATH)) {
                // For example, customPath=D:\Data on Windows becomes D:\Data\ and the file is
                // rewritten at once.
                customPath = (String) directoriesProperties.get(PROPERTY_CUSTOM_PATH);
                // Custom path must end with a separator; persist the corrected value
                if (!customPath.endsWith(File.separator)) {
                    customPath += File.separator;
                    saveProperties();
                }
            }

        } else {
            // A missing file is created here, so every later load finds one.
            saveDefaultProperties();
        }
    }

    private void saveDefaultProperties() {
        directoryStrategy = DirectoryStrategy.getDefaultDirectoryStrategy();
        customPath = null;

        saveProperties();
    }

    public void saveProperties() {
        Properties directoriesProperties = new Properties();

        // directoryStrategy must be set before this call. toString gives the enum name, which
        // loadProperties reads back through valueOf.
        directoriesProperties.put(PROPERTY_STRATEGY, directoryStrategy.toString());
        // A null or empty custom path is left out, so the next load leaves customPath null.
        if (customPath != null && !customPath.isEmpty()) {
            directoriesProperties.put(PROPERTY_CUSTOM_PATH, customPath);
        }

    	Permissions.setPermissions(Paths.get(getFilePath()));

    	try (FileOutputStream outputStream = new FileOutputStream(getFilePath())) {
			// store prefixes each header line with '#' and escapes backslashes in values, so a
			// custom path of C:\X\ is written as C:\\X\\.
			directoriesProperties.store(outputStream,
					"This file stores the directory strategy for where Launcher will store its resources and LauncherLinks.txt file.\n"
							+ "Choices for strategy are ALL_USERS, SINGLE_USER, and CUSTOM.\n"
									+ "If CUSTOM, add customPath=path. Make sure to use \\\\ (two \\'s) to seperate folders in the custom path.\n"
											+ "For example: customPath=C:\\\\MyCustomPath\\\\");
		} catch (FileNotFoundException e) {
			// Write failures are only logged: the caller gets no signal, and the in-memory values
			// stay as set.
			logger.severe("Could not save directory.properties. " + e.getMessage());
		} catch (IOException e) {
			logger.severe("Could not save directory.properties. " + e.getMessage());
		}
    }

    /**
     * This does not save and does not add a trailing separator; call saveProperties to persist.
     */
    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    public void setDirectoryStrategy(DirectoryStrategy directoryStrategy) {
        this.directoryStrategy = directoryStrategy;
    }
}
