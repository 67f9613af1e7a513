package com.rennovio.launcher.threads;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;
import com.rennovio.launcher.ui.components.screens.DownloadScreen;
import com.rennovio.launcher.utilities.OSChecker;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadMetasysThread extends Thread {
	private boolean canceled = false;
	private EventMediator eventMediator;
	private String fileName;
	private String installDir = "";
	protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(
	        InstalledResources.class);
	private final DynamicDirectoryLocator dynamicDirectoryLocator = ServiceLocator.getInstance().getService(
	        DynamicDirectoryLocator.class);
	private boolean localeLibrariesReleaseIndependent;
	private Logger logger = Logger.getLogger(DownloadMetasysThread.class.getName());
	private ResourceRequirements neededResources;
	public static final String LANG_RESOURCES_JAR = "LangResources_{0}.jar";
	public static final String METASYS_DICTIONARY_JAR = "MetasysDictionary_{0}.jar";

	private DownloadScreen screen;
	private String serverPath;
	private URL uiZipURL;
	private boolean uiReleaseIndependent;
	private URL url;

	private static final String LANG_FOLDER = "lang/";

	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public DownloadMetasysThread(
	        EventMediator eventMed,
	        ResourceRequirements reqResources,
	        String serverBundleDirectory,
	        RuntimeMode serverRuntimeMode,
	        DownloadScreen downloadScreen,
	        boolean uiIsReleaseIndependent,
	        boolean localeLibrariesAreReleaseIndependent) {
		this.eventMediator = eventMed;
		this.neededResources = reqResources;
		serverPath = serverRuntimeMode.getServerFolderPath(serverBundleDirectory);
		this.screen = downloadScreen;
		uiReleaseIndependent = uiIsReleaseIndependent;
		localeLibrariesReleaseIndependent = localeLibrariesAreReleaseIndependent;
	}

	/**
	 * If true is passed, the download will be canceled.
	 * 
	 * @param status true to cancel the download
	 */
	public void cancelDownload(boolean status) {
		canceled = status;
	}

	/**
	 * Depending on what type of machine this application is running on this
	 * method will determine the name of the zip file to download. It will also
	 * construct a URL using the serverPath and the new zip file.
	 */
	private void determineUIZipURL() {
		String zipFile = "";
		if (uiReleaseIndependent) {
			if (OSChecker.isWindows()) {
				zipFile = "Metasys.zip";
			} else if (OSChecker.isMac()) {
				zipFile = "Metasys-macosx.zip";
			}
		} else {
			if (OSChecker.isWindows()) {
				zipFile = "MetasysResource.zip";
			} else if (OSChecker.isMac()) {
				zipFile = "MetasysResource-macosx.zip";
			}
		}
		try {
			uiZipURL = new URL(serverPath + zipFile);
		} catch (MalformedURLException e) {
			logger.severe("MalformedURL for UI.");
		}
	}

	private int downloadFile(URL url, File destination) {
		int responseCode = -1;
		Proxy proxy = ProxySettings.getProxy(url.toString(), eventMediator);
		try {
			HttpURLConnection connection = (HttpURLConnection)url.openConnection(proxy);
			responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_PROXY_AUTH) {
				// Send a log message in case the Proxy Username or Password is
				// incorrect
				logger.severe("Invalid Proxy Server Username or Password");
				return responseCode;
			}
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
				return responseCode;
			}
			DataInputStream inputStream = new DataInputStream(connection.getInputStream());
			byte b[] = new byte[connection.getContentLength()];
			for (int i = 0; i < b.length; i++) {
				b[i] = inputStream.readByte();
			}
			inputStream.close();
			FileOutputStream fos = new FileOutputStream(destination);
			fos.write(b);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			logger.severe("IOException " + e.getMessage());
		}
		return responseCode;
	}

	private void downloadLangFiles() {
		if (!neededResources.needsLanguageFiles()) {
			return;
		}
		screen.getProgressBar().setIndeterminate(true);
		if (neededResources.isLocaleLibrariesReleaseIndependent()) {
			downloadLocalesReleaseIndependent();
		} else {
			downloadLocalesReleaseDependent();
		}
		screen.getProgressBar().setIndeterminate(false);
		screen.getProgressBar().setValue(100);
		screen.getBtnCancel().setText(LancherDictionary.lookup("xOK"));
		screen.getLblDownloading().setText(LancherDictionary.lookup("xProcessComplete"));
		screen.setSuccess(true);
	}

	private void downloadLocaleReleaseIndependent(String rootPath, Map<Locale, VersionNumber> localeNeeds, String fileNamePattern) {
		for (Locale locale : localeNeeds.keySet()) {
			String fileName = MessageFormat.format(fileNamePattern, locale.toString());
			screen.getLblDownloading().setText(
			        MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Install.LanguageFiles"), fileName));
			URL fileURL;
			try {
				fileURL = new URL(serverPath + LANG_FOLDER + fileName);
			} catch (MalformedURLException e) {
				logger.severe("Could not form URL for downloading file: " + fileName + " " + locale.toString());
				continue;
			}
			File localeDirectory = new File(rootPath + localeNeeds.get(locale).toString() + File.separator);
			if (!localeDirectory.exists()) {
				localeDirectory.mkdir();
			}
			File output = new File(localeDirectory + File.separator + fileName);
			downloadFile(fileURL, output);
		}
	}

	private void downloadLocalesReleaseDependent() {
		String destFolder = dynamicDirectoryLocator.getResourcesPath() + neededResources.getUIVersion() + File.separator;
		URL dicURL;
		for (Locale locale : neededResources.getLocales()) {
			try {
				String dicJarName = MessageFormat.format(METASYS_DICTIONARY_JAR, locale.toString());
				screen.getLblDownloading().setText(
				        MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Install.LanguageFiles"), dicJarName));
				dicURL = new URL(serverPath + LANG_FOLDER + dicJarName);
				File dicFile = new File(destFolder + dicJarName);
				downloadFile(dicURL, dicFile);
			} catch (MalformedURLException e) {
				logger.severe("Could not form URL for downloading metasys dictionary jar with locale: " + locale.toString());
			}
			URL resURL;
			String resJarName = MessageFormat.format(LANG_RESOURCES_JAR, locale.toString());
			try {
				resURL = new URL(serverPath + LANG_FOLDER + resJarName);
				File resFile = new File(destFolder + resJarName);
				downloadFile(resURL, resFile);
			} catch (MalformedURLException e) {
				logger.severe("Could not form URL for downloading lang resources jar with locale: " + locale.toString());
			}

		}
	}

	private void downloadLocalesReleaseIndependent() {
		downloadLocaleReleaseIndependent(dynamicDirectoryLocator.getDictionaryPath(),
		        neededResources.getDictionaryRequirements(), METASYS_DICTIONARY_JAR);

		downloadLocaleReleaseIndependent(dynamicDirectoryLocator.getLanguagePath(),
		        neededResources.getLanguageRequirements(), LANG_RESOURCES_JAR);

	}

	private void downloadUI() {
		if (!neededResources.requiresUI()) {
			return;
		}
		String rootDirectory;
		if (localeLibrariesReleaseIndependent) {
			rootDirectory = dynamicDirectoryLocator.getUIPath();
		} else {
			rootDirectory = dynamicDirectoryLocator.getResourcesPath();
		}

		determineUIZipURL();

		String labelText;
		labelText =
		        MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Download.MetasysVersion"),
		                neededResources.getProdVersion().toString());
		screen.getLblDownloading().setText(labelText);
		final int metasysResourceFileSize = getMetasysResourceFileSize();
		screen.getProgressBar().setValue(0);
		// if the server response is 404 then the file needed for
		// download cannot be found.
		if (metasysResourceFileSize == 404) {
			// Assigning canceled to true will stop this thread.
			canceled = true;
			missingResourceFile();
			return;
		}
		InputStream in;
		FileOutputStream out;
		try {
			Proxy proxy = ProxySettings.getProxy(uiZipURL.toString(), eventMediator);
			// Opens a connection on the URL
			HttpURLConnection connection = (HttpURLConnection)uiZipURL.openConnection(proxy);
			// Sets caching to false for the HttpURLConnection
			connection.setUseCaches(false);
			// Gets the filename by obtaining it from the url
			fileName = uiZipURL.getFile().substring(uiZipURL.getFile().lastIndexOf("/") + 1, uiZipURL.getFile().length());
			in = connection.getInputStream();
			out = new FileOutputStream(rootDirectory + fileName);
			int bufferSize = 153600;
			byte[] buf = new byte[bufferSize];
			int bytesRead;
			int downloadedSize = 0;
			int percentComplete = 0;
			logger.info("Downloading: " + uiZipURL.toString() + " (" + metasysResourceFileSize + " bytes)");
			while ((bytesRead = in.read(buf)) > 0) {
				if (!canceled) {
					out.write(buf, 0, bytesRead);
					buf = new byte[bufferSize];
					downloadedSize += bytesRead;
					percentComplete = (int)(((double)downloadedSize / metasysResourceFileSize) * 100);
					updateDownloadProgress(percentComplete);
				} else {
					out.close();
					in.close();
					new File(rootDirectory + File.separator + fileName).delete();
					updateDownloadProgress(0);
					break;
				}
			}
			out.close();
			in.close();
			finishedDownloading();
		} catch (MalformedURLException e) {
			logger.severe(e.getMessage());
		} catch (IOException e) {
			logger.severe(e.getMessage());
		}
		if (!canceled) {
			labelText =
			        MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Install.MetasysVersion"),
			                neededResources.getProdVersion().toString());
			screen.getLblDownloading().setText(labelText);
			extractZipFile(rootDirectory + File.separator + fileName, rootDirectory);
		}
	}

	/**
	 * Unzips the contents of a zip files directory. The directory can contain
	 * sub directories and files.
	 */
	public void extractZipFile(String zipFilePath, String zipOuputPath) {
		Enumeration<?> enumeration;
		ZipFile zipFile;
		InputStream zipInputStream = null;
		FileOutputStream outputStream = null;
		boolean isInstallDir = true;
		boolean isWindows = OSChecker.isWindows();
		boolean isMacOSX = OSChecker.isMac();
		try {
			zipFile = new ZipFile(zipFilePath);
			// Gets a list of zipEntries from the zip file.
			enumeration = zipFile.entries();
			while ((enumeration.hasMoreElements())) {
				if (!canceled) {
					ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
					String entryPath = zipOuputPath + File.separator + zipEntry.getName();
					// Gets the name of the top directory,
					// which is the installation directory
					if (isInstallDir) {
						installDir = entryPath;
						isInstallDir = false;
					}
					// Gets the size in bytes of the uncompressed zip entry
					long size = zipEntry.getSize();
					// The size of the zip entry after it is compressed
					long compressedSize = zipEntry.getCompressedSize();
					logger.fine("name: " + entryPath + " | size: " + size + " | compressed size: " + compressedSize);
					File zipDir = new File(entryPath);
					// If a Windows OS is detected, macosx files and folders
					// aren't unzipped
					if (isWindows && entryPath.contains("macosx")) {
						continue;
					}
					// If a Mac OSX OS is detected, win32 files and folders
					// aren't unzipped
					else if (isMacOSX && entryPath.contains("win32")) {
						continue;
					} else {
						// if a directory, then create the directory
						if (entryPath.endsWith("/")) {
							zipDir.mkdirs();
							continue;
						}
						// Extract the file
						File parentDir = zipDir.getParentFile();
						// Create the parent directories the file is extracted into
						if (parentDir != null) {
							parentDir.mkdirs();
						}
						zipInputStream = zipFile.getInputStream(zipEntry);
						outputStream = new FileOutputStream(zipDir);
						byte[] buf = new byte[1024];
						int read = 0;
						while ((read = zipInputStream.read(buf)) >= 0) {
							outputStream.write(buf, 0, read);
						}
						// Close input stream
						zipInputStream.close();
						// Close the output stream
						outputStream.close();
						// Makes extracted files ending in "java" executable on Mac
						if (isMacOSX) {
							if (entryPath.endsWith("java")) {
								try {
									new ProcessBuilder("chmod", "+x", zipDir.getAbsolutePath()).start();
								} catch (IOException e) {
									logger.severe(e.getMessage());
								}
							}
						}
					}
				} else {
					if (zipInputStream != null) {
						zipInputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
					// Deletes previously created directory
					deleteDir(new File(installDir));
					// Deletes the downloaded zip file
					new File(zipFilePath).delete();
					break;
				}
			}
			zipFile.close();
			// Delete the downloaded zip file
			new File(zipFilePath).delete();
			finishedExtraction();
		} catch (IOException e) {
			logger.severe(e.getMessage());
		}
	}

	private void finishedDownloading() {
		screen.getProgressBar().setValue(100);
		screen.getProgressBar().setIndeterminate(true);
	}

	private void finishedExtraction() {
		screen.getProgressBar().setValue(100);
		screen.getProgressBar().setIndeterminate(false);
		installedResources.findInstalls();
		screen.setSuccess(true);
	}

	/**
	 * Returns the size in bytes of the file that is on the server that will be
	 * downloaded to the local machine.
	 * 
	 * @return int, the size of a file
	 */
	public int getDownloadFileSize() {
		int contentLength = 0;
		Proxy proxy = ProxySettings.getProxy(url.toString(), eventMediator);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection)url.openConnection(proxy);
			connection.setUseCaches(false);
			connection.setRequestMethod("HEAD");
			int responseCode = connection.getResponseCode();
			// if the server response is 404 then the file needed for download
			// cannot be found. Software will jump out early and return the
			// server response
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
				return responseCode;
			}
			connection.getInputStream();
			contentLength = connection.getContentLength();
		} catch (IOException e) {
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return contentLength;
	}

	/**
	 * Returns the size in bytes of the file that is on the server that will be
	 * downloaded to the local machine.
	 * 
	 * @return int, the size of a file
	 */
	public int getMetasysResourceFileSize() {
		int contentLength = 0;
		if (uiZipURL == null) {
			return -1;
		}
		Proxy proxy = ProxySettings.getProxy(uiZipURL.toString(), eventMediator);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection)uiZipURL.openConnection(proxy);
			connection.setUseCaches(false);
			connection.setRequestMethod("HEAD");
			// Gets the response code from the server
			int responseCode = connection.getResponseCode();
			// if the server response is 404 then the file needed for download
			// cannot be found. Software will jump out early and return the
			// server response
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
				return responseCode;
			}
			connection.getInputStream();
			contentLength = connection.getContentLength();
		} catch (IOException e) {
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return contentLength;
	}

	private void missingResourceFile() {
		screen.getProgressBar().setValue(0);
		screen.getProgressBar().setIndeterminate(false);
		screen.getProgressBar().setVisible(false);
		screen.getLblDownloading().setText(LancherDictionary.lookup("xMissingResourceFile"));
		screen.getBtnCancel().setText(LancherDictionary.lookup("xOK"));
	}

	@Override
	public void run() {
		downloadUI();
		if (canceled) {
			return;
		}
		downloadLangFiles();
		// Refresh the list of installed resources
		installedResources.findInstalls();
		if (!canceled) {
			screen.getLblDownloading().setText(LancherDictionary.lookup("xProcessComplete"));
			screen.getBtnCancel().setText(LancherDictionary.lookup("xOK"));
			screen.getTopLevelAncestor().setVisible(false);
		}
	}

	private void updateDownloadProgress(int progress) {
		screen.getProgressBar().setValue(progress);
	}
}
