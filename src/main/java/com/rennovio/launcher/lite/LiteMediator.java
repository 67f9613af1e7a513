/*
 * Adapts EventMediator to the lite launcher. getCurrentEndPoint builds an online endpoint from the
 * address typed into the application frame and the first installed resource version.
 * initializeMediator chooses the shortcut DAO and launch service for Windows or Mac.
 */
package com.rennovio.launcher.lite;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.dao.LaunchServiceApple;
import com.rennovio.launcher.dao.LiteLaunchServiceWindows;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shortcuts.AppleURLShortcutDAO;
import com.rennovio.launcher.utilities.OSChecker;
import com.rennovio.lite.shortcuts.LauncherLiteShortcutServiceWindows;

public class LiteMediator extends EventMediator
{
    protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
    
    @Override
    public EndPoint getCurrentEndPoint()
    {
        // get address from UI
        String address = ((LauncherLiteFrame)applicationFrame).getAddress();
        // resource version is the first installed one
        VersionNumber resourceVersion = installedResources.getInstalledMetasysResourceVersionNumbers().get(0);
        // product version is the same as the resource version
        VersionNumber productVersion = resourceVersion;
        String locale = "N/A";
        return EndPoint.constructOnlineEndPoint(address,
                productVersion,
                resourceVersion,
                locale);
    }

    /**
     * Sets shortcutDao and launchService only on Windows or Mac. On any other OS this method
     * assigns neither of them.
     */
    protected void initializeMediator()
    {
        props = ApplicationProperties.instance();

        if (OSChecker.isWindows())
        {
            shortcutDao = new LauncherLiteShortcutServiceWindows();
            launchService = new LiteLaunchServiceWindows(props, this);
        }
        else if (OSChecker.isMac())
        {
            shortcutDao = new AppleURLShortcutDAO();
            launchService = new LaunchServiceApple(this);
        }
    }

}
