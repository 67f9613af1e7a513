package com.rennovio.launcher.threads;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;

public class GraphicsConnectionThread extends Thread
{
    private String                  address;
    private EventMediator           em;
    private boolean                 isComplete = false;
    private String                  conType;
    private Object                  remotePropertiesFile;
    private RuntimeMode             mode;

    public static GraphicsConnectionThread getRemotePropertiesFileHttps(
        String address,
        RuntimeMode mode,
        EventMediator em)
    {
        return new GraphicsConnectionThread(address, mode, em, "https");
    }

    public static GraphicsConnectionThread getRemotePropertiesFileHttp(
        String address,
        RuntimeMode mode,
        EventMediator em)
    {
        return new GraphicsConnectionThread(address, mode, em, "http");
    }

    public GraphicsConnectionThread(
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

    public Object getMetasysGraphicsProperties()
    {
        return remotePropertiesFile;
    }

    public boolean isComplete()
    {
        return isComplete;
    }

    @Override
    public void run()
    {
        remotePropertiesFile = em.loadGraphicsProperties(address, mode, conType);
        isComplete = true;
    }

}
