package com.rennovio.launcher.lite;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.MetasysGraphicsProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.Dialogs.DownloadDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.OSChecker;
import com.rennovio.lite.ui.dialogs.MessageDialogCreatorLite;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launches an end point and shows dialogs as necessary.
 */
public class LaunchLiteAction implements ActionListener
{
    protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
    String address;
    private EventMediator eventMediator;
    RuntimeMode mode;

    public LaunchLiteAction(EventMediator eventMediator)
    {
        this.eventMediator = eventMediator;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        EndPoint endpoint;
        if (e.getSource() instanceof EndPoint)
        {
            endpoint = (EndPoint) e.getSource();
        }
        else
        {
            endpoint = eventMediator.getCurrentEndPoint();
        }
        launchEndPoint(endpoint, e.getSource());
    }

    private void launchEndPoint(EndPoint endpoint)
    {
        MetasysPropertiesSubset subset = eventMediator.getMetasysProperties(endpoint.getAddress(), endpoint.getMode());

        MetasysGraphicsProperties metasysGraphicsProperties = eventMediator.getMetasysGraphicsProperties(endpoint.getAddress(), endpoint.getMode());
        if (subset.hasError())
        {
            showCommunicationErrorDialog(endpoint, subset);
            return;
        }
        if (OSChecker.isMac() && !subset.worksOnMac())
        {
            showUnsupportedOSDialog(endpoint, subset);
            return;
        }
        if (!subset.isInstalledApp())
        {
            showLegacyDialog(endpoint, subset);
            return;
        }
        if (!endpoint.getResourceVersionNumber().equals(subset.getResourceVersion()))
        {
            showMismatchVersionDialog(endpoint, subset);
            return;
        }
        if (subset.getResourceVersion().isGreaterThanOrEqualTo(new VersionNumber("10.3.0.0")))
        {
            subset.setGraphicsVersion(metasysGraphicsProperties.getResourceRequirements());    
        }       
        ResourceRequirements requirements = installedResources.determineMissingResourceRequirements(subset.getResourceRequirements());
        if (!requirements.isEmpty())
        {
            if (!update(endpoint, subset, requirements))
            {
                return;
            }
        }
        eventMediator.launchEndPoint(endpoint, subset.getResourceRequirements());
    }

    protected void launchEndPoint(EndPoint endpoint, Object source)
    {
        if (!(source instanceof Component))
        {
            launchEndPoint(endpoint);
            return;
        }

        Component component = (Component) source;
        component.setCursor(UIConstants.busyCursor);
        launchEndPoint(endpoint);
        component.setCursor(UIConstants.defaultCursor);
    }

    private void showCommunicationErrorDialog(EndPoint endpoint, MetasysPropertiesSubset subset)
    {
        if (subset.hasCommunicatonError())
        {
            MessageDialogCreatorLite.showCommunicationsErrorDialogLite(null, endpoint.getAddress(), endpoint.getMode());
        }
        // Incorrect args were used to construct the object
        else
        {
            MessageDialog.showInvalidArgsDialog();
        }
    }

    private void showLegacyDialog(EndPoint endpoint, MetasysPropertiesSubset subset)
    {
        MessageDialogCreatorLite.showLegacyDialog(null, endpoint.getAddress(), endpoint.getProdVersionNumber(), subset.getProdVersion());
    }

    private void showMismatchVersionDialog(EndPoint endpoint, MetasysPropertiesSubset subset)
    {
        MessageDialogCreatorLite.showWrongVersionDialog(null, endpoint.getAddress(), endpoint.getResourceVersionNumber(), subset.getResourceVersion());
    }

    private void showUnsupportedOSDialog(EndPoint endpoint, MetasysPropertiesSubset subset)
    {
        MessageDialogCreatorLite.showOSDialog(null, endpoint.getAddress(), endpoint.getProdVersionNumber(), subset.getProdVersion());
    }

    private boolean update(EndPoint endpoint, MetasysPropertiesSubset subset, ResourceRequirements requirements)
    {
        MessageDialog updatesNeeded = MessageDialog.constructUpdatesNeededDialog(requirements, null);
        updatesNeeded.setVisible(true);
        if (!updatesNeeded.isConfirmed())
        {
            return false;
        }
        final DownloadDialog d = new DownloadDialog("",UIConstants.ALPHA, new Dimension(450, 120), true, null, false);
        d.initialize(eventMediator, requirements, endpoint.getAddress(), endpoint.getMode(), subset.isUIReleaseIndependent(), subset.isLocaleLibrariesReleaseIndependent(), subset.getProdVersion());
        d.hideTitleBar(true);
        d.setVisible(true);
        return d.wasSuccessful();
    }
}
