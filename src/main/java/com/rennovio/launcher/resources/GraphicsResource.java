/*
 * Pairs a version number with a list of installed graphics names, and is built only through two
 * static factories that call the private constructor.
 */
package com.rennovio.launcher.resources;

import com.rennovio.components.versioning.VersionNumber;

import java.util.ArrayList;
import java.util.List;

public class GraphicsResource
{
    private final List<String> installedGraphics;
    private final VersionNumber versionNumber;
    
    public static GraphicsResource createGraphicsResource(VersionNumber versionNumber)
    {
        // Starts with a new empty list, so this resource has a list of its own.
        return new GraphicsResource(versionNumber, new ArrayList<String>());
    }
    
    public static GraphicsResource createGraphicsResource(VersionNumber versionNumber, List<String> installedGraphics)
    {
        return new GraphicsResource(versionNumber, installedGraphics);
    }

    private GraphicsResource(VersionNumber versionNumber, List<String> installedGraphics)
    {
        this.versionNumber = versionNumber;
        // Keeps the caller's list itself, so later changes the caller makes to that list show up
        // here.
        this.installedGraphics = installedGraphics;
    }
    
    public VersionNumber getVersionNumber()
    {
        return versionNumber;
    }
}
