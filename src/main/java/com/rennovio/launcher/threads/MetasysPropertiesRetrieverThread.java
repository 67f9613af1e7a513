/*
 * Fetches a subset of Metasys properties for one address on a background thread. The lookup goes
 * to the EventMediator, with a CONFIG or ONLINE mode fixed by the static factory that built the
 * thread. Callers start it, poll isComplete, then read getMetasysProperties.
 */
package com.rennovio.launcher.threads;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.shared.EventMediator;

public class MetasysPropertiesRetrieverThread extends Thread {
	private String address;
	private EventMediator em;
	private MetasysPropertiesSubset metasysProperties;
	private RuntimeMode mode;

	/**
	 * Stays false until run ends, and getMetasysProperties returns null until run stores a result.
	 */
	private boolean isComplete = false;

	public static MetasysPropertiesRetrieverThread getConfigMetasysPropertiesRetriever(String addr, EventMediator eventMed) {
		return new MetasysPropertiesRetrieverThread(addr, RuntimeMode.CONFIG, eventMed);
	}

	public static MetasysPropertiesRetrieverThread getOnlineMetasysPropertiesRetriever(String addr, EventMediator eventMed) {
		return new MetasysPropertiesRetrieverThread(addr, RuntimeMode.ONLINE, eventMed);
	}

	private MetasysPropertiesRetrieverThread(String addr, RuntimeMode runtimeMode, EventMediator eventMed) {
		address = addr;
		mode = runtimeMode;
		em = eventMed;
	}

	public MetasysPropertiesSubset getMetasysProperties() {
		return metasysProperties;
	}

	public boolean isComplete() {
		return isComplete;
	}

	@Override
	public void run() {
		metasysProperties = em.getMetasysProperties(address, mode);
		// Set only after the result is stored, so a true flag means the lookup has returned.
		isComplete = true;
	}

}
