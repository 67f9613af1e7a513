package com.rennovio.launcher.bo;

import com.rennovio.components.versioning.VersionNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ResourceRequirements {

    private final Map<Locale, VersionNumber> dictionaryRequirements;
    private final Map<Locale, VersionNumber> languageRequirements;
    private final List<Locale> locales;
    private final boolean uiRequired;
    private final VersionNumber uiVersion;
    private final VersionNumber prodVersion;
    private final boolean localeLibrariesReleaseIndependent;

    public static ResourceRequirements createReleaseDependent(VersionNumber uiVersion, VersionNumber prodVersion, boolean uiRequired, List<Locale> locales) {
        return new ResourceRequirements(uiVersion, prodVersion, uiRequired, locales, new HashMap<Locale, VersionNumber>(), new HashMap<Locale, VersionNumber>(), false);
    }

    public static ResourceRequirements createReleaseIndependent(VersionNumber uiVersion, VersionNumber prodVersion, boolean uiRequired, Map<Locale, VersionNumber> dictionaryRequirements,
            Map<Locale, VersionNumber> languageRequirements) {
        return new ResourceRequirements(uiVersion, prodVersion, uiRequired, new ArrayList<Locale>(), dictionaryRequirements, languageRequirements, true);
    }

    private ResourceRequirements(VersionNumber uiVersion, VersionNumber prodVersion, boolean uiRequired, List<Locale> locales, Map<Locale, VersionNumber> dictionaryRequirements,
            Map<Locale, VersionNumber> languageRequirements, boolean localeLibrariesReleaseIndependent) {
        this.uiVersion = uiVersion;
        this.prodVersion = prodVersion;
        this.uiRequired = uiRequired;
        this.locales = locales;
        this.dictionaryRequirements = dictionaryRequirements;
        this.languageRequirements = languageRequirements;
        this.localeLibrariesReleaseIndependent = localeLibrariesReleaseIndependent;
    }

    public Map<Locale, VersionNumber> getDictionaryRequirements() {
        return dictionaryRequirements;
    }

    public Map<Locale, VersionNumber> getLanguageRequirements() {
        return languageRequirements;
    }

    public List<Locale> getLocales() {
        return locales;
    }

    public VersionNumber getUIVersion() {
        return uiVersion;
    }

    public VersionNumber getProdVersion() {
        return prodVersion;
    }

    public boolean isEmpty() {
        return (dictionaryRequirements.isEmpty() && languageRequirements.isEmpty() && locales.isEmpty() && uiRequired == false);
    }

    public boolean isLocaleLibrariesReleaseIndependent() {
        return localeLibrariesReleaseIndependent;
    }

    public boolean needsLanguageFiles() {
        return locales.size() > 0 || dictionaryRequirements.size() > 0 || languageRequirements.size() > 0;
    }

    public boolean requiresUI() {
        return uiRequired;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UI Version: " + uiVersion);
        stringBuilder.append("\n");
        stringBuilder.append("UI Required: " + uiRequired);
        stringBuilder.append("\n");
        stringBuilder.append("Release Independent Locale Libraries: " + localeLibrariesReleaseIndependent);
        stringBuilder.append("\n");
        if (localeLibrariesReleaseIndependent) {
            stringBuilder.append("Dictionary Requirements: " + dictionaryRequirements.toString());
            stringBuilder.append("\n");
            stringBuilder.append("Language Requirements: " + languageRequirements.toString());
            stringBuilder.append("\n");
        } else {
            stringBuilder.append("Locales: " + locales.toString());
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }
}
