// Stand-in for macOS's com.apple.eawt.OpenURIHandler, part of the macOS host stand-in (stubs/MacHost.java).
package com.apple.eawt;

public interface OpenURIHandler {

    void openURI(AppEvent.OpenURIEvent event);
}
