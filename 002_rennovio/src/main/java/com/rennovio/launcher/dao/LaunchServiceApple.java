package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * This class is responsible for handling launch operations restricted to an Apple machine.
 */
public class LaunchServiceApple extends BaseLaunchService {

    private Logger logger = Logger.getLogger(LaunchServiceApple.class.getName());

    /**
     * Simple constructor
     * 
     * @param eventMediator event mediator for the proxy lookup
     */
    public LaunchServiceApple(EventMediator eventMediator) {
        classPathSeparator = ':';
        this.eventMediator = eventMediator;
    }

    /**
     * Generates the VM specific arguments for launching the Metasys application.
     * 
     * @param endPoint end point of the application.
     * @param requirements A container for all remote UI resource requirements.
     * @param proxyInfo Contains proxy settings
     * @return the formatted launch argument string
     */
    @Override
    public String getLaunchArguments(EndPoint endPoint, ResourceRequirements requirements, String proxyInfo[]) {
        StringBuilder arguments = new StringBuilder();

        if (proxyInfo != null && proxyInfo.length != 0) {
            arguments.append(" -Dhttp.proxyHost=" + shellQuote(String.valueOf(proxyInfo[0]))); //$NON-NLS-1$
            arguments.append(" -Dhttp.proxyPort=" + shellQuote(String.valueOf(proxyInfo[1]))); //$NON-NLS-1$
        }

        arguments.append(" -splash:\"" + installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "splash.gif\" ");//$NON-NLS-0$ 

        // append applicatioName
        arguments.append(" -XstartOnFirstThread"); //$NON-NLS-1$ 
        arguments.append(" -Xdock:name=\"Metasys\""); //$NON-NLS-1$

        // The icons are located in the directory of the launcher's code source.
        String path = getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
        int lastSlashIndex = path.lastIndexOf('/');
        String iconPath = path.substring(0, lastSlashIndex);

        logger.info(iconPath);

        if (endPoint.getMode().equals(RuntimeMode.ONLINE)) {
            arguments.append(" -Xdock:icon="); //$NON-NLS-1$ 
            arguments.append(iconPath);
            arguments.append("/icons/Metasys.icns"); //$NON-NLS-1$ 
        } else if (endPoint.getMode().equals(RuntimeMode.CONFIG)) {
            arguments.append(" -Xdock:icon="); //$NON-NLS-1$ 
            arguments.append(iconPath);
            arguments.append("/icons/MetasysSCT.icns"); //$NON-NLS-1$ 
        }

        arguments.append(options.getOptions().getMemoryConfiguration().toArgString());
        // The -cp section starts here
        arguments.append(" -cp \"" + installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator + "*"); //$NON-NLS-1$ 

        if (requirements.isLocaleLibrariesReleaseIndependent()) {

            arguments.append(appendArgumentsForLocaleLibrary(requirements.getDictionaryRequirements(),
                    dynamicDirectoryLocator.getDictionaryPath(), "MetasysDictionary_{0}.jar"));

            arguments.append(appendArgumentsForLocaleLibrary(requirements.getLanguageRequirements(),
                    dynamicDirectoryLocator.getLanguagePath(), "LangResources_{0}.jar"));
        }
        // The -cp section ends here
        arguments.append("\""); //$NON-NLS-1$
        arguments.append(" " + getApplicationMainClass(endPoint) + " "); //$NON-NLS-1$//$NON-NLS-2$
        // add the address
        arguments.append(" " + shellQuote(String.valueOf(endPoint.getAddress()))); //$NON-NLS-1$
        // append addressMode
        arguments.append(" " + endPoint.getMode().getPath()); //$NON-NLS-1$
        return arguments.toString();
    }

    /**
     * Launches the metasys application.
     * 
     * @param endPoint end point of the application.
     * @param requirements A container for all remote UI resource requirements.
     * @param proxyInfo Contains proxy settings.
     */
    @Override
    public void launchInstalledMetasysApplication(EndPoint endPoint, ResourceRequirements requirements,
            String[] proxyInfo) {

        legacyLaunch = false;

        logger.info("LaunchServiceApple.launchInstalledMetasysApplication()."); //$NON-NLS-1$
        // Get path for application
        String appPath = installedResources.getInstallationPath(endPoint.getResourceVersionNumber()) + File.separator
                + "jre" + File.separator + "bin" + File.separator + "java"; //$NON-NLS-1$//$NON-NLS-2$
        
        logger.info("LaunchServiceApple.launchInstalledMetasysApplication() - appPath: " + appPath );
        // Create full command
        String launchCommand = "\"" + appPath + "\"" + " " + getLaunchArguments(endPoint, requirements, proxyInfo); //$NON-NLS-1$
        logger.info("LaunchServiceApple.launchInstalledMetasysApplication() - launchCommand: " + launchCommand );
        // Fires Mac launch thread.
        fireExecuter(launchCommand, endPoint.getAddress());
    }

    /**
     * Opens browser to the desired URI.
     * 
     * @param uri URI to open
     */
    @Override
    public void openBrowser(URI uri) {
        try {
            Desktop.getDesktop().browse(uri);
        } catch (IOException e) {
            logger.severe(e.getMessage());
        }
    }

    /**
     * Apple specific method. Wraps the whole command so that it is run by bash.
     * 
     * @param command full command string
     * @return array of command elements
     */
    @Override
    protected String[] parseCommand(String command) {
        ArrayList<String> commandArray = new ArrayList<String>();
        commandArray.add("/bin/bash");
        commandArray.add("-c");
        commandArray.add(command);
        return commandArray.toArray(new String[commandArray.size()]);
    }

    /**
     * Wraps a value in single quotes so that bash passes it on as one literal argument.
     * 
     * @param value the argument value
     * @return the quoted argument
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

}
