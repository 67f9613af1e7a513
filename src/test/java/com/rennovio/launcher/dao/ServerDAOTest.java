/*
 * Exercises the event mediator's server fetches against local sockets: a missing properties file,
 * an https attempt that fails before a slow plain-http answer, and a proxy auto-config script.
 * Each test registers the lighter options saver in setUp, and tearDown undoes that swap and puts
 * the static options back.
 */
package com.rennovio.launcher.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServiceSwap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The discover job's fetch of MetasysProperties.properties (https and http at once) from a server without it. */
class ServerDAOTest {

	/**
	 * This is read when each test instance is made, so tearDown can restore the shared static
	 * options whatever the test's services set.
	 */
	private final Options previousOptions = OptionsService.options;
	private ServiceSwap optionsSaver;
	private LoopbackServer server;
	private EventMediator eventMediator;

	@BeforeEach
	void setUp() throws Exception {
		// as the program registers it (MainLite: the default options, no proxy, https and http in parallel)
		optionsSaver = new ServiceSwap(OptionsSaver.class, new OptionsServiceLite());
		server = new LoopbackServer();
		eventMediator = new EventMediator();
	}

	@AfterEach
	void tearDown() {
		server.close();
		optionsSaver.close();
		OptionsService.options = previousOptions;
	}

	@Test
	void aMissingFileIsACommunicationFailure() {
		// Nothing was put on the loopback server, so the file is absent and the call reports a
		// communication error in its result.
		assertTrue(eventMediator.getMetasysProperties(server.address(), RuntimeMode.ONLINE).hasCommunicatonError());
	}

	@Test
	void graphicsPropertiesServedOverHttpAreFoundWhenHttpsFailsFirst() throws Exception {
		// a server that closes a TLS connection at once and answers plain http a second later
		try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				while (true) {
					try (Socket connection = listener.accept()) {
						// A connection that opens with 0x16, the first byte of a TLS record, is
						// closed at once. Any other connection waits a second, so the https
						// attempt has failed before the http reply arrives.
						if (connection.getInputStream().read() != 0x16) {
							Thread.sleep(1000);
							// Content-Length 24 is the body size: 13 characters of key and equals
							// sign, 10 of version, and one newline.
							connection.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: 24\r\n\r\n"
									+ "buildVersion=1.0.0.1234\n").getBytes(StandardCharsets.ISO_8859_1));
						}
					} catch (IOException | InterruptedException e) {
						// Closing the listener at the end of the try makes accept throw, which
						// ends this thread.
						return;
					}
				}
			}).start();
			assertFalse(eventMediator.getMetasysGraphicsProperties("127.0.0.1:" + listener.getLocalPort(),
					RuntimeMode.ONLINE).hasError());
		}
	}

	@Test
	void proxyAutoConfigAnswerWithSeveralEntriesGivesTheFirstProxy() {
		// For the host localhost, a plain name with no dot, the script answers 'PROXY vm:3128;
		// DIRECT'. Only the first entry is kept, split into host and port.
		server.put("/proxy.pac", "function FindProxyForURL(url, host) {\n"
				+ "  return isPlainHostName(host) ? 'PROXY vm:3128; DIRECT' : 'DIRECT';\n}\n");
		assertArrayEquals(new String[] { "vm", "3128" },
				eventMediator.getProxyAutoConfig("http://" + server.address() + "/proxy.pac", "http://localhost/"));
	}
}
