/*
 * Checks the one-line TAB-separated options format in both directions. A full line is parsed field
 * by field and printed back unchanged, and blank or short lines fall back to defaults field by
 * field. An options file that the full options service cannot parse yields the default options as
 * a whole.
 */
package com.rennovio.launcher.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.launcher.dao.OptionsServiceFull;
import com.rennovio.launcher.testutil.LauncherServices;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Options.txt line: one TAB-separated line of 13 fields. */
class OptionsTest {

	@Test
	void everyFieldIsReadAndWrittenBack() {
		// The field order is memory, language, proxy host, proxy port and auto-config URL, then
		// minimize to tray, check for updates, the two auto-select flags, proxy selection, https,
		// and the two untrusted-file flags.
		String line = "LOW\tde_DE\tproxy.example\t3128\thttp://pac/proxy.pac\ttrue\tfalse\tfalse\ttrue\tMANUAL\ttrue\ttrue\ttrue";
		Options options = Options.createLauncherOptionsFromLine(line);

		assertEquals(MemoryConfiguration.LOW, options.getMemoryConfiguration());
		assertEquals("de_DE", options.getLanguage());
		assertEquals("proxy.example", options.getProxyHost());
		assertEquals("3128", options.getProxyPort());
		assertEquals("http://pac/proxy.pac", options.getProxyAutoConfigURL());
		assertTrue(options.isMinToSysTray());
		assertFalse(options.checkForUpdates());
		assertFalse(options.isAutoSelectSMP());
		assertTrue(options.isAutoSelectSCT());
		assertEquals(ProxySelection.MANUAL, options.getProxySelection());
		assertTrue(options.isHttpsComms());
		assertTrue(options.allowAllUntrustedFiles());
		assertTrue(options.allowOldUntrustedFiles());
		assertEquals(line, options.toString());
	}

	@Test
	void missingFieldsTakeTheDefaults() {
		String defaults = "MEDIUM\ten_US\t\t\t\tfalse\ttrue\ttrue\tfalse\tNONE\tfalse\tfalse\tfalse";
		assertEquals(defaults, Options.createDefaultLauncherOptions().toString());
		// A line of only spaces gives the same 13 default fields as the factory method.
		assertEquals(defaults, Options.createLauncherOptionsFromLine("  ").toString());

		// an older, shorter line; an unknown memory setting is HIGH
		Options shortLine = Options.createLauncherOptionsFromLine("HUGE\tfr_FR");
		// Only the first two fields are given: HUGE is no known setting and prints as HIGH, fr_FR
		// is kept, and the other eleven fields print their defaults.
		assertEquals("HIGH\tfr_FR\t\t\t\tfalse\ttrue\ttrue\tfalse\tNONE\tfalse\tfalse\tfalse", shortLine.toString());
		assertTrue(shortLine.checkForUpdates());
	}

	@Test
	void anOptionsFileThatFailsToParseGivesTheDefaults(@TempDir Path tmp) throws Exception {
		try (LauncherServices services = new LauncherServices(tmp, Options.createDefaultLauncherOptions())) {
			// Only the first field is written, yet read through the file service the result
			// matches the defaults in every field, memory included.
			Files.writeString(tmp.resolve("dyn/Options.txt"), "LOW\n");
			assertEquals(Options.createDefaultLauncherOptions().toString(), new OptionsServiceFull().getOptions().toString());
		}
	}
}
