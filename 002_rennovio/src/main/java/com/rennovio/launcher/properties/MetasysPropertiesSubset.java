package com.rennovio.launcher.properties;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.utilities.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/** 
 * Get MetasysProperties and extract relevant data that is needed by the launcher. 
 * All other Metasys properties should be excluded from this class. 
 */
public class MetasysPropertiesSubset {

	public enum FailureCause {
		COMMUNICATION, PROXY, UNKNOWN
	}
	
	/**
	 * Construct an error object using default fields. The error type describes
	 * what the cause of the error was. This could be a communication error, a
	 * proxy error, or unknown error.
	 */
	public static MetasysPropertiesSubset constructErrorObject(FailureCause cause) {
		return new MetasysPropertiesSubset(cause);
	}

	private Map<Locale, VersionNumber> additionalDictionaryVersions;
	private Map<Locale, VersionNumber> additionalLanguageVersions;
	private ArrayList<Locale> additionalLocales;
	private final String defaultCountry;
	private VersionNumber defaultDictionaryVersion;

	private final String defaultLanguage;
	private Locale defaultLocale;
	private VersionNumber defaultLanguageVersion;
	private boolean installedApp;

	private FailureCause error;
	private VersionNumber minLauncherRequired;
	private boolean nanosys;
	private int numberOfInstalledLanguages;

	private VersionNumber prodVersion;

	/**
	 * indicates whether the locale libraries should be treated as release
	 * dependent or independent solution artifacts
	 */
	private boolean localeLibrariesReleaseIndependent;

	/**
	 * UI version. If this number is null, it's assumed that UI versions are
	 * tied to release version.
	 */
	private VersionNumber uiVersion;

	/**
	 * Resource version name. This is the UI version when one is given,
	 * otherwise the product version.
	 */
	private VersionNumber resourceVersion;

	private boolean macSupport;

	/**
	 * Private constructor used to create an error object.
	 * 
	 * @param error
	 *            cause of the failure
	 */
	private MetasysPropertiesSubset(FailureCause error) {
		additionalLocales = null;
		additionalLanguageVersions = null;
		additionalDictionaryVersions = null;
		defaultCountry = null;
		defaultLanguage = null;
		defaultLocale = null;
		defaultLanguageVersion = null;
		defaultDictionaryVersion = null;
		this.error = error;
		installedApp = false;
		macSupport = false;
		minLauncherRequired = null;
		nanosys = false;
		numberOfInstalledLanguages = -1;
		prodVersion = null;
		localeLibrariesReleaseIndependent = false;
		resourceVersion = null;
		uiVersion = null;
	}

	/**
	 * Constructs a MetasysPropertiesSubset object from the given
	 * java.util.Properties object.
	 * 
	 * @param properties
	 *            must not be null or empty
	 */
	public MetasysPropertiesSubset(Properties properties) {
		if (properties != null && properties.size() != 0) {
			prodVersion = new VersionNumber(properties.getProperty("buildVersion"));
			String uiVersionString = properties.getProperty("uiVersion");
			uiVersion = (uiVersionString == null || uiVersionString.isEmpty()) ? null : new VersionNumber(uiVersionString);
			resourceVersion = (uiVersion != null) ? uiVersion : prodVersion;
			if (StringUtil.isNullOrEmpty(properties.getProperty("minLauncherRequired"))) {
				minLauncherRequired = null;
			}
			else {
				minLauncherRequired = new VersionNumber(properties.getProperty("minLauncherRequired"));
			}

			defaultLanguage = properties.getProperty("defaultLanguage");
			defaultCountry = properties.getProperty("defaultCountry");
			defaultLocale = new Locale(defaultLanguage, defaultCountry);
			if (!StringUtil.isNullOrEmpty(properties.getProperty("defaultLanguageVersion"))) {
				localeLibrariesReleaseIndependent = true;
				defaultLanguageVersion = new VersionNumber(properties.getProperty("defaultLanguageVersion"));
				defaultDictionaryVersion = new VersionNumber(properties.getProperty("defaultDictionaryVersion"));
			}
			else {
				localeLibrariesReleaseIndependent = false;
			}

			numberOfInstalledLanguages = Integer.valueOf(properties.get("numberOfInstalledLanguages").toString())
					.intValue();
			additionalLocales = new ArrayList<>();
			additionalLanguageVersions = new HashMap<>();
			additionalDictionaryVersions = new HashMap<>();
			if (numberOfInstalledLanguages > 1) {
				for (int index = 1; index < numberOfInstalledLanguages; index++) {
					String[] languageCountry = properties.getProperty("Language" + index).toString().split("_");
					Locale locale = new Locale(languageCountry[0], languageCountry[1]);
					additionalLocales.add(locale);
					if (localeLibrariesReleaseIndependent) {
						VersionNumber languageVersion = new VersionNumber(
								properties.getProperty("Language" + index + "LanguageVersion"));
						additionalLanguageVersions.put(locale, languageVersion);
						VersionNumber dictionaryVersion = new VersionNumber(
								properties.getProperty("Language" + index + "DictionaryVersion"));
						additionalDictionaryVersions.put(locale, dictionaryVersion);
					}
				}
			}

			installedApp = !StringUtil.isNullOrEmpty(properties.getProperty("installedApp"))
					? (properties.getProperty("installedApp").equalsIgnoreCase("true") ? true : false)
					: false;

			macSupport = !StringUtil.isNullOrEmpty(properties.getProperty("macSupport"))
					? (properties.getProperty("macSupport").equalsIgnoreCase("true") ? true : false)
					: false;

			setNanosys(!StringUtil.isNullOrEmpty(properties.getProperty("nanosys"))
					? (properties.getProperty("nanosys").equalsIgnoreCase("true") ? true : false)
					: false);
		}
		else {
			throw new IllegalArgumentException("MetasysProperties contains no data.");
		}
	}

	/**
	 * Gets the default locale
	 * 
	 * @return java.util.Locale
	 */
	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	public FailureCause getError() {
		return error;
	}

	/**
	 * Gets the minimum version of the Launcher required to startup this version.
	 * For example, if minLauncherVersion is 5.0.10.1000, then the Launcher must
	 * be at least 5.0.10.1000 for this version to startup. "null" means there
	 * is no minimum requirement.
	 * 
	 * @return com.rennovio.components.versioning.VersionNumber
	 */
	public VersionNumber getMinLauncherRequired() {
		return minLauncherRequired;
	}

	/**
	 * Gets the product version of this MetasysProperties
	 * 
	 * @return com.rennovio.components.versioning.VersionNumber
	 */
	public VersionNumber getProdVersion() {
		return prodVersion;
	}

	/**
	 * Get the entire list of locales and their corresponding resource
	 * dictionaries that will support the UI for this exact version.
	 * 
	 * @return ResourceRequirements
	 */
	public ResourceRequirements getResourceRequirements() {
		if (localeLibrariesReleaseIndependent) {
			Map<Locale, VersionNumber> allDictionaryVersions = new HashMap<>();
			allDictionaryVersions.put(defaultLocale, defaultDictionaryVersion);
			allDictionaryVersions.putAll(additionalDictionaryVersions);

			Map<Locale, VersionNumber> allLanguageVersions = new HashMap<>();
			allLanguageVersions.put(defaultLocale, defaultLanguageVersion);
			allLanguageVersions.putAll(additionalLanguageVersions);

			return ResourceRequirements.createReleaseIndependent(resourceVersion, prodVersion, true,
					allDictionaryVersions, allLanguageVersions);
		}
		else {
			List<Locale> allLocales = new ArrayList<>();
			allLocales.add(defaultLocale);
			allLocales.addAll(additionalLocales);

			return ResourceRequirements.createReleaseDependent(resourceVersion, prodVersion, true, allLocales);
		}
	}

	public VersionNumber getResourceVersion() {
		return resourceVersion;
	}

	public boolean hasCommunicatonError() {
		return error == FailureCause.COMMUNICATION;
	}

	public boolean hasError() {
		return error != null;
	}

	/**
	 * Returns true if a minimum launcher version requirement exists for this
	 * Metasys version
	 * 
	 * @return boolean
	 */
	public boolean hasMinimumLauncherVersionRequirement() {
		return minLauncherRequired != null;
	}

	public boolean hasProxyError() {
		return error == FailureCause.PROXY;
	}

	public boolean hasUnknownError() {
		return error == FailureCause.UNKNOWN;
	}

	public boolean isInstalledApp() {
		return installedApp;
	}

	public boolean isLocaleLibrariesReleaseIndependent() {
		return localeLibrariesReleaseIndependent;
	}

	public boolean isNanosys() {
		return nanosys;
	}

	public void setNanosys(boolean nanosys) {
		this.nanosys = nanosys;
	}

	/**
	 * Returns the contents of this MetasysProperties in string format
	 * 
	 * @return java.lang.String
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Product Version: ");
		sb.append(prodVersion);
		sb.append("\n");
		if (resourceVersion != null) {
			sb.append("Resource Version: ");
			sb.append(resourceVersion);
			sb.append("\n");
		}
		sb.append("Default Locale: ");
		sb.append(getDefaultLocale());
		sb.append("\n");
		sb.append("Number of Installed Languages: ");
		sb.append(numberOfInstalledLanguages);
		sb.append("\n");
		for (int i = 2; i <= numberOfInstalledLanguages; i++) {
			sb.append("Language" + i + ": ");
			sb.append(additionalLocales.get(i - 2));
			sb.append("\n");
		}
		sb.append("Installed App: ");
		sb.append(installedApp);
		sb.append("\n");

		sb.append("MAC Support: ");
		sb.append(macSupport);
		sb.append("\n");

		return sb.toString();
	}

	public boolean isUIReleaseIndependent() {
		return uiVersion != null;
	}

	public boolean worksOnMac() {
		return macSupport;
	}
}
