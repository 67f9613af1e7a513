/*
 * Holds the graphics build version read from a Properties set, or a failure cause in its place
 * when built through constructErrorObject; hasError and hasCommunicatonError report which kind of
 * object was built.
 */
package com.rennovio.launcher.properties;

import com.rennovio.components.versioning.VersionNumber;

import java.util.Properties;

public class MetasysGraphicsProperties
{
    private VersionNumber graphicsVersion;
    private FailureCause error;

    public static MetasysGraphicsProperties constructErrorObject(FailureCause cause)
    {
        return new MetasysGraphicsProperties(cause);
    }

    /**
     * Error objects carry no version, so getGraphicsVersion returns null for them.
     */
    private MetasysGraphicsProperties(FailureCause cause)
    {
        this.graphicsVersion = null;
        this.error = cause;
    }

    public MetasysGraphicsProperties(Properties properties)
    {
        if (properties == null || properties.size() == 0)
        {
            throw new IllegalArgumentException("MetasysGraphicsProperties contains no data.");
        }
        String version = properties.getProperty("buildVersion");
        // Surrounding spaces are trimmed, so " 3.2 " becomes 3.2, and a missing or blank
        // buildVersion leaves the version null instead of failing; error stays null here, so
        // hasError is false.
        graphicsVersion = version != null && !version.trim().isEmpty() ? new VersionNumber(version.trim()) : null;

    }

    public VersionNumber getGraphicsVersion()
    {
        return graphicsVersion;
    }


    public boolean hasCommunicatonError()
    {
        return error == FailureCause.COMMUNICATION;
    }
    
    public boolean hasError()
    {
        return error != null;
    }
    
    public enum FailureCause
    {
        COMMUNICATION, PROXY, UNKNOWN
    }
}
