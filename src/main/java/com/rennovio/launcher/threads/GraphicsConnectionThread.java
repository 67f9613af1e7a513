/*
 * Specializes the base connection thread so that its load step asks the EventMediator for the
 * server's graphics package properties. The two static factories differ only in the connection
 * type they pass on, "https" or "http".
 */
package com.rennovio.launcher.threads;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;

/**
 * A {@link ConnectionThread} that fetches the server's graphics package properties.
 */
public class GraphicsConnectionThread extends ConnectionThread
{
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
        super(address, mode, em, conType);
    }

    public Object getMetasysGraphicsProperties()
    {
        // This only renames the base class's getter; nothing here differs from
        // getMetasysProperties.
        return getMetasysProperties();
    }

    @Override
    protected Object load(EventMediator em, String address, RuntimeMode mode, String conType)
    {
        return em.loadGraphicsProperties(address, mode, conType);
    }
}
