/*
 * Checks, after a fixed delay, whether a newer launcher build is published and offers to install
 * it. check waits four seconds, then getCloudVersion starts an UpdateLauncherThread and polls it
 * once a second until it reports completion. A Properties result becomes a version number, while
 * an Integer result is treated as an HTTP status. On a proxy-authentication status the user is
 * asked for credentials, which are stored in ProxySettings before check runs again from inside the
 * dialog handler. When the fetched version is greater than the build version, a confirmation
 * dialog leads to installation from the launcher site.
 */
package com.rennovio.launcher.utilities;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.properties.CloudProperties;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;
import com.rennovio.launcher.threads.UpdateLauncherThread;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.Dialogs.ProxyUserNamePasswordDialog;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.Cursor;
import java.awt.Dimension;
import java.net.HttpURLConnection;
import java.util.Properties;
import java.util.logging.Logger;

public class LauncherUpdate {

    private static Logger logger = Logger.getLogger(LauncherUpdate.class.getName());

    /**
     * Supplies the frame used as parent for dialogs and as cursor owner, and starts the install.
     */
    private EventMediator em;
    private ApplicationProperties props;

    public LauncherUpdate(EventMediator em) {

        this.em = em;
        this.props = ApplicationProperties.instance();
    }

    public void check() {

        try {
            // Blocks the calling thread for four seconds; an interrupt is only logged and the
            // check continues.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            logger.severe(e.getMessage());
        }

        VersionNumber newVersion = getCloudVersion();
        // When the fetch did not yield properties, this compares the version of empty cloud
        // properties instead.
        if (newVersion.isGreaterThan(props.getBuildVersion())) {
            MessageDialog msgDialog = MessageDialog.constructLauncherUpdatesAvailableDialog(newVersion, em.getApplicationFrame());
            msgDialog.setVisible(true);
            // Installation starts only on confirmation, with the launcher site URL passed as a
            // string.
            if (msgDialog.isConfirmed()) {
                em.launchInstall(props.getLauncherSite().toString());
            }
        }

    }

    private VersionNumber getCloudVersion() {

        boolean isComplete = false;
        Object cloudResponse = null;

        UpdateLauncherThread launcherThread = new UpdateLauncherThread(em);
        launcherThread.start();

        // The loop exits only once the thread reports completion, and the result is seen up to one
        // second after that; an interrupt is only printed and polling goes on.
        while (!isComplete) {
            if (launcherThread.isComplete()) {
                cloudResponse = launcherThread.getReturnObj();
                isComplete = true;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        // An Integer response is an HTTP status code; only 407 (HTTP_PROXY_AUTH) opens the proxy
        // dialog.
        if (cloudResponse instanceof Integer) {
            boolean proxyPROMPT = false;
            if ((Integer) cloudResponse == HttpURLConnection.HTTP_PROXY_AUTH) {
                proxyPROMPT = showProxyDialog();
            }
            // The default cursor is restored unless the dialog was confirmed and a retry already
            // ran.
            if (!proxyPROMPT) {
                em.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

        }
        else if (cloudResponse instanceof Properties) {

            return new CloudProperties((Properties) cloudResponse).getVersionNumber();
        }

        // Reached for any Integer response, including after a retry whose own result was handled
        // inside the nested check, and for any other response type, including null.
        return CloudProperties.createEmptyCloudProperties().getVersionNumber();
    }

    /**
     * @Return true if OK
     */
    private boolean showProxyDialog() {
        ProxyUserNamePasswordDialog proxyUserNamePasswordDialog = new ProxyUserNamePasswordDialog(LancherDictionary.lookup("xProxyCredentials"), UIConstants.ALPHA, new Dimension(300, 200), true, em.getApplicationFrame(), false);
        proxyUserNamePasswordDialog.setVisible(true);
        if (proxyUserNamePasswordDialog.isOK()) {
            // Credentials go into static ProxySettings fields, shared program-wide, before the
            // retry.
            ProxySettings.proxyUsername = proxyUserNamePasswordDialog.getUsername();
            ProxySettings.proxyPassword = proxyUserNamePasswordDialog.getPassword();
            // Re-enters check, so the four-second delay, fetch and update prompt all run again; if
            // the proxy answers 407 again, the dialog reappears.
            this.check(); // try to check for Updates again with the entered ProxyCredentials
            return true;
        }
        return false;
    }

}
