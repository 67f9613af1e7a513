package com.rennovio.launcher.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.testutil.LoopbackServer;
import com.rennovio.launcher.testutil.ServerProperties;
import com.rennovio.launcher.testutil.ServiceSwap;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The discover job's fetch of MetasysProperties.properties: https and http at once, the first file found wins. */
class ServerDAOTest {

	private static final String PROPERTIES = "/metasys/com/rennovio/metasys/MetasysProperties.properties";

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
	void theServedFileIsParsed() {
		server.put(PROPERTIES, ServerProperties.text("10.1.0.1234", "macSupport=true"));

		MetasysPropertiesSubset properties = eventMediator.getMetasysProperties(server.address(), RuntimeMode.ONLINE);

		assertFalse(properties.hasError());
		assertEquals(new VersionNumber("10.1.0.1234"), properties.getProdVersion());
		assertEquals(Locale.US, properties.getDefaultLocale());
		assertTrue(properties.isInstalledApp());
	}

	@Test
	void aMissingFileIsACommunicationFailureAndProxyRefusalAProxyFailure() {
		assertTrue(eventMediator.getMetasysProperties(server.address(), RuntimeMode.ONLINE).hasCommunicatonError());

		server.put(PROPERTIES, "buildVersion=10.1.0.1234\n");
		server.requireProxyCredentials("user", "secret");
		assertTrue(eventMediator.getMetasysProperties(server.address(), RuntimeMode.ONLINE).hasProxyError());
	}
}
