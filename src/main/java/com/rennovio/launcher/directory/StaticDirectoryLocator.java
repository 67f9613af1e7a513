/*
 * Declares lookups for the fixed launcher root, its logs folder and one further path.
 */
package com.rennovio.launcher.directory;

public interface StaticDirectoryLocator {
    String getStaticLauncherPath();
    String getLogsPath();
    String getLegacyLauncherPath();
}
