package com.rennovio.launcher.utilities;

/**
 * Tells which operating system the launcher runs on, from the standard <code>os.name</code> property.
 */
public class OSChecker {

    private static String osName() {
        // A missing property gives "", so both checks are false. Lowercase lets "Windows 10" and
        // "Mac OS X" match.
        return System.getProperty("os.name", "").toLowerCase();
    }

    /**
     * @return true when running on Windows.
     */
    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    /**
     * @return true when running on Mac OS X.
     */
    public static boolean isMac() {
        return osName().startsWith("mac");
    }
}
