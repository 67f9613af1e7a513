package com.rennovio.launcher.threads;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.screens.DownloadScreen;
import com.rennovio.launcher.utilities.OSChecker;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

/**
 * Provides the capability to download resource files from the specified location using a thread.
 */
public class DownloadMetasysThread extends Thread {

   /** folder holding the language files on the server */
   private static final String LANG_FOLDER = "lang/";
   /** Mnemonic used to fetch the metasys dictionary jar */
   public static final String METASYS_DICTIONARY_JAR = "MetasysDictionary_{0}.jar";
   /** Mnemonic used to fetch the language resources jar */
   public static final String LANG_RESOURCES_JAR = "LangResources_{0}.jar";
   /** Mnemonic used to fetch the graphics viewer SLV */
   public static final String METASYS_GRAPHICS_VIEWER_XAP = "Metasys.Graphics.Viewer.xap";
   /** Mnemonic used to fetch the Graphics viewer configuration HMTL File */
   public static final String GRAPHICS_VIEWER_HTM = "GraphicViewer.htm";
   /** Mnemonic used to fetch the Silverlight Javascript */
   public static final String SILVERLIGHT_JS = "Silverlight.js";
   /** folder containing the xap file */
   public static final String CLIENTBIN = "ClientBin/";
   
   /**
    * Used for proxy lookup and as the parent frame of dialogs.
    */
   private EventMediator eventMediator;
   /** domain object holding the needed resources from the user interface */
   private ResourceRequirements neededResources;

   private DownloadScreen screen;

   private String serverPath;

   /**
    * Set from the UI through cancelDownload and internally by canceledExtraction. It is checked
    * between files and between download chunks.
    */
   private volatile boolean canceled = false;

   /** Acts/Validates as a central repository for all installed resources for the system */
   protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(
      InstalledResources.class);
   /** Locates the installation directory on the file system for Metasys */
   private final DynamicDirectoryLocator dynamicDirectoryLocator = ServiceLocator.getInstance().getService(
      DynamicDirectoryLocator.class);
   /** URL to download user interface in zip form */
   private URL uiZipURL;
   /** URL used by getDownloadFileSize */
   private URL url;
   /** first extracted entry, removed when the extraction is canceled */
   private String installDir = "";
   /** logs download progress and errors */
   private Logger logger = Logger.getLogger(DownloadMetasysThread.class.getName());
   /** file name of the zipped resources */
   private String fileName;
   /** True when the production needs the ui resources independent user interface */
   private boolean uiReleaseIndependent;
   /** True when the UI resources are extracted to the release independent UI path */
   private boolean localeLibrariesReleaseIndependent;
   /** product version of the resources to download */
   private VersionNumber prodVersion;
   /** true when the version of the launcher used is Launcher Lite */
   private boolean launcherLiteUsed;
   /** True when warnings about old unsigned files are suppressed */
   private boolean muteWarnings = false;
   
   /** Return values for different states of jar validation */
   public static final int VERIFIED = 0;
   /**
    * Codes returned by verifyJarFile(JarFile, OptionsSaver); getJarValidationFailureStr turns them
    * into dialog text.
    */
   public static final int ERROR_KEYSTORE = 1;
   public static final int ERROR_NOT_SIGNED = 2;
   public static final int ERROR_ENTRY_CHECK_FAILURE = 3;
   public static final int ERROR_ENTRY_NOT_SIGNED = 4;
   public static final int ERROR_SIGNER_NOT_TRUSTED = 5;
   public static final int ERROR_OLD_FILE_NOT_SIGNED = 6;

   /**
    * Deletes all files and subdirectories under dir. Returns true if all deletions were successful. If a deletion
    * fails, the method stops attempting to delete and returns false.
    */
   private static boolean deleteDir(File dir) {
      // A plain file is deleted directly. The walk is depth first, and the first failure stops it,
      // leaving the rest in place.
      if (dir.isDirectory()) {
         String[] children = dir.list();
         for (int i = 0; i < children.length; i++) {
            boolean success = deleteDir(new File(dir, children[i]));
            if (!success) {
               return false;
            }
         }
      }
      // The directory is now empty so delete it
      return dir.delete();
   }

   public DownloadMetasysThread(EventMediator eventMediator, ResourceRequirements neededResources,
      String address, RuntimeMode runtimeMode, DownloadScreen screen, boolean uiReleaseIndependent,
      boolean localeLibrariesReleaseIndependent, VersionNumber prodVersion, boolean launcherLiteUsed) {
      super();
      this.eventMediator = eventMediator;
      this.neededResources = neededResources;
      // Built by the runtime mode from the address and product version. File names are appended to
      // it directly, so it has to end with "/".
      this.serverPath = runtimeMode.getServerFolderPath(address, prodVersion);
      this.screen = screen;
      this.uiReleaseIndependent = uiReleaseIndependent;
      this.localeLibrariesReleaseIndependent = localeLibrariesReleaseIndependent;
      this.prodVersion = prodVersion;
      this.launcherLiteUsed = launcherLiteUsed;
   }

   public void cancelDownload(boolean canceled) {
      this.canceled = canceled;
   }

   /**
    * creates the URL for the current base on the zipped files needed for metasys
    */
   private void determineUIZipURL() {
      // On an OS that is neither Windows nor Mac, the name stays empty and the URL becomes
      // serverPath itself.
      String uiZipFileName = "";
      if (uiReleaseIndependent) {
         if (OSChecker.isWindows()) {
            uiZipFileName = "Metasys.zip";
         } else if (OSChecker.isMac()) {
            uiZipFileName = "Metasys-macosx.zip";
         }
      } else {
         if (OSChecker.isWindows()) {
            uiZipFileName = "MetasysResource.zip";
         } else if (OSChecker.isMac()) {
            uiZipFileName = "MetasysResource-macosx.zip";
         }
      }
      try {
         uiZipURL = new URL(serverPath + uiZipFileName);
         // url is shared with getDownloadFileSize and stays null until this runs. On a malformed
         // URL both keep their previous values.
         url = uiZipURL;
      } catch (MalformedURLException e) {
         this.logger.severe("MalformedURL for UI.");
      }
   }

   /**
    * downloads the binary for the specified url and save it to the supplied file
    * @param url with the needed file
    * @param file to save the binary file
    * @return http response code
    */
   private int downloadFile(URL url, File file) {
     // Returns the HTTP status, or -1 for an I/O error. 407 and 404 return before any file is
     // written; other error codes make getInputStream throw, which also gives -1.
     int responseCode = -1;
     
      Proxy proxy = ProxySettings.getProxy(url.toString(), eventMediator);

      HttpURLConnection httpConn = null;
      HttpsURLConnection httpsConn = null;

      try {
         if (url.toString().startsWith("http://")) { // download using http://
            // open HTTP connection to read the file
            httpConn = (HttpURLConnection) url.openConnection(proxy);
            responseCode = httpConn.getResponseCode();
         } else { // download using https://
            // open HTTPS connection to read the file
            httpsConn = (HttpsURLConnection) url.openConnection(proxy);
            responseCode = httpsConn.getResponseCode();
         }
         if (responseCode == HttpURLConnection.HTTP_PROXY_AUTH) {
            logger.severe("Invalid Proxy Server Username or Password");
            return responseCode;
         }
         if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
            return responseCode;
         // read from the server and write to the local file
         DataInputStream inputStream;
         byte[] fileB;
         if (url.toString().startsWith("http://")) { // download using http://
            inputStream = new DataInputStream(httpConn.getInputStream());
            // An unknown length (-1) gives an empty array here. Example: Content-Length 2048 reads
            // 2048 bytes one at a time, and readByte throws EOFException if the stream ends early.
            fileB = new byte[Math.max(httpConn.getContentLength(), 0)];
         } else { // download using https://
            inputStream = new DataInputStream(httpsConn.getInputStream());
            fileB = new byte[Math.max(httpsConn.getContentLength(), 0)];
         }
         // reads the bytes from the input stream to the byte array
         for (int i = 0; i < fileB.length; i++) {
            fileB[i] = inputStream.readByte();
         }
         // Also taken for a declared length of 0, where readAllBytes returns an empty array.
         if (fileB.length == 0) { // no content length given (chunked): read to the end of the stream
            fileB = inputStream.readAllBytes();
         }
         // close the stream
         inputStream.close();
         // The whole file is held in memory before it is written, and an existing file is
         // overwritten.
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         fileOutputStream.write(fileB);
         fileOutputStream.flush();
         fileOutputStream.close();
      } catch (IOException e) {
         logger.severe("IOException " + e.getMessage());
         responseCode = -1;
      } finally {
         if (httpConn != null) {
            httpConn.disconnect();
         }
         if (httpsConn != null) {
            httpsConn.disconnect();
         }
      }
      return responseCode;
   }

   /**
    * Returns null when no language files are needed; otherwise returns the display names of failed
    * languages, possibly an empty list.
    */
   private List<String> downloadLangFiles() {
      if (!neededResources.needsLanguageFiles()) {
         return null;
      }

      List<String> failureList = null;

      // Download Language Packs with unknown indeterminate progress value
      screen.getProgressBar().setIndeterminate(true);
      // The layout comes from the requirements, not from this thread's
      // localeLibrariesReleaseIndependent field.
      if (neededResources.isLocaleLibrariesReleaseIndependent()) {
         failureList = downloadLocalesReleaseIndependent();
      } else {
         failureList = downloadLocalesReleaseDependent();
      }
      screen.getBtnCancel().setText(LancherDictionary.lookup("xOK"));

      return failureList;
   }

   private void downloadGraphicsFiles() {
      // skip over if the graphics viewer resources are not needed
      if (!neededResources.requiresGraphics()) {
         return;
      }
      // download graphics viewer resources
      downloadGraphics();

      // after download set progress bar to a value of 100
      screen.getProgressBar().setIndeterminate(false);
      // The results of the three graphics downloads are not checked before success is set.
      screen.getProgressBar().setValue(100);
      screen.getLblDownloading().setText(LancherDictionary.lookup("xProcessComplete"));
      screen.setSuccess(true);
   }

   /**
    * Downloads one jar per locale into a folder named after that locale's version. Example: de_DE
    * at 10.1 with LANG_RESOURCES_JAR fetches lang/LangResources_de_DE.jar into localDestination +
    * "10.1/". A rejected jar cancels, which also ends this loop.
    */
   private List<String> downloadLocaleReleaseIndependent(String localDestination, Map<Locale, VersionNumber> locales,
         String urlFormat) {
      List<String> failureList = new ArrayList<String>(); 
      for (Iterator<Locale> it = locales.keySet().iterator(); it.hasNext() && !canceled;) {
         Locale currentLocale = it.next();
         URL localeDictionaryURL;
         // Locale.toString() gives the language_COUNTRY form the jar names use, such as "de_DE".
         String whichFile = MessageFormat.format(urlFormat, currentLocale.toString());
         // download dictionary files
         screen.getLblDownloading().setText(
            MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Install.LanguageFiles"), whichFile));
         try {
            localeDictionaryURL = new URL(serverPath + LANG_FOLDER + whichFile);
         } catch (MalformedURLException e1) {
            logger.severe("Could not form URL for downloading file: " + whichFile + " " + currentLocale.toString());
            continue;
         }
         // creates a separate directory based on the required version
         File resourceDir = new File(localDestination + locales.get(currentLocale).toString() + File.separator);
         // mkdir creates one level only, so localDestination itself must exist.
         if (!resourceDir.exists()) {
            resourceDir.mkdir();
         }
         int responseCode = downloadFile(localeDictionaryURL, new File(resourceDir + File.separator + whichFile));
         // Failures are recorded by display language, so de_DE and de_AT both appear as one
         // "German" entry when the default locale is English.
         if (responseCode == -1 || responseCode == HttpURLConnection.HTTP_PROXY_AUTH
               || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            failureList.add(currentLocale.getDisplayLanguage());
            logger.severe("Failed to download file: " + localeDictionaryURL + " | Status Code = " + responseCode);
         } else {
            if (!verifyJarFile(resourceDir + File.separator, whichFile)) {
               canceledExtraction();
            }
         }
      }
      return failureList;
   }

   /**
    * Both jars for every locale go into the same resources folder. A locale is listed once even
    * when both of its jars fail.
    */
   private List<String> downloadLocalesReleaseDependent() {

      // the Lite root is the installation of its version: its languages sit beside the client
      String resourcesDirectory = launcherLiteUsed ? dynamicDirectoryLocator.getResourcesPath()
            : dynamicDirectoryLocator.getResourcesPath() + neededResources.getUIVersion() + File.separator;

      // Example: without Lite and with UI version 10.1, jars go to the resources path + "10.1" +
      // separator.
      List<String> failureList = new ArrayList<String>();
      for (Iterator<Locale> it = neededResources.getLocales().iterator(); it.hasNext() && !canceled;) {
         Locale currentLocale = it.next();
         URL metasysDictionaryURL;
         String dictionaryJarName;
         int responseCode = -1;

         // downloads metasys dictionary resource
         try {
            dictionaryJarName = MessageFormat.format(METASYS_DICTIONARY_JAR, currentLocale.toString());
            screen.getLblDownloading().setText(
               MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Install.LanguageFiles"),
                  dictionaryJarName));
            metasysDictionaryURL = new URL(serverPath + LANG_FOLDER + dictionaryJarName);

            responseCode = downloadFile(metasysDictionaryURL, new File(resourcesDirectory + dictionaryJarName));
            if (responseCode == -1 || responseCode == HttpURLConnection.HTTP_PROXY_AUTH
                  || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
               failureList.add(currentLocale.getDisplayLanguage());
               logger.severe("Failed to download file: " + metasysDictionaryURL + " | Status Code = " + responseCode);
            } else {
               // Verify metasys dictionary jar
               if (!verifyJarFile(resourcesDirectory, dictionaryJarName)) {
                  canceledExtraction();
               }
            }
         } catch (MalformedURLException e) {
            logger.severe("Could not form URL for downloading metasys dictionary jar with locale: "
                  + currentLocale.toString());
         }

         // downloads resource language packs
         if (!canceled) {
            // A rejected dictionary jar cancels, so the language jar for that locale is not
            // fetched.
            String languageResourcesJarName;
            try {

               languageResourcesJarName = MessageFormat.format(LANG_RESOURCES_JAR, currentLocale.toString());
               URL languageResourcesURL = new URL(serverPath + LANG_FOLDER + languageResourcesJarName);
               responseCode = downloadFile(languageResourcesURL, new File(resourcesDirectory + languageResourcesJarName));
               if (responseCode == -1 || responseCode == HttpURLConnection.HTTP_PROXY_AUTH
                     || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                  if (!failureList.contains(currentLocale.getDisplayLanguage())) {
                     failureList.add(currentLocale.getDisplayLanguage());
                  }
                  logger.severe("Failed to download file: " + languageResourcesURL + " | Status Code = " + responseCode);
               } else {
                  // Verify language pack stored in resources
                  if (!verifyJarFile(resourcesDirectory, languageResourcesJarName)) {
                     canceledExtraction();
                  }
               }
            } catch (MalformedURLException e) {
               logger.severe("Could not form URL for downloading lang resources jar with locale: "
                     + currentLocale.toString());
            }
         }

      }
      return failureList;
   }

   /**
    * The XAP goes to graphicsPath/version/ClientBin, and the HTM and JS files go beside ClientBin.
    * mkdirs also creates the version folder those two files need.
    */
   private void downloadGraphics() {
      // create a client bin folder to store the downloaded xap
      File xapFolderLocation = new File(dynamicDirectoryLocator.getGraphicsPath() + neededResources.getGraphicsVersion()
            + File.separator + "ClientBin");
      if (!xapFolderLocation.exists()) {
         xapFolderLocation.mkdirs();
      }
      // download xap eg: Metasys.Graphics.Viewer.xap
      try {

         String xapFile = METASYS_GRAPHICS_VIEWER_XAP;
         // The XAP comes from serverPath + "ClientBin/"; the other two come from serverPath
         // itself.
         URL xapUrl = new URL(serverPath + CLIENTBIN + xapFile);
         downloadFile(xapUrl, new File(xapFolderLocation + File.separator + xapFile));
      } catch (MalformedURLException e) {
         logger.severe("Could not form URL for downloading metasys.graphic.viewer file ");
      }

      // download GraphicViewer.htm
      try {

         String HTMFile = GRAPHICS_VIEWER_HTM;
         URL htmURL = new URL(serverPath + HTMFile);
         downloadFile(htmURL, new File(dynamicDirectoryLocator.getGraphicsPath()
               + neededResources.getGraphicsVersion().toString().trim() + File.separator + HTMFile));
      } catch (MalformedURLException e) {
         logger.severe("Could not form URL for downloading GraphicViewer.htm file ");
      }

      // download Silverlight.js
      try {

         String jsFile = SILVERLIGHT_JS;
         URL jsFileURL = new URL(serverPath + jsFile);
         downloadFile(jsFileURL, new File(dynamicDirectoryLocator.getGraphicsPath()
               + neededResources.getGraphicsVersion().toString().trim() + File.separator + jsFile));
      } catch (MalformedURLException e) {
         logger.severe("Could not form URL for downloading Silverlight.js file ");
      }
   }

   /**
    * Dictionaries are fetched before language packs. The language step is skipped once canceled,
    * and its failures are merged without duplicates.
    */
   private List<String> downloadLocalesReleaseIndependent() {
      // download needed language files based on locales
      List<String> dictionaryFailureList = downloadLocaleReleaseIndependent(dynamicDirectoryLocator
            .getDictionaryPath(), neededResources.getDictionaryRequirements(), METASYS_DICTIONARY_JAR);
      if (!canceled) {
         List<String> languageFailureList = downloadLocaleReleaseIndependent(dynamicDirectoryLocator.getLanguagePath(),
            neededResources.getLanguageRequirements(), LANG_RESOURCES_JAR);
         for (String s : languageFailureList) {
            if (!dictionaryFailureList.contains(s)) {
               dictionaryFailureList.add(s);
            }
         }
      }
      return dictionaryFailureList;
   }

   /**
    * Returns true when no UI is needed or the UI was installed. Returns false when the user
    * declines, the zip is missing, an I/O error occurs or extraction fails.
    */
   private boolean downloadUI() {
      // skip over if the UI resources are not needed
      if (!neededResources.requiresUI()) {
         return true;
      }

      OptionsSaver optionsSaver = ServiceLocator.getInstance().getService(OptionsSaver.class);
      String fileDestination;
      // extracts the zipped resources in different directories depending on the release independence
      if (localeLibrariesReleaseIndependent) {
         // The destination follows localeLibrariesReleaseIndependent, while the zip name follows
         // uiReleaseIndependent.
         fileDestination = dynamicDirectoryLocator.getUIPath();
      } else {
         fileDestination = dynamicDirectoryLocator.getResourcesPath();
      }

      // download zip files based on the URL
      determineUIZipURL();
      // Keeps the last path segment. Example: ".../Metasys.zip" gives "Metasys.zip".
      fileName = uiZipURL.getFile().substring(uiZipURL.getFile().lastIndexOf("/") + 1, uiZipURL.getFile().length());

      // Display a message confirming whether to allow old untrusted files
      if (prodVersion.isLessThan(new VersionNumber("10.0.0.0")) && !optionsSaver.getOptions().allowOldUntrustedFiles()) {
         MessageDialog allowUntrustedFilesDialog = MessageDialog.constructAllowUntrustedFilesDialog(fileName,
            this.getJarValidationFailureStr(ERROR_OLD_FILE_NOT_SIGNED), eventMediator.getApplicationFrame());
         allowUntrustedFilesDialog.setVisible(true);
         // Confirming mutes later old-file warnings in verifyJarFile(String, String); declining
         // cancels the whole run.
         muteWarnings = allowUntrustedFilesDialog.isConfirmed();
         canceled = !muteWarnings;
         if (canceled) {
            return false;
         }
      }
      
      // show the download message for the metasys resource version and reset the progress value to 0
      String downloadMessage = MessageFormat.format(LancherDictionary.lookup("xDownloadDialog.Download.MetasysVersion"),
            neededResources.getProdVersion().toString());
      screen.getLblDownloading().setText(downloadMessage);
      int fileSize = getMetasysResourceFileSize();
      screen.getProgressBar().setValue(0);

      // Only 404 stops here. A -1 from an I/O error or an unknown length still goes on to
      // download.
      if (fileSize == HttpURLConnection.HTTP_NOT_FOUND) {
         missingResourceFile();
         return false;
      }
      try {
         Proxy proxy = ProxySettings.getProxy(uiZipURL.toString(), eventMediator);

         HttpURLConnection httpConn;
         httpConn = uiZipURL.toString().startsWith("https://") ? (HttpsURLConnection) uiZipURL.openConnection(proxy)
               : (HttpURLConnection) uiZipURL.openConnection(proxy);
         httpConn.setUseCaches(false);

         InputStream inputStream = httpConn.getInputStream();
         // write the zip to the destination folder
         FileOutputStream outputStream = new FileOutputStream(fileDestination + fileName);

         int bytesRead = -1;
         // Reads in 150 KB chunks, with one progress update per chunk.
         byte[] buffer = new byte[150 * 1024];
         int totalBytesWritten = 0;
         logger.info("Downloading: " + uiZipURL.toString() + " (" + fileSize + " bytes)");
         while ((bytesRead = inputStream.read(buffer)) > 0) {
            // On cancel, the partial zip is deleted and the bar is reset. The closes after the
            // loop then act on streams that are already closed.
            if (canceled) {
               outputStream.close();
               inputStream.close();
               new File(fileDestination + File.separator + fileName).delete();
               updateDownloadProgress(0);
               break;
            }
            outputStream.write(buffer, 0, bytesRead);
            // create a new buffer
            buffer = new byte[150 * 1024];
            totalBytesWritten += bytesRead;
            // Example: 300 KB written of a 600 KB file gives 50.
            int percent = (int) (((double) totalBytesWritten / fileSize) * 100);
            updateDownloadProgress(percent);
         }

         outputStream.close();
         inputStream.close();
         finishedDownloading();
      } catch (MalformedURLException e) {
         logger.severe(e.getMessage());
      } catch (IOException e) {
         logger.severe(e.getMessage());
         canceledExtraction();
         return false;
      }
      // Extraction runs only when the download was not canceled.
      if (!canceled) {

         // extract downloaded zipped resources file
         String extractionMessage = MessageFormat.format(
            LancherDictionary.lookup("xDownloadDialog.Install.MetasysVersion"), neededResources.getProdVersion()
                  .toString());
         screen.getLblDownloading().setText(extractionMessage);
         if (!extractZipFile(fileDestination + File.separator + fileName, fileDestination)) {
            canceledExtraction();
            return false;
         }
      }
      return true;
   }
   
   /**
    * VERIFIED and unknown codes both give the generic unknown-error text.
    */
   private String getJarValidationFailureStr(int error) {
      switch (error) {
         case ERROR_KEYSTORE:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.Keystore");
         case ERROR_NOT_SIGNED:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.NotSigned");
         case ERROR_ENTRY_CHECK_FAILURE:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.EntryCheckFailure");
         case ERROR_ENTRY_NOT_SIGNED:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.EntryNotSigned");
         case ERROR_SIGNER_NOT_TRUSTED:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.SignerNotTrusted");
         case ERROR_OLD_FILE_NOT_SIGNED:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.OldFileUnsigned");
         case VERIFIED:
         default:
            return LancherDictionary.lookup("xAllowUntrustedFiles.Error.Unknown");
      }
   }

   /**
    * Verifies the jar files by checking its certificate and signatures.
    *
    * @param name Path of the jar file.
    * @param fileName Name of the jar file.
    */
   private boolean verifyJarFile(String name, String fileName) {
      // Returns true when the jar is accepted. Checks are skipped for Launcher Lite and when all
      // untrusted files are allowed. Declining deletes the jar and tries to delete its folder,
      // which works only when the folder is empty. An I/O error returns false.
      JarFile jarFile = null;
      OptionsSaver optionsSaver = ServiceLocator.getInstance().getService(OptionsSaver.class);
      int error = -1;
      // Verify the downloaded jar file
      try {
         // create the jar file
         jarFile = new JarFile(name + fileName);
         // name must end with a separator because it is joined to fileName directly.
         if (!launcherLiteUsed && !optionsSaver.getOptions().allowAllUntrustedFiles()) {
            error = verifyJarFile(jarFile, optionsSaver);
            if (muteWarnings && error == ERROR_OLD_FILE_NOT_SIGNED) {
               return true;
            }
            if (error != VERIFIED) {
               // The first old-unsigned warning turns muting on, so later old-unsigned jars pass
               // without a dialog, even when this one is declined.
               if (error == ERROR_OLD_FILE_NOT_SIGNED) {
                  muteWarnings = true;
               }
               MessageDialog allowUntrustedFilesDialog = MessageDialog.constructAllowUntrustedFilesDialog(fileName,
                  this.getJarValidationFailureStr(error), eventMediator.getApplicationFrame());
               allowUntrustedFilesDialog.setVisible(true);
               if (allowUntrustedFilesDialog.isConfirmed()) {
                  return true;
               } else {
                  jarFile.close();
                  new File(name + fileName).delete();
                  new File(name).delete();
                  return false;
               }
            }
         }
      } catch (IOException e) {
         logger.severe("Error verifying resource file: " + e);
         return false;
      } finally {
         if (jarFile != null) {
            try {
               jarFile.close();
            } catch (IOException e) {
               logger.warning(jarFile + " did not close correctly");
            }
         }
      }
      return true;
   }

   private int verifyJarFile(JarFile jarFile, OptionsSaver optionsSaver) throws IOException {
      InputStream inputStream = null;
      String[] aliases = { "10.0_wixCert_1" };
      KeyStore keyStore = null;
      // There is one trusted-certificate slot per alias; on Mac only slot 0 is filled.
      Certificate[] trustedCertificates = new Certificate[aliases.length];
      // Only files from version 10.0 on are checked for signatures
      if (prodVersion.isGreaterThanOrEqualTo(new VersionNumber("10.0.0.0"))) {
         // Load certificates
         try {
            X509Certificate trustedCertificate = null;
            // On Mac the trusted certificate is read from a file beside the running code rather
            // than from a system store.
            if (OSChecker.isMac()) {
               // Get the path of the MetasysCommand Jar
               File metasysCommandJarFile = new File(DownloadMetasysThread.class.getProtectionDomain().getCodeSource().getLocation()
                  .toURI());

               File certFile = new File(metasysCommandJarFile.getParent() + File.separator + "security/10.0.cer");
               InputStream is = new FileInputStream(certFile);
               CertificateFactory cf = CertificateFactory.getInstance("X.509");
               trustedCertificate = (X509Certificate) cf.generateCertificate(is);
               is.close();
               trustedCertificates[0] = trustedCertificate;
               if (trustedCertificate == null) {
                  logger.severe("Error obtaining trusted public key certificate from local keystore" + is);
                  return ERROR_KEYSTORE;
               }
            } else {
               // Windows
               keyStore = KeyStore.getInstance("Windows-ROOT");
               // A KeyStore must be loaded before use; the Windows root store takes no stream or
               // password.
               keyStore.load(null, null);
               for (int i = 0; i < aliases.length; i++) {
                  trustedCertificates[i] = keyStore.getCertificate(aliases[i]);
                  if (trustedCertificates[i] == null) {
                     logger.severe("Error obtaining trusted public key certificate from local keystore with alias "
                        + aliases[i]);
                     return ERROR_KEYSTORE;
                  }
               }
            }

         } catch (Exception e) {
            // Any failure while getting certificates, including a missing certificate file,
            // becomes ERROR_KEYSTORE.
            logger.severe("Error retrieving trusted certificate store");
            return ERROR_KEYSTORE;
         }
         // Holds JarEntries that need to be checked for proper signature after
         // it makes sure that the entire archive was actually signed
         Vector<JarEntry> entriesVec = new Vector<JarEntry>();
         // Ensure that the jar file is signed.
         Manifest manifest = jarFile.getManifest();
         // A jar without a manifest counts as unsigned.
         if (manifest == null) {
            logger.severe("The provider is not signed");
            return ERROR_NOT_SIGNED;
         }
         // Ensure all the entries' signatures verify correctly
         byte[] buffer = new byte[8192];
         Enumeration<?> entries = jarFile.entries();
         // Each entry has to be read to its end, since only then does JarFile check its digest and
         // only then does getCertificates() return results.
         while (entries.hasMoreElements()) {
            JarEntry entry = (JarEntry) entries.nextElement();
            if (entry.isDirectory()) {
               continue; // ignores directories from the entries
            }
            // Save the entry in a vector
            entriesVec.addElement(entry);
            // Read in each jar entry. A security exception will be thrown if a
            // signature/digest check fails
            try {
               inputStream = jarFile.getInputStream(entry);
               while ((inputStream.read(buffer, 0, buffer.length)) != -1) {
                  // don't need to do anything with it
               }
            } catch (SecurityException e) {
               logger.severe(e.getMessage());
               return ERROR_ENTRY_CHECK_FAILURE;
            } finally {
               if (inputStream != null) {
                  inputStream.close();
               }
            }
         }
         // Get certificates and compare them
         Enumeration<JarEntry> e = entriesVec.elements();
         while (e.hasMoreElements()) {
            JarEntry je = e.nextElement();
            // Every entry outside META-INF must be signed
            if (!je.getName().startsWith("META-INF")) {
               // META-INF holds the signature files themselves, so those entries are exempt.
               Certificate[] signerCertificates = je.getCertificates();
               if (signerCertificates == null || signerCertificates.length == 0) {
                  logger.severe("The provider has unsigned class file: " + je.getName());
                  return ERROR_ENTRY_NOT_SIGNED;
               }
               boolean signedAsExpected = false;
               // getCertificates() returns all signers' chains back to back. The loop steps chain
               // by chain and accepts the entry once a chain's first certificate has a trusted
               // public key.
               for (int i = 0; i < signerCertificates.length;) {
                  // Put the certificates into chains (PKCS#7)
                  X509Certificate[] certChain = getCertChain(signerCertificates, i);
                  if (certChain == null) {
                     break;
                  }
                  // Example: [signerA, caA, signerB], where caA issued signerA, splits into
                  // [signerA, caA] and [signerB]; i goes 0, 2, 3.
                  i = i + certChain.length;
                  X509Certificate endorser = certChain[0];
                  if (trustedCertFound(endorser, trustedCertificates)) {
                     signedAsExpected = true;
                     break;
                  }
               }
               if (!signedAsExpected) {
                  logger.severe("The provider is not signed by a trusted signer");
                  return ERROR_SIGNER_NOT_TRUSTED;
               }
            }
         }
      } else if (!optionsSaver.getOptions().allowOldUntrustedFiles()) {
         return ERROR_OLD_FILE_NOT_SIGNED;
      }
      return VERIFIED;
   }

   /**
    * Extracts the downloaded zip file into the destination directory.
    *
    * @param outputFileName :- Name of the zip file from where files have to be extracted
    * @param destDir :- where zip files have to extracted
    */
   public boolean extractZipFile(String outputFileName, String destDir) {

      // Verifies the archive, extracts every entry under destDir, then deletes the zip. Returns
      // false on an I/O error or when the user rejects the archive. A cancel part-way deletes the
      // first extracted path and the zip but still returns true, so callers check canceled.
      boolean isWindows = OSChecker.isWindows(); // checking for windows
      boolean isMac = OSChecker.isMac(); // mac machine or not
      boolean first = true;

      JarFile jarFile = null;
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      OptionsSaver optionsSaver = ServiceLocator.getInstance().getService(OptionsSaver.class);
      int error = -1;
      try {
         jarFile = new JarFile(outputFileName);
         // every entry must stay inside the destination folder
         String canonicalDestDir = new File(destDir).getCanonicalPath() + File.separator;

         // Enumerate each entry in jar file
         Enumeration<JarEntry> entries = jarFile.entries();

         if (!launcherLiteUsed && !optionsSaver.getOptions().allowAllUntrustedFiles()) {
            error = verifyJarFile(jarFile, optionsSaver);
            // ERROR_OLD_FILE_NOT_SIGNED passes here without a dialog; the prompt for old products
            // is in downloadUI.
            if (!(error == ERROR_OLD_FILE_NOT_SIGNED || error == VERIFIED)) {
               MessageDialog allowUntrustedFilesDialog = MessageDialog.constructAllowUntrustedFilesDialog(fileName,
                  this.getJarValidationFailureStr(error), eventMediator.getApplicationFrame());
               allowUntrustedFilesDialog.setVisible(true);
               if (!allowUntrustedFilesDialog.isConfirmed()) {
                  jarFile.close();
                  new File(outputFileName).delete();
                  
                  canceledExtraction();
                  return false;
               }
            }
         }
         while (entries.hasMoreElements()) {
            if (canceled) {
               if (inputStream != null) {
                  inputStream.close();
               }
               if (outputStream != null) {
                  outputStream.close();
               }
               // installDir is the first non-META-INF path, usually the archive's top folder, so
               // deleting it recursively removes what was extracted below it.
               deleteDir(new File(installDir));
               new File(outputFileName).delete();
               break;
            }

            JarEntry entry = entries.nextElement();
            String fileName = destDir + File.separator + entry.getName();
            // ignore files in META-INF
            if (fileName.contains("META-INF")) {
               // Any path containing META-INF is skipped, wherever that text appears.
               continue;
            }
            // for the first value from jar entry
            if (first) {
               // save the install location
               installDir = fileName;
               first = false;
            }

            long size = entry.getSize();
            long compressedSize = entry.getCompressedSize();
            logger.fine("name: " + fileName + " | size: " + size + " | compressed size: " + compressedSize);

            File file = new File(fileName);
            if (!file.getCanonicalPath().startsWith(canonicalDestDir)) {
               throw new IOException("Entry outside of the destination directory: " + entry.getName());
            }
            // selectively, copies those files depending on OS
            if ((isWindows && fileName.contains("macosx"))) {
               continue;
            }
            // Both OS filters test the whole path, destination included, for "macosx" or "win32".
            if ((isMac && fileName.contains("win32"))) {
               continue;
            }
            // Zip directory entries end with "/" and only create folders.
            if (fileName.endsWith("/")) {
               file.mkdirs();
               continue;
            }

            // Parents are created because an archive need not list a folder before the files in
            // it.
            File parent = file.getParentFile();
            if (parent != null) {
               parent.mkdirs();
            }
            // Read from jar file and write to the new file
            inputStream = jarFile.getInputStream(entry);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int nRead = -1;
            while ((nRead = inputStream.read(buffer)) >= 0) {
               outputStream.write(buffer, 0, nRead);
            }
            inputStream.close();
            outputStream.close();
            // On Mac, mark the extracted java binary as executable since the zip
            // does not keep the executable attributes.
            if (isMac && fileName.endsWith("java")) {
               try {
                  // Any extracted path ending in "java", such as bin/java, is made executable. The
                  // chmod process is started but not waited for.
                  new ProcessBuilder("chmod", "+x", file.getAbsolutePath()).start();
               } catch (IOException ioe) {
                  logger.severe(ioe.getMessage());
               }
            }
         }
         // The zip is deleted only after a complete extraction.
         jarFile.close();
         new File(outputFileName).delete();

      } catch (IOException e) {
         logger.severe(e.getMessage());
         return false;
      } finally {
         if (jarFile != null) {
            try {
               jarFile.close();
               if (inputStream != null) {
                  inputStream.close();
               }
               if (outputStream != null) {
                  outputStream.close();
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
         }    
      }
      return true;
   }

   /**
    * Checks whether the public key of the signer certificate matches one of the trusted certificates.
    *
    * @param signerCert Certificate of the signer.
    * @param certificates Trusted certificates.
    * @return true when a trusted certificate with the same public key is present.
    */
   private boolean trustedCertFound(X509Certificate signerCert, Certificate[] certificates) {
      // Signers are matched by public key alone, not by the whole certificate.
      for (int i = 0; i < certificates.length; i++) {
         if (signerCert.getPublicKey().equals((certificates[i]).getPublicKey())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns a X509 Certificate chain, starting from the start position and ending when either:
    * <li>We've reached the end of the Certificate array.
    * <li>We've reached an element whose subject does not match the issuer of the following element
    *
    * @param certificates Certificate array.
    * @param start Start position.
    * @return X509 Certificate chain
    */
   private static X509Certificate[] getCertChain(Certificate[] certificates, int start) {
      // Start at the current position
      int end = start;
      X509Certificate[] certChain = null;
      // Returns null when start is past the end of the array.
      if (start > certificates.length - 1) {
         return null;
      }
      // Step forward through the certificates until the subject does not match the next issuers
      while (end < certificates.length - 1) {
         // A chain continues while the next certificate's subject is the current one's issuer.
         if (!((X509Certificate) certificates[end + 1]).getSubjectDN().equals(
            ((X509Certificate) certificates[end]).getIssuerDN())) {
            break;
         }
         end++;
      }
      int arrayLength = end - start + 1;
      certChain = new X509Certificate[arrayLength];
      // Copy the array into the X509 chain we found
      for (int i = 0; i < arrayLength; i++) {
         certChain[i] = (X509Certificate) certificates[start + i];
      }
      return certChain;
   }

   /**
    * Updates the screen with 100 for download progress.
    */
   private void finishedDownloading() {
      // Indeterminate while extracting, since extraction reports no progress value.
      screen.getProgressBar().setValue(100);
      screen.getProgressBar().setIndeterminate(true);
   }

   /**
    * After finishing the extraction screen progress set to 100.
    */
   private void finishedExtraction() {
      // Rescans the installed resources so the new versions are seen.
      screen.getProgressBar().setValue(100);
      screen.getProgressBar().setIndeterminate(false);
      installedResources.findInstalls();
      screen.setSuccess(true);
   }

   private void canceledExtraction() {
      finishedExtraction();
      // Resets the success that finishedExtraction just set, and canceled stops the remaining
      // steps of run.
      screen.setSuccess(false);
      canceled = true;
   }

   /**
    * gets the size of the files to be downloaded
    *
    * @return size of the file
    */
   public int getDownloadFileSize() {

      // Uses url from determineUIZipURL, so that must run first. Returns 404 when the file is
      // missing, -1 on an I/O error, and otherwise the content length, which is -1 when unknown. A
      // result of 404 cannot be told apart from a 404-byte file.
      HttpURLConnection httpConn = null;
      int contentLength = 0;

      Proxy proxy = ProxySettings.getProxy(url.toString(), eventMediator);

      try {
         httpConn = (HttpURLConnection) url.openConnection(proxy);
         httpConn.setUseCaches(false);
         httpConn.setRequestMethod("HEAD");

         // obtains response code from the file
         int responseCode = httpConn.getResponseCode();
         if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return responseCode;
         }

         // opens input stream from the HTTP connection
         httpConn.getInputStream();

         contentLength = httpConn.getContentLength();
      } catch (IOException e) {
         return -1;
      } finally {
         if (httpConn != null) {
            httpConn.disconnect();
         }
      }

      return contentLength;
   }

   public int getMetasysResourceFileSize() {
      // Same contract as getDownloadFileSize, but reads uiZipURL and returns -1 before
      // determineUIZipURL has run.
      if (uiZipURL == null) {
         return -1;
      }
      HttpURLConnection httpConn = null;
      int contentLength = 0;

      Proxy proxy = ProxySettings.getProxy(uiZipURL.toString(), eventMediator);
      try {
         // HTTP or HTTPS
         httpConn = uiZipURL.toString().startsWith("https://") ? (HttpsURLConnection) uiZipURL.openConnection(proxy)
               : (HttpURLConnection) uiZipURL.openConnection(proxy);
         httpConn.setUseCaches(false);
         // HEAD fetches headers only, so the size is known without downloading the zip.
         httpConn.setRequestMethod("HEAD");

         // obtains response code and input stream from the file
         int responseCode = httpConn.getResponseCode();
         if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return responseCode;
         }
         httpConn.getInputStream();

         contentLength = httpConn.getContentLength();
      } catch (IOException e) {
         return -1;
      } finally {
         if (httpConn != null) {
            httpConn.disconnect();
         }
      }
      return contentLength;
   }

   /**
    * missing resource file set download main message showing resource missing message.
    */
   private void missingResourceFile() {
      // Hides the progress bar and relabels the cancel button for the missing-file message.
      screen.getProgressBar().setValue(0);
      screen.getProgressBar().setIndeterminate(false);
      screen.getProgressBar().setVisible(false);
      screen.getLblDownloading().setText(LancherDictionary.lookup("xMissingResourceFile"));
      screen.getBtnCancel().setText(LancherDictionary.lookup("xOK"));

   }

   @Override
   public void run() {
      // Reset for each run, so confirmations from an earlier run do not carry over.
      muteWarnings = false;
      // download zipped UI resources
      if (downloadUI() && !canceled) {
         // Order: UI zip, then language jars, then graphics, then a rescan and the completion
         // message.
         List<String> failureList = downloadLangFiles();
         // A cancel during the language downloads closes the window without the completion message
         // or the failure list.
         if (canceled) {
            screen.getTopLevelAncestor().setVisible(false);
            return;
         }
         downloadGraphicsFiles();

         // refresh installs
         finishedExtraction();
         installedResources.findInstalls();
         if (!canceled) {
            // show the completion message
            screen.getLblDownloading().setText(LancherDictionary.lookup("xProcessComplete"));
            screen.getBtnCancel().setText(LancherDictionary.lookup("xOK"));

            if (failureList != null && !failureList.isEmpty()) {
               // Failed languages are listed as HTML, e.g. " - German<br> - French<br>".
               String listDisplay = "";
               for (int i = 0; i < failureList.size(); i++) {
                  listDisplay += " - " + failureList.get(i) + "<br>";
               }
               MessageDialog languageInstallFailedDialog = MessageDialog.constructLanguageInstallFailedDialog(
                  listDisplay, eventMediator.getApplicationFrame());
               languageInstallFailedDialog.hideCancelButton();
               languageInstallFailedDialog.setVisible(true);
            }
         }
         screen.getTopLevelAncestor().setVisible(false);
      } else {
         // When downloadUI fails without a cancel, as with a missing zip, the window stays open
         // showing that message.
         if (canceled) {
            screen.getTopLevelAncestor().setVisible(false);
         }
      }
   }

   /**
    * updates the downloading progress from current percent value
    *
    * @param percentage download completion
    */
   private void updateDownloadProgress(int percentage) {
      screen.getProgressBar().setValue(percentage);
   }
}
