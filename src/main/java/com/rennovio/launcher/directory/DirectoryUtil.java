package com.rennovio.launcher.directory;

import java.io.File;
import java.util.List;

/**
 * Directory helpers.
 */
public class DirectoryUtil {

    /**
     * Creates each directory of the list, with its missing parents.
     * 
     * @param directories the paths of the directories to create.
     */
    public static void createDirectories(final List<String> directories) {
        // The result of mkdirs is ignored, so folders that already exist and folders that fail to
        // be created both pass silently.
        for (String directory : directories) {
            new File(directory).mkdirs();
        }
    }
}
