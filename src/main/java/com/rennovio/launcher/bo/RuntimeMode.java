package com.rennovio.launcher.bo;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.i18n.LancherDictionary;

/**
 * List of modes the launcher can be in.
 */
public enum RuntimeMode {
    CONFIG("config", "/sct/", "jcilaunchersct", LancherDictionary.lookup("xSCT")),
    ONLINE("online", "/metasys/", "jcilaunchersmp", LancherDictionary.lookup("xSMP")),
    OTHER("other", "", "", LancherDictionary.lookup("xBookmark"));


    /**
     * Folder name passed to the launched application as its mode argument; getModeFromName matches
     * against this value.
     */
    private final String path;

    /**
     * URL folder on the server, with leading and trailing slash so a file name can follow
     * directly; empty for OTHER.
     */
    private final String metasysPropertiesPath;

    /**
     * URL scheme without "://"; empty for OTHER, so getFormattedProtocol returns just "://" there.
     */
    private final String protocol;
    
    private final String name;

    private RuntimeMode(final String path, final String metasysPropertiesPath, final String protocol, final String name) {
        this.path = path;
        this.metasysPropertiesPath = metasysPropertiesPath;
        this.protocol = protocol;
        this.name = name;
    }

    public String getFormattedProtocol() {
        return protocol + "://";
    }

    public String getProtocol() {
        return protocol;
    }

    public static RuntimeMode getMode(final boolean online) {
        if (online) {
            return RuntimeMode.ONLINE;
        } else {
            return RuntimeMode.CONFIG;
        }
    }

    /**
     * Matches case-insensitively on the path ("config", "online", "other"), not on the display
     * name. A null name throws NullPointerException, and an unknown name throws
     * IllegalArgumentException.
     */
    public static RuntimeMode getModeFromName(final String modeName) {
        if (modeName.equalsIgnoreCase(CONFIG.path)) {
            return CONFIG;
        } else if (modeName.equalsIgnoreCase(ONLINE.path)) {
            return ONLINE;
        } else if (modeName.equalsIgnoreCase(OTHER.path)) {
            return OTHER;
        } else {
            throw new IllegalArgumentException("Invalid name for RuntimeMode.");
        }
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return path;
    }

	/**
	 * The protocol parameter hides the field of the same name, so the caller's scheme is used and
	 * not the mode's own.
	 */
	public String getMetasysPropertiesPath(final String host, final String protocol) {
		return protocol + "://" + host + metasysPropertiesPath + "com/rennovio/metasys/MetasysProperties.properties";
	}
	
	public String getMetasysGraphicsPropertiesPath(final String host, final String protocol) {
		return protocol + "://" + host + metasysPropertiesPath + "com/rennovio/metasys/MetasysGraphicsPackage.properties";
	}

    /**
     * Both thresholds are strict: an ONLINE server at exactly 8.1.0.0000 still gets http, and the
     * first https version is above it.
     */
    public String getServerFolderPath(final String host, final VersionNumber version) {
        // Newer servers are reached over https; the version threshold differs per mode
        if((this.isOnline() && version.isGreaterThan(new VersionNumber("8.1.0.0000"))) || (this.isConfig() && version.isGreaterThan(new VersionNumber("11.1.0.0000")))) {
            return "https://" + host + metasysPropertiesPath;
        } else {
            return "http://" + host + metasysPropertiesPath;
        }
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

    public String getUrlPath() {
        return metasysPropertiesPath;
    }

    public boolean isOnline() {
        // All three constants hold distinct literals, so comparing references tells the modes
        // apart.
        return this.path == ONLINE.path;
    }

    public boolean isConfig() {
        return this.path == CONFIG.path;
    }

    public boolean isOther() {
        return this.path == OTHER.path;
    }    
}
