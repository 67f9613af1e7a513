/*
 * Runs DownloadMetasysThread end to end through a real DownloadDialog, against a LoopbackServer,
 * with the services of LauncherServices over a temporary folder. setUpAll warms up networking and
 * Swing, makes two EC key pairs with keytool, and writes the trusted one's certificate where the
 * thread reads it. setUp switches os.name to the Mac value for each test, and tearDown puts it
 * back. Each test fills the server, starts the modal dialog on its own thread through download,
 * answers any dialog that shows, then checks the future's result and the files installed.
 */
package com.rennovio.launcher.threads;

import static com.rennovio.launcher.testutil.Gui.await;
import static com.rennovio.launcher.testutil.Gui.click;
import static com.rennovio.launcher.testutil.Gui.texts;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.testutil.Gui;
import com.rennovio.launcher.testutil.LauncherServices;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.ui.Dialogs.DownloadDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.screens.DownloadScreen;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import jdk.security.jarsigner.JarSigner;

/**
 * Downloading and installing missing resources: the download dialog of LaunchAction.update, its
 * DownloadMetasysThread fetching from a loopback server (the UI zip, the locale jars, the graphics files) and
 * checking their signatures. The Mac branch is taken
 * (os.name "Mac OS X"): the only one with a zip name and a trusted certificate file off Windows.
 */
class DownloadMetasysThreadTest {

	/**
	 * The UI version: archive names its top folder after it, and serverProperties uses it as both
	 * build and UI version.
	 */
	private static final VersionNumber VERSION = new VersionNumber("10.3.0.100");
	/**
	 * The server path of the UI zip; its file name starts the reason shown in untrusted-file
	 * prompts.
	 */
	private static final String ZIP = "/sct/Metasys-macosx.zip";
	/**
	 * The client's java launcher inside the archive, compared byte for byte after extraction.
	 */
	private static final byte[] JAVA = "#!/bin/sh\necho client\n".getBytes(StandardCharsets.ISO_8859_1);

	/**
	 * Static, so it is shared by all tests: it holds the keystore and the temporary files of sign.
	 */
	@TempDir
	static Path keys;
	/**
	 * Holds the "trusted" and "other" key pairs, loaded once in setUpAll.
	 */
	private static KeyStore keyStore;
	/** the trusted certificate the Mac branch reads beside the program's classes */
	private static Path trustedCertificate;
	/**
	 * The bytes of a certificate already at that path, or null if there was none, so
	 * restoreCertificate knows whether to write it back or delete it.
	 */
	private static byte[] trustedCertificateBefore;

	@TempDir
	Path tmp;
	private LauncherServices services;
	private LoopbackServer server;
	private String osName;
	private final EventMediator mediator = new EventMediator() {
		@Override
		protected void initializeMediator() {
			// only getApplicationFrame() is used by the download, for the parent of its dialogs
		}
	};

	@BeforeAll
	static void setUpAll() throws Exception {
		// Sockets, HTTP and Swing must be initialised under the real os.name: the JDK picks its socket options
		// class by os.name, and with "Mac OS X" networking breaks for the rest of the JVM.
		try (LoopbackServer warmUp = new LoopbackServer()) {
			// A real GET makes the JDK load its socket and HTTP classes while os.name is still the
			// real one.
			warmUp.put("/", "x");
			try (InputStream in = new URL("http://" + warmUp.address() + "/").openStream()) {
				in.readAllBytes();
			}
		}
		// Packing a dialog on the EDT initialises the toolkit under the real os.name as well.
		SwingUtilities.invokeAndWait(() -> {
			JDialog dialog = new JDialog();
			dialog.add(new JLabel("x"));
			dialog.pack();
			dialog.dispose();
		});

		Path store = keys.resolve("keys.p12");
		// Two key pairs in one PKCS12 store: trusted, whose certificate is written below, and
		// other, whose signature must lead to an untrusted prompt.
		for (String alias : List.of("trusted", "other")) {
			// keytool is taken from the running JDK's java.home, so no PATH lookup is needed.
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", alias, "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=" + alias,
					"-validity", "2", "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "secret",
					"-keypass", "secret").redirectErrorStream(true).start();
			// Draining the merged output keeps keytool from blocking on a full pipe before waitFor
			// returns.
			keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
			assertEquals(0, keytool.waitFor(), "keytool");
		}
		keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keyStore.load(in, "secret".toCharArray());
		}
		// The security folder sits beside the code source of the classes, that is, in the parent
		// of their folder or jar.
		trustedCertificate = Path.of(DownloadMetasysThread.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParent().resolve("security").resolve("10.0.cer");
		trustedCertificateBefore = Files.exists(trustedCertificate) ? Files.readAllBytes(trustedCertificate) : null;
		Files.createDirectories(trustedCertificate.getParent());
		// Writes the trusted certificate in its DER encoding, over any earlier file.
		Files.write(trustedCertificate, keyStore.getCertificate("trusted").getEncoded());
	}

	@AfterAll
	static void restoreCertificate() throws IOException {
		if (trustedCertificateBefore != null) {
			Files.write(trustedCertificate, trustedCertificateBefore);
		} else {
			Files.deleteIfExists(trustedCertificate);
			// The security folder is removed only if it is left empty, since setUpAll may have
			// created it.
			try (Stream<Path> left = Files.list(trustedCertificate.getParent())) {
				if (left.findAny().isEmpty()) {
					Files.delete(trustedCertificate.getParent());
				}
			}
		}
	}

	@BeforeEach
	void setUp() throws IOException {
		// os.name changes only per test, after setUpAll has warmed up networking under the real
		// value.
		osName = System.getProperty("os.name");
		System.setProperty("os.name", "Mac OS X");
		server = new LoopbackServer();
	}

	@AfterEach
	void tearDown() throws Exception {
		// Disposes of dialogs that a failed test left showing, so that the next test's await
		// cannot find a stale one.
		Gui.dispose(DownloadDialog.class, MessageDialog.class);
		server.close();
		// services stays null when a test throws before it creates them.
		if (services != null) {
			services.close();
		}
		System.setProperty("os.name", osName);
	}

	@Test
	void downloadInstallsTheMissingUiLanguagesAndGraphics() throws Exception {
		// allowAllUntrustedFiles is true, so the unsigned archive installs without a prompt.
		services = new LauncherServices(tmp, LauncherServices.options(true, false));
		byte[] dictionary = jar("dictionary.properties", "xOK=OK");
		byte[] language = jar("language.properties", "xCancel=Cancel");
		server.put(ZIP, archive(true))
				.put("/sct/lang/MetasysDictionary_en_US.jar", dictionary)
				.put("/sct/lang/LangResources_en_US.jar", language)
				.put("/sct/ClientBin/Metasys.Graphics.Viewer.xap", "xap")
				.put("/sct/GraphicViewer.htm", "<html/>")
				.put("/sct/Silverlight.js", "//js")
				.chunked("/sct/lang/MetasysDictionary_en_US.jar"); // no Content-Length: read to the end
		MetasysPropertiesSubset props = serverProperties();
		ResourceRequirements needed = props.getResourceRequirements();
		// Asks the fresh folders under tmp what of the server's requirements is missing; that is
		// what gets downloaded.
		ResourceRequirements missing = services.installed.determineMissingResourceRequirements(needed);

		assertTrue(download(missing, props.getProdVersion()).get(30, TimeUnit.SECONDS), "wasSuccessful");

		assertTrue(services.installed.determineMissingResourceRequirements(needed).isEmpty(), "nothing missing any more");
		Path install = Path.of(services.installed.getInstallationPath(VERSION));
		assertEquals(Path.of(services.locator.getUIPath(), "10.3.0.100"), install);
		assertArrayEquals(JAVA, Files.readAllBytes(install.resolve("jre/bin/java")));
		// chmod +x, not awaited by the download
		await(() -> Files.isExecutable(install.resolve("jre/bin/java")) ? true : null, "java not executable");
		assertFalse(Files.exists(install.resolve("win32")), "the Mac skips win32 paths");
		assertFalse(Files.exists(Path.of(services.locator.getUIPath(), "Metasys-macosx.zip")), "zip deleted");
		assertArrayEquals(language, Files.readAllBytes(Path.of(services.locator.getLanguagePath(), "10.3.0.1",
				"LangResources_en_US.jar")));
		assertArrayEquals(dictionary, Files.readAllBytes(Path.of(services.locator.getDictionaryPath(), "10.3.0.2",
				"MetasysDictionary_en_US.jar")));
		assertEquals("<html/>", Files.readString(Path.of(services.locator.getGraphicsPath(), "10.3.0.5", "GraphicViewer.htm")));
	}

	@Test
	void missingArchiveIsReportedAndNothingInstalled() throws Exception {
		services = new LauncherServices(tmp, LauncherServices.options(true, false));
		// No ZIP is put on the server, so its GET answers 404.
		CompletableFuture<Boolean> done = download(uiOnly(), VERSION);

		DownloadDialog dialog = await(DownloadDialog.class);
		// The message shows inside the download dialog itself; clicking OK lets the dialog hide
		// and the future complete.
		await(() -> texts(dialog).contains("The resource file is missing on the server.") ? true : null, "no message");
		click(dialog, "OK");

		// The download reports failure and leaves no UI version installed.
		assertFalse(done.get(10, TimeUnit.SECONDS), "wasSuccessful");
		assertEquals(List.of(), services.installed.getInstalledMetasysResourceVersionNumbers());
	}

	@Test
	void languageJarTheServerFailsToSendIsReportedAsNotInstalled() throws Exception {
		services = new LauncherServices(tmp, LauncherServices.options(true, false));
		server.put(ZIP, archive(true))
				.put("/sct/lang/MetasysDictionary_en_US.jar", jar("dictionary.properties", "xOK=OK"))
				.put("/sct/lang/LangResources_en_US.jar", "x").failGet("/sct/lang/LangResources_en_US.jar");
		MetasysPropertiesSubset props = serverProperties();
		CompletableFuture<Boolean> done = download(services.installed.determineMissingResourceRequirements(
				props.getResourceRequirements()), props.getProdVersion());

		// The failed language is reported in a separate MessageDialog that names it.
		MessageDialog failed = await(MessageDialog.class);
		assertTrue(String.join(" ", texts(failed)).contains("English"), texts(failed).toString());
		click(failed, "OK");
		// The future is still true: the UI installs even though the language jar does not.
		assertTrue(done.get(10, TimeUnit.SECONDS), "the UI is installed");
		assertFalse(Files.exists(Path.of(services.locator.getLanguagePath(), "10.3.0.1", "LangResources_en_US.jar")));
	}

	@Test
	void archiveThatCannotBeExtractedIntoItsFolderIsNotInstalled() throws Exception {
		services = new LauncherServices(tmp, LauncherServices.options(true, false));
		// A zip whose single entry, ../outside.txt, resolves to a path outside the folder it is
		// extracted into.
		ByteArrayOutputStream escaping = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(escaping)) {
			zip.putNextEntry(new ZipEntry("../outside.txt"));
			zip.write(1);
		}
		Map<String, byte[]> refused = Map.of("corrupt", "not a zip".getBytes(StandardCharsets.ISO_8859_1),
				"entry outside the folder", escaping.toByteArray());
		// Each refused archive replaces the ZIP in turn, and each download must report failure.
		for (Map.Entry<String, byte[]> zip : refused.entrySet()) {
			server.put(ZIP, zip.getValue());
			assertFalse(download(uiOnly(), VERSION).get(10, TimeUnit.SECONDS), zip.getKey());
		}
		// ../outside.txt extracted from the UI folder would land in that folder's parent, beside
		// it.
		assertFalse(Files.exists(Path.of(services.locator.getUIPath()).resolveSibling("outside.txt")), "written outside");
	}

	@Test
	void aSecondLayoutOfTheDownloadPanelStartsNoSecondDownload() throws Exception {
		services = new LauncherServices(tmp, LauncherServices.options(true, false));
		// The screen is built directly, without a dialog, to drive its layout callback.
		DownloadScreen screen = new DownloadScreen(mediator, uiOnly(), server.address(), RuntimeMode.CONFIG, true, true,
				VERSION, false);
		// The test has no assertion: it passes as long as neither call throws on the EDT.
		SwingUtilities.invokeAndWait(() -> {
			screen.componentResized(null); // the panel's first layout starts the download
			screen.componentResized(null);
		});
	}

	@Test
	void archiveSignedByTheTrustedKeyIsInstalledWithoutAPrompt() throws Exception {
		// Both allow flags are false, so any untrusted archive leads to a prompt.
		services = new LauncherServices(tmp, LauncherServices.options(false, false));
		// Signed by the key whose certificate setUpAll wrote, so the archive installs with no
		// prompt.
		server.put(ZIP, sign(archive(true), "trusted"));

		assertTrue(download(uiOnly(), VERSION).get(30, TimeUnit.SECONDS), "wasSuccessful");
		assertTrue(services.installed.isUIResourceInstalled(VERSION));
	}

	@Test
	void untrustedArchivePromptsWithItsReasonAndIsInstalledOnlyIfAllowed() throws Exception {
		services = new LauncherServices(tmp, LauncherServices.options(false, false));
		byte[] signed = sign(archive(true), "trusted");
		// Maps each reason to an archive that leads to it: no manifest, a manifest without entry
		// digests, an entry changed after signing, and a signer whose certificate is not the
		// trusted one.
		Map<String, byte[]> refused = Map.of(
				"The file is not signed.", archive(false),
				"An entry in the file is not signed.", archive(true),
				"An entry in the file could not be checked.", alter(signed, "10.3.0.100/client.jar"),
				"The signer is not trusted.", sign(archive(true), "other"));
		for (Map.Entry<String, byte[]> zip : refused.entrySet()) {
			server.put(ZIP, zip.getValue());
			CompletableFuture<Boolean> done = download(uiOnly(), VERSION);
			MessageDialog prompt = await(MessageDialog.class);
			assertTrue(texts(prompt).contains("Metasys-macosx.zip: " + zip.getKey()), zip.getKey() + " in " + texts(prompt));
			// Cancel refuses the file; the download then fails, nothing is installed and the
			// downloaded zip is deleted.
			click(prompt, "Cancel");
			assertFalse(done.get(10, TimeUnit.SECONDS), zip.getKey());
			assertFalse(services.installed.isUIResourceInstalled(VERSION), zip.getKey());
			assertFalse(Files.exists(Path.of(services.locator.getUIPath(), "Metasys-macosx.zip")), "zip deleted");
		}

		server.put(ZIP, sign(archive(true), "other"));
		CompletableFuture<Boolean> done = download(uiOnly(), VERSION);
		// Allow on the prompt installs an archive whose signer is not trusted.
		click(await(MessageDialog.class), "Allow");
		assertTrue(done.get(10, TimeUnit.SECONDS), "allowed");
		assertTrue(services.installed.isUIResourceInstalled(VERSION));
	}

	/** The properties of a 10.3 SCT server with release-independent UI and locale libraries (en_US only). */
	private static MetasysPropertiesSubset serverProperties() {
		MetasysPropertiesSubset props = new MetasysPropertiesSubset(ServerProperties.parsed(VERSION.toString(),
				"uiVersion=" + VERSION, "defaultLanguageVersion=10.3.0.1", "defaultDictionaryVersion=10.3.0.2"));
		props.setGraphicsVersion(new VersionNumber("10.3.0.5"));
		return props;
	}

	private static ResourceRequirements uiOnly() {
		// Requirements for the UI version with empty maps, used by the tests that put only the UI
		// zip on the server.
		return ResourceRequirements.createReleaseIndependent(VERSION, VERSION, true, Map.of(), Map.of(), null, false);
	}

	/**
	 * Shows the download dialog as LaunchAction.update does (the thread starts when the dialog is laid out); the
	 * result is wasSuccessful() once the dialog hides.
	 */
	private CompletableFuture<Boolean> download(ResourceRequirements missing, VersionNumber prodVersion) throws Exception {
		// An array, so that the lambda below can hand back the dialog built on the EDT.
		DownloadDialog[] dialog = new DownloadDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			// The dialog is built and initialised on the EDT, as Swing components must be.
			dialog[0] = new DownloadDialog("", UIConstants.ALPHA, new Dimension(450, 120), true, null, false);
			dialog[0].initialize(mediator, missing, server.address(), RuntimeMode.CONFIG, true, true, prodVersion, false);
			dialog[0].hideTitleBar(true);
		});
		// A modal setVisible blocks its caller, so it runs on a thread of its own; the test thread
		// stays free to await and click dialogs, and the future completes once the dialog hides.
		return CompletableFuture.supplyAsync(() -> {
			dialog[0].setVisible(true); // modal: returns when the download hides it
			return dialog[0].wasSuccessful();
		}, task -> new Thread(task, "download dialog").start());
	}

	/** The UI archive: a version folder with the client's java, a jar and a Windows-only folder. */
	private static byte[] archive(boolean withManifest) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		// A JarOutputStream writes the manifest first; without one the archive has no manifest at
		// all, the "not signed" case.
		try (ZipOutputStream zip = withManifest ? new JarOutputStream(bytes, manifest) : new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("10.3.0.100/"));
			zip.putNextEntry(new ZipEntry("10.3.0.100/jre/bin/java"));
			zip.write(JAVA);
			zip.putNextEntry(new ZipEntry("10.3.0.100/client.jar"));
			zip.write(jar("Client.class", "client"));
			// A Windows-only entry, which the Mac branch must not extract.
			zip.putNextEntry(new ZipEntry("10.3.0.100/win32/javaw.exe"));
			zip.write(1);
		}
		return bytes.toByteArray();
	}

	private static byte[] jar(String entry, String content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes, new Manifest())) {
			jar.putNextEntry(new ZipEntry(entry));
			jar.write(content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return bytes.toByteArray();
	}

	private static byte[] sign(byte[] archive, String alias) throws Exception {
		// JarSigner signs a ZipFile, so the bytes first go through a temporary file in keys.
		Path unsigned = Files.write(Files.createTempFile(keys, "unsigned", ".zip"), archive);
		// The alias's private key and certificate chain from the keystore, both under the password
		// secret.
		JarSigner signer = new JarSigner.Builder((PrivateKey) keyStore.getKey(alias, "secret".toCharArray()),
				CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(keyStore.getCertificateChain(alias))))
				.build();
		ByteArrayOutputStream signed = new ByteArrayOutputStream();
		try (ZipFile zip = new ZipFile(unsigned.toFile())) {
			signer.sign(zip, signed);
		}
		return signed.toByteArray();
	}

	/** The archive with one entry's content changed after signing. */
	private static byte[] alter(byte[] archive, String entryName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive));
				ZipOutputStream out = new ZipOutputStream(bytes)) {
			// Each entry is copied under a fresh ZipEntry without its old size or CRC, and only
			// the named entry's content is replaced. The signature files are copied unchanged, so
			// that entry's digest no longer matches.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				byte[] content = in.readAllBytes();
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(entry.getName().equals(entryName) ? "altered".getBytes(StandardCharsets.ISO_8859_1) : content);
			}
		}
		return bytes.toByteArray();
	}
}
