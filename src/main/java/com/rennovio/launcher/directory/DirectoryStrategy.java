package com.rennovio.launcher.directory;

/**
 * Enum with the strategies that could be used for running Launcher. Options are: SINGLE USER, ALL USERS, and CUSTOM
 */

public enum DirectoryStrategy {
    ALL_USERS,
    CUSTOM,
    SINGLE_USER;

    /**
     * ALL_USERS is the default; the order of the constants does not decide it.
     */
    public static DirectoryStrategy getDefaultDirectoryStrategy() {
        return ALL_USERS;
    }
}
