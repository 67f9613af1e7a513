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
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.shortcuts.AppleURLShortcutDAO;
import com.rennovio.launcher.shortcuts.LauncherShortcutServiceWindows;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;
import com.rennovio.launcher.utilities.MiscUtils;
import com.rennovio.launcher.utilities.OSChecker;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;

public class EventMediator {
	protected static IEndPoint		endPointDao;
	protected static ShortcutService		shortcutDao;
	protected static LaunchService	launchService;
	protected static ApplicationProperties	props;
	protected static JFrame			applicationFrame;

	public void setApplicationFrame(JFrame applicationFrame) {
		EventMediator.applicationFrame = applicationFrame;
	}

	public JFrame getApplicationFrame() {
		return applicationFrame;
	}

	public EventMediator() {
		initializeMediator();
	}

	protected void initializeMediator() {
		props = ApplicationProperties.instance();
		endPointDao = new EndPointDAO();
		if (OSChecker.isWindows()) {
			shortcutDao = new LauncherShortcutServiceWindows();
			launchService = new LaunchServiceWindows(props, this);
		} else if (OSChecker.isMac()) {
			shortcutDao = new AppleURLShortcutDAO();
			launchService = new LaunchServiceApple(this);
		}
	}

	public boolean addEndPoint(EndPoint endPoint) {
		MiscUtils.shake(applicationFrame);
		return endPointDao.addEndPoint(endPoint);
	}

	public void reloadEndpoints() {
		GridPanel.model.reloadEndPoints(endPointDao.getEndPoints());
		Globals.selectedEndPoint = null;
		TabPanel.showHideTabs();
		TabPanel.setFirstTabSelected();
	}

	public void createShortCut(EndPoint endPoint) {
		shortcutDao.createShortcut(endPoint);
	}

	public EndPoint getCurrentEndPoint() {
		return Globals.selectedEndPoint;
	}

	public boolean saveEndpontModel(ArrayList<EndPoint> values) {
		MiscUtils.shake(applicationFrame);
		return endPointDao.saveEndpointModel(values);
	}

	public ArrayList<EndPoint> getEndpoints() {
		return endPointDao.getEndPoints();
	}

	public boolean launchEndPoint(EndPoint endPoint, ResourceRequirements resourceOptions) {
		return launchService.launchEndPoint(endPoint, resourceOptions);
	}

	public void launchHelp() {
		try {
			launchService.launchHelp();
		} catch (IOException e) {
			MessageDialog.constructSimpleErrorDialog(
					LancherDictionary.lookup("xHelpFileError.Title"),
					LancherDictionary.lookup("xHelpFileError.Message"), null)
					.setVisible(true);
		}
	}

	public void launchInstall(String args) {
		launchService.launchInstall(args);
	}

	public VersionNumber getLauncherVersion() {
		return props.getBuildVersion();
	}

	public boolean updateEndPoint(ArrayList<EndPoint> values, EndPoint endPoint) {
		boolean status = endPointDao.saveEndpointModel(values);
		if (shortcutDao.shortCutExist(endPoint)) {
			shortcutDao.createShortcut(endPoint);
		}
		MiscUtils.shake(applicationFrame);
		return status;
	}

	public boolean testProxyAutoConfig(String url) {
		String[] result = ServerDAO.retrieveProxyInformationFromPACFile(url,
				"http://localhost");
		if (result == null) {
			return false;
		} else {
			return true;
		}
	}

	public String[] getProxyAutoConfig(String pacSource, String endpointSource) {
		return ServerDAO.retrieveProxyInformationFromPACFile(pacSource,
				endpointSource);
	}

	public boolean shortCutExist(EndPoint endPoint) {
		return shortcutDao.shortCutExist(endPoint);
	}

	public Object getCurrentLauncherProp() {
		Object cloudProps = null;
		try {
			cloudProps = ServerDAO.loadRemoteProperties(
					props.getLauncherSite() + "/cloudproperties", this);
		} catch (Exception e) {
			return 404;
		}

		return cloudProps;
	}

	public Object getRemoteMetasysProperties(String host) {
		Object cloudProps = null;
		try {
			cloudProps = ServerDAO.loadRemoteProperties(host, this);
		} catch (Exception e) {
			cloudProps = 404;
		}
		return cloudProps;
	}

	public MetasysPropertiesSubset getMetasysProperties(
			String host, RuntimeMode mode) {
		return ServerDAO.loadMetasysProperties(host, mode, this);
	}

	public void saveQuickLaunchEndPoint(EndPoint endPoint) {
		endPointDao.addQuickLaunchEndPoint(endPoint);
	}

	public void launchOtherEndPoint(EndPoint endPoint) {
		launchService.launchOther(endPoint);
	}
	
	public void launchLegacyEndPoint(EndPoint endPoint) {
		launchService.launchLegacyMetasysApplication(endPoint);
	}
}
