package com.rennovio.launcher.testutil;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * A server's MetasysProperties.properties: the build version, en_US as the only language, an installed
 * app, then the lines given (a later line overrides an earlier one with the same key).
 */
public final class ServerProperties {

	private ServerProperties() {
	}

	public static String text(String buildVersion, String... more) {
		StringBuilder text = new StringBuilder("buildVersion=" + buildVersion
				+ "\ndefaultLanguage=en\ndefaultCountry=US\nnumberOfInstalledLanguages=1\ninstalledApp=true\n");
		for (String line : more) {
			text.append(line).append('\n');
		}
		return text.toString();
	}

	public static Properties parsed(String buildVersion, String... more) {
		Properties properties = new Properties();
		try {
			// Lines are read in order, so a repeated key keeps its last value.
			properties.load(new StringReader(text(buildVersion, more)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}
}
