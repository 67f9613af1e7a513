package com.rennovio.launcher.lite;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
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

@SuppressWarnings("RedundantIfStatement")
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

    public void actionPerformed(ActionEvent event)
    {
        EndPoint endPoint = null;
        if (event.getSource() instanceof EndPoint)
        {
            endPoint = (EndPoint)event.getSource();
        }
        else
        {
            // collect from UI
            endPoint = eventMediator.getCurrentEndPoint();
        }

        launchEndPoint(endPoint, event.getSource());
    }

    private void launchEndPoint(EndPoint endPoint)
    {
        ResourceRequirements updates;
        MetasysPropertiesSubset props = eventMediator.getMetasysProperties(endPoint.getAddress(), endPoint.getMode());
        if (props.hasError())
        {
            this.showCommunicationErrorDialog(endPoint, props);
            return;
        }
        else if(OSChecker.isMac() && !props.worksOnMac()){
            this.showUnsupportedOSDialog(endPoint, props);
            return;
        }
        else if (!props.isInstalledApp())
        {
            this.showLegacyDialog(endPoint,props);
            return;
        }
        else if (!endPoint.getResourceVersionNumber().equals(props.getResourceVersion()))
        {
            this.showMismatchVersionDialog(endPoint, props);
            return;
        }

        // Launch Metasys
        boolean successfulLaunch = true;
        updates = installedResources.determineMissingResourceRequirements(props.getResourceRequirements());

        if (!updates.isEmpty())
        {
            successfulLaunch = this.update(endPoint, props, updates);
        }


        if (successfulLaunch)
        {
            eventMediator.launchEndPoint(endPoint, props.getResourceRequirements());
        }
    }

    protected void launchEndPoint(EndPoint endPoint, Object source)
    {
        if (source instanceof Component)
        {
            Component comp = (Component)source;
            comp.setCursor(UIConstants.busyCursor);
            launchEndPoint(endPoint);
            comp.setCursor(UIConstants.defaultCursor);
        }
        else
        {
            launchEndPoint(endPoint);
        }
    }

    private void showCommunicationErrorDialog(EndPoint endPoint, MetasysPropertiesSubset props)
    {
        if (props.hasCommunicatonError())
        {
            MessageDialogCreatorLite.showCommunicationsErrorDialogLite(null, endPoint.getAddress(), endPoint.getMode());
        }
        else
        {
            MessageDialog.showInvalidArgsDialog();
        }
    }

    private void showLegacyDialog(EndPoint endPoint, MetasysPropertiesSubset props)
    {
        MessageDialogCreatorLite.showLegacyDialog(null, endPoint.getAddress(),
                endPoint.getProdVersionNumber(), props.getProdVersion());
    }

    private void showMismatchVersionDialog(EndPoint endPoint, MetasysPropertiesSubset props)
    {
        MessageDialogCreatorLite.showWrongVersionDialog(null,
                endPoint.getAddress(), endPoint.getResourceVersionNumber(), props.getResourceVersion());
    }

    private void showUnsupportedOSDialog(EndPoint endPoint, MetasysPropertiesSubset props)
    {
        MessageDialogCreatorLite.showOSDialog(null, endPoint.getAddress(),
                endPoint.getProdVersionNumber(), props.getProdVersion());
    }

    private boolean update(EndPoint endPoint, MetasysPropertiesSubset props, ResourceRequirements reqs)
    {
        boolean successfulDownload;
        MessageDialog messageDialog = MessageDialog.constructUpdatesNeededDialog(reqs, null);
        messageDialog.setVisible(true);
        if (!messageDialog.isConfirmed())
        {
            return false;
        }

        DownloadDialog downloadDialog = new DownloadDialog("", UIConstants.ALPHA, new Dimension(450, 120), true, null, false);
        downloadDialog.initialize(eventMediator, reqs, endPoint.getAddress(), endPoint.getMode(), props.isUIReleaseIndependent(), props.isLocaleLibrariesReleaseIndependent());
        downloadDialog.hideTitleBar(true);
        downloadDialog.setVisible(true);

        successfulDownload = downloadDialog.wasSuccessful();
        return successfulDownload;
    }

}
