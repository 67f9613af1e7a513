/*
 * Loads remote properties on a background thread through the mediator's loadProperties, over http
 * or https as chosen by the factory. Callers start the thread, poll isComplete, and then read the
 * result from getMetasysProperties.
 */
package com.rennovio.launcher.threads;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;

public class ConnectionThread extends Thread
{
    private String                  address;
    private EventMediator           em;
    private volatile boolean        isComplete = false;
    private String                  conType;
    /**
     * Volatile and written before isComplete in run, so a caller that reads isComplete as true
     * also sees this result.
     */
    private volatile Object         remotePropertiesFile;
    private RuntimeMode             mode;

    public static ConnectionThread getRemotePropertiesFileHttps(
        String address,
        RuntimeMode mode,
        EventMediator em)
    {
        return new ConnectionThread(address, mode, em, "https");
    }

    public static ConnectionThread getRemotePropertiesFileHttp(
        String address,
        RuntimeMode mode,
        EventMediator em)
    {
        return new ConnectionThread(address, mode, em, "http");
    }

    public ConnectionThread(
        String address,
        RuntimeMode mode,
        EventMediator em,
        String conType)
    {
        this.address = address;
        this.mode = mode;
        this.em = em;
        this.conType = conType;
    }

    public Object getMetasysProperties()
    {
        // Null until run has finished, and it can stay null if the load itself returns null.
        return remotePropertiesFile;
    }

    public boolean isComplete()
    {
        return isComplete;
    }

    @Override
    public void run()
    {
        remotePropertiesFile = load(em, address, mode, conType);
        // Must come after the assignment above, because setting it first would let a poller read
        // the result before it exists.
        isComplete = true;
    }

    /**
     * Fetches the properties file this thread is for.
     */
    protected Object load(EventMediator em, String address, RuntimeMode mode, String conType)
    {
        return em.loadProperties(address, mode, conType);
    }

}
