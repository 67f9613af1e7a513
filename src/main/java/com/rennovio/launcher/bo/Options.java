/*
 * Holds the launcher's user options, immutable apart from checkForUpdates, and converts them to
 * and from a single delimited text line. toString writes thirteen fields in a fixed order and
 * createLauncherOptionsFromLine reads them back by position, so both must change together.
 * Trailing fields missing from a line fall back to default values, letting shorter lines still
 * load. createDefaultLauncherOptions supplies those defaults, and createLiteOptions keeps them
 * except for memory and language.
 */
package com.rennovio.launcher.bo;

import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.util.Locale;

public class Options
{
    private final String language;
    private final MemoryConfiguration memoryConfiguration;
    /**
     * Still stored and round-tripped as field 4 of the saved line.
     */
    @Deprecated
    private final String proxyAutoConfigURL;
    private final ProxySelection proxySelection;
    private final String proxyHost;
    private final String proxyPort;

    private final boolean minToSysTray;
    private final boolean autoSelectSCT;
    private final boolean autoSelectSMP;

    private final boolean httpsComms;
    private final boolean allowAllUntrustedFiles;
    private final boolean allowOldUntrustedFiles;

    /**
     * The only mutable field; it is not a constructor argument, so only
     * createLauncherOptionsFromLine sets it to anything other than true.
     */
    private boolean checkForUpdates = true;

    public ProxySelection getProxySelection()
    {
        return proxySelection;
    }

    /**
     * Every field except memory and language comes from the defaults, and checkForUpdates stays
     * true because the constructor never sets it.
     */
    public static Options createLiteOptions(final MemoryConfiguration memoryConfiguration, final String language)
    {
        final Options defaultOptions = Options.createDefaultLauncherOptions();
        return new Options(defaultOptions.autoSelectSCT, defaultOptions.autoSelectSMP, language, memoryConfiguration, defaultOptions.minToSysTray,
                defaultOptions.proxyAutoConfigURL, defaultOptions.proxyHost, defaultOptions.proxyPort, defaultOptions.proxySelection, defaultOptions.httpsComms,
                defaultOptions.allowAllUntrustedFiles, defaultOptions.allowOldUntrustedFiles);
    }

    public static Options createDefaultLauncherOptions()
    {
        // Defaults: SCT off, SMP on, language "en_US" from Locale.toString, medium memory, no tray
        // minimising, empty proxy strings, proxy NONE, HTTPS and both untrusted-file flags off.
        return new Options(false, true, new Locale("en", "US").toString(), MemoryConfiguration.MEDIUM, false, "", "", "", ProxySelection.NONE, false,
                false, false);
    }

    public Options(final boolean autoSelectSCT, final boolean autoSelectSMP, final String language,
            final MemoryConfiguration memoryConfiguration, final boolean minToSysTray, final String proxyAutoConfigURL,
            final String proxyHost, final String proxyPort, final ProxySelection proxySelection, final boolean httpsComms, final boolean allowAllUntrustedFiles,
            final boolean allowOldUntrustedFiles)
    {
        this.autoSelectSCT = autoSelectSCT;
        this.autoSelectSMP = autoSelectSMP;
        this.language = language;
        this.memoryConfiguration = memoryConfiguration;
        this.minToSysTray = minToSysTray;
        this.proxyAutoConfigURL = proxyAutoConfigURL;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxySelection = proxySelection;
        this.httpsComms = httpsComms;
        this.allowAllUntrustedFiles = allowAllUntrustedFiles;
        this.allowOldUntrustedFiles = allowOldUntrustedFiles;
    }

    public static Options createLauncherOptionsFromLine(final String line)
    {
        // A blank or whitespace-only line gives the defaults; a null line throws
        // NullPointerException at trim.
        if (line.trim().length() == 0)
        {
            return createDefaultLauncherOptions();
        }

        final Options defaultOptions = Options.createDefaultLauncherOptions();
        boolean autoSelectSCT = defaultOptions.autoSelectSCT;
        boolean autoSelectSMP = defaultOptions.autoSelectSMP;
        String language = defaultOptions.language;
        MemoryConfiguration memoryConfiguration = MemoryConfiguration.HIGH;
        boolean minToSysTray = defaultOptions.minToSysTray;
        String proxyAutoConfigURL = defaultOptions.proxyAutoConfigURL;
        String proxyHost = defaultOptions.proxyHost;
        String proxyPort = defaultOptions.proxyPort;
        boolean httpsComms = defaultOptions.httpsComms;
        boolean allowAllUntrustedFiles = defaultOptions.allowAllUntrustedFiles;
        boolean allowOldUntrustedFiles = defaultOptions.allowOldUntrustedFiles;
        boolean checkForUpdates = defaultOptions.checkForUpdates;

        // String.split treats the delimiter as a regular expression and drops trailing empty
        // strings, so empty fields at the end of a line count as missing.
        final String[] values = line.split(UIConstants.DELIMITER);

        // The first two fields are required: a line with no delimiter throws
        // ArrayIndexOutOfBoundsException on the next line.
        memoryConfiguration = MemoryConfiguration.getMemoryConfigurationFromName(values[0].trim());
        language = values[1].trim();

        if (values.length > 2)
        {
            proxyHost = values[2].trim();
        }

        if (values.length > 3)
        {
            proxyPort = values[3].trim();
        }

        if (values.length > 4)
        {
            proxyAutoConfigURL = values[4].trim();
        }

        if (values.length > 5)
        {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text, such
            // as "yes", reads as false.
            minToSysTray = Boolean.valueOf(values[5].trim());
        }

        if (values.length > 6)
        {
            checkForUpdates = Boolean.valueOf(values[6].trim());
        }

        // Example: a line holding only a memory name and a language loads with empty proxy
        // strings, tray off, checkForUpdates true, SMP on, SCT off, proxy NONE, and HTTPS and both
        // untrusted-file flags off.
        if (values.length > 7)
        {
            autoSelectSMP = Boolean.valueOf(values[7].trim());
        }
        else
        {
            autoSelectSMP = true;
        }

        if (values.length > 8)
        {
            autoSelectSCT = Boolean.valueOf(values[8].trim());
        }
        else
        {
            autoSelectSCT = false;
        }

        ProxySelection proxySelection = defaultOptions.proxySelection;
        if (values.length > 9)
        {
            // valueOf throws IllegalArgumentException for a name that is not a ProxySelection
            // constant, so an unrecognised value fails the whole load.
            proxySelection = ProxySelection.valueOf(values[9].trim());
        }

        if (values.length > 10)
        {
            httpsComms = Boolean.valueOf(values[10].trim());
        }
        else
        {
            httpsComms = false;
        }

        if (values.length > 11)
        {
            allowAllUntrustedFiles = Boolean.valueOf(values[11].trim());
        }
        else
        {
            allowAllUntrustedFiles = false;
        }

        if (values.length > 12)
        {
            allowOldUntrustedFiles = Boolean.valueOf(values[12].trim());
        }
        else
        {
            allowOldUntrustedFiles = false;
        }

        final Options options = new Options(autoSelectSCT, autoSelectSMP, language, memoryConfiguration, minToSysTray, proxyAutoConfigURL, proxyHost, proxyPort,
                proxySelection, httpsComms, allowAllUntrustedFiles, allowOldUntrustedFiles);
        // Set after construction because the constructor has no parameter for it.
        options.checkForUpdates = checkForUpdates;
        return options;
    }

    public boolean checkForUpdates()
    {
        return checkForUpdates;
    }

    public String getLanguage()
    {
        return language;
    }

    public MemoryConfiguration getMemoryConfiguration()
    {
        return memoryConfiguration;
    }

    public String getProxyAutoConfigURL()
    {
        return proxyAutoConfigURL;
    }

    public String getProxyHost()
    {
        return proxyHost;
    }

    public String getProxyPort()
    {
        return proxyPort;
    }

    public boolean isAutoSelectSCT()
    {
        return autoSelectSCT;
    }

    public boolean isAutoSelectSMP()
    {
        return autoSelectSMP;
    }

    public boolean isMinToSysTray()
    {
        return minToSysTray;
    }

    public boolean isHttpsComms()
    {
        return httpsComms;
    }

    public boolean allowAllUntrustedFiles()
    {
        return allowAllUntrustedFiles;
    }

    public boolean allowOldUntrustedFiles()
    {
        return allowOldUntrustedFiles;
    }

    /**
     * Null proxy strings are written as empty fields, so they read back as "" rather than null;
     * the field order must match the indexes read in createLauncherOptionsFromLine.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();

        // Written by name, which createLauncherOptionsFromLine passes to
        // getMemoryConfigurationFromName when reading field 0.
        sb.append(memoryConfiguration.getName());
        sb.append(UIConstants.DELIMITER);
        sb.append(language);
        sb.append(UIConstants.DELIMITER);
        if (proxyHost != null)
        {
            sb.append(proxyHost);
        }
        sb.append(UIConstants.DELIMITER);
        if (proxyPort != null)
        {
            sb.append(proxyPort);
        }
        sb.append(UIConstants.DELIMITER);
        if (proxyAutoConfigURL != null)
        {
            sb.append(proxyAutoConfigURL);
        }
        sb.append(UIConstants.DELIMITER);
        sb.append(minToSysTray);
        sb.append(UIConstants.DELIMITER);
        sb.append(checkForUpdates);// older version compatibility
        sb.append(UIConstants.DELIMITER);
        sb.append(autoSelectSMP);
        sb.append(UIConstants.DELIMITER);
        sb.append(autoSelectSCT);
        sb.append(UIConstants.DELIMITER);
        // Read back as field 9 with ProxySelection.valueOf.
        sb.append(proxySelection);
        sb.append(UIConstants.DELIMITER);
        sb.append(httpsComms);
        sb.append(UIConstants.DELIMITER);
        sb.append(allowAllUntrustedFiles);
        sb.append(UIConstants.DELIMITER);
        // The last field, 12; as a boolean it is never empty, so String.split keeps every empty
        // proxy field before it.
        sb.append(allowOldUntrustedFiles);

        return sb.toString();
    }
}
