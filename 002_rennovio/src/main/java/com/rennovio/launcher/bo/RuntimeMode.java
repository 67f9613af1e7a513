package com.rennovio.launcher.bo;

import com.rennovio.launcher.i18n.LancherDictionary;

/**
 * This enum contains different types of runtime modes that can be used.
 */
public enum RuntimeMode {
    CONFIG ("config", "/sct/", "jcilaunchersct", LancherDictionary.lookup("xSCT")), //$NON-NLS-1$ //$NON-NLS-2$
    ONLINE ("online", "/metasys/", "jcilaunchersmp", LancherDictionary.lookup("xSMP")), //$NON-NLS-1$ //$NON-NLS-2$
    OTHER ( "other", "", "", LancherDictionary.lookup("xBookmark"));
    
    private final String path;
    private final String metasysPropertiesPath;
    private final String protocol;
    private final String name;
    
    private RuntimeMode(String path, String metasysPropertiesPath, String protocol, String name) {
        this.path = path;
        this.metasysPropertiesPath = metasysPropertiesPath;
        this.protocol = protocol;
        this.name = name;
    }
    
    public String getFormattedProtocol() {
        return protocol + "://"; //$NON-NLS-1$
    }

    public String getProtocol() {
        return protocol;
    }
    
    public static RuntimeMode getMode(boolean modeOn) {
        if (modeOn) {
            return ONLINE;
        }
        return CONFIG;
    }
    
    public static RuntimeMode getModeFromName (String modeName) {
        if(modeName.equalsIgnoreCase(CONFIG.path)) return CONFIG;
        if(modeName.equalsIgnoreCase(ONLINE.path)) return ONLINE;
        if(modeName.equalsIgnoreCase(OTHER.path)) return OTHER;
        else throw new IllegalArgumentException("Invalid name for RuntimeMode."); //$NON-NLS-1$
    }
    
    /**
     * @return the localized display name of the mode.
     */
    public String getName() {
        return name;
    }
    
    public String getPath() {
        return path;
    }

    /**
     * Get the web path to the MetasysProperties.properties file based on the run-time mode - online/config 
     * and host name.
     * @param host host to build the path for
     * @return web path to the metasys properties file.
     */
    public String getMetasysPropertiesPath(String host) {
        return "http://" + host + metasysPropertiesPath + "com/rennovio/metasys/MetasysProperties.properties"; //$NON-NLS-1$ //$NON-NLS-2$
    }  

    /**
     * Get the web path to the server folder of the run-time mode.
     * @param host host to build the path for
     * @return web path to the server folder.
     */
    public String getServerFolderPath(String host) {
        return "http://" + host + metasysPropertiesPath;
    }  

    /**
     * Gets the partial url for the Run-Time mode.
     * 
     * @return URL path
     */
    public String getUrlPath() {
        return metasysPropertiesPath;
    }
    
    public boolean isOnline() {
        return path == "online"; //$NON-NLS-1$
    }

    public boolean isConfig() {
        return path == "config"; //$NON-NLS-1$
    }

    public boolean isOther() {
        return path == "other"; //$NON-NLS-1$
    }
    
}
