package com.rennovio.launcher.bo;

import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.util.Locale;

/**
 * Represents the options that can be set by the user from the preferences dialog. <br>
 * Contains the "createDefaultLauncherOptions" method which will create an instance of this object with the default values. 
 * 
 */
public class Options
{
	private final boolean autoSelectSCT;
	private final boolean autoSelectSMP;
	private final boolean checkForUpdates;
	private final String language;
	private final MemoryConfiguration memoryConfiguration;
	private final boolean minToSysTray;
	private final String proxyAutoConfigURL;
	private final ProxySelection proxySelection;
	private final String proxyHost;
	private final String proxyPort;
	
	public ProxySelection getProxySelection()
	{
		return proxySelection;
	}

	/**
	 * 
	 * @param memoryConfiguration - The memory configuration to use.
	 * @param languageSelected - What was selected for the language.
	 * @return Default options with the given memory configuration and language.
	 */
	public static Options createLiteOptions(final MemoryConfiguration memoryConfiguration, final String languageSelected)
	{
		Options defaultLauncherOptions = Options.createDefaultLauncherOptions();
		boolean autoSelectSCTLocal = defaultLauncherOptions.autoSelectSCT;
		boolean autoSelectSMPLocal = defaultLauncherOptions.autoSelectSMP;
		boolean checkForUpdatesLocal = defaultLauncherOptions.checkForUpdates;
		String languageLocal = languageSelected;
		MemoryConfiguration memoryConfigurationLocal = memoryConfiguration;
		boolean minToSysTrayLocal = defaultLauncherOptions.minToSysTray;
		String proxyAutoConfigURLLocal = defaultLauncherOptions.proxyAutoConfigURL;
		String proxyHostLocal = defaultLauncherOptions.proxyHost;
		String proxyPortLocal = defaultLauncherOptions.proxyPort;
		ProxySelection proxies = defaultLauncherOptions.proxySelection;
		return new Options(autoSelectSCTLocal, autoSelectSMPLocal, checkForUpdatesLocal, languageLocal, memoryConfigurationLocal,
			minToSysTrayLocal, proxyAutoConfigURLLocal, proxyHostLocal, proxyPortLocal, proxies);
	}

	/**
	 * 
	 * @return Returns an Options object that represents the default settings for the launcher.
	 */
	public static Options createDefaultLauncherOptions()
	{
		final boolean autoSelectSCT = false;
		final boolean autoSelectSMP = true;
		final boolean checkForUpdates = true;
		final String language = new Locale("en", "US").toString();
		final MemoryConfiguration memoryConfiguration = MemoryConfiguration.MEDIUM;
		final boolean minToSysTray = false;
		final String proxyAutoConfigURL = "";
		final String proxyHost = "";
		final String proxyPort = "";
		ProxySelection proxySelection = ProxySelection.NONE;
		return new Options(autoSelectSCT, autoSelectSMP, checkForUpdates, language, memoryConfiguration, minToSysTray,
			proxyAutoConfigURL, proxyHost, proxyPort, proxySelection);
	}

	/**
	 * 
	 * @param autoSelectSCT
	 * @param autoSelectSMP
	 * @param checkForUpdates
	 * @param language
	 * @param memoryConfiguration
	 * @param minToSysTray
	 * @param proxyAutoConfigurationURL
	 * @param proxyHost
	 * @param proxyPort
	 * @param proxySelection
	 */
	public Options(final boolean autoSelectSCT, final boolean autoSelectSMP, final boolean checkForUpdates,
		final String language, final MemoryConfiguration memoryConfiguration, final boolean minToSysTray,
		final String proxyAutoConfigurationURL, final String proxyHost, final String proxyPort, ProxySelection proxySelection)
	{
		this.autoSelectSCT = autoSelectSCT;
		this.autoSelectSMP = autoSelectSMP;
		this.checkForUpdates = checkForUpdates;
		this.language = language;
		this.memoryConfiguration = memoryConfiguration;
		this.minToSysTray = minToSysTray;
		this.proxyAutoConfigURL = proxyAutoConfigurationURL;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxySelection = proxySelection;
	}

	/**
	 * creates a launcher options object from a string.
	 * 
	 * @param optionsLine - The delimited string containing the values for launcher options.
	 * @return - If the string is blank this method will return the default LauncherOption object from the
	 *         createDefaultLauncherOptions method.
	 */
	public static Options createLauncherOptionsFromLine(final String optionsLine)
	{
		if (optionsLine.trim().length() == 0)
		{
			return createDefaultLauncherOptions();
		}
		Options options = Options.createDefaultLauncherOptions();
		boolean autoSelectSCTLocal = options.autoSelectSCT;
		boolean autoSelectSMPLocal = options.autoSelectSMP;
		boolean checkForUpdatesLocal = options.checkForUpdates;
		String languageLocal = options.language;
		MemoryConfiguration memoryConfigurationLocal = MemoryConfiguration.HIGH;
		boolean minToSysTrayLocal = options.minToSysTray;
		String proxyAutoConfigurationURLLocal = options.proxyAutoConfigURL;
		String proxyHostLocal = options.proxyHost;
		String proxyPortLocal = options.proxyPort;
		final String[] delimit = optionsLine.split(UIConstants.DELIMITER);
		memoryConfigurationLocal = MemoryConfiguration.getMemoryConfigurationFromName(delimit[0].trim());
		languageLocal = delimit[1].trim();
		if (delimit.length > 2)
		{
			proxyHostLocal = delimit[2].trim();
		}
		if (delimit.length > 3)
		{
			proxyPortLocal = delimit[3].trim();
		}
		if (delimit.length > 4)
		{
			proxyAutoConfigurationURLLocal = delimit[4].trim();
		}
		if (delimit.length > 5)
		{
			minToSysTrayLocal = (Boolean.valueOf(delimit[5].trim())).booleanValue();
		}
		if (delimit.length > 6)
		{
			checkForUpdatesLocal = (Boolean.valueOf(delimit[6].trim())).booleanValue();
		}
		if (delimit.length > 7)
		{
			autoSelectSMPLocal = (Boolean.valueOf(delimit[7].trim())).booleanValue();
		}
		else
		{
			autoSelectSMPLocal = true;
		}
		if (delimit.length > 8)
		{
			autoSelectSCTLocal = (Boolean.valueOf(delimit[8].trim())).booleanValue();
		}
		else
		{
			autoSelectSCTLocal = false;
		}
		ProxySelection proxySelection = options.proxySelection;
		if (delimit.length > 9)
		{
			proxySelection = ProxySelection.valueOf(delimit[9].trim());
		}
		return new Options(autoSelectSCTLocal, autoSelectSMPLocal, checkForUpdatesLocal, languageLocal, memoryConfigurationLocal,
			minToSysTrayLocal, proxyAutoConfigurationURLLocal, proxyHostLocal, proxyPortLocal, proxySelection);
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

	/**
	 * Constructs a delimited string representation of this object.
	 */
	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(memoryConfiguration.getName());
		builder.append(UIConstants.DELIMITER);
		builder.append(language);
		builder.append(UIConstants.DELIMITER);
		if (proxyHost != null)
		{
			builder.append(proxyHost);
		}
		builder.append(UIConstants.DELIMITER);
		if (proxyPort != null)
		{
			builder.append(proxyPort);
		}
		builder.append(UIConstants.DELIMITER);
		if (proxyAutoConfigURL != null)
		{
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
		return builder.toString();
	}
}
