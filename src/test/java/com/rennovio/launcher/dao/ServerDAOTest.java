package com.rennovio.launcher.dao;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
		assertTrue(eventMediator.getMetasysProperties(server.address(), RuntimeMode.ONLINE).hasCommunicatonError());
	}
}
