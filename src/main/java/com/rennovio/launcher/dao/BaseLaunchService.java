package com.rennovio.launcher.dao;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.LaunchService;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Contains default operation common to all The Launchers
 */
public abstract class BaseLaunchService implements LaunchService {
    
    /**
     * Thread to execute a command and drain its output
     * 
     */
    private class LaunchThread extends Thread {
        /**
         * Whole command line, split into arguments only when the thread runs.
         */
        private final String launchCommand;
        
        public LaunchThread(String command, String address){
            super("Launch - " + address); //$NON-NLS-1$
            this.launchCommand = command;
        }

        /**
         * Reads and discards every line until the child closes its output, so the child is not
         * blocked on a full pipe. This keeps the launch thread alive for the life of the child
         * process.
         */
        private void handleStream(InputStream inputStream) {
            String line;
            InputStreamReader stringReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(stringReader);
            try (reader) {
                while ((line = reader.readLine()) != null) {
                }
            } catch (IOException e) {
                logger.severe("Error reading streams from child process."); //$NON-NLS-1$
            }
        }
        
        @Override
        public void run(){
            logger.info("launching: " + launchCommand); //$NON-NLS-1$
            try {
                // TODO: This command line parser does not handle quoted command arguments well.
                String command[] = parseCommand(launchCommand);
                ProcessBuilder process = new ProcessBuilder(command);
                // Merges stderr into stdout so draining the one stream also drains the other.
                process.redirectErrorStream(true);
                Process metasysProcess = process.start();
                handleStream(metasysProcess.getInputStream());
           } catch (IOException e) {
                logger.severe(e.getMessage());
            }
        }
        
    }

    /**
     * Builds the class path entries for the locale libraries.
     * @param directoryNameToLocaleMap - Map of locale to library version
     * @param localeLibraryPath - path to the corresponding Locale Library
     * @param fileName - file name pattern, formatted with the locale
     * @return arguments for Locale Library 
     */
    protected String appendArgumentsForLocaleLibrary(Map<Locale, VersionNumber> directoryNameToLocaleMap, String localeLibraryPath, String fileName) {
        
        // Every entry is prefixed with the separator, so the result is meant to follow an existing
        // class path; an empty map yields "".
        StringBuilder args = new StringBuilder();
        
        for (Map.Entry<Locale, VersionNumber> entry : directoryNameToLocaleMap.entrySet()) {
            args.append(classPathSeparator);
            String setting = localeLibraryPath + entry.getValue().toString() + File.separator;
            // The pattern is a MessageFormat, so single quotes in it are special. Locale de_DE
            // with "LangResources_{0}.jar" gives "LangResources_de_DE.jar".
            setting += MessageFormat.format(fileName, entry.getKey().toString());
            args.append(setting);
        }
        return args.toString();
    }

    /**
     * Appends arguments needed for proxy settings.
     * 
     * @param proxyInfo proxy host and port
     * @return formatted argument string
     */
    protected String appendProxyArgs(String[] proxyInfo) {
        StringBuilder arguments = new StringBuilder();

        // Index 0 is the host and index 1 the port.
        if (proxyInfo != null && proxyInfo.length != 0) {
            arguments.append(" -Dhttp.proxyHost=" + proxyInfo[0]); //$NON-NLS-1$
            arguments.append(" -Dhttp.proxyPort=" + proxyInfo[1]); //$NON-NLS-1$
        }
        return arguments.toString();
    }

    protected String appendProxyArgs(final String[] proxyInfo, final EndPoint endPoint) {

        final StringBuilder arguments = new StringBuilder();
        final VersionNumber versionNumber = new VersionNumber(endPoint.getProdVersion());
        if (proxyInfo != null && proxyInfo.length != 0) {
            // Uses the same version thresholds as RuntimeMode.getServerFolderPath, so the proxy
            // scheme matches the scheme the server is reached over.
            if (endPoint.getMode().isOnline() && versionNumber.isGreaterThan(new VersionNumber("8.1.0.0000")) || (endPoint.getMode().isConfig() && versionNumber.isGreaterThan(new VersionNumber("11.1.0.0000")))) {
                arguments.append(" -Dhttps.proxyHost=" + proxyInfo[0]);
                arguments.append(" -Dhttps.proxyPort=" + proxyInfo[1]);
            } else {
                arguments.append(appendProxyArgs(proxyInfo));
            }
        }
        return arguments.toString();
    }

    /**
     * Creates and starts a new instance of the {@link LaunchThread} to execute the provided launch command.
     *  
     * @param launchCommand Command to execute.
     * @param address Address used to name the thread.
     */
    public void fireExecuter(final String launchCommand, final String address) {
        LaunchThread thread = new LaunchThread(launchCommand, address);
        thread.start();
    }

    /**
     * Both branches overwrite the initial value; only isNanosys decides the class.
     */
    public String getApplicationMainClass(EndPoint endPoint) {
        String mainClass = "com.rennovio.metasys.ui.application.ApplicationRunner"; //$NON-NLS-1$
        if (!endPoint.isNanosys()) {
            mainClass = "com.rennovio.metasys.ui.application.ApplicationRunner"; //$NON-NLS-1$
        } else {
            mainClass = "com.rennovio.nanosys.Main"; //$NON-NLS-1$
        }
        return mainClass;
    }

    /**
     * openBrowser implementations read this flag, so every launch method sets it before opening
     * the browser.
     */
    public boolean isLegacyLaunch() {
        return legacyLaunch;
    }

    /**
     * Locates the dynamic directories of the launcher.
     */
    protected final DynamicDirectoryLocator dynamicDirectoryLocator =
            ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class);
    
    protected final InstalledResources installedResources =
        ServiceLocator.getInstance().getService(InstalledResources.class);
    
    /**
     * Options for user settings needed in the launch process.
     */
    protected final OptionsSaver options = ServiceLocator.getInstance().getService(OptionsSaver.class);

    /**
     * Class path separator of the platform.
     */
    protected char classPathSeparator = ';';
    
    /**
     * EventMediator used for the proxy lookup.
     */
    protected EventMediator eventMediator;

    /**
     * Shared mutable state of the service; the last launch call decides its value.
     */
    protected boolean legacyLaunch = false;

    private Logger logger = Logger.getLogger(BaseLaunchService.class.getName());

    /**
     * Launches the provided {@link EndPoint} based on its run-time mode.
     * 
     * @param endPoint The end point to launch.
     * @param requirements {@link ResourceRequirements} describing the UI resources required for launching the provided
     *            endPoint.
     * @return true if a launch was started
     */
    @Override
    public boolean launchEndPoint(EndPoint endPoint, ResourceRequirements requirements) {
        // The proxy is looked up before the mode is checked, so OTHER end points also pay for the
        // lookup.
        String proxyInfo[] = ProxySettings.getProxyInfo(endPoint.getMode().getMetasysPropertiesPath(endPoint.getAddress(), "HTTPS"), eventMediator);

        if (endPoint.getMode() == RuntimeMode.OTHER) { 
            launchOther(endPoint);
            return true;
        } else if (endPoint.getMode() == RuntimeMode.ONLINE || endPoint.getMode() == RuntimeMode.CONFIG) {
            launchInstalledMetasysApplication(endPoint, requirements, proxyInfo, new VersionNumber(endPoint.getProdVersion()));
            return true;
        }
        // Reached only for a mode other than the three listed, which currently cannot happen.
        return false;
    }

    @Override
    public void launchHelp() throws IOException {
        String helpPath = null;
        File jarPath = null;
        // gets path to the jar file
        try {
            // The help file is looked up next to the jar that contains EventMediator, in its "doc"
            // folder.
            jarPath = new File(EventMediator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            logger.severe("Unexpected error, invalid file path: " + helpPath);
            return;
        }
        
        helpPath = jarPath.getParent() + File.separator + "doc" + File.separator + "LauncherHelp.pdf";
        File file = new File(helpPath);
        try {
            Desktop.getDesktop().open(file);
        }catch (IOException e) {
            logger.severe("Help cannot open. PDF reader likely not installed.");
            // Rethrown after logging so the caller can tell the user; Desktop.open fails when no
            // application is associated with the file.
            throw e;
        }
    }

    @Override
    public void launchInstall(String address) {
        legacyLaunch = false;
        try {
            URI uri = new URI(address);
            openBrowser(uri);
        } catch (URISyntaxException e) {
            logger.severe(e.getMessage());
        }
    }

    /**
     * Opens the legacy application page of the end point in the browser.
     * 
     * @param endPoint - The {@link EndPoint} to launch.
     */
    @Override
    public void launchLegacyMetasysApplication(EndPoint endPoint) {
        // Set before openBrowser so the Windows service takes its legacy browser path.
        legacyLaunch = true;
        try {
            URI uri = null;
            if(endPoint.getMode().isOnline()) {
                uri = new URI("http://" + endPoint.getAddress() + "/metasys/");
            }else {
                uri = new URI("http://" + endPoint.getAddress() + "/sct/"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            openBrowser(uri);
        } catch (URISyntaxException e) {
            logger.severe("File could not be found " + e.getMessage()); //$NON-NLS-1$
        }
    }
    
    @Override
    public void launchOther(EndPoint endPoint) {
        legacyLaunch = false;
        try {
            URI uri = new URI(endPoint.getAddress());
            openBrowser(uri);
        } catch (URISyntaxException e) {
            logger.severe("Invalid URI " + e.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * Opens browser to the desired URI.
     * 
     * @param uri URI to open
     */
    @Override
    public abstract void openBrowser (URI uri);

    /**
     * Parses a command and separates the command tokens. Handles basic arguments separated by spaces.
     * 
     * @param command full command string
     * @return tokenized array of command elements
     */
    protected String[] parseCommand(String command) {
        ArrayList<String> commandArray = new ArrayList<String>();

        StringTokenizer tokenizer = new StringTokenizer(command, " "); //$NON-NLS-1$
        // Parse the arguments.
        while (tokenizer.hasMoreTokens()) {
            commandArray.add(tokenizer.nextToken());
        }
        // Splits on single spaces only; an empty command gives an empty array, which
        // ProcessBuilder.start rejects.
        return commandArray.toArray(new String[commandArray.size()]);
    }

    /**
     * Method to allow client code to change the launch behavior.
     */
    public void setLegacyLaunch(boolean legacy) {
        legacyLaunch = legacy;
    }
}
