package com.rennovio.launcher.directory;

import java.io.File;

/**
 * Base class for implementations of DynamicDirectoryLocator, holding the common folder names and the
 * subfolder paths derived from the resources path.
 */
public abstract class DynamicDirectoryLocatorBase implements DynamicDirectoryLocator {

    /**
     * Folder names shared by subclasses when building paths.
     */
    protected static final String DICTIONARY_FOLDER_NAME = "dictionary";
    protected static final String GRAPHICS_FOLDER_NAME = "graphics";
    protected static final String JOHNSON_CONTROLS_ROOT_FOLDER_NAME = "Johnson Controls";
    protected static final String LANGUAGE_FOLDER_NAME = "language";
    protected static final String LAUNCHER_ROOT_FOLDER_NAME = "Launcher";
    protected static final String RESOURCES_FOLDER_NAME = "resources";
    protected static final String UI_FOLDER_NAME = "ui";

    @Override
    public String getDictionaryPath() {
        // For example, ".../Launcher/resources/" gives ".../Launcher/resources/dictionary/". This
        // relies on getResourcesPath ending in a separator.
        return getResourcesPath() + DICTIONARY_FOLDER_NAME + File.separator;
    }

    @Override
    public String getLanguagePath() {
        return getResourcesPath() + LANGUAGE_FOLDER_NAME + File.separator;
    }
}
