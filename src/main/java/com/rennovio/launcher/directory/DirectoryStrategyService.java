/*
 * Declares how to switch and read the directory strategy and resolve each strategy's root path.
 */
package com.rennovio.launcher.directory;

public interface DirectoryStrategyService {
    public void changeDirectoryStrategy(DirectoryStrategy strategy);

    public DirectoryStrategy getCurrentDirectoryStrategy();

    public String getDirectoryStrategyPath(DirectoryStrategy strategy);
}
