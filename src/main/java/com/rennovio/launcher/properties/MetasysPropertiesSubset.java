/*
 * Parses a Properties set describing a product build into versions, a default locale, additional
 * locales and feature flags. When built by constructErrorObject with a FailureCause, it instead
 * stands for a failed fetch, and the has*Error methods tell the two kinds apart. No graphics
 * version is ever read from the properties: callers supply it through setGraphicsVersion.
 * getResourceRequirements later combines that value with the parsed versions and locales into
 * release-independent or release-dependent requirements, chosen by whether defaultLanguageVersion
 * was present.
 */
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
 * Holds a subset of the Metasys properties. It has instance variables for
 * product version, UI version, default locale, list of additional locales,
 * and more. The constructor takes a java Properties object.
 *
 */
public class MetasysPropertiesSubset
{
    /**
     * Keyed by each additional locale; these maps are filled only when
     * localeLibrariesReleaseIndependent is true and are left empty otherwise.
     */
    private final Map<Locale, VersionNumber> additionalDictionaryVersions, additionalLanguageVersions;
    private final ArrayList<Locale> additionalLocales;
    private final String defaultCountry;
    private VersionNumber defaultDictionaryVersion;
    private final String defaultLanguage;
    private VersionNumber defaultLanguageVersion;
    private final Locale defaultLocale;
    /**
     * Set only by the error constructor; parsed objects keep it null, so hasError is false for
     * them.
     */
    private FailureCause error;
    private final boolean installedApp;
    private final boolean localeLibrariesReleaseIndependent;
    private final boolean macSupport;
    private final VersionNumber minLauncherRequired;
    private boolean nanosys;
    private final int numberOfInstalledLanguages;
    private final VersionNumber prodVersion;
    private final VersionNumber resourceVersion;
    private final VersionNumber uiVersion;
    private VersionNumber graphicsVersion;
    
   
    
    public static MetasysPropertiesSubset constructErrorObject(FailureCause cause)
    {
        return new MetasysPropertiesSubset(cause);
    }

    /**
     * Every field is null, false or -1; a numberOfInstalledLanguages of -1 keeps the language loop
     * in toString from running, so the null additionalLocales is never read there.
     */
    private MetasysPropertiesSubset(FailureCause error)
    {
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
        graphicsVersion =  null;
    }

    public MetasysPropertiesSubset(Properties properties)
    {
        // A null or empty set is rejected up front; beyond that, buildVersion, defaultLanguage,
        // defaultCountry and numberOfInstalledLanguages are expected to be present.
        if (properties == null || properties.size() == 0)
        {
            throw new IllegalArgumentException("MetasysProperties contains no data.");
        }
        graphicsVersion = null;
        
        prodVersion = new VersionNumber(properties.getProperty("buildVersion"));
        String version = properties.getProperty("uiVersion");

        uiVersion = version != null && !version.isEmpty() ? new VersionNumber(version) : null;        
        // A uiVersion of 2.1 with a buildVersion of 10.0 gives a resource version of 2.1; with
        // uiVersion missing or empty it falls back to 10.0.
        resourceVersion = uiVersion != null ? uiVersion : prodVersion;
        if (StringUtil.isNullOrEmpty(properties.getProperty("minLauncherRequired")))
        {
            minLauncherRequired = null;
        }
        else
        {
            minLauncherRequired = new VersionNumber(properties.getProperty("minLauncherRequired"));
        }

        defaultLanguage = properties.getProperty("defaultLanguage");
        defaultCountry = properties.getProperty("defaultCountry");
        defaultLocale = new Locale(defaultLanguage, defaultCountry);
        // A non-empty defaultLanguageVersion switches the whole object to release-independent
        // locale libraries. After that, defaultDictionaryVersion is read as well, along with a
        // LanguageNLanguageVersion and a LanguageNDictionaryVersion for each additional language.
        if (!StringUtil.isNullOrEmpty(properties.getProperty("defaultLanguageVersion")))
        {
            localeLibrariesReleaseIndependent = true;
            defaultLanguageVersion = new VersionNumber(properties.getProperty("defaultLanguageVersion"));
            defaultDictionaryVersion = new VersionNumber(properties.getProperty("defaultDictionaryVersion"));
        }
        else
        {
            localeLibrariesReleaseIndependent = false;
        }
        
        // The count includes the default language, so a value of 1 means no additional languages.
        // get returns the raw value and Integer.valueOf parses its text, throwing
        // NumberFormatException for non-numeric text.
        numberOfInstalledLanguages = Integer.valueOf(properties.get("numberOfInstalledLanguages").toString());

        additionalLocales = new ArrayList<>();
        additionalLanguageVersions = new HashMap<>();
        additionalDictionaryVersions = new HashMap<>();
        if (numberOfInstalledLanguages > 1)
        {
            // With a count of 3 this reads Language1 and Language2; a value such as fr_CA splits
            // on the underscore into language fr and country CA, so each value needs both parts.
            for (int i = 1; i < numberOfInstalledLanguages; ++i)
            {
                String language = properties.getProperty("Language" + i);
                String[] part = language.split("_");
                Locale locale = new Locale(part[0], part[1]);
                additionalLocales.add(locale);
                
                if (localeLibrariesReleaseIndependent)
                {
                    VersionNumber number = new VersionNumber(properties.getProperty("Language" + i + "LanguageVersion"));
                    additionalLanguageVersions.put(locale, number);
                    number = new VersionNumber(properties.getProperty("Language" + i + "DictionaryVersion"));
                    additionalDictionaryVersions.put(locale, number);
                }
            }
        }
        // Each flag is true only for the text true in any letter case, such as TRUE or True; a
        // missing value or yes gives false.
        installedApp = (!StringUtil.isNullOrEmpty(properties.getProperty("installedApp"))) && properties.getProperty("installedApp").equalsIgnoreCase("true");
        macSupport = (!StringUtil.isNullOrEmpty(properties.getProperty("macSupport"))) && properties.getProperty(("macSupport")).equalsIgnoreCase("true");
        this.setNanosys((!StringUtil.isNullOrEmpty(properties.getProperty("nanosys"))) && properties.getProperty(("nanosys")).equalsIgnoreCase("true"));
    }

    public Locale getDefaultLocale()
    {
        return defaultLocale;
    }

    public FailureCause getError()
    {
        return error;
    }

    public VersionNumber getMinLauncherRequired()
    {
        return minLauncherRequired;
    }

    public VersionNumber getProdVersion()
    {
        return prodVersion;
    }

    /**
     * Returns the value it was given, so the call can be used inline; neither constructor sets
     * this field to anything but null.
     */
    public VersionNumber setGraphicsVersion(VersionNumber graphicsVersion)
    {
        this.graphicsVersion = graphicsVersion;
        return graphicsVersion;
    }    

    public ResourceRequirements getResourceRequirements()
    {
        // The default locale's entry is put first, so an additional locale equal to it replaces
        // that entry during putAll.
        if (localeLibrariesReleaseIndependent)
        {
            // Make the map of dictionary versions
            Map<Locale, VersionNumber> dictionaryVersions = new HashMap<>();
            dictionaryVersions.put(defaultLocale, defaultDictionaryVersion);
            dictionaryVersions.putAll(additionalDictionaryVersions);


            // Make the map of language versions
            Map<Locale, VersionNumber> languageVersions = new HashMap<>();
            languageVersions.put(defaultLocale, defaultLanguageVersion);
            languageVersions.putAll(additionalLanguageVersions);

            return ResourceRequirements.createReleaseIndependent(resourceVersion, prodVersion, true, dictionaryVersions, languageVersions, graphicsVersion, false);
        }
        // Release-dependent requirements need no per-locale versions, only the ordered list with
        // the default locale first.
        List<Locale> locales = new ArrayList<>();
        locales.add(defaultLocale);
        locales.addAll(additionalLocales);
        return ResourceRequirements.createReleaseDependent(resourceVersion, prodVersion, true, locales, getGraphicsVersion(), true);
    }

    public VersionNumber getResourceVersion()
    {
        return resourceVersion;
    }

    public VersionNumber getGraphicsVersion()
    {
        return graphicsVersion;
    }

    public boolean hasCommunicatonError()
    {
        return error == FailureCause.COMMUNICATION;
    }

    public boolean hasError()
    {
        return error != null;
    }

    public boolean hasMinimumLauncherVersionRequirement()
    {
        return minLauncherRequired != null;
    }

    public boolean hasProxyError()
    {
        return error == FailureCause.PROXY;
    }

    public boolean hasUnknownError()
    {
        return error == FailureCause.UNKNOWN;
    }
    
    public boolean isInstalledApp()
    {
        return installedApp;
    }

    public boolean isLocaleLibrariesReleaseIndependent()
    {
        return localeLibrariesReleaseIndependent;
    }

    public boolean isNanosys()
    {
        return nanosys;
    }

    public void setNanosys(boolean nanosys)
    {
        this.nanosys = nanosys;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Product Version: ");
        builder.append(prodVersion);
        builder.append("\n");
        // resourceVersion is null only on an error object, since the parsing constructor falls
        // back to prodVersion.
        if(resourceVersion!=null)
        {
            builder.append("Resource Version: ");
            builder.append(resourceVersion);
            builder.append("\n");   
        }
        builder.append("Default Locale: ");
        builder.append(getDefaultLocale());
        builder.append("\n");
        builder.append("Number of Installed Languages: ");
        builder.append(numberOfInstalledLanguages);
        builder.append("\n");
        // Index i starts at 2 so the labels count the default language as Language1; the entry
        // read from property Language1 therefore prints as Language2.
        for (int i = 2; i <= numberOfInstalledLanguages; i++)
        {
            builder.append("Language" + i + ": ");
            builder.append(additionalLocales.get(i - 2));
            builder.append("\n");
        }
        builder.append("Installed App: ");
        builder.append(installedApp);
        builder.append("\n");
        builder.append("MAC Support: ");
        builder.append(macSupport);
        builder.append("\n");
        builder.append("Graphic Version: ");
        builder.append(graphicsVersion);
        builder.append("\n");        
        return builder.toString();

    }

    /**
     * True exactly when a non-empty uiVersion was supplied, which is also the case in which
     * resourceVersion comes from uiVersion rather than buildVersion.
     */
    public boolean isUIReleaseIndependent()
    {
        return uiVersion!=null;
    }
    
    public boolean worksOnMac()
    {
        return macSupport;
    }

    public enum FailureCause
    {
        COMMUNICATION, PROXY, UNKNOWN
    }
}
