/*
 * Holds one graphics version number in a final field, set once at construction and read back
 * through its only getter.
 */
package com.rennovio.launcher.bo;

import com.rennovio.components.versioning.VersionNumber;

public class GraphicsResourceRequirements {

    private final VersionNumber graphicsVersion;

    private GraphicsResourceRequirements(VersionNumber graphicsVersion) {
        this.graphicsVersion = graphicsVersion;
    }

    public VersionNumber getGraphicsVersion() {
        return graphicsVersion;
    }
}
