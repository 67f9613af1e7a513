/*
 * Lays out installs as empty files under a temp launcher's resources folder and checks what a scan
 * finds and what a server's needs still lack. Checks read the state from the last findInstalls, so
 * after files are added the test calls it again before asking. Release-dependent installs sit in a
 * version folder directly under resources, while UI, dictionary, language and graphics installs
 * sit under their own subfolders.
 */
package com.rennovio.launcher.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.testutil.LauncherServices;
import com.rennovio.launcher.testutil.ServerProperties;

/** Finding installs, as a launch does: what is installed under the dynamic folder, and what a server still needs. */
class InstalledResourcesLauncherTest {

	private static final Locale EN_US = new Locale("en", "US");
	private static final Locale DE_DE = new Locale("de", "DE");
	private static final VersionNumber UI = new VersionNumber("10.3.0.100");
	private static final VersionNumber DICTIONARY = new VersionNumber("10.3.0.2");
	private static final VersionNumber LANGUAGE = new VersionNumber("10.3.0.1");

	@TempDir
	Path tmp;
	private LauncherServices services;
	private Path resources;

	@BeforeEach
	void setUp() throws Exception {
		// Each test gets a fresh launcher folder set in the temp directory, which tearDown closes.
		services = new LauncherServices(tmp, LauncherServices.options(false, false));
		resources = Path.of(services.locator.getResourcesPath());
	}

	@AfterEach
	void tearDown() throws Exception {
		services.close();
	}

	/**
	 * Creates an empty file at a path relative to resources, making any missing parent folders;
	 * only names and places matter to the scan.
	 */
	private void file(String path) throws IOException {
		Path file = resources.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, new byte[0]);
	}

	@Test
	void findInstallsFindsEveryKindOfInstallAndSkipsOtherFoldersAndFiles() throws IOException {
		// resources/ also holds dictionary/, language/, ui/ and graphics/ (made by the locator)
		file("ui/10.3.0.100/client.jar");
		// This folder is not named as a version, so the scan skips it.
		file("ui/notes/readme.txt");
		file("10.1.0.1234/LangResources_fr_FR.jar");
		file("10.1.0.1234/MetasysDictionary_fr_FR.jar");
		// A loose file at the resources root is not an install.
		file("Metasys-macosx.zip");
		file("dictionary/10.3.0.2/MetasysDictionary_de_DE.jar");
		// This is not a dictionary jar, so it adds no locale.
		file("dictionary/10.3.0.2/readme.txt");
		file("language/10.3.0.1/LangResources_en_US.jar");

		InstalledResourcesLauncher installed = services.installed;
		installed.findInstalls();

		VersionNumber releaseDependent = new VersionNumber("10.1.0.1234");
		// Only the UI folder and the release-dependent folder count as client installs; dictionary
		// and language folders are tracked separately.
		assertEquals(Set.of(UI, releaseDependent), new HashSet<>(installed.getInstalledMetasysResourceVersionNumbers()));
		assertEquals(services.locator.getUIPath() + "10.3.0.100", installed.getInstallationPath(UI));
		assertEquals(services.locator.getResourcesPath() + "10.1.0.1234", installed.getInstallationPath(releaseDependent));
		// The release-dependent install's locales come from its language jar names: fr_FR is there
		// and en_US is not.
		assertTrue(installed.isLocaleInstalled(new Locale("fr", "FR"), releaseDependent));
		assertFalse(installed.isLocaleInstalled(EN_US, releaseDependent));
		assertTrue(installed.isDictionaryInstalled(DICTIONARY, DE_DE));
		assertFalse(installed.isDictionaryInstalled(DICTIONARY, EN_US));
		assertTrue(installed.isLanguageInstalled(LANGUAGE, EN_US));
		assertFalse(installed.isLanguageInstalled(LANGUAGE, DE_DE));
	}

	/** The properties a server gives, release independent, with de_DE besides the default en_US. */
	private static MetasysPropertiesSubset server(String uiVersion) {
		MetasysPropertiesSubset props = new MetasysPropertiesSubset(ServerProperties.parsed(uiVersion,
				"uiVersion=" + uiVersion, "defaultLanguageVersion=" + LANGUAGE, "defaultDictionaryVersion=" + DICTIONARY,
				"numberOfInstalledLanguages=2", "Language1=de_DE", "Language1LanguageVersion=" + LANGUAGE,
				"Language1DictionaryVersion=" + DICTIONARY));
		// The graphics version is set on the subset after parsing rather than passed among the
		// properties.
		props.setGraphicsVersion(new VersionNumber("10.3.0.5")); // as LaunchAction does for 10.3.x
		return props;
	}

	@Test
	void missingRequirementsAreWhatTheServerNeedsAndIsNotInstalled() throws IOException {
		InstalledResourcesLauncher installed = services.installed;
		ResourceRequirements needed = server(UI.toString()).getResourceRequirements();

		// With nothing installed yet, UI and graphics are needed, along with every dictionary and
		// language for both locales.
		ResourceRequirements missing = installed.determineMissingResourceRequirements(needed);
		assertTrue(missing.requiresUI());
		assertTrue(missing.requiresGraphics());
		assertEquals(Map.of(EN_US, DICTIONARY, DE_DE, DICTIONARY), missing.getDictionaryRequirements());
		assertEquals(Map.of(EN_US, LANGUAGE, DE_DE, LANGUAGE), missing.getLanguageRequirements());
		// A 10.4 UI version needs no graphics even though the subset still carries a graphics
		// version.
		assertFalse(installed.determineMissingResourceRequirements(server("10.4.0.7").getResourceRequirements())
				.requiresGraphics(), "graphics are needed for 10.3.x only");

		for (String present : List.of("ui/10.3.0.100/client.jar", "graphics/10.3.0.5/ClientBin/Metasys.Graphics.Viewer.xap",
				"dictionary/10.3.0.2/MetasysDictionary_en_US.jar", "dictionary/10.3.0.2/MetasysDictionary_de_DE.jar",
				"language/10.3.0.1/LangResources_en_US.jar")) {
			file(present);
		}
		// Rescan so the new files are seen.
		installed.findInstalls();
		missing = installed.determineMissingResourceRequirements(needed);
		assertFalse(missing.requiresUI());
		assertFalse(missing.requiresGraphics());
		assertEquals(Map.of(), missing.getDictionaryRequirements());
		// Both dictionaries and the en_US language are now present, and only the de_DE language
		// jar is left.
		assertEquals(Map.of(DE_DE, LANGUAGE), missing.getLanguageRequirements());

		file("language/10.3.0.1/LangResources_de_DE.jar");
		installed.findInstalls();
		// With that jar added and a rescan, nothing is missing.
		assertTrue(installed.determineMissingResourceRequirements(needed).isEmpty());
	}
}
