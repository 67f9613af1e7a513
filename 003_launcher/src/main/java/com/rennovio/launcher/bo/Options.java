package com.rennovio.launcher.bo;

import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.util.Locale;

public class Options {
    private final boolean autoSelectSCT;

    private final boolean autoSelectSMP;

    @Deprecated
    private final String proxyAutoConfigURL;

    private final String proxyHost;

    private final String proxyPort;

    private final String language;

    private final MemoryConfiguration memoryConfiguration;

    private final boolean minToSysTray;

    @Deprecated
    private final boolean checkForUpdates = false;

    private final ProxySelection proxySelection;

    public ProxySelection getProxySelection() {
		return proxySelection;
	}

	private final boolean httpsComms;

    public static Options createLiteOptions(final MemoryConfiguration memoryConfiguration, final String language) {
        final Options options = createDefaultLauncherOptions();
        final boolean autoSelectSCT = options.autoSelectSCT;
        final boolean autoSelectSMP = options.autoSelectSMP;
        final String languages = language;
        final MemoryConfiguration memory = memoryConfiguration;
        final boolean minToSysTray = options.minToSysTray;
        final String proxyAutoConfigURL = options.proxyAutoConfigURL;
        final String proxyHost = options.proxyHost;
        final String proxyPort = options.proxyPort;
        final ProxySelection proxySelection = options.proxySelection;
        final boolean httpsComms = options.httpsComms;
        return new Options(autoSelectSCT, autoSelectSMP, languages, memory, minToSysTray, proxyAutoConfigURL,
                proxyHost, proxyPort, proxySelection, httpsComms);
    }

    public static Options createDefaultLauncherOptions() {
        return new Options(false, true, new Locale("en", "US").toString(), MemoryConfiguration.MEDIUM, false, "", "",
                "", ProxySelection.NONE, false);
    }

    public Options(final boolean autoSelectSCT, final boolean autoSelectSMP, final String language,
            final MemoryConfiguration memoryConfiguration, final boolean minToSysTray, final String proxyAutoConfigURL,
            final String proxyHost, final String proxyPort, final ProxySelection proxySelection,
            final boolean httpsComms) {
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
    }

    public static Options createLauncherOptionsFromLine(final String line) {
        if (line.trim().length() == 0) {
            return createDefaultLauncherOptions();
        }

        final Options options = createDefaultLauncherOptions();
        boolean autoSelectSCT = options.autoSelectSCT;
        boolean autoSelectSMP = options.autoSelectSMP;
        String language = options.language;
        MemoryConfiguration configuration = MemoryConfiguration.HIGH;
        boolean minToSysTray = options.minToSysTray;
        String proxyAutoConfigURL = options.proxyAutoConfigURL;
        String proxyHost = options.proxyHost;
        String proxyPort = options.proxyPort;
        boolean httpsComms = options.httpsComms;

        final String[] attibutes = line.split(UIConstants.DELIMITER);
        configuration = MemoryConfiguration.getMemoryConfigurationFromName(attibutes[0].trim());
        language = attibutes[1].trim();

        if (attibutes.length > 2) {
            proxyHost = attibutes[2].trim();
        }
        if (attibutes.length > 3) {
            proxyPort = attibutes[3].trim();
        }
        if (attibutes.length > 4) {
            proxyAutoConfigURL = attibutes[4].trim();
        }
        if (attibutes.length > 5) {
            minToSysTray = Boolean.valueOf(attibutes[5].trim());
        }
        if (attibutes.length > 7) {
            autoSelectSMP = Boolean.valueOf(attibutes[7].trim());
        }
        if (attibutes.length > 8) {
            autoSelectSCT = Boolean.valueOf(attibutes[8].trim());
        }
        ProxySelection proxySelection = options.proxySelection;
        if (attibutes.length > 9) {
            proxySelection = ProxySelection.valueOf(attibutes[9].trim());
        }
        if (attibutes.length > 10) {
            httpsComms = Boolean.valueOf(attibutes[10].trim());
        }

        return new Options(autoSelectSCT, autoSelectSMP, language, configuration, minToSysTray, proxyAutoConfigURL,
                proxyHost, proxyPort, proxySelection, httpsComms);
    }

    public String getLanguage() {
        return language;
    }

    public MemoryConfiguration getMemoryConfiguration() {
        return memoryConfiguration;
    }

    public String getProxyAutoConfigURL() {
        return proxyAutoConfigURL;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public boolean isAutoSelectSCT() {
        return autoSelectSCT;
    }

    public boolean isAutoSelectSMP() {
        return autoSelectSMP;
    }

    public boolean isMinToSysTray() {
        return minToSysTray;
    }

    public boolean isHttpsComms() {
        return httpsComms;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(memoryConfiguration.getName());
        builder.append(UIConstants.DELIMITER);
        builder.append(language);
        builder.append(UIConstants.DELIMITER);
        if (proxyHost != null) {
            builder.append(proxyHost);
        }
        builder.append(UIConstants.DELIMITER);
        if (proxyPort != null) {
            builder.append(proxyPort);
        }
        builder.append(UIConstants.DELIMITER);
        if (proxyAutoConfigURL != null) {
            builder.append(proxyAutoConfigURL);
        }
        builder.append(UIConstants.DELIMITER);
        builder.append(minToSysTray);
        builder.append(UIConstants.DELIMITER);
        builder.append(checkForUpdates);
        builder.append(UIConstants.DELIMITER);
        builder.append(autoSelectSMP);
        builder.append(UIConstants.DELIMITER);
        builder.append(autoSelectSCT);
        builder.append(UIConstants.DELIMITER);
        builder.append(proxySelection);
        builder.append(UIConstants.DELIMITER);
        builder.append(httpsComms);
        return builder.toString();
    }
}
