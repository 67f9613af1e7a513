/*
 * Runs EventMediator.getCurrentLauncherProp on its own thread; callers poll isComplete, then read
 * the untyped result from getReturnObj.
 */
package com.rennovio.launcher.threads;

import com.rennovio.launcher.shared.EventMediator;

public class UpdateLauncherThread extends Thread {
	private EventMediator em;

	private Object returnObj;
	private boolean isComplete = false;

	public Object getReturnObj() {
		return returnObj;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public UpdateLauncherThread(EventMediator eventMed) {
		em = eventMed;
	}

	@Override
	public void run() {
		returnObj = em.getCurrentLauncherProp();
		// Set after returnObj is assigned; until run gets here, getReturnObj returns null.
		isComplete = true;
	}
}
