package com.rennovio.launcher.resources;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Scans the install folders and records the versions of UIs, dictionaries, language packs and
 * graphics found there.
 */
public class InstalledResourcesLauncher extends InstalledResources {
	@Override
	protected void findInstalledDictionaries() {
		String fullMetasysDictionaryPath = dynamicDirectoryLocator
				.getDictionaryPath();

		// Only jar names with a two-letter lowercase language and a two-letter uppercase country
		// match, such as MetasysDictionary_de_DE.jar.
		findInstalledLocaleNamedLibrary(fullMetasysDictionaryPath,
				"MetasysDictionary_([a-z]{2})_([A-Z]{2}).jar",
				installedDictionaries);
	}

	@Override
	protected void findInstalledLanguages() {
		String fullLanguagesPath = dynamicDirectoryLocator.getLanguagePath();

		findInstalledLocaleNamedLibrary(fullLanguagesPath,
				"LangResources_([a-z]{2})_([A-Z]{2}).jar", installedLanguages);
	}

	@Override
	protected void findInstalledUIs() {
		// Release-independent UIs are added first, so when a version exists in both places
		// getInstallationRootPath returns the UI path.
		findInstalledUIsReleaseIndependent();
		findInstalledUIsReleaseDependent();
	}

	/**
	 * Each version-named folder under the resources path is one UI. It counts as including
	 * languages and dictionaries when legacy language files sit inside it.
	 */
	private void findInstalledUIsReleaseDependent() {
		// find the release specific UIs
		File[] children = new File(dynamicDirectoryLocator.getResourcesPath())
				.listFiles();

		// listFiles returns null when the path is missing or is not a directory.
		if (children == null) {
			return;
		}

		for (File file : children) {
			if (!file.isDirectory()) {
				continue;
			}

			String directoryName = file.getName();

			// Folders whose names are not version numbers are ignored.
			if (!VersionNumber.isValidVersionNumber(directoryName)) {
				continue;
			}

			VersionNumber versionNumber = new VersionNumber(directoryName);

			List<Locale> installedLanguages = findInstalledLanguagesLegacy(file
					.getAbsolutePath());

			UIResource uiResource = null;

			if (installedLanguages.size() > 0) {
				uiResource = UIResource
						.createUIResourceWithLanguagesAndDictionaries(
								versionNumber, installedLanguages);
			} else {
				uiResource = UIResource.createUIResource(versionNumber);
			}

			installedUIResources.add(uiResource);
		}
	}

	private void findInstalledUIsReleaseIndependent() {
		// find the release independent UIs
		VersionNumber versionNumber;
		UIResource uiResource;

		File[] children = new File(dynamicDirectoryLocator.getUIPath())
				.listFiles();

		if (children == null || children.length < 1) {
			return;
		}

		for (File directory : children) {
			if (!directory.isDirectory()) {
				continue;
			}

			String directoryName = directory.getName();

			if (!VersionNumber.isValidVersionNumber(directoryName)) {
				continue;
			}

			versionNumber = new VersionNumber(directoryName);

			uiResource = UIResource.createUIResource(versionNumber);

			installedUIResources.add(uiResource);
		}
	}

	/**
	 * Returns an empty string when the version is not installed. The version is appended directly,
	 * so the locator paths must end with a separator.
	 */
	@Override
	protected String getInstallationRootPath(VersionNumber versionNumber) {
		for (UIResource uiResource : installedUIResources) {
			if (uiResource.getVersionNumber().equals(versionNumber)) {
				if (uiResource.includesLanguagesAndDictionaries()) {
					return dynamicDirectoryLocator.getResourcesPath()
							+ versionNumber.toString();
				} else {
					return dynamicDirectoryLocator.getUIPath()
							+ versionNumber.toString();
				}
			}
		}

		return "";
	}

	@Override
	protected void findInstalledGraphics() {
		File graphicsDirectory = new File(
				dynamicDirectoryLocator.getGraphicsPath());

		if (graphicsDirectory.isDirectory()
				&& graphicsDirectory.listFiles() != null) {
			for (File file : graphicsDirectory.listFiles()) {
				if (!file.isDirectory()) {
					continue;
				}

				String directoryName = file.getName();

				if (!VersionNumber.isValidVersionNumber(directoryName)) {
					continue;
				}

				VersionNumber versionNumber = new VersionNumber(directoryName);

				List<String> installedGraphics = findInstalledGraphicsFile(file
						.getAbsolutePath());

				GraphicsResource graphicsResource = null;

				if (installedGraphics.size() > 0) {
					graphicsResource = GraphicsResource
							.createGraphicsResource(versionNumber,
									installedGraphics);
				} else {
					graphicsResource = GraphicsResource
							.createGraphicsResource(versionNumber);
				}

				installedGraphicsResources.add(graphicsResource);
			}
		}
	}
}
