/*
 * Describes what a release needs: UI, product and graphics versions, whether UI and graphics are
 * required, and which locale files to fetch. Objects come only from two static factories.
 * createReleaseDependent takes a plain locale list and leaves both per-locale version maps empty.
 * createReleaseIndependent takes the two maps, leaves the list empty and sets the
 * release-independent flag. Callers use isEmpty, needsLanguageFiles, requiresUI and
 * requiresGraphics to decide what to fetch.
 */
package com.rennovio.launcher.bo;

import com.rennovio.components.versioning.VersionNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Describes the set of file assets required to run a particular Metasys release
 */
public class ResourceRequirements {

    /**
     * Dictionary version per locale; only createReleaseIndependent fills it, otherwise it is an
     * empty map.
     */
    private final Map<Locale, VersionNumber> dictionaryRequirements;

    private final Map<Locale, VersionNumber> languageRequirements;

    /**
     * True when locale files are versioned per locale through the two maps, false when they follow
     * the release through the locale list.
     */
    private final boolean localeLibrariesReleaseIndependent;

    private final List<Locale> locales;

    /**
     * Kept apart from uiVersion, so a version can be recorded while the UI itself is not needed.
     */
    private final boolean uiRequired;

    private final VersionNumber uiVersion;

    private final VersionNumber prodVersion;

    private final VersionNumber graphicsVersion;

    private final boolean graphicsRequired;

    public static ResourceRequirements createReleaseDependent(final VersionNumber uiVersion,
            final VersionNumber prodVersion, final boolean uiRequired, final List<Locale> locales,
            final VersionNumber graphicsVersion, final boolean graphicsRequired) {
        // Empty maps rather than null let isEmpty and needsLanguageFiles call size and isEmpty
        // without null checks.
        return new ResourceRequirements(uiVersion, prodVersion, uiRequired, locales, new HashMap<Locale, VersionNumber>(),
                new HashMap<Locale, VersionNumber>(), false, graphicsVersion, graphicsRequired);
    }

    public static ResourceRequirements createReleaseIndependent(
            final VersionNumber uiVersion,
            final VersionNumber prodVersion, final boolean uiRequired,
            final Map<Locale, VersionNumber> dictionaryRequirements,
            final Map<Locale, VersionNumber> languageRequirements,
            final VersionNumber graphicsVersion, final boolean graphicsRequired) {
        // The locale list is left empty for the same reason, so only the maps carry locale data
        // here.
        return new ResourceRequirements(uiVersion, prodVersion, uiRequired, new ArrayList<Locale>(),
                dictionaryRequirements, languageRequirements, true,
                graphicsVersion, graphicsRequired);
    }

    /**
     * Collections are stored without copying, so later changes by the caller show through the
     * getters.
     */
    private ResourceRequirements(final VersionNumber uiVersion, final VersionNumber prodVersion,
            final boolean uiRequired, final List<Locale> locales,
            final Map<Locale, VersionNumber> dictionaryRequirements, final Map<Locale, VersionNumber> languageRequirements,
            final boolean localeLibrariesReleaseIndependent, final VersionNumber graphicsVersion,
            final boolean graphicsRequired) {
        this.uiVersion = uiVersion;
        this.prodVersion = prodVersion;
        this.uiRequired = uiRequired;
        this.locales = locales;
        this.dictionaryRequirements = dictionaryRequirements;
        this.languageRequirements = languageRequirements;
        this.localeLibrariesReleaseIndependent = localeLibrariesReleaseIndependent;
        this.graphicsVersion = graphicsVersion;
        this.graphicsRequired = graphicsRequired;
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

    public VersionNumber getGraphicsVersion() {
        return graphicsVersion;
    }

    /**
     * Version fields play no part: a release-dependent object with no locales and both flags false
     * is empty even if uiVersion and graphicsVersion are set.
     */
    public boolean isEmpty() {
        return (dictionaryRequirements.isEmpty() && languageRequirements.isEmpty() && locales.isEmpty() && !uiRequired
                && !graphicsRequired);
    }

    public boolean isLocaleLibrariesReleaseIndependent() {
        return localeLibrariesReleaseIndependent;
    }

    /**
     * Checks all three collections regardless of the flag, so it works for either factory; one
     * locale in the list, or one entry in either map, gives true.
     */
    public boolean needsLanguageFiles() {
        return ( locales.size() > 0 || 
                    dictionaryRequirements.size() > 0 || 
                    languageRequirements.size() > 0);
    }

    public boolean requiresUI() {
        return uiRequired;
    }
    
    public boolean requiresGraphics() {
        return graphicsRequired;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("UI Version: " + this.uiVersion);
        builder.append("\n");
        builder.append("UI Required: " + this.uiRequired);
        builder.append("\n");
        builder.append("Graphic Version: " + this.graphicsVersion);
        builder.append("\n");
        builder.append("Graphic Required: " + this.graphicsRequired);
        builder.append("\n");
        builder.append("Release Independent Locale Libraries: " + this.localeLibrariesReleaseIndependent);
        builder.append("\n");
        // Only the locale form the flag selects is printed, since the other one is empty by
        // construction.
        if (this.localeLibrariesReleaseIndependent) {
            builder.append("Dictionary Requirements: " + this.dictionaryRequirements.toString());
            builder.append("\n");
            builder.append("Language Requirements: " + this.languageRequirements.toString());
            builder.append("\n");
        } else {
            builder.append("Locales: " + this.locales.toString());
            builder.append("\n");
        }
        return builder.toString();
    }
}
