/*
 * Checks how a parsed server properties file becomes resource requirements. An empty file is
 * refused, a file without a UI version gives release-dependent requirements, and per-language keys
 * give release-independent ones with versions for each locale.
 */
package com.rennovio.launcher.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.testutil.ServerProperties;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class MetasysPropertiesSubsetTest {

	/** the smallest properties file an SMP server serves */
	private static Properties minimal() {
		// Parsed with product version 10.1.0.1234 and one extra line; it has no UI version or
		// language keys, so it takes the release-dependent path.
		return ServerProperties.parsed("10.1.0.1234", "macSupport=true");
	}

	private static VersionNumber v(String text) {
		return new VersionNumber(text);
	}

	@Test
	void anEmptyFileIsRejected() {
		assertThrows(IllegalArgumentException.class, () -> new MetasysPropertiesSubset(new Properties()));
	}

	@Test
	void localeLibrariesDecideTheResourceRequirements() {
		// Release dependent: the only locale is en_US, the UI version is the product version, and
		// no dictionaries are asked for.
		ResourceRequirements dependent = new MetasysPropertiesSubset(minimal()).getResourceRequirements();
		assertFalse(dependent.isLocaleLibrariesReleaseIndependent());
		assertEquals(List.of(Locale.US), dependent.getLocales());
		assertEquals(v("10.1.0.1234"), dependent.getUIVersion());
		assertTrue(dependent.getDictionaryRequirements().isEmpty());

		Properties p = minimal();
		p.setProperty("uiVersion", "11.0.0.2000");
		p.setProperty("defaultLanguageVersion", "11.0.0.1000");
		p.setProperty("defaultDictionaryVersion", "11.0.0.1001");
		// The count includes the default language, so 2 means the default en_US plus Language1.
		p.setProperty("numberOfInstalledLanguages", "2");
		p.setProperty("Language1", "de_DE");
		p.setProperty("Language1LanguageVersion", "11.0.0.1100");
		p.setProperty("Language1DictionaryVersion", "11.0.0.1101");
		MetasysPropertiesSubset subset = new MetasysPropertiesSubset(p);
		ResourceRequirements independent = subset.getResourceRequirements();

		assertTrue(independent.isLocaleLibrariesReleaseIndependent());
		assertEquals(v("11.0.0.2000"), independent.getUIVersion());
		assertEquals(v("10.1.0.1234"), independent.getProdVersion());
		// Release independent: locales come back empty and the needs move to the two maps, with
		// the default versions keyed by en_US and the Language1 versions by de_DE.
		assertTrue(independent.getLocales().isEmpty());
		assertEquals(Map.of(Locale.US, v("11.0.0.1000"), Locale.GERMANY, v("11.0.0.1100")),
				independent.getLanguageRequirements());
		assertEquals(Map.of(Locale.US, v("11.0.0.1001"), Locale.GERMANY, v("11.0.0.1101")),
				independent.getDictionaryRequirements());
	}
}
