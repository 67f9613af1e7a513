/*
 * Routes the launcher's UI actions to its services: endpoint storage, shortcut creation, platform
 * launching and remote property loading. All collaborators live in static fields, so every
 * instance shares them, and each new instance's constructor replaces them through
 * initializeMediator. Most methods delegate a single call, and some also shake the application
 * frame or refresh the grid and tabs. The remote loaders return Object, which is either the loaded
 * value or the integer 404 when loading throws.
 */
package com.rennovio.launcher.shared;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.shortcuts.ShortcutService;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.EndPointDAO;
import com.rennovio.launcher.dao.LaunchServiceApple;
import com.rennovio.launcher.dao.LaunchServiceWindows;
import com.rennovio.launcher.dao.ServerDAO;
import com.rennovio.launcher.dao.interfaces.IEndPoint;
import com.rennovio.launcher.dao.interfaces.LaunchService;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.properties.MetasysGraphicsProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.shortcuts.AppleURLShortcutDAO;
import com.rennovio.launcher.shortcuts.LauncherShortcutServiceWindows;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.utilities.MiscUtils;
import com.rennovio.launcher.utilities.OSChecker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.swing.JFrame;

public class EventMediator
{

    protected static IEndPoint                  endPointDao;
    protected static ShortcutService            shortcutDao;
    protected static LaunchService              launchService;
    protected static ApplicationProperties      props;

    /**
     * Static, so a frame set through one instance is seen by all of them; it stays null until
     * setApplicationFrame is called, and shake receives whatever is held at the time.
     */
    protected static JFrame                     applicationFrame;

    public void setApplicationFrame(JFrame frame)
    {
        EventMediator.applicationFrame = frame;
    }

    public JFrame getApplicationFrame()
    {
        return EventMediator.applicationFrame;
    }

    public EventMediator()
    {
        initializeMediator();
    }

    /**
     * Picks the shortcut and launch implementations by operating system, and the Windows launch
     * service also receives the properties. On any other system those two fields keep their
     * earlier values, or null if nothing set them, and calls through a null field throw
     * NullPointerException.
     */
    protected void initializeMediator()
    {
        // Must run before the branches below, because the Windows launch service is built with
        // these properties.
        props = ApplicationProperties.instance();
        endPointDao = new EndPointDAO();

        if (OSChecker.isWindows())
        {
            shortcutDao = new LauncherShortcutServiceWindows();
            launchService = new LaunchServiceWindows(props, this);
        }
        else if (OSChecker.isMac())
        {
            shortcutDao = new AppleURLShortcutDAO();
            launchService = new LaunchServiceApple(this);
        }
    }

    public boolean addEndPoint(EndPoint endPoint)
    {
        // Shakes the frame before the save runs, whatever the outcome of the save.
        MiscUtils.shake(applicationFrame);
        return endPointDao.addEndPoint(endPoint);
    }

    public void reloadEndpoints()
    {
        // The grid gets the fresh list first, then the selection is cleared so no stale endpoint
        // stays selected, then tab visibility and the selected tab are reset to match.
        GridPanel.model.reloadEndPoints(endPointDao.getEndPoints());
        Globals.selectedEndPoint = null;
        TabPanel.showHideTabs();
        TabPanel.setFirstTabSelected();
    }

    public void createShortCut(EndPoint ep)
    {
        shortcutDao.createShortcut(ep);
    }

    public EndPoint getCurrentEndPoint()
    {
        return Globals.selectedEndPoint;
    }

    public boolean saveEndpontModel(ArrayList<EndPoint> endPoints)
    {
        MiscUtils.shake(applicationFrame);
        return endPointDao.saveEndpointModel(endPoints);
    }

    public ArrayList<EndPoint> getEndpoints()
    {
        return endPointDao.getEndPoints();
    }

    public boolean launchEndPoint(
        EndPoint endPoint,
        ResourceRequirements requirements)
    {
        boolean launched = launchService.launchEndPoint(endPoint, requirements);
        return launched;
    }

    public void launchHelp()
    {
        try
        {
            launchService.launchHelp();
        }
        catch (IOException e)
        {
            // An IOException from the help launch becomes an error dialog with no parent, and
            // nothing is rethrown.
            MessageDialog.constructSimpleErrorDialog(
                LancherDictionary.lookup("xHelpFileError.Title"),
                LancherDictionary.lookup("xHelpFileError.Message"),
                null)
                .setVisible(true);
        }
    }

    public void launchInstall(String installPath)
    {
        launchService.launchInstall(installPath);
    }

    public VersionNumber getLauncherVersion()
    {
        return props.getBuildVersion();
    }

    public boolean updateEndPoint(ArrayList<EndPoint> model, EndPoint endPoint)
    {
        // Saves the whole model, not just this endpoint. The shortcut is rebuilt only when one
        // already exists, so it follows the edited endpoint. The returned value reports only the
        // save.
        boolean endPointSaved = endPointDao.saveEndpointModel(model);
        // If a shortcut exists, recreate it
        if (shortcutDao.shortCutExist(endPoint))
        {
            shortcutDao.createShortcut(endPoint);
        }
        MiscUtils.shake(applicationFrame);
        return endPointSaved;
    }

    public boolean testProxyAutoConfig(String PACScriptURL)
    {
        boolean result = true;
        // Checks the PAC script against a fixed local URL, and any non-null answer, even an empty
        // array, counts as success.
        String[] proxy = ServerDAO.retrieveProxyInformationFromPACFile(
            PACScriptURL,
            "http://localhost");
        if (proxy == null)
        {
            result = false;
        }
        return result;
    }

    public String[] getProxyAutoConfig(String PACScriptURL, String urlToCheck)
    {
        return ServerDAO.retrieveProxyInformationFromPACFile(
            PACScriptURL,
            urlToCheck);
    }

    public boolean shortCutExist(EndPoint endPoint)
    {
        return shortcutDao.shortCutExist(endPoint);
    }

    public Object getCurrentLauncherProp()
    {
        try
        {
            return ServerDAO.loadRemoteProperties(props.getLauncherSite()
                + "/cloudproperties", this);
        }
        catch (Exception e)
        {
            // Any exception is reported as the boxed integer 404, so callers must check the
            // returned type before using the result as properties.
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
    }

    public Object getRemoteMetasysProperties(String url)
    {
        try
        {
            // Loads the Metasys variant, and failures map to 404 as above.
            return ServerDAO.loadRemoteMetasysProperties(url, this);
        }
        catch (Exception e)
        {
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
    }

    public Object getRemoteMetasysGraphicsProperties(String url)
    {
        try
        {
            // Uses the generic remote loader rather than a graphics-specific one, and failures map
            // to 404.
            return ServerDAO.loadRemoteProperties(url, this);
        }
        catch (Exception e)
        {
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
    }

    public MetasysPropertiesSubset getMetasysProperties(
        String address,
        RuntimeMode mode)
    {
        return ServerDAO.loadMetasysProperties(address, mode, this);
    }

    public MetasysGraphicsProperties getMetasysGraphicsProperties(
        String address,
        RuntimeMode mode)
    {
        return ServerDAO.loadMetasysGraphicsProperties(
            address,
            mode,
            this);
    }

    public Object loadProperties(
        String address,
        RuntimeMode mode,
        String conType)
    {
        // conType is passed straight through, and ConnectionThread supplies either http or https
        // here.
        return ServerDAO.loadProperties(address, mode, this, conType);
    }

    public Object loadGraphicsProperties(
        String address,
        RuntimeMode mode,
        String conType)
    {
        return ServerDAO.loadGraphicsProperties(
            address,
            mode,
            this,
            conType);
    }

    public void saveQuickLaunchEndPoint(EndPoint endPoint)
    {
        endPointDao.addQuickLaunchEndPoint(endPoint);
    }

    public void launchOtherEndPoint(EndPoint endPoint)
    {
        launchService.launchOther(endPoint);
    }

    public void launchLegacyEndPoint(EndPoint endPoint)
    {
        launchService.launchLegacyMetasysApplication(endPoint);
    }
}
