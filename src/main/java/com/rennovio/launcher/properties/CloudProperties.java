/*
 * Turns a properties set into a build version, reading the buildVersion key when the set holds any
 * entries and falling back to a fixed version otherwise.
 */
package com.rennovio.launcher.properties;

import com.rennovio.components.versioning.VersionNumber;

import java.util.Properties;

public class CloudProperties {
	private final VersionNumber versionNumber;

	public static CloudProperties createEmptyCloudProperties() {
		return new CloudProperties(null);
	}

	public CloudProperties(Properties properties) {
		if (properties != null && properties.size() != 0) {
			versionNumber = new VersionNumber(properties.getProperty("buildVersion"));
		}
		else {
			// Reached for null or empty input, including the factory's null, so the field always
			// holds a version.
			versionNumber = new VersionNumber("0.0.0.0000");
		}
	}

	public VersionNumber getVersionNumber() {
		return versionNumber;
	}
}
