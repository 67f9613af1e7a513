/*
 * Runs proxy lookup and server discovery against a loopback server acting as the manual HTTP proxy
 * that the saved options point at. Credentials live in static fields and the default Authenticator
 * is JVM-wide, so both are cleared before each test and restored after. This keeps tests from
 * answering one another's proxy challenges.
 */
package com.rennovio.launcher.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.MemoryConfiguration;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.ProxySelection;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.testutil.ServiceSwap;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The proxy settings, with the discover job: discovery through a manual proxy that wants credentials fails as a proxy
 * failure (the cue for the credentials dialog) until ProxySettings holds the right user name and password, then
 * succeeds through the proxy.
 */
class ProxySettingsTest {

	private final Authenticator previousAuthenticator = Authenticator.getDefault();
	private LoopbackServer proxy;
	private ServiceSwap optionsSaver;
	private int port;

	@BeforeAll
	static void loadDictionary() {
		ServiceSwap.loadDictionary();
	}

	@BeforeEach
	void setUp() throws Exception {
		// No default authenticator may answer the proxy's challenge, or the missing-credentials
		// case would pass through.
		Authenticator.setDefault(null);
		proxy = new LoopbackServer();
		// The port is whatever follows the colon in the loopback server's host:port address.
		port = Integer.parseInt(proxy.address().substring(proxy.address().indexOf(':') + 1));
		Options manualProxy = new Options(false, true, "en_US", MemoryConfiguration.MEDIUM, false, "", "127.0.0.1",
				String.valueOf(port), ProxySelection.MANUAL, false, false, false);
		optionsSaver = new ServiceSwap(OptionsSaver.class, ServiceSwap.optionsSaver(manualProxy));
	}

	@AfterEach
	void tearDown() {
		ProxySettings.proxyUsername = null;
		ProxySettings.proxyPassword = null;
		Authenticator.setDefault(previousAuthenticator);
		optionsSaver.close();
		proxy.close();
	}

	@Test
	void theManualProxyIsUsedForEveryHostButThisMachine() {
		EventMediator eventMediator = new EventMediator();
		Proxy viaProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));

		assertEquals(viaProxy, ProxySettings.getProxy("http://vm/metasys/", eventMediator));
		// This machine's own name bypasses the proxy, while any other host, such as vm, goes
		// through it.
		assertEquals(Proxy.NO_PROXY, ProxySettings.getProxy("http://localhost/launcher", eventMediator));
	}

	@Test
	void discoveryThroughTheProxySucceedsOnceTheCredentialsAreSet() {
		// the proxy answers requests for any host from its files: "vm" is never resolved by the launcher
		proxy.put("/metasys/com/rennovio/metasys/MetasysProperties.properties", ServerProperties.text("8.0.0.1234"));
		// From here on, the proxy answers only requests that carry this user name and password.
		proxy.requireProxyCredentials("user", "secret");
		EventMediator eventMediator = new EventMediator();

		// With no credentials set, the result flags a proxy error.
		assertTrue(eventMediator.getMetasysProperties("vm", RuntimeMode.ONLINE).hasProxyError());

		ProxySettings.proxyUsername = "user";
		ProxySettings.proxyPassword = "wrong";
		// A wrong password is still a proxy error, so the caller would ask for credentials again.
		assertTrue(eventMediator.getMetasysProperties("vm", RuntimeMode.ONLINE).hasProxyError(), "asks again");

		ProxySettings.proxyPassword = "secret";
		// The credentials are read at request time, so the same mediator now passes the proxy and
		// gets the file.
		MetasysPropertiesSubset properties = eventMediator.getMetasysProperties("vm", RuntimeMode.ONLINE);

		assertFalse(properties.hasError());
		// The version comes from the file the proxy served for host vm.
		assertEquals(new VersionNumber("8.0.0.1234"), properties.getProdVersion());
	}
}
